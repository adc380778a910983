package unnamed;

/** Names the image files of the layers of a data source. */
public class LayerNaming {

	private final String baseName;

	public LayerNaming(String baseName) {
		this.baseName = baseName;
	}

	/** The name of the data source, without its extension. */
	public String getBaseName() {
		return baseName;
	}

	/** The file name of the layer's image: the pattern, the layer and the format's extension. */
	public String buildName(LayerType layer, String pattern, ImageFormat format) {
		// The layer part is LayerType.toString, such as "first_mask" for FIRST with origin MASK.
		return pattern + "_" + layer + format.extension();
	}
}
