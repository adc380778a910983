package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class Main implements Supplier<JFrame> {

	private JPanel contentPanel;
	private JLabel messageLabel;
	final JFrame frame;
	private JLabel fileLabel;
	private static final String[] STRINGS;

	// Decodes the obfuscated string table.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0002';
		int position = -1;
		int key = 72;
		boolean secondPart = false;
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
					mask = 19;
					break;
				case 1:
					mask = 1;
					break;
				case 2:
					mask = 10;
					break;
				case 3:
					mask = 16;
					break;
				case 4:
					mask = 95;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '2';
			position = -1;
			key = 75;
		}
		STRINGS = decoded;
	}

	/**
	 * Create the frame.
	 */
	public Main(Component parent, FileScan fileScan) {

		String argument = MainWindow.getArgument();
		int findingsCount = fileScan.getFindingCount();
		frame = new JFrame(STRINGS[15] + findingsCount + STRINGS[3]);

		contentPanel = new JPanel();

		frame.setContentPane(contentPanel);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", STRINGS[1], STRINGS[12]));

		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenSize = toolkit.getScreenSize();

		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new MigLayout("", STRINGS[14], STRINGS[0]));
		contentPanel.add(infoPanel, STRINGS[13]);

		messageLabel = new JLabel(STRINGS[5]);
		infoPanel.add(messageLabel, STRINGS[8]);
		Path fileName = fileScan.getPath().getFileName();
		String str = String.valueOf(fileName);
		fileLabel = new JLabel(STRINGS[16] + str + STRINGS[10]);
		fileLabel.setToolTipText(fileScan.getPath().toString());
		infoPanel.add(fileLabel, STRINGS[6]);
		fileLabel.addMouseListener(new PathCopyListener(this, fileScan));

		JPanel sectionsPanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane(sectionsPanel);
		scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		JScrollBar verticalBar = scrollPane.getVerticalScrollBar();
		verticalBar.setUnitIncrement(verticalBar.getUnitIncrement() * 10);
		sectionsPanel.setLayout(new BoxLayout(sectionsPanel, BoxLayout.Y_AXIS));

		int count = fileScan.getFindingCount();
		setMessage(STRINGS[9] + count);
		addSections(fileScan.getReport(), sectionsPanel);
		sectionsPanel.add(Box.createVerticalGlue());

		contentPanel.add(scrollPane, STRINGS[4]);
		JLabel section_header_label = new JLabel(STRINGS[17]);
		section_header_label.setHorizontalAlignment(SwingConstants.CENTER);
		scrollPane.setColumnHeaderView(section_header_label);

		JPanel footerPanel = new JPanel();
		contentPanel.add(footerPanel, STRINGS[2]);
		footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
		footerPanel.add(Box.createHorizontalGlue());
		JButton btnNewButton = new JButton(Messages.get(STRINGS[7], new Object[0]));

		btnNewButton.addActionListener(event -> frame.setVisible(false));

		footerPanel.add(btnNewButton);

		frame.pack();

		frame.setLocationRelativeTo(parent);
		frame.setSize(new Dimension(screenSize.width / 3, screenSize.height * 2 / 3));

		if (AppState.getInstance() == null) {
			MainWindow.setArgument("");
		}
	}

	public void show() {
		frame.setVisible(true);
		frame.toFront();
		frame.repaint();
		frame.requestFocus();
	}

	private void addSections(Report findings, JPanel parent) {
		String err = MainWindow.getArgument();
		List<Finding> sectionFindings;
		int section_count;
		for (Severity severity : Severity.values()) {
			if (findings == null) {
				Log.LOGGER.error(STRINGS[11]);
				if (err == null)
					return;
			}

			sectionFindings = new ArrayList<>();
			section_count = 0;

			for (Finding finding : findings.getFindings(severity)) {
				if (finding.isHidden()) {
					continue;
				}

				section_count++;
				sectionFindings.add(finding);
			}

			if (section_count != 0)
				addSection(parent, severity, section_count, sectionFindings);
		}

	}

	private void addSection(JPanel parent, Severity severity, int count, List<Finding> findings) {
		FindingGroupPanel groupPanel = new FindingGroupPanel(severity);

		StringBuilder groupText = new StringBuilder();

		String err = MainWindow.getArgument();
		List<Integer> lineNumbers = new ArrayList<>();
		groupText.append(FindingGroupPanel.formatCount(count));
		String lastSignature = "";

		for (Finding finding : findings) {

			if (Strings.isEmpty(lastSignature) || lastSignature.equals(finding.getSignature())) {
				lineNumbers.add(finding.getLine());
			} else {

				if (Strings.isNotEmpty(lastSignature)) {
					groupText.append(FindingGroupPanel.formatSignature(lastSignature));
					groupText.append(FindingGroupPanel.formatLines(lineNumbers));
				}

				lineNumbers.clear();
				lineNumbers.add(finding.getLine());
			}

			lastSignature = finding.getSignature();
		}

		groupText.append(FindingGroupPanel.formatSignature(lastSignature));
		groupText.append(FindingGroupPanel.formatLines(lineNumbers));

		groupPanel.setContent(groupText.toString());
		parent.add(groupPanel);
	}

	public void setMessage(String message) {
		setMessageLines(new String[] { message });
	}

	public String getMessageText() {
		return messageLabel.getText();
	}

	public void setMessageLines(String[] lines) {
		String err = MainWindow.getArgument();
		StringBuilder finalLines = new StringBuilder("");
		for (String line : lines) {
			finalLines.append(line + "\n");
		}

		messageLabel.setText(finalLines.toString());
		messageLabel.repaint();
	}

	@Override
	public JFrame get() {
		return frame;
	}

}
