/*
 * Shows text in a read-only, transparent text area under a border titled with the severity's name.
 * The static helpers build that text one line at a time, and setContent replaces it whole.
 */
package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/** The findings of one severity in a scan report, grouped by signature with their line numbers. */
public class FindingGroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JTextArea content = new JTextArea();

	public FindingGroupPanel(Severity severity) {
		super(new BorderLayout());
		setBorder(BorderFactory.createTitledBorder(severity.name()));
		content.setEditable(false);
		content.setOpaque(false);
		add(content, BorderLayout.CENTER);
	}

	public static String formatCount(int count) {
		return count + "\n";
	}

	public static String formatSignature(String signature) {
		return signature + "\n";
	}

	public static String formatLines(List<Integer> lines) {
		// Indents by four spaces and joins with commas, so [3, 17] gives "    3, 17" and a
		// newline; an empty list gives only the indent.
		return "    " + lines.stream().map(String::valueOf).collect(Collectors.joining(", ")) + "\n";
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public String getContent() {
		return content.getText();
	}
}
