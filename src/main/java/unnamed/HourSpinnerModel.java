package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hour (0 to 23) of a date and time picker. */
public class HourSpinnerModel extends SpinnerNumberModel {
	private static final long serialVersionUID = 1L;

	private final DateTimePickerDialog owner;

	public HourSpinnerModel(DateTimePickerDialog owner, int value) {
		// Steps by one between 0 and 23; a value outside that range throws.
		super(value, 0, 23, 1);
		this.owner = owner;
	}

	public DateTimePickerDialog getOwner() {
		return owner;
	}
}
