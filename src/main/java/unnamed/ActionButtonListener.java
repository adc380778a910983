package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the text typed in a {@link MainFrame5} as the message of its progress window. */
class ActionButtonListener implements ActionListener {
	private final MainFrame5 frame;

	ActionButtonListener(MainFrame5 frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The text is copied at each click; typing shows only after the next click.
		frame.dialog.getLabel().setText(frame.textField.getText());
	}
}
