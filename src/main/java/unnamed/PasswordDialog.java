/*
 * Prompts for a password in a modal utility dialog and returns the typed text. prompt centres the
 * dialog on its owner and shows it, which blocks until close hides and disposes it, and then reads
 * the field. Enter in the field and the cancel button close with the text kept. Escape and the
 * no-password button clear the field first, so for them prompt returns an empty string. A change
 * listener cuts the input to maxLength characters, and the labels, fonts, icons and layout
 * constraints come from the static string table filled at class load.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

	/**
	 * Serialisation Id
	 */
	private static final long serialVersionUID = 1L;

	/** The content panel. */
	private final JPanel contentPanel = new JPanel();
	/**
	 * Password Field Element
	 */
	JPasswordField passwordField;
	
	/** The parent. */
	private Component owner;
	/** The max characters for password */
	private int maxLength = 8;
	/** The echo character */
	private final char echoChar = '\u2022';
	/**
	 * Escape Action Handler. Triggered when ESC is pressed.
	 */
	ActionListener escapeAction = (ActionEvent e) -> {
		// passwordField is read when ESC is pressed, not when this field is initialised, so the
		// lambda can exist before the constructor assigns the field.
		passwordField.setText("");
		close();
	};

	/**
	 * Filled once by the static block; slots it does not write keep the "" from Arrays.fill.
	 */
	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 16;
		int key = 70;
		int position = -1;
		boolean secondPart = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (length == 0) { break; }
			position++;
			String chunk = data.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 76;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 7;
					break;
				default:
					mask = 43;
					break;
				}
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by index % 7. The character after each chunk gives the next chunk's length.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			// Once the first data is used up, the loop restarts a single time on the second data
			// with key 50 and first chunk length 6; secondPart stops it after that pass.
			data = "";
			length = data.length();
			chunkLength = 6;
			key = 50;
			position = -1;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		// Called after the dialog has closed; the field still holds whatever the closing action
		// left in it.
		return String.valueOf(passwordField.getPassword());
	}

	/**
	 * Test main.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		try {
			// Manual check: prompts with no owner and shows the returned text in a message box.
			// Any exception is only logged at debug level.
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			String newPass = dialog.prompt();
			JOptionPane.showMessageDialog(null, strings[33] + newPass, strings[22], JOptionPane.INFORMATION_MESSAGE);

		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	}

	/**
	 * @wbp.parser.constructor
	 */
	public PasswordDialog(Window owner) {
		// Application modality makes setVisible(true) in prompt block until the dialog is hidden.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		setTitle(strings[16]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		this.owner = owner;

		setType(Type.UTILITY);
		setResizable(false);

		KeyStroke strokeESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW makes ESC fire escapeAction wherever focus is inside the dialog,
		// not only in the password field.
		rootPane.registerKeyboardAction(escapeAction, strokeESC, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new DialogWindowListener(this));
		getContentPane().setLayout(new BorderLayout());


		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[4]);
		contentPanel.setLayout(new MigLayout("", strings[15], strings[1]));

		JLabel lblPasswordIcon = new JLabel("");
		lblPasswordIcon.setIcon(IconLoader.load(strings[11], strings[17], 24));
		contentPanel.add(lblPasswordIcon, strings[31]);

		JLabel lblPassword = new JLabel(strings[24]);
		lblPassword.setFont(new Font(strings[25], Font.BOLD, 16));
		contentPanel.add(lblPassword, strings[2]);

		JButton infoButton = new JButton("");
		infoButton.addMouseListener(new ButtonMouseListener(this));
		contentPanel.add(infoButton, strings[19]);
		infoButton.setContentAreaFilled(false);
		infoButton.setBorder(null);
		infoButton.setIcon(IconLoader.load(strings[29], strings[23], 24));
		infoButton.setPressedIcon(IconLoader.load(strings[29], strings[20], 24));

		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[21]);
		panel.setLayout(new MigLayout(strings[14], strings[28], strings[30]));

		passwordField = new JPasswordField();
		passwordField.setEchoChar(echoChar);
		passwordField.setText("");
				
		// handle password on prompt dialogue submit passwordField action
		passwordField.addActionListener((ActionEvent) -> {
				// Enter in the field closes the dialog without clearing it, so prompt returns the
				// typed text.
				close();
		});

		passwordField.setHorizontalAlignment(SwingConstants.CENTER);
		passwordField.setFont(new Font(strings[27], Font.BOLD, 40));
		passwordField.setText("");
		
		// limit the input length
		Binder.addChangeListener(passwordField, (ChangeEvent t) -> {
				// Example: typing a ninth character makes the text 9 long, and it is cut back to
				// the first 8.
				truncateToMaxLength(t);
		});
		
		panel.add(passwordField, strings[18]);
		passwordField.setColumns(10);

		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[26]);
		buttonPane.setLayout(new MigLayout("", strings[10], strings[12]));

		JButton noPasswordButton = new JButton(strings[8]);
		noPasswordButton.addActionListener((ActionEvent arg0) -> {
			// Clearing before close makes prompt return an empty string.
			passwordField.setText("");
			close();
		});
		noPasswordButton.setActionCommand(strings[32]);
		noPasswordButton.setIcon(IconLoader.load(strings[29], strings[0], 16));
		buttonPane.add(noPasswordButton, strings[7]);

		JButton cancelButton = new JButton(strings[9]);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closes without clearing, so prompt still returns the text typed so far.
				close();
			}
		});
		cancelButton.setFont(new Font(strings[13], Font.BOLD, 14));
		cancelButton.setActionCommand(strings[6]);
		cancelButton.setIcon(IconLoader.load(strings[29], strings[5], 16));
		buttonPane.add(cancelButton, strings[3]);
		getRootPane().setDefaultButton(cancelButton);
		passwordField.setText("");
		
		pack();
		
		if (AppContext.get() == null)
			AppSettings.update("");
	}

	/**
	 * Truncates the text of the source field to maxLength characters.
	 * 
	 * @param t the change event
	 */
	private void truncateToMaxLength(ChangeEvent t) {
		// The cast expects the event source to be a text field; JPasswordField qualifies because
		// it extends JTextField.
		JTextField txt = (JTextField) t.getSource();
		if (txt != null) {
			String text = txt.getText();
			if (text.length() > maxLength) {
				txt.setText(text.substring(0, maxLength));
			}
		}
	}

	/**
	 * Prompt.
	 *
	 * @return the string
	 */
	public String prompt() {
		// With a null owner, setLocationRelativeTo centres the dialog on the screen.
		this.setLocationRelativeTo(owner);
		// Blocks here because the dialog is modal, and returns once close hides it.
		this.setVisible(true);
		return this.getPassword();
	}

	/**
	 * Close.
	 */
	final void close() {
		// Hiding ends the modal wait in prompt. dispose then releases the window's native
		// resources, while the field keeps its text for getPassword.
		this.setVisible(false);
		this.dispose();
	}

}
