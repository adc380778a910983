package unnamed;

import java.util.function.Predicate;

/** The view of a node through a frustum, up to a distance, leaving out the nodes the test skips. */
public class BoundsRender extends Bounds2 {

	private final ProjectionSetup setup;
	private final double distance;
	private final double offset;
	private final Predicate<PointCloudOctreeNode> skip;
	private final ProjectionMode mode;

	public BoundsRender(ProjectionSetup setup, Canvas view, double distance, double offset,
			Predicate<PointCloudOctreeNode> skip, ProjectionMode mode) {
		// The canvas is kept by Bounds2 as its public view.
		super(view);
		this.setup = setup;
		this.distance = distance;
		// distance, offset and skip are kept as given, with no check of their values.
		this.offset = offset;
		this.skip = skip;
		this.mode = mode;
	}

	public ProjectionSetup getSetup() {
		return setup;
	}

	public ProjectionMode getMode() {
		return mode;
	}
}
