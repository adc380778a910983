package unnamed;

import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * The base of the windows that edit a category of the main window's project: a details panel, a dates panel,
 * a table panel and a button panel, which {@link #build()} fills in that order.
 */
public class TableTab extends JFrame implements ClockListener {
	private static final long serialVersionUID = 1L;

	private static ArrayUtils[] extras;

	protected final MainFrame4 frame;
	protected final Project session;
	/** The category edited, or null. */
	protected final Category trip;

	protected JPanel detailsPanel = new JPanel(new MigLayout());
	protected JPanel datesPanel = new JPanel(new MigLayout());
	protected JPanel tablePanel = new JPanel(new MigLayout("", "[grow,fill]", "[grow,fill]"));
	protected JPanel buttonPanel = new JPanel(new MigLayout());
	protected DefaultTableModel tableModel;
	protected JCheckBox checkBox;
	/**
	 * Both pickers start at the current date and time.
	 */
	protected DateTimePickerDialog startPicker = new DateTimePickerDialog(DateTimePickerDialog.MODE_DATE_TIME, new Date(), false);
	protected DateTimePickerDialog endPicker = new DateTimePickerDialog(DateTimePickerDialog.MODE_DATE_TIME, new Date(), false);

	public TableTab(String title, MainFrame4 frame, Category selection) {
		super(title);
		this.frame = frame;
		// The project is read once; the window keeps it even if the frame's project changes.
		this.session = frame.getProject();
		this.trip = selection;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Four rows filled in order: details, dates, the growing table, then buttons.
		JPanel content = new JPanel(new MigLayout("wrap 1", "[grow,fill]", "[][][grow,fill][]"));
		content.add(detailsPanel);
		content.add(datesPanel);
		content.add(tablePanel);
		content.add(buttonPanel);
		setContentPane(content);
	}

	/** Fills the panels. */
	protected void build() {
		buildNameInput();
		buildDateInputs();
		buildTable();
		buildButtons();
		pack();
	}

	protected void buildNameInput() {
	}

	protected void buildDateInputs() {
	}

	/** Puts a table of the columns named by {@link #getColumnNames()} in the table panel and fills it. */
	protected void buildTable() {
		// Starts with no rows; fillTable adds them.
		tableModel = new DefaultTableModel(getColumnNames(), 0);
		fillTable();
		tablePanel.add(new JScrollPane(new JTable(tableModel)));
	}

	protected Object[] getColumnNames() {
		// By default the table has no columns.
		return new Object[0];
	}

	protected void fillTable() {
	}

	/** Puts a button that closes the window in the button panel. */
	protected void buildButtons() {
		JButton close = new JButton(javax.swing.UIManager.getString("InternalFrameTitlePane.closeButtonText"));
		close.addActionListener(e -> dispose());
		buttonPanel.add(close);
	}

	/** The help of the window: its title and the name of the category it edits. */
	protected String buildText() {
		// Without a category only the title is given.
		return getTitle() + (trip != null ? " " + trip.getName() : "");
	}

	public static ArrayUtils[] getExtras() {
		return extras;
	}
}
