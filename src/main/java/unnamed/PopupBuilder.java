package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/** The rows (icon and text) of a small popup, and whether a click closes it. */
public class PopupBuilder {

	/** One row of the popup. */
	public static class Row {
		public final Icon icon;
		/**
		 * May be null; the popup then shows an empty label for the row.
		 */
		public final Messages text;

		Row(Icon icon, Messages text) {
			this.icon = icon;
			this.text = text;
		}
	}

	private final List<Row> rows = new ArrayList<>();
	private boolean closable;

	public PopupBuilder setClosable(boolean closable) {
		this.closable = closable;
		// Returns this so calls can be chained.
		return this;
	}

	public boolean isClosable() {
		return closable;
	}

	public PopupBuilder add(Icon icon, Messages text) {
		rows.add(new Row(icon, text));
		return this;
	}

	public List<Row> getRows() {
		// The live list, not a copy: rows added to it show in the popup.
		return rows;
	}
}
