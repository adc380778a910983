package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A few sample controls that show the current look and feel. */
public class PreviewPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * This constructor leaves the button list empty, so setActive does nothing and setEnabled
	 * affects only the panel.
	 */
	public PreviewPanel() {
		add(new JButton(I18n.get("settings.preview.button")));
		add(new JCheckBox(I18n.get("settings.preview.check"), true));
		add(new JTextField(I18n.get("settings.preview.text"), 10));
	}

	/**
	 * Field initialisers run before either constructor body, so the list is ready when the strip
	 * constructor fills it.
	 */
	private final java.util.List<javax.swing.AbstractButton> buttons = new java.util.ArrayList<>();

	/** A strip of the items' buttons, each of the size. */
	public PreviewPanel(java.util.List<ButtonFactory> items, java.awt.Dimension size) {
		for (ButtonFactory<?> item : items) {
			javax.swing.AbstractButton button = item.build();
			// Every button gets the same preferred size, replacing whatever its factory set.
			button.setPreferredSize(size);
			buttons.add(button);
			add(button);
		}
	}

	/** Shows the strip's buttons as chosen, or not. */
	public void setActive(boolean active) {
		for (javax.swing.AbstractButton button : buttons) {
			button.setSelected(active);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The panel's own state is set first, and each strip button then follows it.
		super.setEnabled(enabled);
		for (javax.swing.AbstractButton button : buttons) {
			button.setEnabled(enabled);
		}
	}
}
