package unnamed;

import geometry.Point32;
import geometry.Vector3;

/** Drags from a first point to a second one: its result is the move between them, a {@link Vector3}. */
public class DragTool extends BaseTool {

	public Point32 getPoint(int index) {
		return getItem(index).getPoint();
	}

	@Override
	protected int getRequiredCount() {
		// A start point and an end point.
		return 2;
	}

	@Override
	public Object execute() {
		return Distance.between(getPoint(0), getPoint(1));
	}
}
