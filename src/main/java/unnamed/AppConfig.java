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

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	/** The folder files of the item are exported to: the project's folder, else the default one. */
	public java.nio.file.Path getExportDir(ItemKey item) {
		return item instanceof AppContext6 ? ((AppContext6) item).getPath() : getDefaultDir(item, false);
	}

	/** The folder files go to when no other is given: the program's data folder; {@code create} makes it when it is missing. */
	public java.nio.file.Path getDefaultDir(ItemKey item, boolean create) {
		java.nio.file.Path dir = java.nio.file.Paths.get(AppContext.getInstance().getDataDirectory());
		if (create)
			dir.toFile().mkdirs();
		return dir;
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
