package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

import org.jogamp.java3d.Appearance;

/** The appearances of the scene's shapes by name, kept for each canvas. */
public final class AppearanceCache {

	/**
	 * Weak keys: a canvas referenced nowhere else loses its styles with it.
	 */
	private static final Map<Canvas, AppearanceStyles> styles = new WeakHashMap<>();

	private AppearanceCache() {
	}

	/** The appearance of the name in the canvas, as an unselected shape of its own colour. */
	public static synchronized Appearance get(String name, Canvas canvas) {
		// Defaults: unselected, no layer, not hidden, no tag, no colour, not alternate.
		return get(HandleType.UNSELECTED, name, "", false, null, null, canvas, false);
	}

	/** The appearance of the name in the canvas, in the state, of the layer and the colour. */
	public static synchronized Appearance get(HandleType state, String name, String layer, boolean hidden, String tag, java.awt.Color color,
			Canvas canvas, boolean alternate) {
		// Synchronized methods guard the map, since WeakHashMap has no locking of its own.
		AppearanceStyles s = styles.computeIfAbsent(canvas, c -> new AppearanceStyles());
		return s.cachedAppearance(state, name, layer, hidden, tag, color, canvas, alternate);
	}
}
