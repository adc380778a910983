package unnamed;

import geometry.ColorSwatch;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.NodeComponent;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/** Builds the appearances of the scene's shapes from the attributes registered by name. */
public final class ImageOutput {

	/**
	 * Separates the key's fields, so a name holding a newline would shift the fields when the key
	 * is split.
	 */
	private static final String SEPARATOR = "\n";

	private ImageOutput() {
	}

	/** The key of the appearance of a shape: its state, its attribute name, whether it is hidden, and its colour. */
	public static String buildKey(HandleType state, String name, String category, boolean hidden, String tag, Color color,
			Canvas canvas, boolean alternate, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials) {
		ColorSwatch swatch = AppearanceStyles.swatchFor(state, false, name, color, canvas);
		// Six fields: state, name (empty for null), hidden, and the swatch's three components.
		return String.join(SEPARATOR, state.name(), name == null ? "" : name, Boolean.toString(hidden),
				Float.toString(swatch.x), Float.toString(swatch.y), Float.toString(swatch.z));
	}

	/** The appearance of the key: the attributes registered under its name, its colour, and lines as wide as its state asks. */
	public static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparencies,
			Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines, Map<String, PointAttributes> points,
			Map<String, Material> materials, LineAttributes baseLine, RenderingAttributes rendering, float widthBase,
			float widthMedium, float widthLarge, float shininess) {
		// Limit -1 keeps empty fields in place, so the indices follow buildKey's order.
		String[] f = key.split(SEPARATOR, -1);
		HandleType state = HandleType.valueOf(f[0]);
		// A null name came through as "", so the maps are looked up under "".
		String name = f[1];
		ColorSwatch swatch = new ColorSwatch(Float.parseFloat(f[3]), Float.parseFloat(f[4]), Float.parseFloat(f[5]));
		Appearance a = new Appearance();
		// Registered attributes are cloned, so each appearance has its own copies and changing one
		// leaves the registered ones alone.
		Material m = copy(materials.get(name));
		a.setMaterial(m != null ? m : AppearanceStyles.materialFor(swatch, shininess));
		a.setColoringAttributes(new ColoringAttributes(swatch, ColoringAttributes.NICEST));
		LineAttributes line = copy(lines.get(name));
		if (line == null) {
			// The line is always a copy because its width is changed next. baseLine must not be
			// null when no line is registered under the name.
			line = copy(baseLine);
		}
		// A registered width of 2 with widthLarge 1.5 gives 3 for a selected shape.
		float scale = state == HandleType.SELECTED ? widthLarge : state == HandleType.HOVERED ? widthMedium : widthBase;
		line.setLineWidth(line.getLineWidth() * scale);
		a.setLineAttributes(line);
		a.setPolygonAttributes(copy(polygons.get(name)));
		a.setPointAttributes(copy(points.get(name)));
		a.setTransparencyAttributes(copy(transparencies.get(name)));
		// rendering must not be null, since its copy carries the hidden flag.
		RenderingAttributes r = copy(rendering);
		// The third field is the hidden flag, so visibility is its opposite.
		r.setVisible(!Boolean.parseBoolean(f[2]));
		a.setRenderingAttributes(r);
		return a;
	}

	@SuppressWarnings("unchecked")
	private static <T extends NodeComponent> T copy(T component) {
		// Unchecked: relies on the clone having the class of the original.
		return component == null ? null : (T) component.cloneNodeComponent(true);
	}

	/** Gives the appearance the colour, unless it is already part of a scene. */
	public static void applyColor(Appearance appearance, Color color) {
		// Changing a live or compiled Java 3D appearance needs capability bits, so such an
		// appearance is skipped rather than risk an exception.
		if (appearance == null || color == null || appearance.isLive() || appearance.isCompiled()) {
			return;
		}
		appearance.setColoringAttributes(new ColoringAttributes(AppearanceStyles.toSwatch(color), ColoringAttributes.NICEST));
	}
}
