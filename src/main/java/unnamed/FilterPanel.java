/*
 * Builds a bordered Swing panel: a header with a tooltip label, a vertically scrolling list area,
 * and a footer with a combo box and a button. MigLayout constraint strings come from the static
 * labels table. Callers fill the list through getListPanel and wire the footer controls through
 * the getters, then call applySize to cap sizes and relayout. The static cachedState array is
 * shared through static accessors and is also read by NotificationPanel.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FilterPanel extends JPanel {
	private JButton actionButton;
	private JComboBox comboBox;
	private JPanel listPanel;
	private JPanel headerPanel;
	private JPanel footerPanel;
	private JScrollPane scrollPane;
	/**
	 * Static, so it is shared by every instance and by other classes; the static initializer
	 * resets it to null.
	 */
	private static int[] cachedState;
	private static final String[] labels;
	static {
		// Decodes the obfuscated string table from two encoded parts.
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char segmentLength = '\u001e';
		setCachedState(null);
		int key = 25;
		boolean lastPart = false;
		int[] mask = {108, 101, 54, 8, 75, 64, 65};
		int pos = -1;
		// Pre-fills every slot so each label index holds a non-null String even if fewer entries
		// are decoded.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (length == 0) { break; }
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				// XORs each char with key combined with a mask entry picked by position modulo 7,
				// so the mask repeats every seven chars.
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < length) {
				// The char right after a segment holds the next segment's length.
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			encoded = "";
			length = "".length();
			segmentLength = '\r';
			key = 10;
			pos = -1;
		}
		labels = decoded;
	}

	public FilterPanel() {
		this.setBorder(new BevelBorder(0, null, null, null, null));
		this.setLayout(new MigLayout("", labels[7], labels[3]));
		this.headerPanel = new JPanel();
		this.headerPanel.setBorder(new EtchedBorder(1, null, null));
		this.add(this.headerPanel, labels[8]);
		this.scrollPane = new JScrollPane();
		// Per ScrollPaneConstants, 31 is HORIZONTAL_SCROLLBAR_NEVER and 22 is
		// VERTICAL_SCROLLBAR_ALWAYS.
		this.scrollPane.setHorizontalScrollBarPolicy(31);
		this.scrollPane.setVerticalScrollBarPolicy(22);
		this.add(this.scrollPane, labels[10]);
		this.listPanel = new JPanel();
		this.scrollPane.setViewportView(this.listPanel);
		// Axis 1 is BoxLayout.Y_AXIS, so list entries stack vertically.
		this.listPanel.setLayout(new BoxLayout(this.listPanel, 1));
		this.footerPanel = new JPanel();
		this.add(this.footerPanel, labels[6]);
		this.footerPanel.setLayout(new MigLayout("", labels[1], labels[5]));
		this.comboBox = new JComboBox();
		this.footerPanel.add(this.comboBox, labels[11]);
		this.actionButton = new JButton(Messages.format(labels[0], new Object[0]));
		this.footerPanel.add(this.actionButton, labels[4]);
		JLabel label = new JLabel(labels[9]);
		label.setToolTipText(labels[2]);
		this.headerPanel.add(label);
	}

	public Component applySize(Dimension dimension) {
		this.setPreferredSize(dimension);
		this.setMaximumSize(dimension);
		// Caps the width at the given width and leaves the height unbounded at Integer.MAX_VALUE,
		// so the list grows downward and scrolls.
		this.scrollPane.setMaximumSize(new Dimension((int)dimension.getWidth(), 2147483647));
		// Reads the viewport's current width, which can be zero before the panel has been laid
		// out.
		this.listPanel.setMaximumSize(new Dimension(this.scrollPane.getViewport().getWidth(), 2147483647));
		this.listPanel.getPreferredSize();
		this.getPreferredSize();
		this.revalidate();
		this.repaint();
		// Returns this panel so the caller can add it directly.
		return this;
	}

	public JButton getActionButton() {
		return this.actionButton;
	}

	public JComboBox<String> getComboBox() {
		return this.comboBox;
	}

	public JPanel getListPanel() {
		return this.listPanel;
	}

	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	public static void setCachedState(int[] state) {
		cachedState = state;
	}

	public static int[] getCachedState() {
		return cachedState;
	}
}
