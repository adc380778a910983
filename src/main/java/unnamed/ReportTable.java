package unnamed;

import java.awt.GridLayout;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The table of the project's bookings. */
public class ReportTable extends DataTable2 {
	private static final long serialVersionUID = 1L;

	public ReportTable(Object source, ColumnTreeModel model, String[] columns, PropertyBag config, boolean percentColumns,
			int columnWidth, PropertyBag iconColumns, PropertyBag widths, ArrayList nodeOrder, PropertyBag nodeNames) {
		super(source, model, columns, config, percentColumns, columnWidth, iconColumns, widths, nodeOrder, nodeNames);
	}

	/** The report of the project's bookings: per booking its name and note, and per category its name and span. */
	static String report(Project project) {
		StringBuilder sb = new StringBuilder();
		for (Booking booking : project.getBookings()) {
			// One tab-separated line per booking, then one tab-indented line per category of that
			// booking.
			sb.append(booking.getName()).append('\t').append(booking.getNote()).append('\n');
			for (Category category : booking.getElements())
				sb.append('\t').append(category.getName()).append('\t').append(span(category.getStart(), category.getEnd())).append('\n');
		}
		return sb.toString();
	}

	/** The report of an item: its name and span, its bookings and its tasks. */
	static String itemReport(ProjectItem item) {
		StringBuilder sb = new StringBuilder(item.toSummary()).append('\n');
		for (Booking booking : item.getBookings())
			sb.append('\t').append(booking.getName()).append('\n');
		item.getTasks().forEach(task -> sb.append('\t').append(task.toSummary()).append('\n'));
		return sb.toString();
	}

	private static String span(java.util.Calendar start, java.util.Calendar end) {
		// A missing date is left blank: a category with only a start gives its date, then " - "
		// and nothing after it.
		return (start == null ? "" : DateUtils.formatDate(start.getTime())) + " - " + (end == null ? "" : DateUtils.formatDate(end.getTime()));
	}

	/** Shows the report of the bookings in a window. */
	public void openReport(MainFrame4 frame) {
		show(frame, report(frame.getProject()));
	}

	public void printReport(MainFrame4 frame) {
		print(report(frame.getProject()));
	}

	/** Writes the report of the bookings to a file the user chooses. */
	public void exportReport(MainFrame4 frame) {
		JFileChooser chooser = new JFileChooser();
		// Cancelling the dialog writes nothing.
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION)
			return;
		try {
			// Writes UTF-8 and replaces the content of an existing file.
			Files.writeString(chooser.getSelectedFile().toPath(), report(frame.getProject()));
		} catch (IOException e) {
			// A failed write is only logged; the user sees no message.
			Log.logger.error(Log.describe(e));
		}
	}

	public void openItemReport(MainFrame4 frame, ProjectItem item) {
		show(frame, itemReport(item));
	}

	public void printItemReport(MainFrame4 frame, ProjectItem item) {
		print(itemReport(item));
	}

	/** Lets the user choose which bookings of the project hold the item. */
	public void showChecklist(Project project, CheckableItem item) {
		JPanel panel = new JPanel(new GridLayout(0, 1));
		for (Booking booking : project.getBookings()) {
			// Each box starts checked when the item already holds the booking.
			JCheckBox box = new JCheckBox(booking.getName(), item.getBookings().contains(booking));
			box.addActionListener(e -> {
				// Each click attaches or detaches at once and refreshes the item, so closing the
				// dialog undoes nothing.
				if (box.isSelected())
					item.attach(booking);
				else
					item.detach(booking);
				project.refreshItem(item);
			});
			panel.add(box);
		}
		// The dialog is modal, so this returns only when the user closes it.
		JOptionPane.showMessageDialog(this, panel, item.getName(), JOptionPane.PLAIN_MESSAGE);
	}

	private static void show(MainFrame4 frame, String text) {
		// A new window on every call, titled like the main frame, 600 by 400 and centred on it.
		JFrame window = new JFrame(frame.getTitle());
		window.add(new JScrollPane(new JTextArea(text)));
		window.setSize(600, 400);
		window.setLocationRelativeTo(frame);
		window.setVisible(true);
	}

	private static void print(String text) {
		try {
			// Shows the print dialog first; a printer failure is only logged.
			new JTextArea(text).print();
		} catch (PrinterException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
