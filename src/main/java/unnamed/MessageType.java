package unnamed;

/** The kind of a notification widget. */
public enum MessageType {
	/**
	 * The constants' order gives their ordinals; inserting one shifts them.
	 */
	MESSAGE, MESSAGEWITHACTION
}
