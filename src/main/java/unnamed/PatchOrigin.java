package unnamed;

/**
 * Where the data that a patch works on comes from.
 */
public enum PatchOrigin {
	/** The original data. */
	ORIG, _1K, _2K, _4K, _8K;

	/** The rendered image size of the height, ORIG for an image of another height. */
	public static PatchOrigin fromHeight(int height) {
		for (ImageSize size : ImageSize.values()) {
			if (size.getHeight() == height) {
				// Every ImageSize name must also be a constant here, or valueOf throws.
				return valueOf(size.name());
			}
		}
		return ORIG;
	}
}
