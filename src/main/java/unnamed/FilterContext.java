/*
 * Holds the effect's settings as plain fields with defaults. Each setter stores its value as
 * given, with no range check, and one scale field is shared by two setters and two getters.
 */
package unnamed;

/** The settings of the 3-D display effect: radius, amount, inversion, steps, threshold and scale. */
public class FilterContext {

	private int radius = 5;
	private float amount;
	private boolean inverted;
	private int steps = 1;
	private int threshold = 5;
	private double scale = 0.2;
	private final PropertyBag properties = new PropertyBag();

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius, boolean apply) {
		this.radius = radius;
	}

	/** The amount, from -1 to 1. */
	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount, boolean apply) {
		this.amount = amount;
	}

	public boolean isInverted() {
		return inverted;
	}

	/** @param inverted 1 when inverted, else 0 */
	public void setInverted(int inverted, boolean apply) {
		// Any non-zero value counts as inverted, so 2 or -1 turn it on as well as 1.
		this.inverted = inverted != 0;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps, boolean apply) {
		this.steps = steps;
	}

	public int getThreshold() {
		return threshold;
	}

	public void setThreshold(int threshold, boolean apply) {
		this.threshold = threshold;
	}

	public double getScale() {
		return scale;
	}

	public double getScaleFactor() {
		return scale;
	}

	public void setScale(int scale, boolean apply) {
		// The whole-number scale replaces the field setFactor also writes, so a scale of 2 reads
		// back as 2.0 from both getters.
		this.scale = scale;
	}

	public void setFactor(double factor, boolean apply) {
		this.scale = factor;
	}

	public PropertyBag getProperties() {
		return properties;
	}
}
