package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** A choice of a budget in a form: the box that turns it on, the list of names, the button that opens the budget, and the budget chosen. */
public class SelectorGroup {
	/**
	 * The fields are public and set from outside; none is created here.
	 */
	public JCheckBox a;
	public JComboBox<String> b;
	public JButton c;
	public Budget d;
}
