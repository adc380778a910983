/*
 * Application-modal dialog that lists item id pairs from a Document3 in a sortable table and
 * preselects the row equal to the document's current selection. OK writes the selected item back
 * to the document, refreshes Document2, marks the dialog confirmed and closes it. Cancel and
 * Escape close it unconfirmed. The dialog registers with AppContext3 while open, so data changes
 * reload the table, and unregisters in `dispose`. Labels and layout strings come from a static
 * table decoded the same way as in ColorPickerDialog.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class SelectionDialog extends JDialog implements ActionTarget, KeyHandler {
	
	private static final long serialVersionUID = 1L;
	private final JPanel contentPanel = new JPanel();	
	private JPanel tablePanel;
	private JLabel titleLabel, infoLabel;
	
	private Document3 dataSource;
	private ItemTablePanel itemTable;
	/**
	 * Escape behaves exactly like the Cancel button.
	 */
	ActionListener escapeListener = e -> cancel();
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;

	/**
	 * Stays false until `confirm`. `setVisible(true)` on this modal dialog blocks until `dispose`,
	 * so callers can read `isConfirmed` right after it returns.
	 */
	private boolean confirmed = false;

	private static final String[] texts;

	public boolean isConfirmed() { return confirmed; }

	public SelectionDialog(@NonNull Document3 document, @Nullable Window owner) {
		// APPLICATION_MODAL blocks input to the application's other windows while this one is
		// open. The owner may be null.
		super(owner, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(I18n.translate(texts[2]));
		// Any construction failure is caught at the end and only logged, which can leave the
		// dialog partly built.
		try {

			this.dataSource = document;

			KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus.
			this.rootPane.registerKeyboardAction(escapeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(texts[23], texts[14], texts[20]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, texts[16]);
			contentPanel.setLayout(new MigLayout(texts[21], texts[4], texts[7]));

			titleLabel = new JLabel(I18n.translate(texts[13]));
			titleLabel.setFont(new Font(texts[15], Font.BOLD, 12));
			contentPanel.add(titleLabel, texts[3]);

			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			contentPanel.add(tablePanel, texts[22]);
			tablePanel.setLayout(new MigLayout(texts[21], texts[20], texts[10]));

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, texts[6]);
			itemTable = new ItemTablePanel();

			scrollPane.setViewportView( itemTable.getTable());

			this.infoLabel = new JLabel(texts[24]);
			contentPanel.add(infoLabel, texts[0]);

			itemTable.getTable().getSelectionModel().addListSelectionListener(selectionListener());

			TableColumnModel colModel = itemTable.getTable().getColumnModel();
			// Columns are looked up through their ColumnType index. The active and inDataSys
			// columns get 30 px, and the three text columns get 100 px.
			colModel.getColumn(ColumnType.activeColumn.getIndex()).setPreferredWidth(30);
			colModel.getColumn(ColumnType.inDataSysColumn.getIndex()).setPreferredWidth(30);
			colModel.getColumn(ColumnType.itemNameColumn.getIndex()).setPreferredWidth(100);
			colModel.getColumn(ColumnType.nameColumn.getIndex()).setPreferredWidth(100);
			colModel.getColumn(ColumnType.commentColumn.getIndex()).setPreferredWidth(100);

			// No sort key is set yet, so the view keeps insertion order and the row index found
			// below matches the view.
			itemTable.getTable().setAutoCreateRowSorter(true);

			// With a null owner, the dialog is centered on the screen.
			setLocationRelativeTo(owner);

			// When there is no current selection, `selectedRow` stays -1.
			Pair<Long, Long> documentGU = dataSource.getSelectedItem();
			int selectedRow = -1;

			List<Pair<Long,Long>> dataList = dataSource.getItemIds();

			if(!CollectionUtil.isEmpty(dataList)) {
				for (int j = 0; j < (dataList.size()); j++) {
					itemTable.addRow(dataList.get(j));
					if(documentGU != null) {

						try {

							// Both key and value must be equal. For example, with rows (1,5) and
							// (2,7) and a selection of (2,7), `selectedRow` becomes 1. If several
							// rows match, the last one wins.
							if(dataList.get(j).getKey().equals(documentGU.getKey()) && dataList.get(j).getValue().equals(documentGU.getValue())) {
								selectedRow = j;
							}

						} catch (Exception e) {
							throw e;
						}
					}
				}
			}

			itemTable.selectRow(selectedRow);

			buttonPanel = new JPanel();
			contentPanel.add(buttonPanel, texts[9]);
			buttonPanel.setLayout(new MigLayout(texts[21], texts[11], texts[20]));

			cancelButton = new JButton(I18n.translate(texts[18]));
			cancelButton.addActionListener(e -> cancel());

			cancelButton.setIcon(IconLoader.load(texts[5], texts[25], 16));
			buttonPanel.add(cancelButton, texts[12]);

			okButton = new JButton(I18n.translate(texts[26]));
			okButton.addActionListener(e -> confirm());

			okButton.setIcon(IconLoader.load(texts[8], texts[17], 16));

			buttonPanel.add(okButton, texts[19]);

			// Starts data-change notifications; `dispose` removes the registration, so a closed
			// dialog no longer refreshes.
			AppContext3.getInstance().addListener( this);
			
		} catch (Exception ex) {
			// Logs only the exception message, not its stack trace.
			Log.logger.error(SelectionDialog.texts[1], ex.getMessage());
		}
	}

	private ListSelectionListener selectionListener() {
		// Adjusting events are skipped, so a drag selection triggers one call when it settles.
		return e -> {
			if(!e.getValueIsAdjusting()) {
				onRowSelected();
			}
		};
	}

	protected void onRowSelected() {

		int selectedRow = itemTable.getTable().getSelectedRow();
	}

	public void cancel() {
		confirmed = false;
		dispose();
	}

	/**
	 * The flag is set before `dispose`, so it is already true when the blocked `setVisible` call
	 * returns to the caller.
	 */
	public void confirm() {

		this.dataSource.setSelectedItem(this.itemTable.getSelectedItem());

		Document2.getInstance().refresh(null);

		confirmed = true;
		dispose();
	}

	@Override
	public void onDataChanged(ThreeSlotHolder change) {
		// The change details are ignored; the whole table is reloaded.
		itemTable.refresh();
	}

	@Override
	public boolean allowsKey(KeyEvent e) {
		// This dialog lets every key through.
		return true;
	}

	@Override
	public void dispose() {
		// Cancel, OK and the window close button all end up here, because the close operation is
		// DISPOSE_ON_CLOSE.
		AppContext3.getInstance().removeListener(this);
		super.dispose();
	}

	// decodes the string table
	static {
		// Same scheme as ColorPickerDialog with 27 slots and seed 102. For example, index 3 uses
		// key 65, giving a mask of 102 ^ 65 = 39. The second run uses seed 29.
		String[] decoded = new String[27];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\r';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		strings:
		while (true) {
			if (packedLength == 0) { texts = decoded; break; }
			int seed = 102;
			position++;
			String segment = packed.substring(position, position + segmentLength);
			int stage = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int index = 0;
				do {
					int key;
					switch (index % 7) {
						case 0:
							key = 115;
							break;
						case 1:
							key = 48;
							break;
						case 2:
							key = 79;
							break;
						case 3:
							key = 65;
							break;
						case 4:
							key = 47;
							break;
						case 5:
							key = 67;
							break;
						default:
							key = 61;
							break;
					}
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							break;
						}
						texts = decoded;
						break strings;
					default:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							continue strings;
						}
						packed = "";
						packedLength = "".length();
						segmentLength = '\u0010';
						position = -1;
						break;
				}
				seed = 29;
				position++;
				segment = packed.substring(position, position + segmentLength);
				stage = 0;
			}
		}
	}
	
}
