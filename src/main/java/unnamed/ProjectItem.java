package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** An item of the project shown on the timeline: a named span of time that bookings can hold. */
public class ProjectItem implements Describable, TaskEntry, TimelineEntry {

	private String name = "";
	/**
	 * start and end are final and the getters hand out these same objects, so a caller that
	 * changes a returned calendar moves the item itself.
	 */
	private final Calendar start = Calendar.getInstance();
	private final Calendar end = Calendar.getInstance();
	private boolean editable = true;
	private boolean modified;
	private final List<Booking> bookings = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Calendar getStart() {
		return start;
	}

	public Calendar getEnd() {
		return end;
	}

	/** The earliest start the item may be moved to: its own start unless limited. */
	public Calendar getMinStart() {
		// No limit is applied: the min and max getters return the item's own start and end
		// objects.
		return start;
	}

	public Calendar getMinEnd() {
		return end;
	}

	public Calendar getMaxStart() {
		return start;
	}

	public Calendar getMaxEnd() {
		return end;
	}

	/** The duration in milliseconds. */
	public long getDuration() {
		// Negative when end lies before start; nothing here keeps the two in order.
		return end.getTimeInMillis() - start.getTimeInMillis();
	}

	/** Sets the duration in milliseconds, moving the end. */
	public void setDuration(long millis) {
		// Only the end moves. For example, a start of 10:00 and 3 600 000 ms put the end at 11:00.
		end.setTimeInMillis(start.getTimeInMillis() + millis);
	}

	private int rowY;
	private final List<ProjectItem> tasks = new ArrayList<>();

	/** The tasks of the item. */
	public java.util.stream.Stream<ProjectItem> getTasks() {
		// A stream gives callers no way to add to or remove from the task list.
		return tasks.stream();
	}

	public void addTask(ProjectItem task) {
		tasks.add(task);
	}

	/** Whether the item can be checked off in a checklist. */
	public boolean isCheckable() {
		// Decided by the runtime class alone, so no field can make an item checkable.
		return this instanceof CheckableItem;
	}

	@Override
	public int getRowY() {
		return rowY;
	}

	public void setRowY(int rowY) {
		this.rowY = rowY;
	}

	@Override
	public Calendar getDate() {
		return start;
	}

	@Override
	public long getDurationMillis() {
		return getDuration();
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The bookings that hold the item. */
	public List<Booking> getBookings() {
		return bookings;
	}

	public void attach(Booking booking) {
		// Keeps each booking at most once; both contains and remove go by equals.
		if (!bookings.contains(booking))
			bookings.add(booking);
	}

	public void detach(Booking booking) {
		bookings.remove(booking);
	}

	/** The name and the span of the item. */
	@Override
	public String toSummary() {
		return name + " " + DateUtils.formatDate(start.getTime()) + " - " + DateUtils.formatDate(end.getTime());
	}

	@Override
	public String getLabel() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
