package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the progress window of a {@link MainFrame5}. */
class never_exposed implements ActionListener {
	private final MainFrame5 frame;

	never_exposed(MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Placed before setVisible so the dialog first appears centred on the frame.
		frame.dialog.setLocationRelativeTo(frame);
		frame.dialog.setVisible(true);
	}
}
