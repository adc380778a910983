package unnamed;

/** Where a layer's image comes from. */
public enum LayerOrigin {
	/** The mask of the layer. */
	MASK,
	/** The original, unprocessed image. */
	ORIG
}
