package unnamed;

import java.awt.Color;

/** How a scene shape is to be drawn: its appearance name, category, colour and state. */
public class ShapeStyle {

	public String name;
	public String category;
	public Color color;
	public Canvas canvas;
	public boolean selected;
	public boolean hovered;
	public boolean hidden;
	public boolean alternate;
	/** The shape's transparency, -1 for that of its appearance. */
	public float transparency = -1.0f;

	private boolean alpha;
	private boolean textures;
	private boolean shading;
	private String texture;

	public ShapeStyle() {
	}

	/** The style of the named appearance, drawn in the canvas; {@code alternate} takes its alternate look. */
	public ShapeStyle(String name, boolean alternate, Canvas canvas) {
		this.name = name;
		this.alternate = alternate;
		this.canvas = canvas;
	}

	/** Whether the shape is drawn half transparent. */
	public ShapeStyle alpha(boolean alpha) {
		this.alpha = alpha;
		return this;
	}

	/** Whether the shape is drawn with its texture. */
	public ShapeStyle textures(boolean textures) {
		this.textures = textures;
		return this;
	}

	/** Whether the shape is shaded smoothly. */
	public ShapeStyle shading(boolean shading) {
		this.shading = shading;
		return this;
	}

	/** The image file of the texture, or null. */
	public ShapeStyle texture(String texture) {
		this.texture = texture;
		return this;
	}

	/** The name of the shape's material: its category. */
	public ShapeStyle material(String material) {
		// The material name and the category are one field; setting either changes both.
		this.category = material;
		return this;
	}

	public ShapeStyle color(Color color) {
		this.color = color;
		return this;
	}

	/** The appearance of the style: its colour as a lit material, its shading, transparency and texture. */
	public org.jogamp.java3d.Appearance build() {
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		// A style without a colour is drawn gray.
		geometry.ColorSwatch swatch = AppearanceStyles.toSwatch(color != null ? color : Color.GRAY);
		org.jogamp.java3d.Material material = AppearanceStyles.materialFor(swatch);
		appearance.setMaterial(material);
		appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(swatch,
				shading ? org.jogamp.java3d.ColoringAttributes.SHADE_GOURAUD : org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
		org.jogamp.java3d.PolygonAttributes polygons = new org.jogamp.java3d.PolygonAttributes();
		// Back faces are not culled, so the shape shows from either side.
		polygons.setCullFace(org.jogamp.java3d.PolygonAttributes.CULL_NONE);
		appearance.setPolygonAttributes(polygons);
		// Transparency is only set when alpha is on; the default -1, like any negative value,
		// gives 0.5.
		if (alpha) {
			appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
					org.jogamp.java3d.TransparencyAttributes.NICEST, transparency >= 0 ? transparency : 0.5f));
		}
		// The texture is loaded only when its file exists; a missing file leaves the shape
		// untextured instead of failing.
		if (textures && texture != null && new java.io.File(texture).isFile()) {
			appearance.setTexture(new org.jogamp.java3d.utils.image.TextureLoader(texture, null).getTexture());
		}
		return appearance;
	}

	/**
	 * Made once per style and never replaced, so callers may keep the bag.
	 */
	private final PropertyBag properties = new PropertyBag();

	/** The style's values by name, such as its sizes. */
	public PropertyBag getProperties() {
		return properties;
	}
}
