package unnamed;

import filter.Shell;
import geometry.Matrix42;
import selection.ExcludeMode;
import selection.SelectionRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A point-cloud model seen through a transform, with the shells that isolate or exclude parts of it. */
public class Stage implements SearchTarget {

	private Material2 mesh;
	private Matrix42 transform;
	private final boolean enabled;
	private String name;
	private final List<Shell> masks = new ArrayList<>();

	public Stage(Material2 mesh, Matrix42 transform, boolean enabled, String name) {
		this.mesh = mesh;
		this.transform = transform;
		this.enabled = enabled;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds a shell of the item to the stage's masks. */
	public void add(Item item, AppContext6 project, ExcludeMode mode) {
		masks.add(new Shell(item, mode));
	}

	public List<Shell> getMasks() {
		// The live list: changes made by callers change the stage's masks.
		return masks;
	}

	/** The test of the samples the stage keeps: those every mask keeps, and the filter too when given. */
	public Predicate<Sample> samplePredicate(Predicate<Sample> filter) {
		// The masks are copied and the bounds read now, so later calls to setMasks, add or
		// setBounds do not change a predicate already handed out.
		List<Shell> shells = new ArrayList<>(masks);
		Metadata box = bounds;
		return sample -> {
			// Only a valid box filters; its faces are inclusive, so samples lying on them are
			// kept.
			if (Metadata.isValid(box) && (sample.x < box.lower.x || sample.x > box.upper.x || sample.y < box.lower.y
					|| sample.y > box.upper.y || sample.z < box.lower.z || sample.z > box.upper.z)) {
				return false;
			}
			for (Shell shell : shells) {
				if (!shell.keeps(sample)) {
					return false;
				}
			}
			// A null filter keeps every sample the box and the masks keep.
			return filter == null || filter.test(sample);
		};
	}

	private DerivedShape owner;
	private Metadata bounds;
	private Account2 frame;
	private final List<AbstractTool> tools = new ArrayList<>();
	/**
	 * Static, so all stages share one registry.
	 */
	private static final SelectionRegistry selections = new SelectionRegistry();

	/** The selections that act on the scene's stages. */
	public static SelectionRegistry getSelections() {
		return selections;
	}

	/** The shape whose region the stage shows, or null. */
	public DerivedShape getOwner() {
		return owner;
	}

	public void setOwner(DerivedShape owner) {
		this.owner = owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Material2 getMesh() {
		return mesh;
	}

	public void setMesh(Material2 mesh) {
		this.mesh = mesh;
	}

	/** Takes the mesh to show; {@code replace} drops the one shown. */
	public void loadMesh(Material2 mesh, boolean replace) {
		// Without replace the mesh is only filled in when none is shown yet.
		if (replace || this.mesh == null) {
			this.mesh = mesh;
		}
	}

	/** The box the stage's samples are kept in; none (null) keeps all. */
	public void setBounds(Metadata bounds) {
		this.bounds = bounds;
	}

	public Matrix42 getTransform() {
		return transform;
	}

	/** Sets the transform of the stage, given in the frame's coordinates (null: the scene's). */
	public void setTransform(Matrix42 transform, Account2 frame) {
		this.transform = transform;
		this.frame = frame;
	}

	/** Replaces the masks of the stage. */
	public void setMasks(List<Shell> masks) {
		// The given list must not be this stage's own mask list: that list is cleared before the
		// copy and would end empty.
		this.masks.clear();
		this.masks.addAll(masks);
	}

	/** The tools that act on the stage. */
	public List<AbstractTool> getTools() {
		return tools;
	}

	/** The account the stage's model is placed in. */
	public Account2 getItem() {
		// Without a frame each call returns a new account, so callers must not rely on its
		// identity.
		return frame != null ? frame : new Account2();
	}

	/** The account the stage is shown in: the frame of its transform. */
	public Account2 getTargetItem() {
		return getItem();
	}

	/** The root of the stage's tree, or null without a mesh. */
	public Source getRoot() {
		return mesh == null ? null : mesh.getRoot();
	}

	/** The filter that also leaves out the nodes outside the stage's box. */
	public Filter narrowFilter(Filter filter) {
		// The bounds are read now; a later setBounds does not change this filter.
		Metadata box = bounds;
		return new Filter() {
			@Override
			public ProjectionMode getMode() {
				return filter.getMode();
			}

			@Override
			public boolean test(PointCloudOctreeNode node) {
				Metadata b = node.getBounds();
				// A node is left out only when both boxes are valid and the node's box lies wholly
				// outside; nodes that overlap are kept.
				return filter.test(node) && (!Metadata.isValid(box) || !Metadata.isValid(b)
						|| Metadata.relation(b, box) != BoxRelation.EXCLUDED);
			}
		};
	}

	/** Visits the nodes of the stage's tree, depth first; a visitor that answers false skips a node's children. */
	public TaskStatus traverse(Predicate<PointCloudOctreeNode> visitor) {
		// A disabled stage or one without a mesh visits nothing and still reports success.
		if (!enabled || getRoot() == null) {
			return TaskStatus.SUCCESS;
		}
		getRoot().traverse(Strategy.DEPTH_FIRST, visitor);
		return TaskStatus.SUCCESS;
	}

	@Override
	public Material2 model() {
		return mesh;
	}

	/** The tools whose items cut points away. */
	@Override
	public List<AbstractTool> tools() {
		return tools;
	}

	/** As {@link #tools()}. */
	public List<AbstractTool> getShapes() {
		return tools;
	}

	/** Takes the item's shells off the stage's masks. */
	public void remove(Item item) {
		// Shells are matched by identity with the item, not by equals.
		masks.removeIf(shell -> shell.getShape() == item);
	}

	private final java.util.Map<CuboidSolid, ExcludeMode> solids = new java.util.LinkedHashMap<>();

	public boolean isEnabled() {
		return enabled;
	}

	/** Cuts the model to the solid: shown alone in it (ISOLATE) or hidden in it (EXCLUDE). */
	public void add(CuboidSolid solid, ExcludeMode mode) {
		solids.put(solid, mode);
		masks.add(new Shell(solid, mode));
	}

	/** The solids the model is cut to, with how each cuts it. */
	public java.util.Map<CuboidSolid, ExcludeMode> getSolids() {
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
		// NONE clears the item's tool; any other mode sets a new shell for it.
		selectionState.setTool(item, mode == ExcludeMode.NONE ? null : new Shell(item, mode));
	}

	/** The part of the project's cloud (of the bounds) within the radius of the point, shown alone when it holds some. */
	public static SegmentItem createSegment(AppContext6 project, Metadata bounds, geometry.Point32 point, double radius) {
		SegmentItem segment = new SegmentItem(project, bounds, point, radius);
		// A segment with no content is returned without any cut set.
		if (segment.hasContent())
			setMode(segment, ExcludeMode.ISOLATE);
		return segment;
	}
}
