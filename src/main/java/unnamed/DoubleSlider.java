package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/**
 * A slider over decimal values from min to max in steps.
 */
public class DoubleSlider extends JSlider {
	private static final long serialVersionUID = 1L;

	private final double min;
	private final double step;

	public DoubleSlider(double min, double max, double step) {
		// The integer range counts steps: min 0, max 1 and step 0.1 give positions 0 to 10.
		super(0, (int) Math.round((max - min) / step));
		this.min = min;
		this.step = step;
	}

	/** Maps a position of the slider to its decimal value. */
	public Function<Integer, Double> getValueMapper() {
		return position -> min + position * step;
	}

	public double getDoubleValue() {
		return getValueMapper().apply(getValue());
	}

	public void setDoubleValue(double value) {
		// Rounds to the nearest step, the inverse of the value mapper.
		setValue((int) Math.round((value - min) / step));
	}
}
