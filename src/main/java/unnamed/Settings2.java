package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** A window showing the progress of a long task: a message and a progress bar. */
public class Settings2 extends JDialog {
	private static final long serialVersionUID = 1L;

	private static Extra[] extras;

	private final JLabel label;
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	/**
	 * @param showPercent whether the bar shows its percentage
	 * @param showLabel   whether the message is shown above the bar
	 * @param message     the first message, or null
	 */
	public Settings2(Window owner, ModalityType modality, String title, boolean showPercent, boolean showLabel, String message) {
		super(owner, title, modality);
		label = new JLabel(message);
		label.setVisible(showLabel);
		progressBar.setStringPainted(showPercent);
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(label, BorderLayout.NORTH);
		add(progressBar, BorderLayout.CENTER);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setSize(360, 110);
		setLocationRelativeTo(owner);
	}

	/** Shows the progress, from 0 to 1. */
	public void setProgress(float progress) {
		progressBar.setValue(Math.round(progress * 100));
	}

	public JLabel getLabel() {
		return label;
	}

	private static boolean messagesEnabled = true;
	private static boolean debug = true;

	/** Whether dialogs keep their message and details texts. */
	public static boolean isDebug() {
		return debug;
	}

	/** Whether dialogs show their messages. */
	public static boolean isMessagesEnabled() {
		return messagesEnabled;
	}

	public static Extra[] getExtras() {
		return extras;
	}

	public static void setExtras(Extra[] values) {
		extras = values;
	}
}
