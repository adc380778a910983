package unnamed;

import app.shortcut.ItemPart;
import app.shortcut.KeyCombo;
import app.shortcut.Modifiers;

import annotations.NonNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ItemPanel extends JPanel {
	private static final long serialVersionUID = -4990050625432588048L;
	@Nullable protected final Runnable onChange;
	@NonNull protected final KeyCombo item;
	public KeyCombo getItem() {
		return item;
	}

	public List<OptionsPanel> getChecks() {
		return checks;
	}

	List<OptionsPanel> checks = new ArrayList<>();

	public ItemPanel(@NonNull KeyCombo item, @Nullable Runnable onChange) {
		super(new MigLayout(strings[0], strings[4], strings[1]));
		this.item = Objects.requireNonNull(item);
		this.onChange = onChange;
		this.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED), ""));
		this.setToolTipText(this.item.getDefault()
				.toString());
		buildChecks();
		checksValid();
	}

	protected final void buildChecks() {
		checks.clear();

		final int numParts = item.getParts()
				.size();

		for (int c = 0; c < item.getParts()
				.size(); c++) {
			ItemPart part = item.getParts()
					.get(c);
			String partText = item.getBase()
					.toString();

			if (numParts > 1)
				partText += strings[3] + (c + 1) + "";

			add(createComponent(part, partText));
		}
	}

	protected final @NonNull JPanel createComponent(@NonNull ItemPart p,
			@NonNull String text) {
		if (p instanceof Modifiers) {
			OptionsPanel optionsPanel = new OptionsPanel((Modifiers) p, text,
					onChange);
			checks.add(optionsPanel);
			return optionsPanel;
		} else {
			JPanel l = new JPanel();
			l.add(new JLabel(text + strings[2]));
			return l;
		}
	}

	public final boolean checksValid() {
		for (OptionsPanel c : checks) {
			if (!c.loadFromSettings())
				return false;
		}
		return true;
	}

	public final boolean checksComplete() {
		for (OptionsPanel option : checks) {
			if (!option.saveToSettings())
				return false;
		}
		return true;
	}

	public boolean applyValues(String newValue) {
		List<? extends ItemPart> parts = KeyCombo.parseAll(newValue);
		if (parts == null)
			return false;

		for (int c = 0; c < parts.size(); c++) {
			if (c >= checks.size())
				continue;

			OptionsPanel chk = checks.get(c);
			Modifiers p = (Modifiers) parts.get(c);
			chk.applySettings(p);
		}
		return true;
	}


	private static final  String[] strings;

	static {
		String[] temp = new String[5];
		int j = 0;
		char[] key = {
			'\u000f', 'f', 'n', 'j', ')', 'L', 'A',
		};
		// two encoded blocks; each segment is preceded by its length char,
		// except the first one of a block, and is xor-ed with key and salt
		String[] blocks = { "", "" };
		char[] firstLengths = { '\r', '\u0002' };
		int[] salts = { 90, 45 };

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
