package unnamed;

import java.util.List;

import geometry.Point33;

/** Makes the boxes of outlines. */
public final class MetadataFactory {

	private MetadataFactory() {
	}

	/** The box of the points; an empty box for none. */
	public static Metadata create(List<Point33> points) {
		Metadata box = new Metadata();
		// A null list gives an empty box, as an empty one does.
		if (points != null) {
			for (Point33 p : points) {
				box.add(p);
			}
		}
		return box;
	}
}
