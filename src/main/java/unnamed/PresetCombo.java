package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.JComboBox;

/** A choice of the font families of the labels. */
public class PresetCombo extends JComboBox<String> {
	private static final long serialVersionUID = 1L;

	public PresetCombo() {
		// The families installed when the combo is built; fonts added later are not listed.
		super(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	}

	/** Chooses the family of the given name when the combo offers it. */
	public void setPreset(String name) {
		// In a combo that cannot be edited, a name it does not list leaves the choice unchanged.
		setSelectedItem(name);
	}

	/** The family chosen, or null. */
	public Object getSelectedValue() {
		return getSelectedItem();
	}
}
