package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.shortcut.KeyCombo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class GroupListPanel extends JPanel {

	private static final long serialVersionUID = -7592507716837883231L;
	@NonNull private final List<KeyCombo> items;
	@Nullable private final Runnable onChange;
	@NonNull private final List<ItemPanel> itemPanels = new ArrayList<>();

	public GroupListPanel(@NonNull List<KeyCombo> items, @NonNull String title,
			@Nullable Runnable runnable) {
		super(new MigLayout(strings[3], strings[4], strings[5]));
		this.items = Objects.requireNonNull(items);
		onChange = () -> {
			if (runnable != null)
				runnable.run();
			refresh();
		};
		setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
				title));
		addItemPanels();
	}

	protected final void addItemPanels() {
		for (KeyCombo item : items) {
			setLayout(new MigLayout(strings[2], strings[0], strings[1]));
			add(createItemPanel(item));
		}
	}

	private JPanel createItemPanel(@NonNull KeyCombo item) {
		final var itemPanel = new ItemPanel(item, onChange);
		itemPanels.add(itemPanel);
		return itemPanel;
	}

	public void refresh() {
		countMatches();
	}

	public int countMatches() {
		List<OptionsPanel> allChecks = new ArrayList<>();
		int ret = 0;

		for (ItemPanel item : itemPanels)
			allChecks.addAll(item.getChecks());

		for (OptionsPanel chk: allChecks)
			chk.setHighlighted(false);

		int i = 0, j = 0;
		while (i < allChecks.size()) {

			j = i + 1;
			while (j < allChecks.size()) {
				OptionsPanel chk1 = allChecks.get(i);
				OptionsPanel chk2 = allChecks.get(j);
				if (chk1.isSameAs(chk2)) {
					ret++;
					chk1.setHighlighted(true);
					chk2.setHighlighted(true);
				}
				j++;
			}

			i++;
		}

		return ret;
	}

	public boolean allItemsValid() {
		for (ItemPanel p : this.itemPanels) {
			if (!p.checksValid())
				return false;
		}
		return true;
	}

	public boolean allItemsComplete() {
		for (ItemPanel p : this.itemPanels) {
			if (!p.checksComplete())
				return false;
		}
		return true;
	}

	public boolean applyValue(ControlKey k, String value) {
		for (ItemPanel itemPanel : itemPanels) {
			if (itemPanel.getItem().getKey() == k)
				return itemPanel.applyValues(value);
		}
		return false;
	}


	private static final  String[] strings;

	static {
		String[] temp = new String[6];
		int j = 0;
		char[] key = {
			'q', 'E', 'H', '\u001a', 'Z', '\u0003', '\'',
		};
		// two encoded blocks; each segment is preceded by its length char,
		// except the first one of a block, and is xor-ed with key and salt
		String[] blocks = { "", "" };
		char[] firstLengths = { '\f', '\f' };
		int[] salts = { 59, 73 };

		java.util.Arrays.fill(temp, "");
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int length = data.length();
			int segmentLength = firstLengths[block];
			int pos = 0;
			while (true) {
				if (length == 0) { break; }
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
