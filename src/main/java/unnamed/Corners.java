/*
 * Pairs two points on a page's plane with the image pixel positions they show, compared by value
 * over all four.
 */
package unnamed;

import java.util.Objects;

import geometry.Point3;
import geometry.Point33;

/** Two points of a page on its plane (corner A and B) and the image pixels they show (size A and B). */
public class Corners {

	public Point33 cornerA;
	public Point33 cornerB;
	public Point3 sizeA;
	public Point3 sizeB;

	public Corners() {
		reset();
	}

	/**
	 * Makes new points, so changing one copy's points in place leaves the other unchanged.
	 */
	public Corners(Corners other) {
		copyFrom(other);
	}

	public void reset() {
		cornerA = new Point33();
		cornerB = new Point33();
		sizeA = new Point3();
		sizeB = new Point3();
	}

	public void copyFrom(Corners other) {
		cornerA = new Point33(other.cornerA);
		cornerB = new Point33(other.cornerB);
		sizeA = new Point3(other.sizeA);
		sizeB = new Point3(other.sizeB);
	}

	/**
	 * These setters keep the caller's object itself, so later changes to it show here.
	 */
	public void setCornerA(Point33 cornerA) {
		this.cornerA = cornerA;
	}

	public void setCornerB(Point33 cornerB) {
		this.cornerB = cornerB;
	}

	public void setSizeA(Point3 sizeA) {
		this.sizeA = sizeA;
	}

	public void setSizeB(Point3 sizeB) {
		this.sizeB = sizeB;
	}

	@Override
	public boolean equals(Object obj) {
		// A field that is null equals only a null field.
		return obj instanceof Corners c && Objects.equals(cornerA, c.cornerA) && Objects.equals(cornerB, c.cornerB)
				&& Objects.equals(sizeA, c.sizeA) && Objects.equals(sizeB, c.sizeB);
	}

	@Override
	public int hashCode() {
		return Objects.hash(cornerA, cornerB, sizeA, sizeB);
	}
}
