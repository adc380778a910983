package unnamed;

import org.jogamp.vecmath.Tuple3f;

/** Formats values for the project's files; an instance holds the entities of an account. */
public final class AccountUtils {

	private final EntityContext root;

	/** The entities of an account under the root. */
	AccountUtils(EntityContext root) {
		this.root = root;
	}

	public EntityContext getRoot() {
		return root;
	}

	/** The point as {@code x y z}. */
	public static String formatPoint(Tuple3f p) {
		return p.x + " " + p.y + " " + p.z;
	}

	/** The account of the session; null without a session or account. */
	public static Account find(Session session, boolean valid) {
		if (session == null || (valid && !session.isValid()))
			return null;
		return session.getAccount();
	}

	/** The account a node's points are given in: its own reference account. */
	public Account2 lookup(Account2 reference) {
		return reference;
	}

	/** The account of the session in force, or null without a valid session. */
	public Account getAccount() {
		return find(Session.current(), true);
	}

	private boolean changed;

	/** A new page named {@code name}, in its own folder under the root. */
	public EntityContext createPage(String name) {
		EntityContext page = new EntityContext(root.getBaseDirectory().resolve(name));
		page.setName(name);
		root.getChildren().add(page);
		return page;
	}

	/** Copies the file of {@code source} into the folder of {@code page}, which takes it as its page file. */
	public void importFile(PageEntry.Source source, EntityContext page, boolean replace, ProgressListener progress)
			throws java.io.IOException {
		java.nio.file.Files.createDirectories(page.getDirectory());
		java.nio.file.Path target = page.getDirectory().resolve(source.getFile().getFileName());
		if (replace)
			java.nio.file.Files.copy(source.getFile(), target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		else
			java.nio.file.Files.copy(source.getFile(), target);
		page.setFileName(target.getFileName().toString());
		progress.info(source.getTitle());
	}

	/** Whether a page is known by {@code key}. */
	public boolean exists(String key) {
		return root.getChildren().stream().anyMatch(page -> page.getName().equals(key));
	}

	/** Marks the entities as changed since they were saved. */
	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/** The entity whose children are the pages. */
	public EntityContext getPages() {
		return root;
	}
}
