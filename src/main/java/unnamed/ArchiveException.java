package unnamed;

/** A failure while an archive is written or read. */
public class ArchiveException extends RuntimeException {
	/**
	 * Fixed version so serialized forms stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	public ArchiveException(Throwable cause) {
		super(cause);
	}
}
