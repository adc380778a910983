package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import app.shortcut.KeyCombo;
import app.shortcut.Modifiers;

/** The mouse bindings and speeds of the 3-D view. */
public final class ThreeDSettings {
	/**
	 * Left button rotates, right button pans, and Ctrl with the left button selects. List.of is
	 * immutable, so getKeys cannot change the bindings.
	 */
	private static final List<KeyCombo> keys = List.of(
			new KeyCombo(ControlKey.MOUSE_ROTATE_3D, new Messages("settings.mouse.3d.rotate"), new Modifiers(InputEvent.BUTTON1_DOWN_MASK)),
			new KeyCombo(ControlKey.MOUSE_PAN_3D, new Messages("settings.mouse.3d.pan"), new Modifiers(InputEvent.BUTTON3_DOWN_MASK)),
			new KeyCombo(ControlKey.MOUSE_SELECT_3D, new Messages("settings.mouse.3d.select"),
					new Modifiers(InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK)));
	/**
	 * Negative means not inverted, so -5 is speed 5 in the normal direction.
	 */
	private static int rotationSpeed = -5;
	/**
	 * Used together with zoomInverted, which starts false.
	 */
	private static int zoomSpeed = 5;
	private static boolean zoomInverted;
	private static double linearSpeed = 1.0;
	/**
	 * 1.7 metres.
	 */
	private static float humanHeight = 1.7f;

	private ThreeDSettings() {
	}

	/**
	 * Static settings shared by the whole process, changed by the setters below.
	 */
	public static List<KeyCombo> getKeys() {
		return keys;
	}

	public static Messages getTitle() {
		// A new Messages object is made on each call.
		return new Messages("settings.mouse.3d");
	}

	/** The rotation speed; negative when the rotation is not inverted. */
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

	/** The speed of moving through the scene, in metres per step. */
	public static double getLinearSpeed() {
		return linearSpeed;
	}

	public static void setLinearSpeed(double speed) {
		linearSpeed = speed;
	}

	/** The eye height of a walking viewer, in metres. */
	public static float getHumanHeight() {
		return humanHeight;
	}

	public static void setHumanHeight(float height) {
		humanHeight = height;
	}
}
