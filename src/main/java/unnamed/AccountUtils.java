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

	/** The entity of the account known by the name, or null. */
	public EntityContext lookup(String name) {
		if (root == null || name == null) {
			return null;
		}
		for (EntityContext entity : root.flatten()) {
			if (name.equals(entity.getName())) {
				return entity;
			}
		}
		return null;
	}
}
