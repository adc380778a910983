package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import geometry.Account;

/** The entries (key poses) of one object of the scene, with the object's properties when they were taken. */
public class EntryGroup {

	private static int[] flags = new int[0];

	private final List<ViewAnimation> animations = new ArrayList<>();
	private Container2 target;
	private PropertyBag properties = new PropertyBag();
	private Account matrix;
	private Booking booking;

	public static int[] flags() {
		return flags;
	}

	public void append(ViewAnimation animation) {
		animations.add(animation);
	}

	/** Puts the entry at {@code index}, or at the end when the index is past it. */
	public void insert(int index, ViewAnimation animation) {
		// Clamped to 0..size, e.g. index -2 inserts first and 99 appends.
		animations.add(Math.min(Math.max(index, 0), animations.size()), animation);
	}

	public void remove(int index) {
		// An index out of range is ignored.
		if (index >= 0 && index < animations.size())
			animations.remove(index);
	}

	/** The entry at {@code index}, or null when there is none. */
	public ViewAnimation get(int index) {
		return index >= 0 && index < animations.size() ? animations.get(index) : null;
	}

	public int size() {
		return animations.size();
	}

	/** The label of the entry at {@code index}: the place of its pose, or "" when it has none. */
	public String getLabel(int index) {
		ViewAnimation animation = get(index);
		// No pose gives "" as the label.
		if (animation == null || !animation.hasMatrix())
			return "";
		Account m = animation.getMatrix();
		// The translation column as "x y z".
		return DurationFormatter.round3(m.m03) + " " + DurationFormatter.round3(m.m13) + " " + DurationFormatter.round3(m.m23);
	}

	public List<ViewAnimation> getAnimations() {
		return animations;
	}

	public void setAnimations(List<ViewAnimation> list) {
		// Copies the entries; the caller's list is not kept.
		animations.clear();
		animations.addAll(list);
	}

	/** The object the entries move. */
	public Container2 getTarget() {
		return target;
	}

	public void setTarget(Container2 target) {
		this.target = target;
	}

	public PropertyBag getProperties() {
		return properties;
	}

	public void setProperties(PropertyBag properties) {
		// Kept as a new bag built from the argument.
		this.properties = new PropertyBag(properties);
	}

	/** The transform from the object's pose when the entries were taken to its pose now. */
	public void setMatrix(Account matrix) {
		this.matrix = matrix;
	}

	/** A booking that plays the enabled entries with a pose, a category each; it becomes the group's booking. */
	public Booking createBooking() {
		// A new booking each call replaces the one getBooking returns.
		booking = new Booking(null);
		booking.setName(target != null ? target.getName() : "");
		for (int i = 0; i < animations.size(); i++) {
			ViewAnimation animation = animations.get(i);
			// Skipped entries get no category, so categories follow only the kept entries.
			if (!animation.isEnabled() || !animation.hasMatrix())
				continue;
			Category category = new Category(booking);
			// Named by its pose's place, through getLabel.
			category.setName(getLabel(i));
			booking.addShift(category);
		}
		return booking;
	}

	/** The booking last made by {@link #createBooking()}, or null. */
	public Booking getBooking() {
		return booking;
	}

	/** Draws a mark at the place of each entry with a pose in the view; the entry {@code selected} in another colour. */
	public void draw(Graphics2D g, ViewType scope, MapView view, int selected) {
		for (int i = 0; i < animations.size(); i++) {
			ViewAnimation animation = animations.get(i);
			if (!animation.hasMatrix())
				continue;
			Account m = animation.getMatrix();
			geometry.Point32 point = new geometry.Point32();
			// Projects the pose's translation into the view.
			view.getProjection().project(new geometry.Vector3(), point, new geometry.Vector3(), new geometry.Vector3(m.m03, m.m13, m.m23));
			// A selected index matching no entry colours every mark cyan.
			g.setColor(i == selected ? Color.ORANGE : Color.CYAN);
			// An 8-pixel dot centred on the projected point, hence minus 4 on each axis.
			g.fillOval((int) point.x - 4, (int) point.y - 4, 8, 8);
		}
	}
}
