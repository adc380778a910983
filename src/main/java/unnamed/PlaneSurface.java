package unnamed;

import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.util.List;

/** The parallelogram of three corners of a quad (the fourth one opposite the second), as a shape source. */
public class PlaneSurface implements ShapeSource {

	private final Point33 a, b, c;
	private final Header frame = new Header();
	private final Metadata box = new Metadata();

	public PlaneSurface(Point33 a, Point33 b, Point33 c) {
		this.a = new Point33(a);
		this.b = new Point33(b);
		this.c = new Point33(c);
		frame.setOrigin(this.a);
		frame.setAxes(new Vector3(b.x - a.x, b.y - a.y, b.z - a.z), new Vector3(c.x - b.x, c.y - b.y, c.z - b.z), true, true);
		// The fourth corner is a + c - b, opposite b: a (0,0,0), b (1,0,0), c (1,1,0) give
		// (0,1,0).
		Point33 d = new Point33(a.x + c.x - b.x, a.y + c.y - b.y, a.z + c.z - b.z);
		for (Point33 p : new Point33[] { this.a, this.b, this.c, d })
			box.add(frame.toLocalPoint(new Point32(p)));
	}

	@Override
	public boolean isValid() {
		// Corners on one line or on one spot give a box of no width or height.
		return box.getWidth() > 0 && box.getHeight() > 0;
	}

	@Override
	public Header getPrimaryData() {
		return frame;
	}

	@Override
	public Metadata getMetaData() {
		return Metadata.of(box);
	}

	/** The two triangles of the quad: corners 0 1 2 and 0 2 3. */
	@Override
	public List<Integer> getIndices() {
		return List.of(0, 1, 2, 0, 2, 3);
	}

	/** How far the point is from the parallelogram. */
	@Override
	public double distanceTo(double x, double y, double z) {
		Point32 local = frame.toLocalPoint(new Point32(x, y, z));
		double dx = Math.max(0, Math.max(box.lower.x - local.x, local.x - box.upper.x));
		double dy = Math.max(0, Math.max(box.lower.y - local.y, local.y - box.upper.y));
		// Within the box in x and y only the height off the plane counts; outside it the overshoot
		// adds to it.
		return Math.sqrt(dx * dx + dy * dy + local.z * local.z);
	}
}
