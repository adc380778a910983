package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program's configuration shared by its import windows. */
public class AppConfig {

	/** What the user chose in the import windows. */
	public static class State {
		/** The folders checked for the import. */
		public List<String> checkedFolders = new ArrayList<>();
	}

	public static final State state = new State();

	private static int flags;

	/** The configuration's switches; none are set in normal use. */
	public static int getFlags() {
		return flags;
	}

	/** A switch of the configuration; 0 in normal use. */
	public static int primaryFlag() {
		return 0;
	}

	/** A switch of the configuration; 1 in normal use. */
	public static int secondaryFlag() {
		return 1;
	}

	/** The configuration's mode; 0 in normal use. */
	public static int getMode() {
		return 0;
	}
}
