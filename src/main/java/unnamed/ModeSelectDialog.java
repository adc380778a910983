package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Dialogue de choix du mode EDF.
 */
public class ModeSelectDialog extends JDialog {

	// <editor-fold defaultstate="collapsed" desc="Attributs">
	private static final long serialVersionUID = -1385175209613859822L;

	public Style baseStyle;
	public Style monoStyle;
	public Style errorStyle;

	/**
	 * Mode d'edf selectionnee par l'interface
	 */
	JRadioButton standardButton;
	JRadioButton advancedButton;

	/**
	 * Action Panel
	 */
	private JPanel actionPanel;
	private JPanel radioPanel;

	private HeaderPanel headerPanel;

	private JButton okButton;
	public int result;

	/**
	 * Group qui contient les 2 boutons pour selectionner le mode EDF
	 */
	private final ButtonGroup modeGroup;

	public String selectedFile;

	/**
	 * Mode EDF choisi
	 */
	private ExportColumn mode;

	/**
	 * Action escape qui ferme la modal
	 */
	ActionListener escapeAction;
	private JTextPane textPane;
	private JScrollPane scrollPane;

	private static final String[] strings;

	// </editor-fold>

	// Déchiffrement des chaînes de la classe
	static {
		String[] decoded = new String[43];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u0007';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		outer:
		while (true) {
			if (encodedLength == 0) { strings = decoded; break; }
			int key = 20;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int remaining = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int done;
				if (charCount <= 1) {
					done = 0;
				} else {
					done = 1;
				}
				while (true) {
					if (done != 0) {
						if (remaining <= charIndex) {
							String value = new String(buffer).intern();
							switch (currentPass) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u0017';
									position = -1;
									break;
							}
							key = 111;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						done = 0;
						continue;
					}
					int xorKey = chunkKey;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char original = target[targetIndex];
						int mask;
						switch (charIndex % 7) {
							case 0:
								mask = 45;
								break;
							case 1:
								mask = 105;
								break;
							case 2:
								mask = 38;
								break;
							case 3:
								mask = 26;
								break;
							case 4:
								mask = 38;
								break;
							case 5:
								mask = 84;
								break;
							default:
								mask = 92;
								break;
						}
						target[targetIndex] = (char) (original ^ (xorKey ^ mask));
						charIndex++;
						if (chunkKey != 0) {
							done = 1;
							break;
						}
						xorKey = chunkKey;
						target = buffer;
						targetIndex = chunkKey;
					}
				}
			}
		}
	}

	/**
	 * @param dialog Dialog parent
	 * @param mode mode EDF initial
	 */
	public ModeSelectDialog(JDialog dialog, ExportColumn mode) {
		super(dialog, Dialog.ModalityType.APPLICATION_MODAL);
		this.result = JOptionPane.CANCEL_OPTION;
		this.modeGroup = new ButtonGroup();
		this.selectedFile = "";
		this.mode = ExportColumn.UNDEFINED;
		this.escapeAction = e -> cancel();
		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeAction,
				escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		setIconImage(
				Toolkit.getDefaultToolkit().getImage(ModeSelectDialog.class.getResource(strings[6])));
		this.mode = mode;
		addWindowListener(new DialogCloseListener(this, mode));

		setTitle(strings[16]);
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[29], strings[36]));

		headerPanel = new HeaderPanel(false);
		getContentPane().add(headerPanel, strings[24]);

		radioPanel = new JPanel();
		radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(radioPanel, strings[39]);
		radioPanel.setLayout(new MigLayout("", strings[13], strings[15]));

		standardButton = new JRadioButton(strings[26]);
		standardButton.setFont(new Font(strings[17], Font.PLAIN, 12));
		standardButton.addActionListener(e -> refreshLog());
		modeGroup.add(standardButton);
		standardButton.setSelected(true);
		radioPanel.add(standardButton, strings[28]);

		advancedButton = new JRadioButton(strings[42]);
		advancedButton.setFont(new Font(strings[20], Font.PLAIN, 12));
		advancedButton.addActionListener(e -> refreshLog());
		modeGroup.add(advancedButton);
		radioPanel.add(advancedButton, strings[3]);


		actionPanel = new JPanel();
		actionPanel.setBorder(null);
		getContentPane().add(actionPanel, strings[38]);

		actionPanel.setLayout(new MigLayout(strings[2], strings[30], strings[12]));
		JPanel buttonPanel = new JPanel();

		actionPanel.add(buttonPanel, strings[4]);
		buttonPanel.setLayout(new MigLayout(strings[8], strings[33], strings[0]));
		String settingsValue = AppSettings.getValue();
		JButton cancelButton = new JButton(ModeSelectDialog.strings[31]);
		cancelButton.setActionCommand(ModeSelectDialog.strings[21]);
		cancelButton.setIcon(IconLoader.load(ModeSelectDialog.strings[19], ModeSelectDialog.strings[18], 16));
		cancelButton.addActionListener(e -> cancel());
		buttonPanel.add(cancelButton, ModeSelectDialog.strings[9]);

		okButton = new JButton(ModeSelectDialog.strings[25]);
		okButton.setFont(new Font(ModeSelectDialog.strings[20], Font.BOLD, 11));
		okButton.setActionCommand(ModeSelectDialog.strings[10]);
		okButton.setIcon(IconLoader.load(ModeSelectDialog.strings[22], ModeSelectDialog.strings[32], 16));
		okButton.addActionListener(e -> accept());
		getRootPane().setDefaultButton(okButton);
		buttonPanel.add(okButton, ModeSelectDialog.strings[5]);

		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, ModeSelectDialog.strings[34]);

		textPane = new JTextPane();
		scrollPane.setViewportView(textPane);
		textPane.setText(ModeSelectDialog.strings[1]);

		pack();
		setLocationRelativeTo(dialog);

		baseStyle = textPane.getStyle(ModeSelectDialog.strings[27]);
		monoStyle = textPane.addStyle(ModeSelectDialog.strings[37], baseStyle);
		StyleConstants.setFontFamily(monoStyle, ModeSelectDialog.strings[14]);

		errorStyle = textPane.addStyle(ModeSelectDialog.strings[7], monoStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);
		if (settingsValue == null) {
			ArrayUtils.process(new ArrayUtils[3]);
		}
	}

	final void refreshLog() {
		String string = AppSettings.getValue();

		Document doc = textPane.getDocument();
		String guard = string;
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException ex) {
			Log.logger.debug(Log.format(ex));
		}

		appendText(strings[11]);
		appendText(strings[23]);
		// Entrées dont isActive() est vrai, puis les autres
		FeatureFlag[] flags = FeatureFlag.values();
		int flagCount = flags.length;
		int index = 0;
		int state;
		if (guard == null) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state != 0) {
				if (index >= flagCount) {
					appendText("\n");
					appendText(strings[35]);
					appendText(strings[40]);
					FeatureFlag[] otherFlags = FeatureFlag.values();
					int otherCount = otherFlags.length;
					int otherIndex = 0;
					int otherState;
					if (guard == null) {
						otherState = 0;
					} else {
						otherState = 1;
					}
					while (true) {
						if (otherState != 0) {
							if (otherIndex >= otherCount) {
								this.okButton.setEnabled(true);
								return;
							}
							otherState = 0;
							continue;
						}
						FeatureFlag inactiveFlag = otherFlags[otherIndex];
						if (!inactiveFlag.isActive()) {
							appendText(inactiveFlag.getLabel() + "\n");
						}
						++otherIndex;
						otherState = 1;
					}
				}
				state = 0;
				continue;
			}

			FeatureFlag activeFlag = flags[index];
			if (activeFlag.isActive()) {
				appendText(activeFlag.getLabel() + "\n");
			}

			++index;
			state = 1;
		}
	}

	public void appendText(String text) {
		try {
			Document doc = textPane.getDocument();
			this.textPane.setCaretPosition(doc.getLength());
			this.textPane.replaceSelection(text);
			Rectangle visibleRect = this.textPane.modelToView(doc.getLength());
			if (visibleRect != null) {
				this.textPane.scrollRectToVisible(visibleRect);
			}
		} catch (BadLocationException ex) {
			System.out.println(strings[41] + ex);
		}

	}

	/**
	 * Fermer la modal en acceptant l'entrée de l'utilisateur
	 */
	private void accept() {
		this.result = JOptionPane.OK_OPTION;
		setVisible(false);
		this.selectedFile = "";
		this.mode = this.standardButton.isSelected() ?
				ExportColumn.EDFSTANDARD :
				ExportColumn.EDFAVANCEE;
	}

	/**
	 * Fermer la modal en annulant
	 */
	final void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	public int getResult() {
		return this.result;
	}

	public ExportColumn getMode() {
		return this.mode;
	}
}
