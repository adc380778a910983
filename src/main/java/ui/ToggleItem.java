package ui;

import java.awt.Color;

import unnamed.EventContext;
import unnamed.EventType;
import unnamed.Messages;

/** A button of a bar that stays pressed until it is clicked again; pressed, it shows its own icon. */
public class ToggleItem extends ButtonItem {

	private final Icon2 releasedIcon;
	private final Icon2 pressedIcon;
	private boolean pressed;

	public ToggleItem(Icon2 icon, Icon2 pressedIcon, Icon2 hoverIcon, Color color, Messages tooltip, EventType press, EventType release) {
		super(icon, hoverIcon, color, tooltip, press, release);
		this.releasedIcon = icon;
		this.pressedIcon = pressedIcon;
	}

	public boolean isPressed() {
		return pressed;
	}

	@Override
	boolean fire(EventContext event) {
		// The state and icon flip before the action runs, so the action sees the new state. They
		// flip even when there is no action and the result is false.
		pressed = !pressed;
		icon = pressed ? pressedIcon : releasedIcon;
		return super.fire(event);
	}
}
