package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.event.EventListenerList;

/** The open project: its folders of items, bookings, shifts and budgets, and the listeners to its changes. */
public class Project implements EventListener {

	private final AppContext3 context;
	/**
	 * EventListenerList does not drop duplicates, and getListeners returns a fresh array. A
	 * listener may remove itself while an event is being sent.
	 */
	private final EventListenerList listeners = new EventListenerList();
	private final ArrayList<Folder> folders = new ArrayList<>();
	private final List<Booking> bookings = new ArrayList<>();
	private final List<Category> shifts = new ArrayList<>();
	private final List<Budget> budgets = new ArrayList<>();
	private final List<Action2> entities = new ArrayList<>();
	private Booking booking;
	/**
	 * Showing all folders is the default. Compact mode is the inverse of this one flag.
	 */
	private boolean showAll = true;

	/**
	 * ItemTree receives this project before the constructor body runs. At that point context is
	 * still null and the fields declared after this one are unset.
	 */
	private final ItemTree itemTree = new ItemTree(this);
	private final AccountSource accountSource = new AccountSource();
	private final NoteSource noteSource = new NoteSource();
	private final ArchiveSource archiveSource = new ArchiveSource();
	private final InvoiceSource invoiceSource = new InvoiceSource();
	private final ContactSource contactSource = new ContactSource();
	private final MediaSource mediaSource = new MediaSource();
	private final List<Object> sources = new ArrayList<>();
	private final PropertyBag settings = new PropertyBag();
	private final Calendar currentTime = Calendar.getInstance();
	private BlockGroup blockGroup;
	private DocumentTreeModel documentTreeModel;
	private DataTable2 dataTable;
	private AccountTable accountTable;
	private TaskTable taskTable;
	private TimelineEntry selectedEntry;
	/**
	 * One second per step. There is no setter.
	 */
	private long timeStep = 1000L;

	public Project(AppContext3 context) {
		this.context = context;
	}

	public ItemTree getItemTree() {
		return itemTree;
	}

	/** The blocks of shifts and budgets. */
	public BlockGroup getBlockGroup() {
		// Built on the first call with the context, then reused.
		if (blockGroup == null)
			blockGroup = new BlockGroup(context);
		return blockGroup;
	}

	/** The tree of the bookings. */
	public DocumentTreeModel getDocumentTreeModel() {
		// Built once and registered as a listener at that moment, so it hears only events fired
		// after the first call. It gets the live bookings list.
		if (documentTreeModel == null) {
			documentTreeModel = new DocumentTreeModel(this, context, bookings);
			addListener(documentTreeModel);
		}
		return documentTreeModel;
	}

	public AccountSource getAccountSource() {
		return accountSource;
	}

	public NoteSource getNoteSource() {
		return noteSource;
	}

	public ArchiveSource getArchiveSource() {
		return archiveSource;
	}

	public InvoiceSource getInvoiceSource() {
		return invoiceSource;
	}

	public ContactSource getContactSource() {
		return contactSource;
	}

	public MediaSource getMediaSource() {
		return mediaSource;
	}

	/** Adds a tree of the project that a table shows. */
	public void addSource(Object source) {
		// Sources already present by equals are ignored.
		if (!sources.contains(source))
			sources.add(source);
	}

	public List<Object> getSources() {
		// The live list: changes made through it go straight into the project.
		return sources;
	}

	public void setDataTable(DataTable2 dataTable) {
		this.dataTable = dataTable;
	}

	public void setAccountTable(AccountTable accountTable) {
		this.accountTable = accountTable;
	}

	public void setTaskTable(TaskTable taskTable) {
		this.taskTable = taskTable;
	}

	/** True when the timeline shows only the expanded folders. */
	public boolean isCompact() {
		// Shares the one flag with isShowAll, inverted.
		return !showAll;
	}

	public void setCompact(boolean compact) {
		showAll = !compact;
	}

	/**
	 * Lays out the rows of the timeline: below the bands, per shown folder a row of {@code itemHeight}, then one
	 * row of {@code itemSpacing} per item.
	 */
	public void updateLayout(int topBandY, int bottomBandY, int labelWidth, int itemHeight, int itemSpacing, int textSize) {
		// Rows start at the bottom band's y. With bottom band 40, itemHeight 20 and itemSpacing
		// 16, a folder with two items gets 40, its items 60 and 76, and the next folder 92.
		int y = bottomBandY;
		// Folders that are not shown keep the row y they had before.
		for (Folder folder : shownFolders()) {
			folder.setRowY(y);
			y += itemHeight;
			for (ProjectItem item : folder.getItems()) {
				item.setRowY(y);
				y += itemSpacing;
			}
		}
	}

	public TimelineEntry getSelectedEntry() {
		return selectedEntry;
	}

	public void setSelectedEntry(TimelineEntry selectedEntry) {
		this.selectedEntry = selectedEntry;
	}

	private Category activeShift;

	/** The shift being planned. */
	public Category getActiveShift() {
		return activeShift;
	}

	public void setActiveShift(Category activeShift) {
		this.activeShift = activeShift;
	}

	private final TreeNode4 budgetTree = new TreeNode4(null);

	/** The node of the budget in the project's tree of budgets; made when the budget has none. */
	public TreeNode4 nodeOf(Budget budget) {
		// The node is searched again after adding, so the caller gets the one the tree holds.
		TreeNode4 node = budgetTree.findNode(budget);
		if (node == null) {
			budgetTree.addNewChild(budget);
			node = budgetTree.findNode(budget);
		}
		return node;
	}

	/** Takes the node out of the tree of budgets; {@code keep} keeps its budget in the project. */
	public void remove(TreeNode4 node, boolean keep) {
		// The node is matched by its data. With keep true, the budget stays in the project's list.
		budgetTree.removeNode(node.getData());
		if (!keep)
			budgets.remove(node.getData());
	}

	/**
	 * The shifts that use the budget: of the active bookings when {@code activeOnly}, and counting the shift
	 * being planned when {@code withActive}.
	 */
	public List<Category> findReferences(Budget budget, boolean activeOnly, boolean withActive) {
		List<Category> found = new ArrayList<>();
		// Budgets are matched by identity. Without withActive, the shift being planned is left
		// out.
		for (Category shift : shifts)
			if (shift.getBudget() == budget && (withActive || shift != activeShift)
					&& (!activeOnly || shift.getState() == Category.State.ACTIVE))
				found.add(shift);
		return found;
	}

	/** Removes the budget from the project. */
	public void delete(Budget budget) {
		// Unlike remove(node, true), this always drops the budget from the list as well.
		budgetTree.removeNode(budget);
		budgets.remove(budget);
	}

	/** The start of the earliest item, in milliseconds; now when there is none. */
	public long getVisibleStart() {
		long start = Long.MAX_VALUE;
		// Scans every folder, collapsed or not, unlike the layout and painting.
		for (Folder folder : folders)
			for (ProjectItem item : folder.getItems())
				start = Math.min(start, item.getStart().getTimeInMillis());
		// With no items, falls back to the project's current time, which is set when the project
		// is made unless changed through getCurrentTime.
		return start == Long.MAX_VALUE ? currentTime.getTimeInMillis() : start;
	}

	/** The end of the latest item, in milliseconds; now when there is none. */
	public long getVisibleEnd() {
		long end = Long.MIN_VALUE;
		for (Folder folder : folders)
			for (ProjectItem item : folder.getItems())
				end = Math.max(end, item.getEnd().getTimeInMillis());
		return end == Long.MIN_VALUE ? currentTime.getTimeInMillis() : end;
	}

	/** How far the time moves in a step, in milliseconds. */
	public long getTimeStep() {
		return timeStep;
	}

	/** The time the project is shown at. */
	public Calendar getCurrentTime() {
		return currentTime;
	}

	/** Marks the setting {@code key} as applied; true when it was not applied yet. */
	public boolean applySetting(String key) {
		// Stores Boolean.TRUE under the key. A null previous value is taken as "not applied
		// before".
		return settings.put(key, Boolean.TRUE) == null;
	}

	/**
	 * Reads folders of items: the number of folders, then per folder its name, the number of its items and per
	 * item its name, start and end in milliseconds. Mode 0 replaces the folders, any other adds to them. True
	 * when a folder was read.
	 */
	public boolean load(BinaryReader reader, Object filter, int mode) throws java.io.IOException {
		// Mode 0 clears before reading, so a read that fails partway leaves only the folders read
		// so far. Other modes append, duplicates included.
		if (mode == 0)
			folders.clear();
		int count = reader.readInt();
		for (int f = 0; f < count; f++) {
			Folder folder = new Folder();
			folder.setName(reader.readUTF());
			int items = reader.readInt();
			for (int i = 0; i < items; i++) {
				ProjectItem item = new ProjectItem();
				item.setName(reader.readUTF());
				// Times are read as milliseconds into each item's own calendars.
				item.getStart().setTimeInMillis(reader.readLong());
				item.getEnd().setTimeInMillis(reader.readLong());
				folder.getItems().add(item);
			}
			folders.add(folder);
		}
		// Returns false for a zero count, even in mode 0, which has already cleared the folders.
		return count > 0;
	}

	public static Object getFlags() {
		return null;
	}

	/** The document of the application the project belongs to. */
	public Document2 getDocument() {
		// The context serves as the document, so AppContext3 must be a Document2.
		return context;
	}

	/** The application the project belongs to. */
	public AppContext3 getContext() {
		return context;
	}

	public void addListener(ClockListener listener) {
		// Adding the same listener twice makes it receive every event twice.
		listeners.add(ClockListener.class, listener);
	}

	public void removeListener(ClockListener listener) {
		listeners.remove(ClockListener.class, listener);
	}

	/** The folders of items, the rows of the timeline. */
	public ArrayList<Folder> getFolders() {
		return folders;
	}

	/** True when the timeline shows the items of every folder, collapsed or not. */
	public boolean isShowAll() {
		return showAll;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public List<Booking> getBookings() {
		return bookings;
	}

	/** The booking that holds the plans. */
	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	/** The shifts of the plans. */
	public List<Category> getShifts() {
		return shifts;
	}

	/** Sends a new event of the project to each listener. */
	public void fire(java.util.function.BiConsumer<ClockListener, ChangeEvent2> call) {
		// One event object is shared by all listeners of this call.
		ChangeEvent2 evt = new ChangeEvent2(this);
		for (ClockListener l : listeners.getListeners(ClockListener.class))
			call.accept(l, evt);
	}

	/** Tells the listeners that {@code item} changed. */
	public void updateItem(ProjectItem item) {
		ChangeEvent2 evt = new ChangeEvent2(this).put("item", item);
		for (ClockListener l : listeners.getListeners(ClockListener.class))
			l.onItemUpdated(evt);
	}

	public void refreshItem(CheckableItem item) {
		// A CheckableItem is passed on as a ProjectItem and announced like any item.
		updateItem(item);
	}

	/** Tells the listeners that {@code booking} changed. */
	public void refreshBooking(Booking booking) {
		ChangeEvent2 evt = new ChangeEvent2(this).put("booking", booking);
		for (ClockListener l : listeners.getListeners(ClockListener.class))
			l.notifyNodeUpdated(evt);
	}

	/** The records of the project: its bookings. */
	public List<Booking> getRecords() {
		return bookings;
	}

	public List<Budget> getBudgets() {
		return budgets;
	}

	/** A new budget, not yet added to the project. */
	public Budget createBudget() {
		return new Budget();
	}

	public void addBudget(Budget budget) {
		budgets.add(budget);
	}

	/** Keeps the budget in the project. */
	public void saveBudget(Budget budget) {
		if (!budgets.contains(budget))
			budgets.add(budget);
	}

	/** The folders that the timeline shows as rows. */
	private List<Folder> shownFolders() {
		// Every folder when showAll is set; otherwise only the expanded ones.
		List<Folder> shown = new ArrayList<>();
		for (Folder folder : folders)
			if (showAll || folder.isExpanded())
				shown.add(folder);
		return shown;
	}

	private Calendar startDate;
	private Calendar endDate;
	private int mode;
	private ProjectSession session;
	private final List<java.awt.Window> dialogs = new ArrayList<>();
	private static ArrayUtils[] utilities;

	/** The start of the project's span, or null when it is open. */
	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	/** The end of the project's span, or null when it is open. */
	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	/** How bookings are checked: 0 checks their span only. */
	public int getMode() {
		return mode;
	}

	public static ArrayUtils[] getUtilities() {
		return utilities;
	}

	/** The scene the project works on. */
	public ProjectSession getSession() {
		if (session == null)
			session = new ProjectSession(context == null ? null : context.getRoot());
		return session;
	}

	/** Keeps the dialog open on the project: it is closed with the project. */
	public void registerDialog(java.awt.Window dialog) {
		dialogs.add(dialog);
	}

	/** Takes the category out of its booking and the shifts, and tells the listeners. */
	public void deleteCategory(Category category) {
		// Removed from the shifts and from its booking's elements. Listeners are told only when
		// the category has a booking.
		shifts.remove(category);
		if (category.getBooking() != null) {
			category.getBooking().getElements().remove(category);
			refreshBooking(category.getBooking());
		}
	}

	/** Archives the category. */
	public void removeCategory(Category category) {
		// Archiving keeps the category in the shifts and in its booking; only its state changes.
		category.setState(Category.State.ARCHIVED);
		if (category.getBooking() != null)
			refreshBooking(category.getBooking());
	}

	/** The booking or item of the project that is {@code entry}, or null. */
	public Object find(TimelineEntry entry) {
		// Bookings and items are matched by equals, folders by identity. The entry itself is
		// returned.
		if (bookings.contains(entry))
			return entry;
		for (Folder folder : folders)
			if (folder == entry || folder.getItems().contains(entry))
				return entry;
		return null;
	}

	/** Keeps {@code booking} in the project; when {@code select} it becomes the project's booking. */
	public void update(Booking booking, boolean select) {
		// Null is ignored. No event is sent, unlike addBooking.
		if (booking == null)
			return;
		if (!bookings.contains(booking))
			bookings.add(booking);
		if (select)
			this.booking = booking;
	}

	public void refresh(Booking booking) {
		if (booking != null)
			refreshBooking(booking);
	}

	/** Takes the booking out of the project. */
	public void deleteBooking(Booking booking) {
		bookings.remove(booking);
		// Clears the project's booking only if it was the deleted one. selectedEntry is left as it
		// is.
		if (this.booking == booking)
			this.booking = null;
		fire(ClockListener::notifyNodeDeleted);
	}

	/** Makes {@code booking} the project's booking. */
	public void select(Booking booking) {
		this.booking = booking;
		// The booking also becomes the timeline's selected entry.
		selectedEntry = booking;
	}

	/** The objects of the scene. */
	public List<Action2> getEntities() {
		return entities;
	}

	/** The first scene (budget), or a new one when the project has none. */
	public Budget getDefaultScene() {
		// When the project has no budgets, the new one is not added, so each call returns a
		// different budget.
		return budgets.isEmpty() ? createBudget() : budgets.get(0);
	}

	/** Adds the scene to the project. */
	public void setActiveScene(Budget scene) {
		saveBudget(scene);
	}

	public void saveScene(Budget scene) {
		saveBudget(scene);
	}

	/** The pose of the current account, or its inverse; the identity when the account has none. */
	public geometry.Matrix42 getMatrix(boolean inverse) {
		geometry.Matrix42 m = AppContext5.getInstance().getCurrentAccount().getMatrix(inverse);
		if (m == null) {
			m = new geometry.Matrix42();
			// With no account pose, the identity leaves coordinates unchanged.
			m.setIdentity();
		}
		return m;
	}

	/** The x of {@code time} on a timeline {@code width} pixels wide that shows {@code grid} from {@code focus}. */
	private static int xOf(Calendar time, Calendar focus, Column grid, int width) {
		// Times map into the area right of the label column, which is the width minus LABEL_WIDTH.
		return CalendarTimeline.LABEL_WIDTH + CalendarTimeline.timeToX(time, focus, grid.scale, width - CalendarTimeline.LABEL_WIDTH);
	}

	/**
	 * Paints the names of the shown folders and their items in the label column; without {@code doPaint} it only
	 * notes the row under {@code pointer}. True when the pointer is over a name.
	 */
	public boolean paintRows(boolean doPaint, geom.PlanePoint pointer, java.awt.Graphics2D g, Calendar focus, Column grid, int minutesPerHour, int width) {
		boolean hit = false;
		for (Folder folder : shownFolders()) {
			// The folder's own row comes first, then one row per item.
			List<ProjectItem> rows = new ArrayList<>(List.of(folder));
			rows.addAll(folder.getItems());
			for (ProjectItem row : rows) {
				// Heights match updateLayout only when it was called with ITEM_HEIGHT and
				// ITEM_SPACING.
				int height = row == folder ? CalendarTimeline.ITEM_HEIGHT : CalendarTimeline.ITEM_SPACING;
				if (doPaint) {
					g.setColor(java.awt.Color.BLACK);
					// The baseline sits two thirds down the row. Items are indented 16 pixels,
					// folders 4.
					g.drawString(row.getName(), row == folder ? 4 : 16, row.getRowY() + height * 2 / 3);
				} else if (pointer.x < CalendarTimeline.LABEL_WIDTH && pointer.y >= row.getRowY() && pointer.y < row.getRowY() + height) {
					PaintState.current().hoveredLabel = row;
					hit = true;
				}
			}
		}
		return hit;
	}

	/**
	 * Paints the items of the shown folders as bars over their span; without {@code doPaint} it notes the item
	 * under {@code pointer}, which a click makes the active and selected one. True when the pointer is over a bar.
	 */
	public boolean paintBars(boolean doPaint, geom.PlanePoint pointer, java.awt.Graphics2D g, Calendar focus, Column grid, int minutesPerHour, int width) {
		PaintState state = PaintState.current();
		boolean hit = false;
		for (Folder folder : shownFolders())
			for (ProjectItem item : folder.getItems()) {
				// Bars are clipped at the label column. An item wholly left of it gives x1 < x0
				// and is skipped.
				int x0 = Math.max(CalendarTimeline.LABEL_WIDTH, xOf(item.getStart(), focus, grid, width));
				int x1 = xOf(item.getEnd(), focus, grid, width);
				int y = item.getRowY() + 2;
				int h = CalendarTimeline.ITEM_SPACING - 4;
				if (x1 < x0)
					continue;
				if (doPaint) {
					g.setColor(item == state.activeItem ? java.awt.Color.ORANGE : new java.awt.Color(90, 140, 220));
					// At least 1 pixel wide, so items with zero length still show.
					g.fillRect(x0, y, Math.max(1, x1 - x0), h);
				} else if (pointer.x >= x0 && pointer.x <= x1 && pointer.y >= y && pointer.y < y + h) {
					state.hoveredItem = item;
					// Only with a mouse button down does the item become active and the sole
					// selection; hovering just notes it.
					if (state.button != 0) {
						state.activeItem = item;
						state.selectedItems.clear();
						state.selectedItems.add(item);
					}
					hit = true;
				}
			}
		return hit;
	}

	/**
	 * Paints a line from each item of a booking to its next item in time; without {@code doPaint} it notes the item
	 * whose line passes under {@code pointer}. True when the pointer is on a line.
	 */
	public boolean paintConnections(boolean doPaint, geom.PlanePoint pointer, java.awt.Graphics2D g, Calendar focus, Column grid, int minutesPerHour, int width) {
		boolean hit = false;
		for (Booking b : bookings) {
			List<ProjectItem> held = new ArrayList<>();
			for (Folder folder : shownFolders())
				for (ProjectItem item : folder.getItems())
					if (item.getBookings().contains(b))
						held.add(item);
			// Items in hidden folders are left out, so a link skips over them to the next shown
			// item.
			held.sort(java.util.Comparator.comparing(ProjectItem::getStart));
			for (int i = 1; i < held.size(); i++) {
				ProjectItem from = held.get(i - 1);
				ProjectItem to = held.get(i);
				// Runs from the earlier item's end to the later item's start, at the middle of
				// each row.
				java.awt.geom.Line2D line = new java.awt.geom.Line2D.Double(xOf(from.getEnd(), focus, grid, width),
						from.getRowY() + CalendarTimeline.ITEM_SPACING / 2, xOf(to.getStart(), focus, grid, width),
						to.getRowY() + CalendarTimeline.ITEM_SPACING / 2);
				if (doPaint) {
					g.setColor(java.awt.Color.GRAY);
					g.draw(line);
				} else if (line.ptSegDist(pointer.x, pointer.y) < 3) {
					PaintState.current().hoveredLink = to;
					hit = true;
				}
			}
		}
		return hit;
	}

	/** Outlines the items held by the project's booking. Never takes the pointer: false. */
	public boolean paintOverlay(boolean doPaint, geom.PlanePoint pointer, java.awt.Graphics2D g, Calendar focus, Column grid, int minutesPerHour, int width) {
		// The hit-test pass, and a project with no booking, return at once.
		if (!doPaint || booking == null)
			return false;
		g.setColor(java.awt.Color.RED);
		for (Folder folder : shownFolders())
			for (ProjectItem item : folder.getItems())
				if (item.getBookings().contains(booking)) {
					int x0 = xOf(item.getStart(), focus, grid, width);
					// At least 1 pixel wide. Not clipped at the label column, unlike the bars.
					g.drawRect(x0, item.getRowY() + 1, Math.max(1, xOf(item.getEnd(), focus, grid, width) - x0), CalendarTimeline.ITEM_SPACING - 2);
				}
		return false;
	}

	/** The object of the scene of that name, or null. */
	public Action2 findAction(String name) {
		for (Action2 action : entities)
			if (action.getName().equals(name))
				return action;
		return null;
	}

	/** The budget of that name, or null. */
	public Budget findBudget(String name) {
		for (Budget budget : budgets)
			if (budget.getName().equals(name))
				return budget;
		return null;
	}

	/** The owner of the project's bookings: the project. */
	public Project getOwner() {
		return this;
	}

	/** Adds the booking to the project and tells the listeners. */
	public void addBooking(Booking booking) {
		// Listeners are told even when the booking was already in the project.
		if (!bookings.contains(booking))
			bookings.add(booking);
		refreshBooking(booking);
	}

	/** Keeps the booking in the project and tells the listeners of its change. */
	public void saveBooking(Booking booking) {
		addBooking(booking);
	}

	/** What opens the objects of the scene for editing. */
	public ItemOpener getOpener() {
		return new ItemOpener();
	}

	private final geometry.Vector3 cameraPosition = new geometry.Vector3();
	private final geometry.Matrix42 cameraOrientation = AngleMath.newTransform();
	/**
	 * Zoom starts at 1. There is no setter.
	 */
	private double cameraZoom = 1;
	private final List<RenderStyle> styles = new ArrayList<>();

	/** Where the project's camera is. */
	public geometry.Vector3 getPosition() {
		return cameraPosition;
	}

	/** How the project's camera is turned. */
	public geometry.Matrix42 getOrientation() {
		return cameraOrientation;
	}

	public double getZoom() {
		return cameraZoom;
	}

	/** Forgets a style of the project's nodes. */
	public void removeStyle(RenderStyle style) {
		styles.remove(style);
	}

	/** Puts the object into the document and tells the listeners that it changed. */
	public void update(Container2 object) {
		if (object != null)
			Document2.getInstance().attach(object);
		fire(ClockListener::onChange);
	}

	/** The bookings that {@code test} accepts. */
	public List<Booking> findBookings(java.util.function.Predicate<Booking> test) {
		List<Booking> found = new ArrayList<>();
		// Matches keep the order of the project's bookings.
		for (Booking b : bookings)
			if (test.test(b))
				found.add(b);
		return found;
	}

	/** The shift whose object is {@code action}, or null. */
	public Category findShift(Action2 action) {
		for (Category shift : shifts)
			if (shift.getAction() == action)
				return shift;
		return null;
	}
}
