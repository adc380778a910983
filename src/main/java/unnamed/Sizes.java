package unnamed;

import java.text.MessageFormat;

/** Shows the program's status messages. */
public class Sizes {

	/**
	 * Made when the class loads; every caller shares this one.
	 */
	private static final Sizes instance = new Sizes();

	private String status = "";

	/** Widest a notification's text grows. */
	public static final java.awt.Dimension MAX_SIZE = new java.awt.Dimension(300, Integer.MAX_VALUE);
	/** Size of the popup that lists the notifications. */
	static java.awt.Dimension popupSize;

	/** The window of the notifications, the component their popup opens above, and the notifications by key. */
	java.awt.Window window;
	javax.swing.JComponent anchor;
	final java.util.Map<String, ErrorReporter> entries = new java.util.LinkedHashMap<>();
	/** The tag the list shows; empty for all. */
	String selectedTag = "";
	private TagFilterPanel popup;
	private boolean reloading;

	public static Sizes getInstance() {
		return instance;
	}

	/** The parts joined into one message. */
	public String format(Object[] parts) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
			pattern.append(i == 0 ? "" : " ").append('{').append(i).append('}');
		return MessageFormat.format(pattern.toString(), parts);
	}

	/** Shows {@code message} as the status and logs it. */
	public void showStatus(String message) {
		status = message;
		Log.logger.info(message);
	}

	public String getStatus() {
		return status;
	}

	/** A quarter of the window's width (at least 300) and half its height. */
	java.awt.Dimension computePopupSize() {
		// A 1600 by 900 window gives 400 by 450; an 800 wide one still gets 300 wide.
		return new java.awt.Dimension(Math.max(300, window.getWidth() / 4), window.getHeight() / 2);
	}

	/** Opens the list of notifications above the anchor. */
	public void showEntries(java.awt.Window window, javax.swing.JComponent anchor) {
		this.window = window;
		this.anchor = anchor;
		// Each call makes a new panel in place of the last.
		popup = new TagFilterPanel(this);
	}

	/** Shows the list again, filtered by the selected tag. */
	void reload() {
		// The flag stops a refresh that calls reload again from running twice; finally clears it
		// even when refresh throws.
		if (popup == null || reloading)
			return;
		reloading = true;
		try {
			popup.refresh(selectedTag);
		} finally {
			reloading = false;
		}
	}
}
