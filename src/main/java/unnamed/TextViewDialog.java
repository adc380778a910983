/*
 * Shows a message label above a read-only text area in a scroll pane; pack sizes it to a 20-row,
 * 60-column area, and closing disposes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** Shows a message and a text that can be read and copied. */
public class TextViewDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public TextViewDialog(Component owner, String title, String message, String text) {
		// The owner is the component itself when it is a window, else its enclosing window, else
		// none when it is null.
		super(owner instanceof Window ? (Window) owner : owner == null ? null : SwingUtilities.getWindowAncestor(owner), title);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new JLabel(message), BorderLayout.NORTH);
		JTextArea area = new JTextArea(text, 20, 60);
		area.setEditable(false);
		getContentPane().add(new JScrollPane(area), BorderLayout.CENTER);
		pack();
	}
}
