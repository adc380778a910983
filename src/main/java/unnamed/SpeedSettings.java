/*
 * Holds the two mouse bindings for moving through the scene: the left button with Shift moves
 * fast, and the left button with Alt moves slow. Each binding carries its message key, and the
 * group has a title message.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import app.shortcut.KeyCombo;
import app.shortcut.Modifiers;

/** The mouse bindings that move faster or slower through the scene. */
public final class SpeedSettings {
	/**
	 * List.of makes the list unmodifiable, so getKeys can hand every caller this shared list
	 * without copying it.
	 */
	private static final List<KeyCombo> keys = List.of(
			new KeyCombo(ControlKey.MOUSE_MOVE_FAST, new Messages("settings.mouse.speed.fast"),
					new Modifiers(InputEvent.BUTTON1_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)),
			new KeyCombo(ControlKey.MOUSE_MOVE_SLOW, new Messages("settings.mouse.speed.slow"),
					new Modifiers(InputEvent.BUTTON1_DOWN_MASK | InputEvent.ALT_DOWN_MASK)));

	private SpeedSettings() {
	}

	public static List<KeyCombo> getKeys() {
		return keys;
	}

	public static Messages getTitle() {
		return new Messages("settings.mouse.speed");
	}
}
