package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailsDialog extends JDialog
{
	/**
	 * Minimum size when the dialog is opened
	 */
	public static final Dimension DEFAULT_MIN_SIZE  = new Dimension (350, 100),
	/**
	 * Minimum size while the details are shown
	 */
			                      EXPANDED_MIN_SIZE = new Dimension (350, 250),
	/**
	 * When the detail pane is collapsed
	 */
	                              COLLAPSED_MIN_SIZE = new Dimension (350, 100),
	/**
	 * Maximum size while the details are shown
	 */
	                              EXPANDED_MAX_SIZE = new Dimension (800, 600),
	/**
	 * Preferred size applied before packing
	 */
	                              PREFERRED_SIZE = new Dimension (350, 80);

	private JScrollPane   detailsPane;
	private JTextArea     detailsArea;

	ActionListener        escapeAction = e -> setVisible (false);

	/**
	 * Make a DetailsDialog
	 * @param title        Title of the dialog
	 * @param message      Message shown above the buttons
	 * @param details      Text for the collapsible details pane
	 * @param parent       Parent Window; used for position and modal behavior 
	 */
	public DetailsDialog (final String title, final String message, final String details, final Window parent)
	{
		super (parent, ModalityType.APPLICATION_MODAL);
		final boolean dbg = Settings2.isDebug();
		if (parent != null)
		{
			setLocationRelativeTo (parent);
		}
		KeyStroke escape = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);

		// Escape closes this dialog
		this.getRootPane().registerKeyboardAction (escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setMinimumSize (DEFAULT_MIN_SIZE);
		setTitle (title);

		JTextArea messageArea = new JTextArea();
		messageArea.setEditable (false);

		if (message != null)
		{
			messageArea.setText (message);
			if (!dbg)
			{
				messageArea.setText ("");
			}
		}
		else
		{
			messageArea.setText ("");
		}

		JButton detailsButton = new JButton (labels[1]);
		JButton copyButton = new JButton (labels[6]);
		JPanel buttonPane = new JPanel();
		buttonPane.add (detailsButton);
		buttonPane.add (copyButton);

		JPanel unicornsPane = new JPanel();
		unicornsPane.setLayout (new BorderLayout());
		unicornsPane.add (messageArea, labels[8]);
		unicornsPane.add (buttonPane,  labels[5]);

		getContentPane().add (unicornsPane, labels[2]);

		detailsPane = new JScrollPane();
		getContentPane().add (detailsPane, labels[10]);

		detailsArea = new JTextArea();
		detailsArea.setEditable (false);
		if (details != null)
		{
			detailsArea.setText (details);
			if (!dbg)
			{
				detailsArea.setText ("");
			}
		}
		else
		{
			detailsArea.setText ("");
		}
		detailsPane.setViewportView (detailsArea);
		detailsPane.setVisible (false);

		detailsButton.addActionListener (e -> setVisible (false));
		buttonPane.registerKeyboardAction (e -> detailsButton.doClick(),
				KeyStroke.getKeyStroke (KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		copyButton.addActionListener (e -> {
			final boolean debug = Settings2.isDebug();
			final boolean wasVisible = detailsPane.isVisible();
			if (wasVisible)
			{
				detailsPane.setVisible (false);
				copyButton.setText (labels[9]);
				setMinimumSize (COLLAPSED_MIN_SIZE);
			}
			// Without the debug flag a collapse is followed by an expand
			if (!wasVisible || !debug)
			{
				detailsPane.setVisible (true);
				copyButton.setText (labels[0]);
				setMinimumSize (EXPANDED_MIN_SIZE);
				setMaximumSize (EXPANDED_MAX_SIZE);
			}
			setPreferredSize (PREFERRED_SIZE);
			revalidate();
			repaint();
			pack();
		});
		scrollToTop();
	}

	/**
	 * Moves the caret of the details text to the top
	 */
	public void scrollToTop()
	{
		detailsArea.setCaretPosition (0);
	}

	/**
	 * Appends the details text to a log file next to the application log
	 * @param logName Prefix of the name of the log file we write
	 */
	public void writeLogFile (final String logName)
	{
		final Path logDirectory = AppContext.current().getLogPath().getParent();
		final Date logNow = new Date ();
		final boolean dbg = Settings2.isDebug();
		SimpleDateFormat df = new SimpleDateFormat (labels[12]);
		final String timestamp = df.format (logNow).replace ("", "");
		final String internalName = logName + "" + timestamp.replace ("", "") + ReportExporter.LOG_FILE.getExtension();
		try (PrintWriter scanOutput = new PrintWriter (new FileWriter (logDirectory.resolve(internalName).toFile(), true)))
		{
			scanOutput.println (detailsArea.getText());
			scanOutput.flush();
		}
		catch (IOException e)
		{
			Log.logger.error (labels[4] + e.getMessage());
			Log.logger.error (Log.describe (e));
		}
	}

	/**
	 * Demo and test for this class
	 * @param args (ignored)
	 */
	public static void main (String[] args)
	{
		String details=labels[11];
		DetailsDialog report = new DetailsDialog (labels[7], labels[3], details, null);
		report.setVisible (true);
	}

	/**
	 * Mask applied, together with the blob key, to each decoded label character
	 */
	private static final int [] LABEL_MASK = { 70, 52, 122, 113, 83, 108, 116 };

	private static final String [] labels;

	// Labels are stored encoded and decoded once when the class is loaded
	static
	{
		String[] decoded = new String[13];
		java.util.Arrays.fill (decoded, "");
		int count = decodeLabels (decoded, 0, "", '\t', 79);
		decodeLabels (decoded, count, "", '\u02a8', 18);
		labels = decoded;
	}

	/**
	 * Decodes the length-prefixed segments of an encoded blob into target
	 * @param target  Array receiving the decoded labels
	 * @param count   Number of labels already stored in target
	 * @param blob    Encoded segments, each followed by the length of the next one
	 * @param length  Length of the first segment
	 * @param key     Key of this blob
	 * @return        Number of labels stored in target afterwards
	 */
	private static int decodeLabels (String[] target, int count, String blob, int length, int key)
	{
		int position = -1;
		while (true)
		{
			if (blob.length() == 0) { return count; }
			position++;
			char[] chars = blob.substring (position, position + length).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ LABEL_MASK[index % 7]));
				index++;
			}
			while (index < chars.length);
			target[count++] = new String (chars).intern();
			position += length;
			if (position >= blob.length())
			{
				return count;
			}
			length = blob.charAt (position);
		}
	}
}
