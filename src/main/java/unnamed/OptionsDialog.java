package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsDialog extends JDialog {
	
	private JCheckBox firstCheckBox;
	private JCheckBox secondCheckBox;
	private JCheckBox thirdCheckBox;
	private JCheckBox fourthCheckBox;
	
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	
	private int result = JOptionPane.CANCEL_OPTION;
	
	private final ButtonGroup RADIO_GROUP = new ButtonGroup();
	
	private final JPanel CONTENT_PANEL = new JPanel();
	
	/**
	 * Launch the {@link OptionsDialog} application
	 * 
	 * @param args
	 *            The command line arguments
	 */
	public static void main(
		final String[] args) {
		
		try {
			final OptionsDialog dialog = new OptionsDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (final Exception e) {
			Log.LOGGER.error(Log.stackTraceOf(e));
		}
	}
	
	/**
	 * Determines whether or not the option is checked, identifying said setting by its assigned name
	 * 
	 * @param name
	 *            The designated name of a certain setting
	 * 
	 * @return A boolean value indicating whether or not the selected value is set to be true or not
	 */
	public boolean isOptionChecked(
		final String name) {
		
		if (name.equals(OptionsDialog.strings[32])) {
			return secondCheckBox.isSelected();
		}
		
		if (name.equals(OptionsDialog.strings[1])) {
			return thirdCheckBox.isSelected();
		}
		
		if (name.equals(OptionsDialog.strings[12])) {
			return fourthCheckBox.isSelected();
		}
		
		if (name.equals(OptionsDialog.strings[16])) {
			return firstCheckBox.isSelected();
		}
		
		return false;
	}
	
	/**
	 * Returns a list of all currently checked options
	 * 
	 * @return A list of all currently checked options
	 */
	@SuppressWarnings("null")
	public List<String> getCheckedOptions() {
		final List<String> checkedOptions = new ArrayList<>();
		
		if (isOptionChecked(OptionsDialog.strings[28])) {
			checkedOptions.add(OptionsDialog.strings[16]);
		}
		if (isOptionChecked(OptionsDialog.strings[33])) {
			checkedOptions.add(OptionsDialog.strings[32]);
		}
		if (isOptionChecked(OptionsDialog.strings[31])) {
			checkedOptions.add(OptionsDialog.strings[1]);
		}
		if (isOptionChecked(OptionsDialog.strings[26])) {
			checkedOptions.add(OptionsDialog.strings[12]);
		}
		
		return checkedOptions;
	}
	
	/**
	 * @return A boolean value indicating whether or not the first radio button is selected
	 */
	public boolean isFirstRadioSelected() {
		return firstRadio.isSelected();
	}
	
	/**
	 * @param ownerWindow
	 *            The parent window
	 */
	@SuppressWarnings("null")
	public OptionsDialog(
		final Window ownerWindow) {
		
		super(ownerWindow, Dialog.ModalityType.APPLICATION_MODAL);
		
		setLocationRelativeTo(ownerWindow);
		setTitle(Messages.format(OptionsDialog.strings[18]));
		getContentPane().setLayout(new BorderLayout());
		CONTENT_PANEL.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(CONTENT_PANEL, OptionsDialog.strings[20]);
		CONTENT_PANEL.setLayout(
			new MigLayout(
				"",
				OptionsDialog.strings[5],
				OptionsDialog.strings[17]));
			
		{
			final JPanel panel = new JPanel();
			panel.setBorder(
				new TitledBorder(
					null,
					new Messages(OptionsDialog.strings[19]).toString(),
					TitledBorder.LEADING,
					TitledBorder.TOP,
					null,
					null));
			CONTENT_PANEL.add(panel, OptionsDialog.strings[24]);
			panel.setLayout(
				new MigLayout(
					"",
					OptionsDialog.strings[22],
					OptionsDialog.strings[15]));
				
			{
				firstCheckBox = new JCheckBox(new Messages(OptionsDialog.strings[21]).toString());
				panel.add(firstCheckBox, OptionsDialog.strings[8]);
			}
			
			{
				secondCheckBox = new JCheckBox(new Messages(OptionsDialog.strings[23]).toString());
				panel.add(secondCheckBox, OptionsDialog.strings[29]);
			}
			
			{
				thirdCheckBox = new JCheckBox(new Messages(OptionsDialog.strings[6]).toString());
				panel.add(thirdCheckBox, OptionsDialog.strings[9]);
			}
			
			{
				fourthCheckBox = new JCheckBox(new Messages(OptionsDialog.strings[30]).toString());
				panel.add(fourthCheckBox, OptionsDialog.strings[9]);
			}
		}
		
		{
			final JPanel panel = new JPanel();
			CONTENT_PANEL.add(panel, OptionsDialog.strings[27]);
			panel.setLayout(
				new MigLayout(
					"",
					OptionsDialog.strings[13],
					OptionsDialog.strings[25]));
				
			{
				firstRadio = new JRadioButton(new Messages(OptionsDialog.strings[10]).toString());
				RADIO_GROUP.add(firstRadio);
				panel.add(firstRadio, OptionsDialog.strings[34]);
			}
			
			{
				secondRadio = new JRadioButton(new Messages(OptionsDialog.strings[2]).toString());
				RADIO_GROUP.add(secondRadio);
				panel.add(secondRadio, OptionsDialog.strings[4]);
			}
			
			firstRadio.setSelected(true);
		}
		
		{
			final JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, OptionsDialog.strings[3]);
			
			final JButton okButton = new JButton(OptionsDialog.strings[14]);
			okButton.addActionListener((final ActionEvent e) -> confirm());
			okButton.setActionCommand(OptionsDialog.strings[7]);
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
			
			final JButton cancelButton = new JButton(OptionsDialog.strings[11]);
			cancelButton.addActionListener((final ActionEvent e) -> cancel());
			cancelButton.setActionCommand(OptionsDialog.strings[0]);
			buttonPane.add(cancelButton);
		}
		
		pack();
	}
	
	/**
	 * Shows the dialog window relative to the given component
	 * 
	 * @param parent
	 *            The parent window
	 * 
	 * @return The result value
	 */
	public int showDialog(
		final Component parent) {
		
		setLocationRelativeTo(parent);
		setVisible(true);
		
		return result;
	}
	
	/**
	 * Confirms the user's settings
	 */
	public void confirm() {
		
		result = JOptionPane.OK_OPTION;
		setVisible(false);
	}
	
	/**
	 * Exits the dialog window, notifying it is an abort signal
	 */
	public void cancel() {
		
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}
	
	private static final String[] strings;
	
	static {
		// Decodes the string table, stored as two XOR-masked blocks; after the first segment of a block each one is
		// preceded by its length
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = 6;
		int position = -1;
		int mask = 60;
		boolean lastBlock = false;
		int count = 0;
		final String[] decoded = new String[35];
		
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (encodedLength == 0) { break; }
			position++;
			
			final char[] characters = encoded.substring(position, position + segmentLength).toCharArray();
			
			int offset = 0;
			do {
				final int y = offset % 7;
				final int key = mask ^ (y == 0 ? 39 : y == 1 ? 101 : y == 2 ? 32 : y == 3 ? 104
					: y == 4 ? 26 : y == 5 ? 127 : 10);
				
				characters[offset] ^= key;
			} while (++offset < characters.length);
			
			decoded[count++] = new String(characters).intern();
			
			position += segmentLength;
			if (position < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			
			if (lastBlock) {
				break;
			}
			
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 6;
			position = -1;
			mask = 38;
			lastBlock = true;
		}
		
		strings = decoded;
	}
}
