package unnamed;

import java.util.List;

/**
 * The contour traced along a shape from a frame: the points found, the number of bins the profile was measured in and
 * the number of them the shape fills, and how far along the frame's axis the shape goes on.
 */
public class ContourProfile {

	private final Header frame;
	private final double distance;
	private final double usableDistance;
	private final double binSize;
	private final int stepCount;
	private final int usableStep;
	/** The contour points found. */
	public final List<ContourPoint> points;

	public ContourProfile(Header frame, double distance, double usableDistance, double binSize, int stepCount, int usableStep, List<ContourPoint> points) {
		this.frame = frame;
		this.distance = distance;
		this.usableDistance = usableDistance;
		this.binSize = binSize;
		this.stepCount = stepCount;
		this.usableStep = usableStep;
		// The list is kept as given and exposed as a public field, so changes the caller makes to
		// it show through.
		this.points = points;
	}

	public Header frame() {
		// Returns a new Header built from the stored frame on each call.
		return new Header(frame);
	}

	/** How far along the axis, from the start of the trace, the shape goes on. */
	public double usableDistance() {
		return usableDistance;
	}

	public int stepCount() {
		return stepCount;
	}

	public int usableStep() {
		return usableStep;
	}
}
