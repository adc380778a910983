package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A spinner of a number of a unit, stepping by {@code step}. */
public class ChangeSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	public ChangeSpinner(double value, double step) {
		// Null minimum and maximum leave the spinner unbounded in both directions.
		super(new SpinnerNumberModel(value, null, null, step));
	}

	public double getNumber() {
		return ((Number) getValue()).doubleValue();
	}
}
