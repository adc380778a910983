package unnamed;

import geometry.ExternalVector;
import geometry.Point32;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class RecordEditorFrame extends JFrame implements KeyHandler,
		MouseListener {

	private JPanel contentPanel;
	private JTextField txtRecord;
	JTable table;
	private Project model;
	DefaultTableModel tableModel;
	Budget record = null;
	HashMap<String,Integer> tableIndexMapping = new HashMap<>();
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainRunnable());
	}

	public Project getModel() {
		return model;
	}

	public void setModel(Project model) {
		this.model = model;
	}

	public List<Budget> getRecords() {
		return model.getBudgets();
	}

	public RecordEditorFrame(Project model, Budget record) {
		String pending = DetailDialog.getPending();
		
		this.model = model;
		this.record = record;
		this.setAlwaysOnTop(true);
		
		if (this.record == null) {
			this.record = model.createBudget();
		}
		
		setTitle((record == null ? strings[55] : strings[4]) + strings[32]);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(500, 700));
		
		contentPanel = new JPanel();
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[38], strings[83]));
		addWindowFocusListener(new FocusHandler3(this, model));
		
		JPanel panel_2 = new JPanel();
		panel_2.setLayout(new MigLayout("", strings[36],
				strings[52]));
		panel_2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[35],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		JPanel panel_3 = new JPanel();
		panel_3.setLayout(new MigLayout("", strings[36],
				strings[65]));
		panel_3.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[5],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(panel_2, strings[25]);
		contentPanel.add(panel_3, strings[19]);
		
		JLabel lblNewLabel_2 = new JLabel(strings[17]);
		panel_2.add(lblNewLabel_2, strings[68]);
		
		JTextField txtName = new JTextField();
		final JTextField tn = txtName;
		txtName.setText(this.record.getName());
		panel_2.add(txtName, strings[13]);
		txtName.setColumns(10);
		
		JLabel lblNewLabel = new JLabel(strings[45]);
		panel_3.add(lblNewLabel, strings[68]);
		
		JTextField vectorXTxt = new JTextField();
		vectorXTxt.setText("");
		vectorXTxt.setColumns(10);
		panel_3.add(vectorXTxt, strings[39]);
		
		JTextField vectorYTxt = new JTextField();
		vectorYTxt.setText("");
		vectorYTxt.setColumns(10);
		panel_3.add(vectorYTxt, strings[11]);
		
		JTextField vectorZTxt = new JTextField();
		vectorZTxt.setText("");
		vectorZTxt.setColumns(10);
		panel_3.add(vectorZTxt, strings[62]);
		
		JLabel lblAngle = new JLabel(strings[16]);
		panel_3.add(lblAngle, strings[71]);
		
		JTextField angleTxt = new JTextField();
		angleTxt.setText("");
		angleTxt.setColumns(10);
		panel_3.add(angleTxt, strings[84]);
		
		String[] externalItems = { "", "", "" };
		JComboBox externalList = new JComboBox(externalItems);
		panel_3.add(externalList, strings[91]);
		
		JLabel lblNewLabel_1 = new JLabel(strings[40]);
		panel_3.add(lblNewLabel_1, strings[88]);
		
		JTextField pointXTxt = new JTextField();
		pointXTxt.setText("");
		pointXTxt.setColumns(10);
		panel_3.add(pointXTxt, strings[15]);
		
		JTextField pointYTxt = new JTextField();
		pointYTxt.setText("");
		pointYTxt.setColumns(10);
		panel_3.add(pointYTxt, strings[72]);
		
		JTextField pointZTxt = new JTextField();
		pointZTxt.setText("");
		pointZTxt.setColumns(10);
		panel_3.add(pointZTxt, strings[41]);
		
		JLabel lblDuration = new JLabel(strings[85]);
		panel_3.add(lblDuration, strings[22]);
		
		JTextField durationTxt = new JTextField();
		durationTxt.setText("");
		durationTxt.setColumns(10);
		panel_3.add(durationTxt, strings[80]);
		
		JComboBox durationUnitCombo = new JComboBox(TimeUnit2.values());
		durationUnitCombo.setSelectedItem(TimeUnit2.SECONDS);
		panel_3.add(durationUnitCombo, strings[1]);
		
		JLabel lblNotes = new JLabel(strings[73]);
		panel_3.add(lblNotes, strings[37]);
		
		JTextField noteTxt = new JTextField();
		noteTxt.setText("");
		noteTxt.setColumns(10);
		panel_3.add(noteTxt, strings[92]);
		
		JButton btnAdd = new JButton(strings[58]);
		btnAdd.addActionListener(e -> {
			int index = (tableModel.getRowCount() + 1);
			double xPos = Double.parseDouble(vectorXTxt.getText());
			double yPos = Double.parseDouble(vectorYTxt.getText());
			double zPos = Double.parseDouble(vectorZTxt.getText());
			Vector3 vec3 = DefaultFilter.toInternal(xPos, yPos,
					zPos);
			
			Point32 point = DefaultFilter.toInternalPoint(Double
					.parseDouble(pointXTxt.getText()), Double
					.parseDouble(pointYTxt.getText()), Double
					.parseDouble(pointZTxt.getText()));
			
			double angle = Double.parseDouble(angleTxt.getText());
			float rad = (float)(angle * Math.PI / 180);
			String strExt = (String) externalList.getSelectedItem();
			double value = Double.parseDouble(durationTxt.getText());
			TimeUnit2 time = (TimeUnit2) durationUnitCombo
					.getSelectedItem();
			long duktion = (long) TimeUnit2.convert(value, time);
			String notes = noteTxt.getText();
			ExternalVector ext = Entity.toExternal(strExt);
			this.record.addEntry(index, vec3, rad, ext, point, duktion,
					notes);
			Object[] s = new Object[] { index, xPos, yPos, zPos, angle,
					strExt, FormUtil.formatDuration(duktion), notes };
			this.tableModel.addRow(s);
			
			vectorXTxt.setText("");
			vectorYTxt.setText("");
			vectorZTxt.setText("");
			
			angleTxt.setText("");
			externalList.setSelectedItem("");
			
			durationTxt.setText("");

			durationUnitCombo.setSelectedItem(TimeUnit2.SECONDS);
			noteTxt.setText("");
			
		});
		panel_3.add(btnAdd, strings[63]);
		
		JSeparator separator = new JSeparator();
		panel_3.add(separator, strings[53]);
		
		JSeparator separator2 = new JSeparator();
		panel_3.add(separator2, strings[8]);
		
		final JPanel tablePanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		tablePanel.setLayout(new MigLayout("", strings[36],
				strings[65]));
		tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED,
				Color.DARK_GRAY, null), strings[67],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		tablePanel.add(scrollPane, strings[31]);
		contentPanel.add(tablePanel, strings[76]);
		
		Object[] columnNames = new Object[] { strings[74], strings[29],
				strings[7], strings[12], strings[18],
				strings[69], strings[20], strings[93] };
		
		if (pending == null) {
			FlowState.set(new FlowState[5]);
		}
		Object[] bn = columnNames;
		for (int i = 0; i < bn.length; i++) {
			tableIndexMapping.put(bn[i].toString(), i);
		}
		
		this.tableModel = new RecordTableModel(this, null, columnNames);
		
		List<Entity> rns = this.record.getEntities();
		if (rns.size() > 0) {
			for (Entity en : rns) {
				Vector3 vec = DefaultFilter.toDisplay(en.getPosition().x,
						en.getPosition().y, en.getPosition().z);
				
				String ename = en.getExternalName();
				
				double angle2 = en.getRotation() * 180 / Math.PI;
				Object[] rowd = new Object[] { en.getIndex(), vec.x, vec.y,
						vec.z, angle2, ename,
						FormUtil.formatDuration(en.getDuration()),
						en.getNotes() };
				this.tableModel.addRow(rowd);
			}
		}
		table = new RecordTable(this,tableModel);
		scrollPane.setViewportView(table);
		
		table.addMouseListener(new LedgerRowMouseListener(this));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[50]);
		
		JButton btnUpdate = new JButton(record == null ? strings[70]
				: strings[57]);
		btnUpdate.addActionListener(e -> {
			boolean delegating = DetailDialog.getPending() != null;
			// Validate if the record had no entries
			if (this.record.getEntities().size() == 0) {
				String msg = record == null ? strings[66]
						: strings[90];
				String title = record == null ? strings[0]
						: strings[24];
				
				if (JOptionPane.showConfirmDialog(this, strings[49] + msg
						+ strings[44], title
						+ strings[46], JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
					return;
				}
			}
			
			this.record.setName(tn.getText());
			this.record.refresh();
			if (record == null) {
				if (getRecords() != null) {
					model.addBudget(this.record);
					if (!delegating) {
						this.model.saveBudget(this.record);
					}
				}
			} else {
				this.model.saveBudget(this.record);
			}
			this.setVisible(false);
		});
		panel.setLayout(new MigLayout("", strings[61], strings[47]));
		panel.add(btnUpdate, strings[27]);
		
		JButton btnCancel = new JButton(strings[54]);
		btnCancel.addActionListener(e -> this.setVisible(false));
		panel.add(btnCancel, strings[89]);
		
		JButton btnNewButton = ButtonFactory.createButton(null, strings[59], strings[59], strings[59],
				strings[59], strings[23], null,
				new FrameAction(this, ""),
				new Messages(null, buildDescription()), 32);
		btnNewButton.setSelected(false);
		
		panel.add(btnNewButton, strings[42]);
		
		
	}

	public String buildDescription() {
		String desc = strings[33];
		String html = strings[77];
		html+=strings[82];
		if (desc != null)
			html += (strings[51] + desc + strings[60]);
		html += strings[2];
		html += strings[6];
		html += strings[75];
		html += strings[48];
		html += strings[9];
		html += strings[34];
		html += strings[81];
		
		html += strings[10];
		
		html += strings[64];
		
		html += strings[30];
		html += strings[28];
		html += strings[3];
		html += strings[10];
		html += strings[43];
		html += strings[21];
		html += strings[56];
		html += strings[14];
		html += strings[94];
		html += strings[87];
		html += strings[26];

		html += strings[79];

		html += strings[10];

		html += strings[86];

		html += strings[78];
		
		return html;
	}


	@Override
	public boolean consumeKey(KeyEvent arg0) {
		switch (arg0.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			
			return true;
			
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}


	

	private static final String[] strings;

	// Decodes the string table: two length-prefixed blocks, each chunk XORed with a per-block key and a 7-step mask.
	static {
		String[] decoded = new String[95];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int position = -1;
		int key = 120;
		boolean secondPass = false;

		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 20;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 68;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();

			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!secondPass) {
				data = "";
				dataLength = "".length();
				chunkLength = '\u000b';
				position = -1;
				key = 13;
				secondPass = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
