package unnamed;

/** The kinds of scans a view can show. */
public enum ScanType {
	SCAN,
	/** An ultra-high-definition panorama image. */
	UHD,
	SCANUHD
}
