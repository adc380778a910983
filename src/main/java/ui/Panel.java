package ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CaptureSource;
import unnamed.EventContext;
import unnamed.EventType;

/**
 * A bar of items drawn over a view, which runs the action of the item clicked. A bar made for a view is drawn over
 * it until it is put into another bar.
 */
public class Panel extends Item {

	private static final int PADDING = 4;

	protected final CaptureSource view;
	/**
	 * A copy-on-write list means drawing, hit tests and hover passes iterate a snapshot. An item
	 * added during one of them does not throw, and it is first seen on the next pass.
	 */
	protected final List<Item> items = new CopyOnWriteArrayList<>();
	protected Paint backgroundPaint = Color.LIGHT_GRAY;
	protected Paint hoverPaint = Color.WHITE;
	protected Paint borderPaint = Color.GRAY;
	protected Stroke style = new BasicStroke(1);
	private boolean active = true;

	public Panel(CaptureSource view) {
		this.view = view;
		// Every bar registers as an overlay of its view. addItem unregisters a nested bar again,
		// so only its parent draws it.
		view.addOverlay(this);
	}

	public CaptureSource getView() {
		return view;
	}

	/** Adds the item at the end of the bar; a bar put into this one is no longer drawn on its own. */
	public void addItem(Item item) {
		if (item instanceof Panel)
			view.removeOverlay((Panel) item);
		items.add(item);
	}

	public void addButtonItem(ButtonItem item) {
		addItem(item);
	}

	/** Makes the bar take the clicks on its items, or not. */
	public Panel setActiveState(boolean active) {
		this.active = active;
		return this;
	}

	/** Whether the bar's background is filled. */
	protected boolean isOpaque() {
		return true;
	}

	/** The mask of the events the bar's items react to. */
	protected int getToggleEvent() {
		return EventType.EVT_TYPE_MOUSE_PRESSED.getMask();
	}

	@Override
	public int getWidth() {
		// Padding comes before the first visible item and after each one. Two visible items 20 and
		// 30 wide give 4 + 24 + 34 = 62. An empty bar is 4 wide.
		int width = PADDING;
		for (Item item : items)
			if (item.isVisible())
				width += item.getWidth() + PADDING;
		return width;
	}

	@Override
	public int getHeight() {
		int height = 0;
		for (Item item : items)
			if (item.isVisible())
				height = Math.max(height, item.getHeight());
		// The height is the tallest visible item plus padding above and below. An empty bar is 8
		// high.
		return height + 2 * PADDING;
	}

	/** The shape of the bar over a view of the size: at the top left. */
	public RoundRectangle2D getBubbleShape(Dimension size) {
		// The view size takes no part: the shape always starts at (4, 4).
		return new RoundRectangle2D.Double(PADDING, PADDING, getWidth(), getHeight(), 10.0, 10.0);
	}

	private void layoutItems() {
		int x = bounds.x + PADDING;
		for (Item item : items) {
			if (!item.isVisible())
				continue;
			item.setLocation(x, bounds.y + PADDING);
			if (item instanceof Panel) {
				// A nested bar's bounds are sized from its items before its own layout. Its own
				// itemAt rejects points outside these bounds.
				item.bounds.setSize(item.getWidth(), item.getHeight());
				((Panel) item).layoutItems();
			}
			x += item.getWidth() + PADDING;
		}
	}

	private void place(Dimension size) {
		// The bounds and layout are rebuilt on every dispatch, hover and paint, so items shown or
		// hidden since the last call are placed right.
		bounds.setBounds(getBubbleShape(size).getBounds());
		layoutItems();
	}

	@Override
	Item itemAt(int x, int y) {
		if (!isVisible() || !bounds.contains(x, y))
			return null;
		// Items are tried in order, so the first hit wins. A bar never returns itself, so its
		// padding takes no clicks.
		for (Item item : items) {
			Item hit = item.itemAt(x, y);
			if (hit != null)
				return hit;
		}
		return null;
	}

	/** Runs the action of the item at the point of a view of the size; false when no item took the event. */
	public boolean dispatch(int x, int y, Dimension size, int eventMask, EventContext event) {
		// Events outside the toggle mask, or clicks on a hidden or inactive bar, are turned down
		// before any layout work.
		if (!active || !isVisible() || (getToggleEvent() & eventMask) == 0)
			return false;
		place(size);
		Item hit = itemAt(x, y);
		// A button may take only some of the events in the mask.
		if (hit == null || (hit instanceof ButtonItem && !((ButtonItem) hit).accepts(eventMask)))
			return false;
		return hit.fire(event);
	}

	/** Marks the item at the point as the one under the pointer; false when that did not change. */
	public boolean hover(int x, int y, Dimension size) {
		place(size);
		// A hidden bar gets null here, which clears any hover left from before.
		Item hit = isVisible() ? itemAt(x, y) : null;
		return setHover(hit);
	}

	private boolean setHover(Item hit) {
		boolean changed = false;
		for (Item item : items) {
			// Every nesting level is compared with the same hit, so a hover moving between bars
			// clears the old item too.
			if (item.isHovered() != (item == hit)) {
				item.setHovered(item == hit);
				changed = true;
			}
			if (item instanceof Panel)
				changed |= ((Panel) item).setHover(hit);
		}
		return changed;
	}

	/** Draws the bar over a view of the size. */
	public void paint(Graphics2D g, Dimension size) {
		if (!isVisible())
			return;
		place(size);
		paint(g);
	}

	@Override
	void paint(Graphics2D g) {
		RoundRectangle2D shape = new RoundRectangle2D.Double(bounds.x, bounds.y, bounds.width, bounds.height, 10.0, 10.0);
		if (isOpaque()) {
			g.setPaint(backgroundPaint);
			g.fill(shape);
		}
		g.setPaint(borderPaint);
		g.setStroke(style);
		g.draw(shape);
		for (Item item : items) {
			if (!item.isVisible())
				continue;
			// The hover fill is painted before the item, so the item draws over it.
			if (item.isHovered()) {
				g.setPaint(hoverPaint);
				g.fill(item.bounds);
			}
			item.paint(g);
		}
	}
}
