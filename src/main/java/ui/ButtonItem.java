package ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.AffineTransform;

import unnamed.EventType;
import unnamed.Messages;

/** A button of a bar: an icon, another one while the pointer is over it, and a tooltip. */
public class ButtonItem extends Item {

	Paint icon;
	Paint hoverIcon;
	private final Color color;
	private Messages tooltip;
	private final int events;

	/** A button that reacts to the given events. */
	public ButtonItem(Icon2 icon, Icon2 hoverIcon, Color color, Messages tooltip, EventType press, EventType release) {
		this.icon = icon;
		this.hoverIcon = hoverIcon;
		this.color = color;
		this.tooltip = tooltip;
		this.events = press.combine(release);
		bounds.setSize(icon.getImage().getWidth(), icon.getImage().getHeight());
	}

	/** A square button of the size, without icons yet, that reacts to a press. */
	public ButtonItem(int size, Messages tooltip) {
		this.color = Color.DARK_GRAY;
		this.tooltip = tooltip;
		this.events = EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);
		bounds.setSize(size, size);
	}

	public Messages getTooltip() {
		return tooltip;
	}

	public void setTooltip(Messages tooltip) {
		this.tooltip = tooltip;
	}

	/** Whether the button reacts to events of the mask. */
	boolean accepts(int mask) {
		return (events & mask) != 0;
	}

	@Override
	void paint(Graphics2D g) {
		Paint shown = isHovered() && hoverIcon != null ? hoverIcon : icon;
		AffineTransform saved = g.getTransform();
		g.translate(bounds.x, bounds.y);
		g.setPaint(shown != null ? shown : color);
		g.fillRect(0, 0, bounds.width, bounds.height);
		g.setTransform(saved);
	}
}
