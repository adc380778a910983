package unnamed;

import javax.swing.JComponent;

/** A value of a unit bound to the spinner that edits it. */
public class EditorModel {

	private final BindingMode mode;
	private final MeasureUnit unit;
	private final ChangeSpinner spinner;

	public EditorModel(BindingMode mode, MeasureUnit unit, double value, String id) {
		this.mode = mode;
		this.unit = unit;
		// Angles step by π/36, five degrees; other values step by 0.1.
		this.spinner = new ChangeSpinner(value, mode == BindingMode.ANGLE ? Math.PI / 36 : 0.1);
		spinner.setName(id);
	}

	public BindingMode getMode() {
		return mode;
	}

	/** The value shown, in its unit. */
	public Quantity<MeasureUnit> getQuantity() {
		return new Quantity<>(unit, spinner.getNumber());
	}

	/** The control that edits the value. */
	public JComponent getControl() {
		return spinner;
	}

	/** The component that shows the value: its control. */
	public JComponent getView() {
		// The same spinner as getControl: the value is shown where it is edited.
		return spinner;
	}
}
