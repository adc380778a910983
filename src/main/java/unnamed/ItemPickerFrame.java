package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class ItemPickerFrame  extends JFrame implements KeyHandler, MouseListener {
	ArrayList <Category> items;
	private JPanel contentPanel;
	private JTextField nameField;
	DefaultTableModel tableModel;
	JTable table;
	Project owner;
	private Category entry;
	private HashMap<String,Category>itemsByName;
	Booking parent;
	private JComboBox choiceBox;

	public ArrayList <Category> getItems() {
		return items;
	}
	public ItemPickerFrame (String title, Project owner,Category ent) {
		Category i;
		items = new ArrayList <Category>();
		this.itemsByName = new HashMap<String,Category>();
		this.owner = owner;
		this.entry = ent;
		this.parent = entry.getParent();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));

		contentPanel = new JPanel();
	
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[19], strings[27]));

		JPanel contentPane2 = new JPanel();
		contentPanel.add(contentPane2, strings[64]);
		contentPane2.setLayout(new MigLayout("", strings[4], strings[22]));

		
		addWindowFocusListener(new FocusHandler2(this));
		addInputPanels(contentPane2);
		
		JPanel panel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		panel.setLayout(new MigLayout("", strings[4], strings[58]));
		TitledBorder title1;
		
		panel.setBorder(title1 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[11], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		panel.add(scrollPane, strings[28]);
		contentPanel.add(panel, strings[50]); 
		Object[] columnNames = { strings[16], strings[52],strings[8],strings[7],strings[35],strings[46],strings[12],strings[36] };


		tableModel = new ItemTableModel(this,null,columnNames);

		if(entry.getLinks().size() > 0) {
		 
			for (Iterator iterator5 = entry.getLinks().iterator(); iterator5
					.hasNext();) {
				Element listItem = (Element) iterator5.next();
				i = (Category) listItem;
				items.add(i);
				Object[] row = { i.getId(), i.getName(),i.getGroup().getTitle(), i.getState().getDescription(), i.getDetail(),	i.getComment(),
						i.getProperty(strings[63]), i.getAttribute(strings[6]) };
				tableModel.addRow(row);
			
					}
		}
		table = new ItemTable(this,tableModel);
		
		scrollPane.setViewportView(table);
		table.addMouseListener(new ClickHandler(this));

		JPanel panel1 = new JPanel();
		contentPanel.add(panel1, strings[54]);

		{
			
			JButton okButton = new JButton(strings[51]);
			okButton.addActionListener(e -> { // OK button
				String selItem = (String)choiceBox.getSelectedItem(); 
				Category entryExists = itemsByName.get(selItem); // if null entry does not exist
				if(entryExists!= null) { // entry exists, link both entries
				entry.addLink(entryExists);
				entryExists.getBackLinks().add(entry);
				}
				setVisible(false);
			});
			
			panel1.setLayout(new MigLayout("", strings[9], strings[23]));
			panel1.add(okButton, strings[65]);
		}
		{
			JButton closeButton = new JButton(strings[60]);
			closeButton.addActionListener(e -> {
				setVisible(false);

			});

			panel1.add(closeButton, strings[59]);

			Messages msg1 = new Messages(null, buildText());
			
			
			JButton desktopButton = ButtonFactory.createButton(null,strings[66],
					strings[66], strings[66],
					strings[66], strings[43], null, new ConfirmAction(this,""),
					msg1,KeyEvent.VK_SPACE);
			desktopButton.setSelected(false);
			panel1.add(desktopButton, strings[29]);
		}

	
	}
	public String buildText() {

		String T = strings[68];
		String q = strings[47];
		String m = q + strings[1];

		if (T != null) {
			m = m + strings[2] + T + strings[25];
		}
	
		m = m + strings[62];
		m = m + strings[13];
		m = m + strings[55];
		m = m + strings[37];
		m = m + strings[20];
		m = m + strings[32];
		m = m + strings[53];
		m = m + strings[21];
		m = m + strings[38];
		m = m + strings[18];
		m = m + strings[10];
		m = m + strings[21];
		m = m + strings[31];
		m = m + strings[33];
		m = m + strings[39];
		m = m + strings[21];
		m = m + strings[67];
		m = m + strings[26];
		m = m + strings[21];
		m = m + strings[45];
		m = m + strings[42];
		m = m + strings[21];
		m = m + strings[24];
		m = m + strings[56];
		return m;
	}

	private void addInputPanels(JPanel contentPane2) {
		
		Category bookingItem;
		int i = 0;
		String[] elemList = null;
		elemList = new String[parent.getElements().size()-1];
		
			for (Iterator iterator3 = parent.getElements().iterator(); iterator3.hasNext();) {
						bookingItem = (Category) (Element) iterator3.next();
						if (bookingItem != entry) {
						elemList[i++] = bookingItem.getName();
						itemsByName.put(bookingItem.getName(), bookingItem);
						
						}
					
			}
					JPanel panelItemName = new JPanel();
					panelItemName.setLayout(new MigLayout("", strings[4], strings[58]));
					TitledBorder title2 = new TitledBorder(
							new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[44],
							TitledBorder.CENTER, TitledBorder.TOP, null, null);
					

					panelItemName.setBorder(title2);
					contentPane2.add(panelItemName, strings[28]);

					JLabel lblName = new JLabel(strings[40]);
					panelItemName.add(lblName, strings[57]);

					nameField = new JTextField();
					nameField.setText(entry.getName());
					panelItemName.add(nameField, strings[17]);
					nameField.setColumns(10);

					// choice box
					
					JPanel panelItemSelekt = new JPanel();
					panelItemSelekt.setLayout(new MigLayout("", strings[4], strings[58]));
					TitledBorder title3 = new TitledBorder(
							new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[30],
							TitledBorder.CENTER, TitledBorder.TOP, null, null);
					panelItemSelekt.setBorder(title3);
					contentPane2.add(panelItemSelekt, strings[14]);
					
					JLabel choiceLabel = new JLabel(strings[34]);
					panelItemSelekt.add(choiceLabel, strings[3]);
					
					if(elemList != null && elemList.length > 0) {
						choiceBox = new JComboBox(elemList) ; 
					}else {
						choiceBox = new JComboBox() ; 
					}
					
					
					
			
					choiceBox.addActionListener( e -> {
					
						
					
					});
					panelItemSelekt.add(choiceBox,strings[49]);
			
					JButton addButton = new JButton(strings[15]);
					addButton.addActionListener(e ->  {
						});
					
					panelItemSelekt.add(addButton,strings[0]);
					JButton btnAdd = new JButton(strings[48]);
					btnAdd.addActionListener(e -> {

						// add selected object to the table
						String selItem = (String)choiceBox.getSelectedItem(); 
						Category cat = itemsByName.get(selItem);
						if (cat == null) {
							return;
						}
						 items.add(cat);
						 Object[] row = { cat.getId(), cat.getName(),cat.getGroup().getTitle(), cat.getState().getDescription(), cat.getDetail(),	cat.getComment(),
										cat.getProperty(strings[6]), cat.getAttribute(strings[6]) };
							tableModel.addRow(row);
	
						
					});
					panelItemSelekt.add(btnAdd,strings[41]);
					
					JSeparator separator = new JSeparator();
					panelItemSelekt.add(separator,strings[5]);
					
					JSeparator separator2 = new JSeparator();
					panelItemSelekt.add(separator2,strings[61]);
			
		
	
	}

	@Override
	public boolean consumeKey(KeyEvent e) {
		return false;
	}


	@Override
	public void mouseClicked(MouseEvent e) {
			
		
	}
	@Override
	public void mousePressed(MouseEvent e) {
		
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		
	}
	@Override
	public void mouseEntered(MouseEvent e) {
		
	}
	@Override
	public void mouseExited(MouseEvent e) {
		
	}
	
	private static final String[] strings;
	static {
		// strings are stored in two packed sections, each chunk prefixed by its length
		final String[] v = new String[69];
		int extended = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0014';
		int pos = -1;
		int key = 34;
		boolean secondSection = false;
		java.util.Arrays.fill(v, "");
		while (true) {
			if (packedLength == 0) { break; }
			String chunk = packed.substring(++pos, pos + chunkLength);
			v[extended++] = decode(chunk, key);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondSection) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000f';
			pos = -1;
			key = 65;
			secondSection = true;
		}
		strings = v;
	}

	private static String decode(String chunk, int key) {
		final char[] decoded = chunk.toCharArray();
		int index = 0;
		do {
			decoded[index] = (char) (decoded[index] ^ (key ^ xorMask(index)));
			index++;
		} while (index < decoded.length);
		return new String(decoded).intern();
	}

	private static int xorMask(int index) {
		int o;
		switch (index % 7) {
		case 0: {
			o = 56;
			break;
		}
		case 1: {
			o = 61;
			break;
		}
		case 2: {
			o = 22;
			break;
		}
		case 3: {
			o = 105;
			break;
		}
		case 4: {
			o = 125;
			break;
		}
		case 5: {
			o = 99;
			break;
		}
		default: {
			o = 98;
			break;
		}
		}
		return o;
	}
	
}
