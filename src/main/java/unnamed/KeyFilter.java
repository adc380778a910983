package unnamed;

import java.awt.event.KeyEvent;

/** A window that takes some key presses before the document's shortcuts. */
public interface KeyFilter extends KeyHandler {

	/** Whether the window takes the key press. */
	default boolean consumesKey(KeyEvent e) {
		return false;
	}

	@Override
	default boolean dispatchKey(KeyEvent e) {
		return consumesKey(e) || KeyHandler.super.dispatchKey(e);
	}
}
