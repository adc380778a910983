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
}
