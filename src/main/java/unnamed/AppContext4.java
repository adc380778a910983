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
		javax.swing.JDialog dialog = new javax.swing.JDialog(owner);
		dialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		dialog.getContentPane().add(component);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		dialog.setVisible(true);
	}
}
