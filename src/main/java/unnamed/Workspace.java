package unnamed;

/** The workspace the program works in. */
public class Workspace {

	private static final Workspace CURRENT = new Workspace();

	public static Workspace current() {
		return CURRENT;
	}

	/** The folder the account's output goes to: the user's home, then the account's label. */
	public java.nio.file.Path getOutputDirectory(Account2 account) {
		java.nio.file.Path home = java.nio.file.Paths.get(System.getProperty("user.home"));
		// With no account or no label, the result is the home folder itself. The label is resolved
		// as a path, so one that contains separators reaches deeper folders.
		return account == null || account.getLabel() == null ? home : home.resolve(account.getLabel());
	}

	public Workspace getSettings() {
		return this;
	}
}
