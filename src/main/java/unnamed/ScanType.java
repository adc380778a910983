package unnamed;

/** The kinds of scans a view can show. */
public enum ScanType {
	SCAN,
	/** An ultra-high-definition panorama image. */
	UHD,
	SCANUHD,
	/** A panorama image of ordinary size. */
	PANO,
	/** A scan rendered from the scene at a place where no scanner stood. */
	VIRTUAL,
	/** The image of a point of interest. */
	POI
}
