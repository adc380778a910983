package unnamed;

import geometry.Matrix42;

import java.util.ArrayList;
import java.util.List;

/** One pass of a projection: the stages of the scene seen through the bounds, with the filter of their nodes. */
public class Step {

	private final Bounds2 bounds;
	private final Filter filter;
	private final int level;
	private final List<Stage> stages;
	private final Matrix42 transform = new Matrix42();

	public Step(Bounds2 bounds, Filter filter, int level) {
		this.bounds = bounds;
		this.filter = filter;
		this.level = level;
		// The stages are copied now, so stages added or removed later do not change this pass.
		this.stages = new ArrayList<>(AppContext5.getInstance().getStages());
		// The view starts as the identity; callers change the live matrix that getTransform
		// returns.
		transform.setIdentity();
	}

	public Bounds2 getBounds() {
		return bounds;
	}

	public Filter getFilter() {
		return filter;
	}

	public int getLevel() {
		return level;
	}

	public List<Stage> getStages() {
		return stages;
	}

	/** The transform of the step's view. */
	public Matrix42 getTransform() {
		return transform;
	}
}
