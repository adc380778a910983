package unnamed;

/** A window that takes the key presses of the document while it is shown, and follows the changes of its items and of their selection. */
public interface KeyHandler2 extends ContextAware {
}
