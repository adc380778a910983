package unnamed;

/** How an archive file system is opened. */
public enum MountOption {
	/** The archive is opened at once. */
	AUTO_MOUNT,
	/** A missing archive is created. */
	CREATE
}
