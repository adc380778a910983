/*
 * Builds a Swing form out of nested MigLayout panels: a row of toggle buttons, a bordered block of
 * labelled text fields, a position entry, a five-column table and a row of status labels. Every
 * label text and layout constraint comes from STRINGS. The static initializer fills STRINGS by
 * XOR-decoding length-prefixed chunks through decode and keyAt, so it is complete before any
 * instance is built. The constructor keeps four text fields and the table in fields, leaves the
 * other widgets local, and attaches no listeners. main queues a Launcher on the Swing event
 * thread.
 */
package unnamed;

import geometry.Locatable;
import geometry.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ConfigPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private JTextField quantityField;
	private JTextField titleField;
	private JTextField nameField;
	/**
	 * Package-visible reference to this panel itself, assigned as the first step of the
	 * constructor.
	 */
	ConfigPanel self;
	private JTextField codeField;
	private JTable table;

	/**
	 * Create the panel.
	 */
	public ConfigPanel() {
		self = this;
		
		// MigLayout takes layout, column and row constraints in that order, so each STRINGS index
		// here must hold a constraint string; any index no chunk reached is the empty string set
		// by the static block.
		setLayout(new MigLayout(STRINGS[74], STRINGS[30], STRINGS[71]));
		
		JPanel panel = new JPanel();
		// Read once here; only whether it is null matters, and that is checked at the end of the
		// constructor.
		String[] flags = RuntimeFlags.current();
		add(panel, STRINGS[56]);
		panel.setLayout(new MigLayout(STRINGS[45], STRINGS[22], STRINGS[75]));
		
		JPanel panel_1 = new JPanel();
		panel.add(panel_1, STRINGS[11]);
		
		JToggleButton toggleButton = new JToggleButton("");
		panel_1.add(toggleButton);
		
		JPanel panel_5 = new JPanel();
		panel.add(panel_5, STRINGS[39]);
		panel_5.setLayout(new MigLayout("", STRINGS[37], STRINGS[24]));
		
		JToggleButton toggleButton_1 = new JToggleButton("");
		panel_5.add(toggleButton_1, STRINGS[29]);
		
		JToggleButton toggleButton_2 = new JToggleButton("");
		panel_5.add(toggleButton_2, STRINGS[68]);
		
		JToggleButton toggleButton_3 = new JToggleButton("");
		panel_5.add(toggleButton_3, STRINGS[81]);
		
		JButton button = new JButton("");
		panel_5.add(button, STRINGS[14]);
		
		JCheckBox chckbxlist = new JCheckBox(STRINGS[27]);
		panel.add(chckbxlist, STRINGS[8]);
		
		JPanel panel_2 = new JPanel();
		panel_2.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_2, STRINGS[78]);
		panel_2.setLayout(new MigLayout("", STRINGS[9], STRINGS[33]));
		
		JPanel panel_6 = new JPanel();
		panel_2.add(panel_6, STRINGS[50]);
		panel_6.setLayout(new MigLayout(STRINGS[45], STRINGS[12], STRINGS[32]));
		
		JLabel lblName = new JLabel(STRINGS[64]);
		panel_6.add(lblName, STRINGS[66]);
		
		nameField = new JTextField();
		nameField.setColumns(10);
		panel_6.add(nameField, STRINGS[42]);
		
		JPanel panel_7 = new JPanel();
		panel_2.add(panel_7, STRINGS[4]);
		panel_7.setLayout(new MigLayout(STRINGS[45], STRINGS[73], STRINGS[72]));
		
		JLabel label = new JLabel(STRINGS[3]);
		panel_7.add(label, STRINGS[49]);
		
		codeField = new JTextField();
		codeField.setColumns(10);
		panel_7.add(codeField, STRINGS[76]);
		
		JPanel panel_8 = new JPanel();
		panel_2.add(panel_8, STRINGS[35]);
		panel_8.setLayout(new MigLayout(STRINGS[45], STRINGS[73], STRINGS[54]));
		
		JPanel panel_9 = new JPanel();
		panel_8.add(panel_9, STRINGS[48]);
		panel_9.setLayout(new MigLayout(STRINGS[45], STRINGS[6], STRINGS[5]));
		
		JLabel lblForbiddenByTransplanting = new JLabel(STRINGS[62]);
		panel_9.add(lblForbiddenByTransplanting, STRINGS[21]);
		
		JToggleButton toggleButton_7 = new JToggleButton("");
		panel_9.add(toggleButton_7, STRINGS[60]);
		// The toggle is stripped of margin, border, focus ring and fill so only its icon shows;
		// Swing paints the selected icon while the button is on.
		toggleButton_7.setHorizontalTextPosition(SwingConstants.LEFT);
		toggleButton_7.setHorizontalAlignment(SwingConstants.RIGHT);
		toggleButton_7.setMargin(new Insets(0, 0, 0, 0));
		toggleButton_7.setBorderPainted(false);
		toggleButton_7.setFocusPainted(false);
		toggleButton_7.setContentAreaFilled(false);
		toggleButton_7.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		
		toggleButton_7.setIcon(IconLoader.load(STRINGS[58], STRINGS[34], 16));
		toggleButton_7.setSelectedIcon(IconLoader.load(STRINGS[55], STRINGS[38], 16));
		
		titleField = new JTextField();
		panel_8.add(titleField, STRINGS[51]);
		titleField.setColumns(10);
		
		JPanel panel_10 = new JPanel();
		panel_2.add(panel_10, STRINGS[18]);
		panel_10.setLayout(new MigLayout(STRINGS[45], STRINGS[73], STRINGS[1]));
		
		JPanel panel_11 = new JPanel();
		panel_10.add(panel_11, STRINGS[48]);
		panel_11.setLayout(new MigLayout(STRINGS[45], STRINGS[17], STRINGS[43]));
		
			JLabel lblAlgorithm = new JLabel(STRINGS[2]);
			lblAlgorithm.setHorizontalAlignment(SwingConstants.LEFT);
			panel_11.add(lblAlgorithm, STRINGS[13]);
			
			JToggleButton toggleButton_8 = new JToggleButton("");
			panel_11.add(toggleButton_8, STRINGS[46]);
			// Styled the same way as toggleButton_7, so both icon toggles look alike.
			toggleButton_8.setMargin(new Insets(0, 0, 0, 0));
			toggleButton_8.setHorizontalTextPosition(SwingConstants.LEFT);
			toggleButton_8.setHorizontalAlignment(SwingConstants.RIGHT);
			
					toggleButton_8.setFocusPainted(false);
					toggleButton_8.setContentAreaFilled(false);
					toggleButton_8.setBorderPainted(false);
					toggleButton_8.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
					
							toggleButton_8.setIcon(IconLoader.load(STRINGS[55], STRINGS[28], 16));
							toggleButton_8.setSelectedIcon(IconLoader.load(STRINGS[55], STRINGS[31], 16));
		
		JTextArea textArea = new JTextArea();
		textArea.setText(STRINGS[52]);
		textArea.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_10.add(textArea, STRINGS[51]);
		
		JPanel panel_3 = new JPanel();
		panel_2.add(panel_3, STRINGS[26]);
		panel_3.setLayout(new MigLayout(STRINGS[45], STRINGS[73], STRINGS[59]));
		
		JLabel lblQuantity = new JLabel(STRINGS[69]);
		panel_3.add(lblQuantity, STRINGS[19]);
		
		quantityField = new JTextField();
		quantityField.setColumns(10);
		panel_3.add(quantityField, STRINGS[79]);
		
		JButton button_2 = new JButton(STRINGS[10]);
		panel_3.add(button_2, STRINGS[77]);
		
		JPanel panel_4 = new JPanel();
		add(panel_4, STRINGS[82]);
		panel_4.setLayout(new MigLayout("", STRINGS[73], STRINGS[72]));
		
		JLabel positionLabel = new JLabel(STRINGS[40]);
		panel_4.add(positionLabel, STRINGS[41]);
		
		// A PositionInput stays a child widget of panel_4 only; the panel keeps no field for it,
		// so its value cannot be read back through this class.
		PositionInput pn = new PositionInput(Messages.DEFAULT, false, BindingMode.POSITION3, EditState.ENABLED, null);
		panel_4.add(pn, STRINGS[51]);
		// Seeds the input with a fixed three-coordinate point, cast to Locatable for setPosition.
		pn.setPosition((Locatable) new Point32(500480.123, 600879.345, 7000.678));
		
		JPanel panel_13 = new JPanel();
		add(panel_13, STRINGS[0]);
		panel_13.setLayout(new MigLayout("", STRINGS[9], STRINGS[9]));
		
		JScrollPane scrollPane = new JScrollPane();
		panel_13.add(scrollPane, STRINGS[48]);
		
		table = new JTable();
		// Single selection with cell selection enabled makes a click pick one cell rather than a
		// whole row.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model is four rows by five columns with null cells, except an empty string in the
		// first row's last cell; the width settings below rely on this five-column count (indexes
		// 0 to 4).
		table.setModel(new javax.swing.table.DefaultTableModel(
			new Object[][] {
				{null, null, null, null, ""},
				{null, null, null, null, null},
				{null, null, null, null, null},
				{null, null, null, null, null},
			},
			new String[] {
				STRINGS[65], STRINGS[57], STRINGS[67], STRINGS[47], STRINGS[61]
			}
		));
		// Equal preferred, minimum and maximum widths pin column 0 at 25 pixels; column 4 ranges
		// from 25 to 40 and cannot be dragged, while column 3 has no limits.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);
		
		JPanel panel_14 = new JPanel();
		add(panel_14, STRINGS[80]);
		panel_14.setLayout(new MigLayout("", STRINGS[63], STRINGS[15]));
		
		JLabel lblByClientState = new JLabel(STRINGS[70]);
		panel_14.add(lblByClientState, STRINGS[41]);
		
		JLabel lblCrosshair = new JLabel(STRINGS[44]);
		panel_14.add(lblCrosshair, STRINGS[36]);
		
		JLabel lblSand = new JLabel(STRINGS[16]);
		panel_14.add(lblSand, STRINGS[23]);
		
		JLabel lblSand_1 = new JLabel(STRINGS[20]);
		panel_14.add(lblSand_1, STRINGS[25]);
		
		JLabel lblDeadLossAnd = new JLabel(STRINGS[53]);
		panel_14.add(lblDeadLossAnd, STRINGS[7]);
		
		// A non-null flags array installs a five-slot StateMarker array whose slots are all null;
		// with null flags the markers are left as they were.
		if (flags != null) {
			StateMarker.setMarkers(new StateMarker[5]);
		}
	}
	
	private static int defaultSize;

	/**
	 * Assigned once in the static block, so it is filled before any constructor call reads indexes
	 * 0 to 82.
	 */
	private static final String[] STRINGS;


	static {
		// Sized 83 to cover index 82, the highest the constructor uses; count is shared by both
		// blocks, so the second block continues where the first stopped.
		String[] decoded = new String[83];
		int count = 0;

		// first block: chunks prefixed by their length, decoded with key 15
		String data = "";
		int length = data.length();
		// Trace: pos starts at -1 and becomes 0, the first chunk is chars 0 to 12, and pos becomes
		// 13; if data is longer, the char at 13 gives the next chunk's length and the next pass
		// starts at 14, skipping that length char.
		int chunkLength = 13;
		int pos = -1;
		// Pre-filling with empty strings means any index that no chunk reaches holds the empty
		// string rather than null.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			// A zero-length block exits before decoding anything, leaving count unchanged.
			if (length == 0) { break; }
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 15);
			pos += chunkLength;
			if (pos >= length) {
				break;
			}
			chunkLength = data.charAt(pos);
		}

		// second block: same layout, decoded with key 45
		data = "";
		length = data.length();
		chunkLength = 8;
		pos = -1;
		while (true) {
			if (length == 0) { break; }
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunkLength), 45);
			pos += chunkLength;
			if (pos >= length) {
				break;
			}
			chunkLength = data.charAt(pos);
		}

		STRINGS = decoded;
		// Set in the same static block, after STRINGS is assigned.
		defaultSize = 400;
	}

	/**
	 * Each char is XORed with the key combined with a position value from keyAt, so the same input
	 * char decodes differently at different positions; intern returns the pooled String instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		// the first character is always processed, even for an empty chunk
		do {
			// Example: at index 8, keyAt gives 20 because 8 mod 7 is 1, and with key 15 the char
			// is XORed with 15 ^ 20 = 27.
			chars[index] = (char) (chars[index] ^ (key ^ keyAt(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Cycles through seven fixed values by index mod 7, so indexes 0, 7 and 14 share one value.
	 */
	private static int keyAt(int index) {
		return index%7==0?87:index%7==1?20:index%7==2?
				88:index%7==3?81:index%7==4?15:index%7==5?
						26:107;
	}
	
	/**
	 * Hands construction to a Launcher run later on the AWT event dispatch thread instead of the
	 * main thread.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Launcher());
	}
	
}
