/*
 * Shows a non-modal dialog that holds the tool's title as a label and a button with the tool's
 * label, which runs the tool with the click event. hide only makes the dialog invisible, so a
 * later show reuses it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The small window that a tool shows while it takes its inputs: its title and the button that runs it. */
public class Properties2 {

	private final BaseTool tool;
	private final String title;
	private JDialog window;

	public Properties2(BaseTool tool, String title) {
		this.tool = tool;
		this.title = title;
	}

	public void show() {
		// Creating a JDialog without a display throws HeadlessException, so show does nothing
		// there.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		if (window == null) {
			window = new JDialog((java.awt.Frame) null, title, false);
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JButton apply = new JButton(String.valueOf(tool.getLabel()));
			apply.addActionListener(e -> tool.run(e));
			buttons.add(apply);
			window.getContentPane().add(new JLabel(tool.getTitle()), BorderLayout.CENTER);
			window.getContentPane().add(buttons, BorderLayout.SOUTH);
			window.pack();
		}
		window.setVisible(true);
	}

	public void hide() {
		if (window != null) {
			window.setVisible(false);
		}
	}
}
