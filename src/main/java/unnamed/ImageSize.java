package unnamed;

/** The sizes of the panoramic images a scan is rendered into: twice as wide as high. */
public enum ImageSize {
	_1K(1024), _2K(2048), _4K(4096), _8K(8192);

	/** The size used when none is chosen. */
	public static final ImageSize defaultDim = _8K;

	private final int width;

	ImageSize(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		// Half the width: _4K is 4096 by 2048.
		return width / 2;
	}

	/** The names of the sizes, in their order. */
	public static String[] labels() {
		ImageSize[] sizes = values();
		String[] labels = new String[sizes.length];
		for (int i = 0; i < sizes.length; i++)
			labels[i] = sizes[i].name().substring(1);
		return labels;
	}

	/** The size's name as the labels give it. */
	public String getName() {
		// Same form as labels(), so it matches an entry of that list.
		return name().substring(1);
	}
}
