package ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.function.Consumer;

import unnamed.EventContext;

/** An element of a bar drawn over a view: it has a place and a size, can be hidden, and runs its action when clicked. */
public class Item {

	/**
	 * Protected so that a bar can set the size of a nested bar and fill an item's area. The width
	 * and height come from these bounds.
	 */
	protected final Rectangle bounds = new Rectangle();
	private boolean visible = true;
	private boolean hovered;
	private Consumer<EventContext> action;

	public int getWidth() {
		return bounds.width;
	}

	public int getHeight() {
		return bounds.height;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Whether the pointer is over the item. */
	public boolean isHovered() {
		return hovered;
	}

	void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	/** Sets what the item does when it is clicked. */
	public void setAction(Consumer<EventContext> action) {
		this.action = action;
	}

	/** Puts the item's top left corner at the point. */
	void setLocation(int x, int y) {
		bounds.setLocation(x, y);
	}

	/** The shown item at the point: this one or one inside it; null for none. */
	Item itemAt(int x, int y) {
		// A hidden item is never hit, even when the point lies inside its bounds.
		return visible && bounds.contains(x, y) ? this : null;
	}

	/** Runs the item's action; false when it has none. */
	boolean fire(EventContext event) {
		// The false result lets a bar report a click on an item without an action as not taken.
		if (action == null)
			return false;
		action.accept(event);
		return true;
	}

	/** Draws the item at its place. */
	void paint(Graphics2D g) {
	}
}
