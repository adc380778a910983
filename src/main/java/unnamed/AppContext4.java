package unnamed;

/** The running application's work state. */
public class AppContext4 {
	/**
	 * Created when the class loads. The field initializer at the project field runs during that
	 * construction, so AppContext must already give a data directory then.
	 */
	private static final AppContext4 instance = new AppContext4();

	private boolean locked;

	public static AppContext4 getInstance() {
		return instance;
	}

	private Object session;
	private final Account2 account = new Account2();

	/** The account the work is done in. */
	public Account2 getAccount() {
		return account;
	}

	/** The session shared with another program, or null. */
	public Object getSession() {
		return session;
	}

	/** Locks the application's work while a task runs, or unlocks it. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	private static Container2 currentContainer;

	/** The container being worked on in the scene, or null. */
	public static Container2 getCurrentContainer() {
		return currentContainer;
	}

	public static void setCurrentContainer(Container2 container) {
		currentContainer = container;
	}

	/** The frame of the group's coordinates in the scene; the scene's own frame for null. */
	public static Header getHeader(Account2 group) {
		Header header = new Header();
		if (group != null) {
			Frame2 frame = group.getFrame(false);
			// The scene's up (0, 1, 0) and forward (0, 0, -1) directions and its origin are taken
			// through the group's frame. These become the header's axes and origin.
			org.jogamp.vecmath.Vector3d y = new org.jogamp.vecmath.Vector3d(0, 1, 0);
			org.jogamp.vecmath.Vector3d z = new org.jogamp.vecmath.Vector3d(0, 0, -1);
			frame.transform(y);
			frame.transform(z);
			org.jogamp.vecmath.Point3d origin = new org.jogamp.vecmath.Point3d();
			frame.transform(origin);
			header.setOrigin(origin);
			header.setAxes(z, y, true, false);
		}
		return header;
	}

	/** The account the work is done in. */
	public static Account2 getActiveDocument() {
		return instance.getAccount();
	}

	public boolean isLocked() {
		return locked;
	}


	/** The document of the work: the one now shown, or an empty one. */
	public Document2 getDocument() {
		return Document2.getInstance();
	}

	/** The row of the document that the work goes into, or null. */
	public static Document3 getCurrentDocument() {
		return Document2.current() == null ? null : Document2.current().getActiveLayer();
	}

	/** Makes the node the selection of the views. */
	public void focus(Container2 node) {
		node.focus();
	}

	/** Shows the component in a window of its own over the owner (null: over no window). */
	public void show(java.awt.Component component, java.awt.Window owner) {
		// A null owner is allowed. The dialog is then centred on the screen and belongs to no
		// window.
		javax.swing.JDialog dialog = new javax.swing.JDialog(owner);
		// Closing the window releases the dialog, so each call builds a new one.
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(component);
		// Packing comes before placing, so the size is known when the dialog is centred over the
		// owner.
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		// The dialog is not modal, so this returns at once.
		dialog.setVisible(true);
	}

	/** The entries of the work's account; {@code all} takes those in the trash too. */
	public static ListItem[] getItems(boolean all) {
		// With all, every entry is kept. Otherwise only trashable entries that are in the trash
		// are dropped, and entries that can't be trashed always stay.
		return instance.account.getItems().stream()
				.filter(i -> all || !(i instanceof TrashableItem) || !((TrashableItem) i).isInTrash())
				.toArray(ListItem[]::new);
	}

	/** The entry of the work's account chosen now, else its default one. */
	public ListItem getSelectedItem() {
		ListItem item = account.getCurrentItem();
		// The default entry is used only when no entry is chosen now.
		return item != null ? item : account.getDefaultItem();
	}

	/** The entities of the account the work is done in. */
	public static AccountUtils getAccountUtils() {
		return instance.getAccount().getView();
	}

	private Selection2 selection;

	/** The coordinate system the user shows coordinates in, or null for the scene's. */
	public static Selection2 getSelection() {
		return instance.selection;
	}

	public void setSelection(Selection2 selection) {
		this.selection = selection;
	}

	/**
	 * The project starts as the user's data folder and is resolved when the context is built.
	 */
	private AppContext6 project = new AppContext6(java.nio.file.Paths.get(AppContext.getInstance().getDataDirectory()));

	/** The project the work is done in: the user's data folder until one is opened. */
	public static AppContext6 getProject() {
		return instance.project;
	}

	public static void setProject(AppContext6 project) {
		instance.project = project;
	}

	/** The format new imports are given in: the coordinate system the user shows coordinates in, or null. */
	public ListItem getDefaultType() {
		return selection;
	}

	/** The coordinate systems the user can pick: with {@code withCurrent}, the one now shown when there is one. */
	public static ListItem[] getTypes(boolean withCurrent) {
		Selection2 current = instance.getSelection();
		// Gives at most one entry, and an empty array rather than null when there is none to give.
		return withCurrent && current != null ? new ListItem[] { current } : new ListItem[0];
	}

	/** Adds the item to the active document of the scene. */
	public void addItem(Item item) {
		Document3 active = activeDocument();
		// With no current document, the item is dropped without notice.
		if (active != null) {
			active.add(item);
		}
	}

	/** The document of the scene that new items go into: the current document's active layer, or null. */
	public static Document3 activeDocument() {
		Document2 current = Document2.getCurrent();
		return current != null ? current.getActiveLayer() : null;
	}

	private final ImportFormat format = new ImportFormat(3);

	/** How coordinates are shown. */
	public ImportFormat getFormat() {
		return format;
	}

	/** The size of the handles drawn on the selected element, in pixels. */
	public int getHandleSize() {
		return AppearanceStyles.SIZE_LARGE;
	}

	/** Tells the document's views that the surface changed. */
	public void notifyChanged(BaseSurface surface) {
		Document2.getInstance().fireItemChanged(new ModificationEvent(surface, ModificationType.STRUCTURE_MODIFIED));
	}

	/** Where the program's windows register their views and tables. */
	public static Document2 getViewRegistry() {
		return Document2.getWindowManager();
	}
}
