package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class DemoFrame extends JFrame
{

	private JPanel contentPanel;
	private JTextField textField;
	private JCheckBox checkBox;

	static ColorPicker imageLabel;

	/**
	 * Launch the application.
	 */
	public static void main (String[] args)
	{
		EventQueue.invokeLater (() -> {
			try
			{
				DemoFrame frame = new DemoFrame ();
				frame.setVisible (true);
			}
			catch (final Exception e)
			{
				Log.logger.error (e);
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public DemoFrame ()
	{
		setDefaultCloseOperation (WindowConstants.EXIT_ON_CLOSE);
		setBounds (100, 100, 450, 300);
		contentPanel = new JPanel ();
		contentPanel.setBorder (new EmptyBorder (5, 5, 5, 5));
		contentPanel.setLayout (new BorderLayout (0, 0));
		setContentPane (contentPanel);
		
		JPanel panel = new JPanel ();
		contentPanel.add (panel, labels[4]);

		panel.setLayout (new MigLayout ("", labels[5], labels[6]));

		PaletteEntry [] entries = ColorPicker.getEntries();

		imageLabel.setBounds (0, 0, 32, 32);
		imageLabel.setBorder (new LineBorder (Color.BLACK, 2));
		imageLabel.setImageAction (new ImageAction (this, null, labels[0], imageLabel)); 
		panel.add (imageLabel, labels[1]);

		checkBox = new JCheckBox (labels[7]);
		panel.add (checkBox, labels[2]);

		textField = new JTextField ();
		panel.add (textField, labels[3]);
		textField.setColumns (10);
		
		if (entries == null)
		{
			PaletteEntry.setEntries (new PaletteEntry[5]);
		}
	}

	/**
	 * Mask applied, together with the blob key, to each decoded label character
	 */
	private static final int [] LABEL_MASK = { 83, 54, 107, 88, 71, 98, 17 };

	private static final String [] labels;

	// Labels are stored encoded and decoded once when the class is loaded
	static
	{
		String[] decoded = new String[8];
		java.util.Arrays.fill(decoded, "");
		int count = decodeLabels (decoded, 0, "", '\u000e', 86);
		decodeLabels (decoded, count, "", '\u0007', 22);
		labels = decoded;
		imageLabel = new ColorPicker();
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
