package unnamed;

import geometry.ExternalVector;
import geometry.Point32;

/** Picks a vector by its start and end: its result is an {@link ExternalVector}. */
public class SelectTool extends BaseTool {

	@Override
	protected int getRequiredCount() {
		return 2;
	}

	@Override
	public Object execute() {
		Point32 a = getItem(0).getPoint();
		Point32 b = getItem(1).getPoint();
		// The vector from the first point to the second (b minus a), narrowed to float.
		return new ExternalVector((float) (b.x - a.x), (float) (b.y - a.y), (float) (b.z - a.z));
	}
}
