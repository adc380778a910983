/*
 * Shows a category's properties as read-only text in a scrolling frame, placed relative to the
 * main window and disposed on close. The text stays empty until buildSummary is called, and each
 * call reads the category again and replaces the text.
 */
package unnamed;

import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Shows the properties of a category of the main window's project. */
public class PropertiesDialog extends JFrame {
	private static final long serialVersionUID = 1L;

	private final Category node;
	private final JTextArea text = new JTextArea(12, 40);

	public PropertiesDialog(String title, MainFrame4 parent, Category node) {
		super(title);
		this.node = node;
		text.setEditable(false);
		add(new JScrollPane(text));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(parent);
	}

	/** Writes the category's name, booking, span, state, object, budget, detail and note, a line each. */
	public void buildSummary() {
		StringBuilder sb = new StringBuilder();
		sb.append(node.getName()).append('\n');
		// A missing booking, action or budget gives an empty line, so each property keeps its
		// fixed line.
		sb.append(node.getBooking() != null ? node.getBooking().getName() : "").append('\n');
		sb.append(format(node.getStart())).append(" - ").append(format(node.getEnd())).append('\n');
		sb.append(node.getState().getDescription()).append('\n');
		sb.append(node.getAction() != null ? node.getAction().getName() : "").append('\n');
		sb.append(node.getBudget() != null ? node.getBudget().getName() : "").append('\n');
		sb.append(node.getDetail()).append('\n');
		sb.append(node.getComment());
		text.setText(sb.toString());
	}

	private static String format(Calendar time) {
		// A null time becomes an empty string instead of failing on getTime.
		return time == null ? "" : DateUtils.formatDate(time.getTime());
	}
}
