package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or control that takes key presses before the rest of the program. The windows name their
 * handler in several ways; {@link #dispatchKey} offers the event to each and tells whether one consumed it.
 */
public interface KeyHandler extends ActionTarget {

	default boolean handleKey(KeyEvent e) {
		return false;
	}

	default boolean consumeKey(KeyEvent e) {
		return false;
	}

	default boolean handleKeyPressed(KeyEvent e) {
		return false;
	}

	default boolean handleKeyPress(KeyEvent e) {
		return false;
	}

	default boolean handleKeyEvent(KeyEvent e) {
		return false;
	}

	default boolean acceptKey(KeyEvent e) {
		return false;
	}

	default boolean allowsKey(KeyEvent e) {
		return false;
	}

	default boolean isKeyProcessable(KeyEvent e) {
		return false;
	}

	/** Offers the key event to this handler; true if it consumed it. */
	default boolean dispatchKey(KeyEvent e) {
		// Tries each named hook in this order and stops at the first that returns true. Every
		// default is false, so an implementation overrides whichever name it uses.
		return handleKey(e) || consumeKey(e) || handleKeyPressed(e) || handleKeyPress(e) || handleKeyEvent(e) || acceptKey(e) || isKeyProcessable(e) || allowsKey(e)
				|| shouldHandleKey(e) || acceptsKeyEvent(e);
	}

	default boolean shouldHandleKey(KeyEvent e) {
		return false;
	}

	default boolean acceptsKeyEvent(KeyEvent e) {
		return false;
	}
}
