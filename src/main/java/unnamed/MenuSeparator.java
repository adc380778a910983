package unnamed;

/** A line between the entries of a menu. */
public class MenuSeparator implements MenuEntry {
}
