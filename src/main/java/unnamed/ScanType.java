package unnamed;

/** The kinds of scans a view can show. */
public enum ScanType {
	SCAN, UHD, SCANUHD
}
