package unnamed;

import geometry.Point3;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A category of a booking: a shift or entry with a name and a time span. */
public class Category extends Element {

	/** Whether a category is in use or archived. */
	public enum State {
		/**
		 * The description is the lower-case constant name, for example "active".
		 */
		ACTIVE, ARCHIVED;

		public String getDescription() {
			return name().toLowerCase();
		}
	}

	private Booking owner;
	/**
	 * The text fields start empty rather than null.
	 */
	private String name = "";
	private Calendar start;
	private Calendar end;
	private boolean overlapping;
	private State state = State.ACTIVE;
	private String detail = "";
	private String comment = "";
	private final List<Category> links = new ArrayList<>();
	private final List<Category> backLinks = new ArrayList<>();
	private final PropertyBag properties = new PropertyBag();
	private final Map<String, String> attributes = new HashMap<>();

	public Category(Booking owner) {
		this.owner = owner;
	}

	/** The booking the category belongs to. */
	public Booking getOwner() {
		return owner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStart() {
		return start;
	}

	public void setStart(Calendar start) {
		this.start = start;
	}

	public Calendar getEnd() {
		return end;
	}

	public void setEnd(Calendar end) {
		this.end = end;
	}

	public boolean isOverlapping() {
		return overlapping;
	}

	public void setOverlapping(boolean overlapping) {
		this.overlapping = overlapping;
	}

	/**
	 * Paints the part {@code from}..{@code to} of the category as a bar of height {@code bw} in the
	 * columns of {@code col} that start at {@code weekStart}, at {@code p}. Returns false when that part
	 * lies outside the columns.
	 */
	public boolean paint(boolean forPrint, Point3 p, Graphics2D g, TimeBlock block, Collector coll,
			Calendar weekStart, Column col, int bw, Calendar from, Calendar to) {
		if (from == null || to == null || weekStart == null)
			return false;
		// The span is turned from seconds into milliseconds, so x0 and x1 are fractions of the
		// columns' span measured from weekStart. For example, with a span of 604800 seconds
		// (604,800,000 ms), a part starting 129,600,000 ms after weekStart gives x0 ≈ 0.214.
		double span = col.scale.spanSeconds(weekStart) * 1000.0;
		double x0 = (from.getTimeInMillis() - weekStart.getTimeInMillis()) / span;
		double x1 = (to.getTimeInMillis() - weekStart.getTimeInMillis()) / span;
		// Nothing is painted when the part ends before weekStart or starts after the end of the
		// columns. A part that only partly overlaps is still painted.
		if (x1 < 0 || x0 > 1)
			return false;
		// Every column has the same width. For example, 7 columns of 100 px give 700 px, so x0 =
		// 0.214 puts the bar's left edge at p.x + 149.
		int width = col.columnWidth * col.columnCount;
		// Clamping to 0..1 cuts a part that starts before the columns or ends after them at the
		// columns' edges.
		int a = (int) (p.x + Math.max(0, x0) * width);
		int b = (int) (p.x + Math.min(1, x1) * width);
		// The bar is at least 1 px wide, so a very short part still shows.
		g.fillRect(a, (int) p.y, Math.max(1, b - a), bw);
		return true;
	}

	/** The booking the category belongs to: the same as {@link #getOwner()}. */
	public Booking getParent() {
		return owner;
	}

	public Booking getBooking() {
		return owner;
	}

	public void setBooking(Booking booking) {
		this.owner = booking;
	}

	private Action2 action;

	/** The scene object the category places, or null. */
	public Action2 getAction() {
		return action;
	}

	public void setAction(Action2 action) {
		this.action = action;
	}

	private Action2 target;

	/** The object the category's action applies to. */
	public Action2 getTarget() {
		return target;
	}

	public void setTarget(Object target) {
		// The target must be an Action2 or null. Any other object throws ClassCastException.
		this.target = (Action2) target;
	}

	private Budget budget;

	/** The budget of the shift, or null. */
	public Budget getBudget() {
		return budget;
	}

	public void setBudget(Budget budget) {
		this.budget = budget;
	}

	/** The value the category stands for in the tree: its booking. */
	public Booking getValue() {
		return owner;
	}

	/** The group of the category: its booking. */
	public Booking getGroup() {
		return owner;
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The entries this category links to. */
	public List<Category> getLinks() {
		return links;
	}

	/**
	 * Only links is changed here. backLinks is not touched by this method.
	 */
	public void addLink(Category entry) {
		links.add(entry);
	}

	/** The entries that link to this category. */
	public List<Category> getBackLinks() {
		return backLinks;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	private final Axes axes = new Axes();
	private TimeBlock timeline;
	private PropertyBag initialProperties;
	private final ArrayList<Category> children = new ArrayList<>();
	/**
	 * The list starts with one record, so a first record is there from construction.
	 */
	private final List<Record> records = new ArrayList<>(List.of(new Record()));

	/** The axes along which the category's object can be moved. */
	public Axes getAxes() {
		return axes;
	}

	/** The span over which the category's object moves, or null. */
	public TimeBlock getTimeline() {
		return timeline;
	}

	public void setTimeline(TimeBlock timeline) {
		this.timeline = timeline;
	}

	/** Sets the span of the timeline to the category's. */
	public void updateTimeline() {
		// A timeline must be set before this is called. With a null timeline this throws
		// NullPointerException.
		timeline.setStart(start);
		timeline.setEnd(end);
	}

	/**
	 * These read the timeline, not the category's own start and end, and also need a timeline.
	 */
	public Calendar getStartTime() {
		return timeline.getStart();
	}

	public Calendar getEndTime() {
		return timeline.getEnd();
	}

	/** The properties of the category's object when first asked for, before any move. */
	public PropertyBag getInitialProperties() {
		// The bag is captured once, on the first call. It is built from the action's properties
		// when there is an action, otherwise from the category's own. Each call then returns a new
		// bag built from the captured one.
		if (initialProperties == null)
			initialProperties = new PropertyBag(action != null ? action.getProperties() : properties);
		return new PropertyBag(initialProperties);
	}

	public void setProperties(PropertyBag bag) {
		// The bag's contents are replaced in place; the field itself is final and is never
		// swapped.
		properties.clear();
		properties.putAll(bag);
	}

	/** Hands the category's properties on to its object. */
	public void update() {
		// Without an action this does nothing.
		if (action != null)
			action.getProperties().putAll(properties);
	}

	/** The categories whose objects move with this one's. */
	public ArrayList<Category> getChildren() {
		return children;
	}

	/** The records of the category in its groups; the first is its own group's. */
	public List<Record> getRecords() {
		return records;
	}

	/** The transform of {@code action} in its parent's frame; {@code properties} is the pose it was read from. */
	public static geometry.Matrix42 computeTransform(PropertyBag properties, Action2 action) {
		// The action must not be null.
		return new geometry.Matrix42(action.getLocalAccount());
	}

	@Override
	public String toString() {
		return name;
	}

	private final List<Transaction> transactions = new ArrayList<>();

	/** The time records of the category. */
	public List<Transaction> getTransactions() {
		return transactions;
	}

	/** The date new records are made on: the category's start, or now when it has none. */
	public Calendar getCurrentDate() {
		// This returns the start object itself, so changing it changes the category's start.
		return start != null ? start : Calendar.getInstance();
	}

	/** What the category's records follow: its booking. */
	public Booking getSettings() {
		return owner;
	}

	private String number = "";
	private long duration;
	private e.Transform position;
	private e.Transform offset;
	private Item3 element;
	private final ArrayList<Object> pickedItems = new ArrayList<>();

	/** The number of the category in its booking's table. */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/** The description of the category: its detail. */
	public String getDescription() {
		return detail;
	}

	/** The note of the category: its comment. */
	public String getNote() {
		return comment;
	}

	/** How long the category's action takes, in milliseconds. */
	public long getDuration() {
		return duration;
	}

	/** Where the category places its object, or null. */
	public e.Transform getPosition() {
		return position;
	}

	/** The place of the category's object from its booking's place, or null. */
	public e.Transform getOffset() {
		return offset;
	}

	/** The category's place: the same as {@link #getPosition()}. */
	public e.Transform getMatrix() {
		return position;
	}

	/** Works out the category's offset from its booking's place again. */
	public void refresh() {
		// Without a position, the previous offset is kept.
		if (position == null)
			return;
		// Only the translation is reduced by the booking's; the rest of the position stays as it
		// is. For example, position (5, 2, 0) with a booking at (3, 0, 0) gives an offset of (2,
		// 2, 0).
		offset = new e.Transform(position);
		// With no owner, or an owner without a matrix, the offset equals the position.
		e.Transform base = owner != null ? owner.getMatrix() : null;
		if (base != null) {
			offset.m03 -= base.m03;
			offset.m13 -= base.m13;
			offset.m23 -= base.m23;
		}
	}

	/** Whether the category names one element of its object. */
	public boolean hasElement() {
		return element != null;
	}

	public Item3 getElement() {
		return element;
	}

	public void setElement(Item3 element) {
		this.element = element;
	}

	/** The entries picked to go with the category. */
	public ArrayList<Object> getPickedItems() {
		return pickedItems;
	}

	/**
	 * Sets what the category does: for {@code duration} ms, under {@code name}, in {@code budget}, placing
	 * {@code action} with the properties {@code bag} at {@code frame}, with the entries {@code picked} (null: none).
	 */
	public void update(long duration, String name, Budget budget, Action2 action, PropertyBag bag, geometry.Matrix42 frame, ArrayList<?> picked) {
		this.duration = duration;
		this.name = name;
		this.budget = budget;
		this.action = action;
		// A null action leaves the earlier target in place.
		if (action != null)
			this.target = action;
		// A null bag keeps the current properties.
		if (bag != null)
			setProperties(bag);
		position = new e.Transform();
		position.set(frame);
		// The picked items are replaced, not added to. A null list leaves them empty.
		pickedItems.clear();
		if (picked != null)
			pickedItems.addAll(picked);
		// This runs last, so the offset follows the new position.
		refresh();
	}

	public void setPosition(e.Transform position) {
		this.position = position;
		// The offset follows the new position at once.
		refresh();
	}

	/** The size of the category's object: the x, y and z of its element, or nothing when it has none. */
	public geometry.Vector3 getSize() {
		// Without an element, the size is a default Vector3.
		return element != null ? new geometry.Vector3(element.getX(), element.getY(), element.getZ()) : new geometry.Vector3();
	}
}
