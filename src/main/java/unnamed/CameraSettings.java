/*
 * Holds the camera settings as static state shared by every caller, and the class is never
 * instantiated: a fixed list of three mouse bindings, plus the rotation mode, the rotation and
 * zoom speeds and the zoom inversion, which the setters overwrite without checking any range.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import app.shortcut.KeyCombo;
import app.shortcut.Modifiers;

/** The mouse bindings and speeds of the camera in the 2-D views. */
public final class CameraSettings {
	/**
	 * An unmodifiable list from List.of: the right button rotates, the middle button pans and the
	 * left button selects, each paired with its message key.
	 */
	private static final List<KeyCombo> keys = List.of(
			new KeyCombo(ControlKey.MOUSE_ROTATE, new Messages("settings.mouse.camera.rotate"), new Modifiers(InputEvent.BUTTON3_DOWN_MASK)),
			new KeyCombo(ControlKey.MOUSE_PAN, new Messages("settings.mouse.camera.pan"), new Modifiers(InputEvent.BUTTON2_DOWN_MASK)),
			new KeyCombo(ControlKey.MOUSE_SELECT, new Messages("settings.mouse.camera.select"), new Modifiers(InputEvent.BUTTON1_DOWN_MASK)));
	private static RotationMode rotationMode = RotationMode.SMOOTH;
	/**
	 * Both speeds start at 5; a negative rotation speed is stored as given.
	 */
	private static int rotationSpeed = 5;
	private static int zoomSpeed = 5;
	private static boolean zoomInverted;

	private CameraSettings() {
	}

	public static List<KeyCombo> getKeys() {
		return keys;
	}

	public static Messages getTitle() {
		// Builds a new Messages from the same key on each call.
		return new Messages("settings.mouse.camera");
	}

	public static RotationMode getRotationMode() {
		return rotationMode;
	}

	public static void setRotationMode(RotationMode mode) {
		rotationMode = mode;
	}

	/** The rotation speed; negative when the rotation is inverted. */
	public static int getRotationSpeed() {
		return rotationSpeed;
	}

	public static void setRotationSpeed(int speed) {
		rotationSpeed = speed;
	}

	public static int getZoomSpeed() {
		return zoomSpeed;
	}

	public static void setZoomSpeed(int speed) {
		zoomSpeed = speed;
	}

	public static boolean isZoomInverted() {
		return zoomInverted;
	}

	public static void setZoomInverted(boolean inverted) {
		zoomInverted = inverted;
	}
}
