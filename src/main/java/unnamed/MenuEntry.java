package unnamed;

/** An entry of a menu. */
public interface MenuEntry {

	/** The text the entry shows. */
	default String getLabel() {
		// Without an override, the label is toString, the same text toMenuItem shows.
		return String.valueOf(this);
	}

	/** This entry, enabled or not; an entry that holds no state is its own copy. */
	default MenuEntry copy(boolean enabled) {
		return this;
	}

	/** The Swing menu item that shows this entry. */
	default javax.swing.JMenuItem toMenuItem() {
		// A plain item with no listener; entries that do something override this.
		return new javax.swing.JMenuItem(String.valueOf(this));
	}

	/** Shows the entry moved in from the menu's side, or not; an entry that can't be moved ignores it. */
	default void setIndented(boolean indented) {
	}
}
