package unnamed;

/** The steps of a progress range: how many there are, which one runs and its label. */
public class SubProgress {

	private final Range range;
	private int stepCount;
	private int step;

	public SubProgress(Range range, int stepCount) {
		this.range = range;
		this.stepCount = stepCount;
	}

	/** The part of the range of the running step; null when the range has no steps. */
	public Range getCurrentRange() {
		if (stepCount <= 0) {
			return null;
		}
		// Example: range 0 to 1 with 4 steps gives step 2 the part from 0.5 to 0.75.
		double width = range.getWidth() / stepCount;
		// Steps past the last keep returning the last part.
		int s = Math.min(step, stepCount - 1);
		return new Range(range.getMin() + s * width, range.getMin() + (s + 1) * width);
	}

	public void setStepCount(int count) {
		stepCount = count;
		// A new count starts the steps again from 0.
		step = 0;
	}

	/** Starts the next step, with its label. */
	public void setStepLabel(NamedKey label) {
		step++;
		Log.logger.debug(label.getName());
	}
}
