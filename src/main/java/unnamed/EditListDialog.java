/*
 * A modal dialog for editing the Item3 entries of an Item in a sortable table. The constructor
 * builds the layout, copies every source item into a TableController, wires the add, delete,
 * cancel and save buttons, and registers the dialog with AppContext3. Save merges the table rows
 * back into dataSource by position, then closes the dialog. Cancel, Escape and the window close
 * button close it with saved left false. Callers read the outcome through getSaved.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * While open, the dialog is registered with AppContext3, so onRefresh reloads the table;
 * consumeKey returns true for every key event passed to it.
 */
public class EditListDialog extends JDialog implements ActionTarget, KeyHandler {

	private static final long serialVersionUID = 2627537664082565699L;
	private final JPanel panel = new JPanel();
	private JPanel tablePanel;
	private javax.swing.JLabel headerLabel;
	private JButton addButton;
	private JButton deleteButton;

	private JLabel rowCountLabel;
	private Item dataSource;
	private TableController tableController;
	/**
	 * Bound to Escape in the constructor; it goes through cancel so the dialog closes with saved
	 * set to false.
	 */
	ActionListener escapeListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			cancel();
		}
	};
	private JButton saveButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	/**
	 * Set true only at the end of save; the constructor and cancel set it to false, and getSaved
	 * exposes it once the modal dialog returns.
	 */
	private boolean saved;
	/**
	 * Filled once by the static block and indexed by position for titles, translation keys, layout
	 * constraints, icon names and log messages.
	 */
	private static final String[] strings;
	
	static {
		// Decode the packed string table
		final String[] decoded = new String[35];
		// Each chunk after the first is preceded by a char giving its length. Its characters are
		// XORed with the key combined with one of seven masks chosen by position modulo 7, and the
		// result is interned into the next slot. When the first source runs out, a second one is
		// read with its own key and first chunk length; lastPart stops the loop after that.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0010';
		int position = -1;
		int key = 96;
		boolean lastPart = false;
		// Slots that no chunk fills keep an empty string rather than null.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (packedLength == 0) { break; }
			position++;
			final String chunk = packed.substring(position, position + chunkLength);
			final char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 93;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 125;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 70;
					break;
				default:
					mask = 56;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\f';
			position = -1;
			key = 34;
			lastPart = true;
		}
		strings = decoded;
	}
    
    public boolean getSaved() {
		return saved;
	}


	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher2());
	}

	/**
	 * Create the dialog.
	 */
	public EditListDialog(@NonNull Item dataSource, @Nullable Window parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		// This value only decides which branch the fill loop below starts in; save reads it the
		// same way.
		final String[] guard = Columns.d();
		this.saved = false;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		final String[] texts = EditListDialog.strings;
		setTitle(I18n.translate(texts[5]));
		try {
			
			this.dataSource = dataSource;

			// WHEN_IN_FOCUSED_WINDOW lets Escape cancel even while a table cell or a button has
			// focus.
			final KeyStroke keyStroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );                                                        
	        rootPane.registerKeyboardAction( escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW );
	        
			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(texts[13], texts[29], texts[11]));
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(panel, texts[10]);
			panel.setLayout(new MigLayout(texts[20], texts[19], texts[1]));
			headerLabel = new javax.swing.JLabel( I18n.translate(texts[14]));
			headerLabel.setFont(new Font(texts[16], 1, 12));
			panel.add(headerLabel, texts[7]);
			deleteButton = new JButton( I18n.translate(texts[27]));
			// Removal is skipped for rows whose edit state in dataSource is not ENABLED. The row
			// count label is refreshed either way.
			deleteButton.addActionListener(event -> {
				int selectedRow = tableController.getTable().getSelectedRow();
				if (dataSource.getEditState(selectedRow)==EditState.ENABLED) {
					tableController.removeRow(selectedRow);
				}
				updateRowCount();
			});

			deleteButton.setIcon(IconLoader.getIcon(texts[28], texts[23], 24));
			panel.add(deleteButton, texts[30]);
			addButton = new JButton(" " + I18n.translate(texts[26]));
			addButton.setIcon(IconLoader.getIcon(texts[34], texts[31], 16));
			// A blank Item3 is appended, the last view row is selected and its name cell is
			// opened. The name column's model index is converted to a view index because the
			// columns may have been reordered.
			addButton.addActionListener(event -> {

				tableController.addItem(new Item3());
				updateRowCount();
				final JXTable table = tableController.getTable();
				// With 4 rows after the add, rowCount is 3, which is the index of the new last
				// row.
				int rowCount = table.getRowCount()-1; 
				int column=table.convertColumnIndexToView(Columns.nameColumn.b());
				tableController.getTable().setRowSelectionInterval(rowCount, rowCount);
				editCell(table, rowCount, column);
			});
			panel.add(addButton, texts[15]);
			tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			panel.add(tablePanel, texts[18]);
			tablePanel.setLayout(new MigLayout(texts[20], texts[11], texts[8]));
			final JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, texts[2]);
			tableController = new TableController(this.dataSource);
			scrollPane.setViewportView(tableController.getTable());
			rowCountLabel = new JLabel(texts[24]);
			panel.add(rowCountLabel, texts[3]);
			tableController.getTable().getSelectionModel().addListSelectionListener(createSelectionListener());
			// setReadOnly takes model column indices; here the id and edit-mode columns are made
			// non-editable.
			this.tableController.setReadOnly(Columns.idColumn.b());
			this.tableController.setReadOnly(Columns.editModeColumn.b());

			final TableColumnModel columnModel = tableController.getTable().getColumnModel();
			columnModel.getColumn(Columns.activeColumn.b()).setPreferredWidth(30);
			columnModel.getColumn(Columns.publicColumn.b()).setPreferredWidth(30);
			columnModel.getColumn(Columns.idColumn.b()).setPreferredWidth(20);
			columnModel.getColumn(Columns.nameColumn.b()).setPreferredWidth(100);
			columnModel.getColumn(Columns.XColumn.b()).setPreferredWidth(50);
			columnModel.getColumn(Columns.YColumn.b()).setPreferredWidth(50);
			columnModel.getColumn(Columns.ZColumn.b()).setPreferredWidth(50);
			columnModel.getColumn(Columns.inDataSysColumn.b()).setPreferredWidth(30);
			columnModel.getColumn(Columns.commentColumn.b()).setPreferredWidth(100);
			tableController.getTable().setAutoCreateRowSorter(true);

			setLocationRelativeTo(parent);
			Iterator<Item3> iterator = this.dataSource.getItems().iterator();
			boolean b;
			if (guard != null) {
				b = false;
			}
			else {
				b = true;
			}
			// The flag b alternates the loop between testing iterator.hasNext and adding the next
			// source item, so the buttons are built only after the iterator is exhausted. When
			// guard is non-null, the first pass adds an item before testing.
			while (true) {
				if (b) {
					if (!iterator.hasNext()) {
						tableController.setEditable(this.dataSource.isEditable());
						// Delete starts disabled; updateButtons enables it once a user-defined row
						// is selected in an editable source.
						deleteButton.setEnabled(false);
						this.buttonPanel=new JPanel();
						panel.add(this.buttonPanel, texts[4]);
						this.buttonPanel.setLayout(new MigLayout(texts[20], texts[9], texts[11]));
						cancelButton = new JButton( I18n.translate(texts[22]));
						cancelButton.addActionListener( event -> {
							this.cancel();
						});

						cancelButton.setIcon(IconLoader.getIcon(texts[34], texts[0], 16));
						this.buttonPanel.add(cancelButton, texts[21]);
						saveButton = new JButton( I18n.translate(texts[25]));
						saveButton.addActionListener( event -> {
							this.save();
						});
						saveButton.setIcon(IconLoader.getIcon(texts[34], texts[33], 16));
						this.buttonPanel.add(saveButton, texts[17]);
						AppContext3.getInstance().addListener(this);
						// Returning here skips the catch. An exception anywhere above is only
						// logged with its message, which leaves the dialog partly built.
						return;
					}
					b = false;
				}
				else {
					this.tableController.addItem(iterator.next());
					b = true;
				}
			}
		}
		catch (Exception e2) {
			Log.logger.error(EditListDialog.strings[6], e2.getMessage());
		}
	}

	private ListSelectionListener createSelectionListener() {
		return e -> {
			// Skipping adjusting events runs updateButtons once per finished selection change
			// instead of on each drag step.
			if (!e.getValueIsAdjusting()) {
				updateButtons();
			}
		};
	}

	/**
	 * Scrolls the cell into view, selects it and starts its editor. For a text editor, it focuses
	 * the field and replaces the text with a prefix plus the 1-based row number, fully selected so
	 * typing overwrites it. For view row 3 the number is 4.
	 */
	private void editCell(JXTable table, int row, int col) {
		Rectangle cellRect = table.getCellRect( row, col, true );
		table.scrollRectToVisible( new Rectangle( cellRect ) );
		table.changeSelection( row, col, false, false );
	    table.editCellAt( row, col );
	    Component editor = table.getEditorComponent();
	    
	    // Pre-fill the cell of the new row and select the text for editing
	    if (editor instanceof JTextField) {
	    	editor.requestFocusInWindow();
	    	final JTextField textField = (JTextField)editor;
	    	textField.setText( strings[12] + (row+1));
	    	textField.selectAll();
	    }
	}

	/**
	 * getItem receives the view row index, which is -1 when nothing is selected. Delete needs a
	 * non-null, user-defined item in an editable source, while add depends only on editability.
	 */
	protected void updateButtons() {
		int viewRowIndex = tableController.getTable().getSelectedRow();
		Item3 selectedItem = tableController.getItem(viewRowIndex);
		boolean enableDeleteButton = selectedItem != null && dataSource.isEditable() && selectedItem.isUserDefined() ;
		addButton.setEnabled(dataSource.isEditable());
		deleteButton.setEnabled(enableDeleteButton);
	}

	public void cancel() {
		saved=false;
		dispose();
	}


	/**
	 * Existing user-defined entries take all of the row's values through set, other existing
	 * entries take only the comment, and rows past the old end are appended as copies. With 5
	 * source items and 3 rows, indices 3 and 4 are cleared afterwards. With 7 rows, two copies are
	 * appended and nothing is cleared.
	 */
	public void save() {
		final List<Item3> items = tableController.getItems();
		final String[] guard = Columns.d();
		int existingCount = dataSource.getItems().size();
		final int size = items.size();
		int userDefinedCount = 0;
		int index = 0;
		boolean checkBounds;
		if (guard != null) {
			ArrayUtils.process(new ArrayUtils[1]);
			checkBounds = false;
		}
		else {
			checkBounds = true;
		}
		// checkBounds alternates between the bounds test and processing one row, so the loop ends
		// once index reaches the table size.
		while (true) {
			if (checkBounds) {
				if (index >= size) {
					dataSource.getItems().subList(size, dataSource.getItems().size()).clear();
					this.dataSource.setUserDefinedCount(userDefinedCount);
					// The modified flag comes from the table controller, and editing is switched
					// off before the views repaint and the dialog closes.
					dataSource.setModified(tableController.isModified(), true);
					dataSource.setEditing(false);
					AppContext.getInstance().repaintViews();
					this.saved = true;
					dispose();
					return;
				}
				checkBounds = false;
				continue;
			}
			final Item3 item3 = items.get(index);
			if (index < existingCount) {
				final Item3 existing = dataSource.getItems().get(index);
				if (existing.isUserDefined()) {
					existing.set(item3);
					if (guard != null) {
						existing.setComment(item3.getComment());
					}
				}
				else {
					existing.setComment(item3.getComment());
				}
				dataSource.getItems().set(index, existing);
				if (guard != null) {
					dataSource.getItems().add(item3.copy());
				}
			}
			else {
				dataSource.getItems().add(item3.copy());
			}
			// Counts table rows of type USER_DEFINED; the total is stored on the source after the
			// loop.
			if (item3.getType() == ElementType.USER_DEFINED) {
				++userDefinedCount;
			}
			++index;
			checkBounds = true;
		}
	}
	
	@Override
	public void onRefresh(ThreeSlotHolder event) {
		tableController.refresh();
	}

	
	private void updateRowCount() {
		// Called after each add and delete, so the label shows the table's current view row count.
		rowCountLabel.setText(strings[32] + tableController.getTable().getRowCount());
	}

	@Override
	public boolean consumeKey(KeyEvent e) {
		return true;
	}

	
	/**
	 * Every close path reaches this override, including cancel, save and the window close button
	 * through DISPOSE_ON_CLOSE, so the dialog always unregisters from AppContext3.
	 */
	@Override
	public void dispose() {
		AppContext3.getInstance().removeListener(this);
		super.dispose();
	}
}
