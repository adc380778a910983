package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

/** The content of a slider dialog: it grows no larger than the dialog's default size. */
public class ContentPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final SettingsDialog dialog;

	public ContentPanel(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		// Each dimension is capped separately at the dialog's default size, and a smaller
		// preferred size is kept as it is.
		return new Dimension(Math.min(size.width, SettingsDialog.defaultSize.width), Math.min(size.height, SettingsDialog.defaultSize.height));
	}
}
