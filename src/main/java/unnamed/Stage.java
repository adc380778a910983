package unnamed;

import geometry.Matrix42;

import java.util.LinkedHashMap;
import java.util.Map;

import selection.ExcludeMode;

/** A point-cloud model seen through a transform, cut to the solids that isolate or exclude parts of it. */
public class Stage {

	private final Material2 mesh;
	private final Matrix42 transform;
	private final boolean enabled;
	private final String name;
	private final Map<CuboidSolid, ExcludeMode> solids = new LinkedHashMap<>();

	public Stage(Material2 mesh, Matrix42 transform, boolean enabled, String name) {
		this.mesh = mesh;
		this.transform = transform;
		this.enabled = enabled;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Material2 getMesh() {
		return mesh;
	}

	/** The transform the model is seen through, or null for none. */
	public Matrix42 getTransform() {
		return transform;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Cuts the model to the solid: shown alone in it (ISOLATE) or hidden in it (EXCLUDE). */
	public void add(CuboidSolid solid, ExcludeMode mode) {
		solids.put(solid, mode);
	}

	/** The solids the model is cut to, with how each cuts it. */
	public Map<CuboidSolid, ExcludeMode> getSolids() {
		return solids;
	}

	private static final selection.SelectionState selectionState = new selection.SelectionState();

	/** The selections that cut the scene's point clouds. */
	public static selection.SelectionState getSelectionState() {
		return selectionState;
	}

	/** Makes the item isolate or exclude its part of the clouds; NONE takes its cut away. */
	public static void setMode(Item item, ExcludeMode mode) {
		if (item instanceof SegmentItem)
			((SegmentItem) item).setMode(mode);
		selectionState.setTool(item, mode == ExcludeMode.NONE ? null : new filter.Shell(item, mode));
	}

	/** The part of the project's cloud (of the bounds) within the radius of the point, shown alone when it holds some. */
	public static SegmentItem createSegment(AppContext6 project, Metadata bounds, geometry.Point32 point, double radius) {
		SegmentItem segment = new SegmentItem(project, bounds, point, radius);
		if (segment.hasContent())
			setMode(segment, ExcludeMode.ISOLATE);
		return segment;
	}
}
