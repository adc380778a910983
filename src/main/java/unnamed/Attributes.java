/*
 * Holds twelve shared Attribute constants, each built once when the class loads. Attribute
 * equality goes by name, so a new Attribute("line") equals LINE.
 */
package unnamed;

/** The groups the elements of an imported CAD model are sorted into. */
public final class Attributes {

	/**
	 * Each primary and secondary pair differs only by the "2" ending of the secondary name.
	 */
	public static final Attribute DEFAULT_PRIMARY = new Attribute("default");
	public static final Attribute DEFAULT_SECONDARY = new Attribute("default2");
	public static final Attribute LINE = new Attribute("line");
	public static final Attribute SURFACE = new Attribute("surface");
	public static final Attribute SOLID = new Attribute("solid");
	public static final Attribute ASSEMBLY = new Attribute("assembly");
	public static final Attribute COLOR_PRIMARY = new Attribute("color");
	public static final Attribute COLOR_SECONDARY = new Attribute("color2");
	public static final Attribute LAYER_PRIMARY = new Attribute("layer");
	public static final Attribute LAYER_SECONDARY = new Attribute("layer2");
	public static final Attribute FEATURE = new Attribute("feature");
	public static final Attribute VIEW = new Attribute("view");

	/**
	 * The private constructor stops other classes from creating instances, so only the constants
	 * are used.
	 */
	private Attributes() {
	}
}
