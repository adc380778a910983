package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Encapsulates a panel with top, middle and bottom sections */
public class SectionedPanel extends JPanel {

	protected JPanel topPanel;
	protected JPanel middlePanel;
	protected JPanel bottomPanel;

	public static final byte FLAG_HEADER = 1, FLAG_BODY = 2, FLAG_FOOTER = 4;
	protected byte flags;

	protected boolean hasFlag(byte flag) { if ((flags & flag) != 0) return true; else return false; }
	
	public SectionedPanel(byte flags) {
		topPanel = new JPanel();
		middlePanel = new JPanel();
		bottomPanel = new JPanel();
		
		this.flags = flags;
		this.setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(700, 700));

		this.setLayout(new MigLayout("", strings[1], strings[6]));
		
		buildSections();
	}

	public void buildSections() {
		if (hasFlag(FLAG_HEADER))
			buildTop();

		if (hasFlag(FLAG_BODY))
			buildMiddle();

		if (hasFlag(FLAG_FOOTER))
			buildBottom();
	}

	protected void buildTop() {
		topPanel.setLayout(new MigLayout("", strings[5], strings[4]));
		this.add(topPanel, strings[3]);
		afterTop();
	}

	protected void afterTop() {
	}

	protected void buildMiddle() {
		middlePanel.setLayout(new MigLayout("", strings[1], strings[0]));
		this.add(middlePanel, strings[7]);
		afterMiddle();
	}

	protected void afterMiddle() {
	}

	protected void buildBottom() {
		bottomPanel.setLayout(new MigLayout("", strings[1], strings[0]));
		this.add(bottomPanel, strings[2]);
		afterBottom();
	}

	protected void afterBottom() {
	}


	private static final  String[] strings;

	static {
		String[] temp = new String[8];
		int j = 0;
		char[] key = {
			's', 'b', '*', '}', 'y', '5', 'M',
		};
		// two encoded blocks; each segment is preceded by its length char,
		// except the first one of a block, and is xor-ed with key and salt
		String[] blocks = { "", "" };
		char[] firstLengths = { '\u000f', '\u000e' };
		int[] salts = { 46, 125 };

		java.util.Arrays.fill(temp, "");
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			if (length == 0) { break; }
			int segmentLength = firstLengths[block];
			int pos = 0;
			while (true) {
				char[] buffer = data.substring(pos, pos + segmentLength).toCharArray();
				int k = 0;
				do {
					buffer[k] = (char) (buffer[k] ^ (salts[block] ^ key[k % key.length]));
					k++;
				} while (k < buffer.length);
				temp[j++] = new String(buffer).intern();
				pos += segmentLength;
				if (pos >= length)
					break;
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		strings = temp;
	}
}
