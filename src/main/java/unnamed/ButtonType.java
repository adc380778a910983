package unnamed;

import javax.swing.WindowConstants;

/** The buttons at the bottom of a dialog, and what the window's close button does. */
public enum ButtonType {
	/**
	 * NONE, OK and YES_NO ignore the window's close button, so those dialogs close only through
	 * their own buttons. The other types hide the window.
	 */
	NONE(WindowConstants.DO_NOTHING_ON_CLOSE),
	NONE_CLOSE(WindowConstants.HIDE_ON_CLOSE),
	OK(WindowConstants.DO_NOTHING_ON_CLOSE),
	OK_CLOSE(WindowConstants.HIDE_ON_CLOSE),
	YES_NO(WindowConstants.DO_NOTHING_ON_CLOSE),
	YES_NO_CANCEL(WindowConstants.HIDE_ON_CLOSE),
	VALIDATE_CANCEL(WindowConstants.HIDE_ON_CLOSE);

	private final int closeOperation;

	ButtonType(int closeOperation) {
		this.closeOperation = closeOperation;
	}

	/** What the window's close button does, as {@link javax.swing.JDialog#setDefaultCloseOperation(int)} takes it. */
	public int closeOperation() {
		return closeOperation;
	}
}
