package unnamed;

/** Kinds of scans. */
public enum ScanType {
	/** An ultra-high-definition panorama image. */
	UHD
}
