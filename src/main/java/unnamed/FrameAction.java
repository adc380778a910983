package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Shows the text of the pressed button (its help) in a message on the frame, after {@code prefix}. */
public class FrameAction implements ActionListener {

	private final JFrame frame;
	private final String prefix;

	public FrameAction(JFrame frame, String prefix) {
		this.frame = frame;
		this.prefix = prefix;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A source that isn't a button adds no text, so the message is then the prefix alone.
		String text = e.getSource() instanceof AbstractButton ? ((AbstractButton) e.getSource()).getText() : "";
		// The dialog is modal and placed over the frame.
		JOptionPane.showMessageDialog(frame, prefix + text);
	}
}
