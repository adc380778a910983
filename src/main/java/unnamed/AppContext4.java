package unnamed;

/** The running application's work state. */
public class AppContext4 {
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

	/** The entries of the work's account; {@code all} takes those in the trash too. */
	public static ListItem[] getItems(boolean all) {
		return instance.account.getItems().stream()
				.filter(i -> all || !(i instanceof TrashableItem) || !((TrashableItem) i).isInTrash())
				.toArray(ListItem[]::new);
	}

	/** The entry of the work's account chosen now, else its default one. */
	public ListItem getSelectedItem() {
		ListItem item = account.getCurrentItem();
		return item != null ? item : account.getDefaultItem();
	}

	/** The selection of the scene's points, or null when nothing is selected. */
	public static Selection getSelection() {
		return Selection.getInstance().selectedItems.isEmpty() ? null : Selection.getInstance();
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
}
