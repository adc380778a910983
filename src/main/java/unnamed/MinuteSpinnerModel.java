package unnamed;

import javax.swing.SpinnerNumberModel;

/** The minute (0 to 59) of a date and time picker. */
public class MinuteSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	private final DateTimePickerDialog owner;

	public MinuteSpinnerModel(DateTimePickerDialog owner, int value) {
		// SpinnerNumberModel throws IllegalArgumentException for a starting value outside 0 to 59.
		super(value, 0, 59, 1);
		this.owner = owner;
	}

	public DateTimePickerDialog getOwner() {
		return owner;
	}
}
