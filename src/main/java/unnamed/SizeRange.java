/*
 * Holds a changeable pair of double bounds with value equality; the copy constructor and copyFrom
 * overwrite both bounds with those of another range.
 */
package unnamed;

import java.util.Objects;

/** A range of sizes from a minimum to a maximum. */
public class SizeRange {

	private double min;
	private double max;

	public SizeRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public SizeRange(SizeRange other) {
		// copyFrom reads the other range's fields directly, so the range passed in must not be
		// null.
		copyFrom(other);
	}

	public void copyFrom(SizeRange other) {
		this.min = other.min;
		this.max = other.max;
	}

	public double getMin() {
		return min;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMax() {
		return max;
	}

	public void setMax(double max) {
		this.max = max;
	}

	@Override
	public boolean equals(Object obj) {
		// Bounds are compared with ==, so a range holding NaN is not equal even to itself.
		return obj instanceof SizeRange r && r.min == min && r.max == max;
	}

	@Override
	public int hashCode() {
		return Objects.hash(min, max);
	}
}
