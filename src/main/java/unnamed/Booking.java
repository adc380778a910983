package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A booking of the project: a named plan that holds categories (shifts and entries). */
public class Booking implements TimelineEntry, Notifiable {

	private final Object context;
	private String name = "";
	private final List<Category> elements = new ArrayList<>();
	private final List<ProjectEntry> entries = new ArrayList<>();

	public Booking(Object context) {
		this.context = context;
	}

	/** The project context the booking belongs to. */
	public Object getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The title of the booking: its name. */
	public String getTitle() {
		return name;
	}

	/** The categories (entries) of the booking. */
	public List<Category> getElements() {
		// The list itself is returned. Changes made through it go straight into the booking and
		// pass by addShift's check for duplicates.
		return elements;
	}

	/** Adds a shift to the booking's categories. */
	public void addShift(Category shift) {
		// A category already present (by equals) is not added twice.
		if (!elements.contains(shift))
			elements.add(shift);
	}

	/** The entries that the booking holds. */
	public List<ProjectEntry> getEntries() {
		return entries;
	}

	public void addEntry(ProjectEntry entry) {
		// An entry already present (by equals) is not added twice.
		if (!entries.contains(entry))
			entries.add(entry);
	}

	/** Empties the booking of its entries. */
	public void reset() {
		// Only the entries are cleared. The categories stay.
		entries.clear();
	}

	@Override
	public String toString() {
		return name;
	}

	private boolean blocked;
	private String note = "";

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
	private boolean marked;
	private int rowY;

	/** Whether the booking is locked against changes. */
	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	/** Whether the booking is marked as checked. */
	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

	/** Sorts the categories by start and, when {@code notify}, tells the project of {@code source}'s context. */
	public void refresh(Object source, boolean notify) {
		// Categories without a start sort last.
		elements.sort(java.util.Comparator.comparing(Category::getStart, java.util.Comparator.nullsLast(java.util.Comparator.naturalOrder())));
		// Only a Project context is told. source is not used.
		if (notify && context instanceof Project)
			((Project) context).refreshBooking(this);
	}

	@Override
	public int getRowY() {
		return rowY;
	}

	public void setRowY(int rowY) {
		this.rowY = rowY;
	}

	/** The earliest start of the booking's categories, or null. */
	@Override
	public java.util.Calendar getDate() {
		java.util.Calendar first = null;
		// Categories without a start are skipped. The result is null when none has one.
		for (Category c : elements)
			if (c.getStart() != null && (first == null || c.getStart().before(first)))
				first = c.getStart();
		return first;
	}

	/** The time from the earliest start to the latest end of the booking's categories. */
	@Override
	public long getDurationMillis() {
		java.util.Calendar first = getDate();
		// Starting from the earliest start makes a booking whose ends are all missing or earlier
		// last 0.
		long last = first == null ? 0 : first.getTimeInMillis();
		for (Category c : elements)
			if (c.getEnd() != null)
				last = Math.max(last, c.getEnd().getTimeInMillis());
		// For example, an earliest start at 1,000 ms and a latest end at 4,000 ms give 3,000.
		return first == null ? 0 : last - first.getTimeInMillis();
	}

	/**
	 * Writes the booking to {@code sink}: its name and per category name, start and end (milliseconds), each
	 * text preceded by {@code prefix} and followed by {@code suffix}.
	 */
	public void write(StreamSink sink, String prefix, String suffix, Object filter, boolean all, Object progress) throws java.io.IOException {
		// filter, all and progress are not used. A missing start or end is written as 0.
		java.io.DataOutputStream out = sink.getStream();
		out.writeUTF(prefix + name + suffix);
		out.writeInt(elements.size());
		for (Category c : elements) {
			out.writeUTF(prefix + c.getName() + suffix);
			out.writeLong(c.getStart() == null ? 0 : c.getStart().getTimeInMillis());
			out.writeLong(c.getEnd() == null ? 0 : c.getEnd().getTimeInMillis());
		}
		// Flushed but not closed, so the sink's stream stays open for further writes.
		out.flush();
	}

	/** The category of the given name, or null. */
	public Category findCategory(String name) {
		for (Category category : elements)
			if (name.equals(category.getName()))
				return category;
		return null;
	}

	/** The account that records of the booking go to unless another is chosen: the open project's. */
	public Account getDefaultAccount() {
		// Looked up at each call, so it follows whichever service is registered at that moment.
		return AppRegistry.getInstance().getService(Account.class);
	}

	/** Takes the category out of the booking. */
	public void removeCategory(Category category) {
		elements.remove(category);
	}

	/** How the booking is viewed: from the sequencer, or from the sequencer's camera. */
	public enum ViewMode {
		Sequenceur, Sequenceur_Camera
	}

	private e.Transform matrix;
	/**
	 * A new booking is viewed from the sequencer.
	 */
	private ViewMode viewMode = ViewMode.Sequenceur;

	/** A booking named {@code name} with the note {@code note}, placed at {@code matrix}. */
	public Booking(Object context, String name, String note, long time, e.Transform matrix) {
		this(context);
		this.name = name;
		this.note = note;
		this.matrix = matrix;
	}

	/** Where the booking is placed, or null. */
	public e.Transform getMatrix() {
		return matrix;
	}

	public void setMatrix(e.Transform matrix) {
		this.matrix = matrix;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/** Adds the categories that are not in the booking yet. */
	public void addEntries(List<Category> categories) {
		// Each category goes through addShift, so duplicates are skipped one by one.
		for (Category category : categories)
			addShift(category);
	}

	/** The label of the booking: its name. */
	public String getLabel() {
		return name;
	}

	private final List<SceneNode> nodes = new ArrayList<>();

	/** The nodes of the scene that playing the booking made. */
	public List<SceneNode> getNodes() {
		// The list itself is returned, not a copy.
		return nodes;
	}
}
