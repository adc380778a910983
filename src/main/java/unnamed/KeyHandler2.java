package unnamed;

/** A window that takes the key presses of the document while it is shown. */
public interface KeyHandler2 {
}
