package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A few sample controls that show the current look and feel. */
public class PreviewPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public PreviewPanel() {
		add(new JButton(I18n.get("settings.preview.button")));
		add(new JCheckBox(I18n.get("settings.preview.check"), true));
		add(new JTextField(I18n.get("settings.preview.text"), 10));
	}
}
