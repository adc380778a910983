package unnamed;

import geometry.Angles2;

/** The rectangle around points of a plane, grown point by point. */
public class PixelCursor {

	/**
	 * Infinite corners make an empty box: isValid is false until the first add sets both corners
	 * to that point.
	 */
	private final Angles2 start = new Angles2(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
	private final Angles2 end = new Angles2(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

	/** Whether the cursor holds at least one point. */
	public static boolean isValid(PixelCursor cursor) {
		return cursor != null && cursor.start.x <= cursor.end.x && cursor.start.y <= cursor.end.y;
	}

	/** Grows the rectangle to hold the point. */
	public void add(double x, double y) {
		start.x = Math.min(start.x, x);
		start.y = Math.min(start.y, y);
		end.x = Math.max(end.x, x);
		end.y = Math.max(end.y, y);
	}

	/** Grows the rectangle on each side by half the size of the cell. */
	public void push(Metadata cell) {
		if (!isValid(this) || !Metadata.isValid(cell))
			return;
		// Half a cell on each side: a cell of size 2 grows the box by 1 each way.
		double margin = cell.getSize() / 2;
		start.x -= margin;
		start.y -= margin;
		end.x += margin;
		end.y += margin;
	}

	/** The lower corner. */
	public Angles2 start() {
		return new Angles2(start.x, start.y);
	}

	/** The upper corner. */
	public Angles2 end() {
		return new Angles2(end.x, end.y);
	}
}
