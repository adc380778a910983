package pipeline;

/** Formats of the textures that layers are loaded into. */
public enum OutputType {
	/** Colour, no transparency. */
	RGB,
	/** Colour with transparency, as masks have. */
	RGBA
}
