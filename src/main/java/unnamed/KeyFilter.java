package unnamed;

import java.awt.event.KeyEvent;

/** A key handler that also filters the input of the views: by the held modifier keys, and whether it takes it alone. */
public interface KeyFilter extends KeyHandler {

	/** Takes the input with the ctrl and shift masks held; true when it used it. */
	default boolean handleInput(long ctrlKeyMask, long shiftKeyMask) {
		// By default a filter takes no input, is not exclusive and consumes no key.
		return false;
	}

	/** Whether the filter takes the input alone, before any other. */
	default boolean isExclusive() {
		return false;
	}

	/** Whether the window takes the key press. */
	default boolean consumesKey(KeyEvent e) {
		return false;
	}

	@Override
	default boolean dispatchKey(KeyEvent e) {
		// consumesKey is asked before the handler's own hooks; the first true stops dispatch.
		return consumesKey(e) || KeyHandler.super.dispatchKey(e);
	}
}
