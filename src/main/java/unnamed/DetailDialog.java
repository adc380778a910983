/*
 * Shows the items of one Budget group in an always-on-top frame: a caption label, a scrollable
 * table with one row per item, and two buttons that both only hide the frame. Table model, table
 * and table mouse handling come from RowTableModel, DataTable and PassiveTableMouseListener, each
 * given this frame. Every caption and MigLayout constraint is read from the static texts array,
 * which the class's static initializer fills before any constructor can run.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * “明细对话窗口”，以表格列出分组中的各条记录。
 * @see Budget
 */
@SuppressWarnings("serial")
public class DetailDialog extends JFrame implements KeyHandler, MouseListener {

	private final JPanel contentPanel;
	private JTextField inputField;
	private JTable table;
	/**
	 * Set by the constructor; getRecords reads it, so it must be non-null before that call.
	 */
	private Project scene = null;
	private Budget layer = null;
	private DefaultTableModel tableModel;

	/**
	 * The getters return these live maps themselves, so callers that change them change this
	 * frame's state.
	 */
	private HashMap<String, Event2> itemsByKey = new HashMap<>();
	private HashMap<String, Budget> groupsByKey = new HashMap<>();

	/**
	 * Builds the UI on the Swing event thread by handing MainRunner to invokeLater.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new MainRunner());
	}

	public Project getScene() {
		return scene;
	}
	public void setScene(Project scene) {
		this.scene = scene;
	}

	public HashMap<String, Event2> getItemsByKey() {
		return itemsByKey;
	}
	public HashMap<String, Budget> getGroupsByKey() {
		return groupsByKey;
	}
	/**
	 * @return 场景中的记录列表
	 * @see Project#getRecords()
	 */
	public List<Booking> getRecords() {
		return scene.getRecords();
	}

	/**
	 * @param scene 场景
	 * @param layer 要列出明细的分组
	 */
	public DetailDialog(Project scene, Budget layer) {
		// 创建对话框并设定窗口标题
		setTitle(texts[19]);
		setAlwaysOnTop(true);

		// 对话框大小
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", texts[5], texts[12]));

		// Given the constructor argument directly, because this.scene is only assigned further
		// down.
		addWindowFocusListener(new FocusRefresher3(this, scene));
		{
			JPanel timessPanel = 
				new JPanel();
			contentPanel.add(timessPanel, texts[18]);
			timessPanel.setLayout(new MigLayout("", texts[6], texts[14]));
			{
				this.scene = scene;
				this.layer = layer;
				timessPanel.add(
					new JLabel(layer.getCaption()),
					texts[2]);
			}
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			contentPanel.add(scrollPane, texts[3]);
			// setBorder replaces the EmptyBorder set just after the panel was created, so the
			// panel ends up with only this titled etched border.
			this.contentPanel.setBorder(new javax.swing.border.TitledBorder(
				new javax.swing.border.EtchedBorder(javax.swing.border.EtchedBorder.LOWERED,
						Color.DARK_GRAY, null), "", javax.swing.border.TitledBorder.CENTER,
						javax.swing.border.TitledBorder.TOP,
						null, null));
			{
				// Eight headers, one for each of the eight values placed in every row below.
				Object[] columnNames = {texts[0], texts[1], texts[20], texts[4], texts[9], texts[10], texts[8], texts[21]};
				tableModel = new RowTableModel(this, null, columnNames);
				table = new DataTable(this, tableModel);
				// Adds one row per item, in the order layer.getItems() returns them; the rotation
				// is stored in radians, so 1.5708 is shown as about 90.0.
				for (Entity item : layer.getItems()) {
					int cnt = item.getNumber();
					double x = item.getPosition().x;
					double y = item.getPosition().y;
					double z = item.getPosition().z;
					double rot = item.getRotation();
					String front = item.getFront();
					long dala = item.getDuration();
					String red = item.getRemark();

					// 角度由弧度换算为度
					Object[] detail = {
							cnt,
							x,
							y,
							z,
							rot * 180 / Math.PI,
							front,
							FormUtil.formatDuration(dala),
							red
					};
					tableModel.addRow(detail);
				}

				scrollPane.setViewportView(table);

				// Clicks on the table go to PassiveTableMouseListener; the empty MouseListener
				// methods of this class are not what this line registers.
				table.addMouseListener(new PassiveTableMouseListener(this));
			}
		}
		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, texts[16]);
			{
				JButton cancelButton = new JButton(texts[7]);
				// Hides the frame without disposing it, so it can be shown again with the same
				// rows.
				cancelButton.addActionListener(l -> { setVisible(false); });

				buttonPane.setLayout(new MigLayout("", texts[22], texts[11]));
				buttonPane.add(cancelButton, texts[17]);
				{
					JButton okButton = new JButton(texts[15]);
					okButton.addActionListener(l -> { setVisible(false); });

					buttonPane.add(okButton, texts[13]);
				}
			}
		}
	}

	@Override
	public boolean acceptKey(KeyEvent keyEvent) {
		// Both branches return true, so every key code is accepted.
		switch (keyEvent.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			return true;
		default:
			return true;
		}
	}
	@Override
	public void mouseClicked(MouseEvent arg0) { }
	@Override
	public void mouseEntered(MouseEvent arg0) { }
	@Override
	public void mouseExited(MouseEvent arg0) { }
	@Override
	public void mousePressed(MouseEvent arg0) { }
	@Override
	public void mouseReleased(MouseEvent arg0) { }

	/**
	 * Filled once at class load; indices 0 to 22 are used as titles, headers and layout
	 * constraints.
	 */
	private static final String[] texts;
	static {
		int groupIndex = 0;
		String[] texts1 = new String[23];

		setPending("");
		// 密文分两段存放，每段由若干“长度字符 + 密文”依次连接
		String data = "";
		int dataLength = data.length();
		int chunkLength = 2;
		int pos = -1;
		int seed = 31;
		boolean secondPart = false;
		java.util.Arrays.fill(texts1, "");
		// Each pass takes chunkLength chars after the length char at pos and XORs the char at
		// index k with seed ^ mask, where mask cycles through seven values by k % 7. The char
		// after the chunk gives the next chunk's length. When the first part runs out, the loop
		// restarts on the second part with length 11 and seed 2. After that part it stops.
		while (true) {
			if (dataLength == 0) { break; }
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 44;
					break;
				}
				chars[k] = (char) (chars[k] ^ (seed ^ mask));
				k++;
			} while (k < chars.length);
			texts1[groupIndex++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (!secondPart) {
				data = "";
				dataLength = data.length();
				chunkLength = 11;
				pos = -1;
				seed = 2;
				secondPart = true;
			} else {
				break;
			}
		}

		texts = texts1;
	}

	/**
	 * Static, so one value is shared by all instances and set through the static accessors.
	 */
	private static String pending;
	public static void setPending(String pending) {
		DetailDialog.pending = pending;
	}
	public static String getPending() {
		return pending;
	}
}
