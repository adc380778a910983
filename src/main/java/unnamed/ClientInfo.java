package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

/** State of the program's session: its user, docked views, split view and mode. */
public class ClientInfo {

	/**
	 * These are static, so one session state is shared by the whole program.
	 */
	private static final Client client = new Client();
	private static final List<Dock> docks = new ArrayList<>();
	/**
	 * Actions given to this executor run later on the Swing event thread, never on the caller's
	 * thread.
	 */
	private static final Executor actionContext = SwingUtilities::invokeLater;
	private static boolean splitView;
	private static boolean modeEnabled;

	public static Client getClient() {
		return client;
	}

	/** Runs the actions of the toolbar buttons. */
	public static Executor getActionContext() {
		return actionContext;
	}

	public static List<Dock> getDocks() {
		return docks;
	}

	public static Dock getDock(int index) {
		// An index outside the list throws IndexOutOfBoundsException.
		return docks.get(index);
	}

	/** For each dock, whether it is docked. */
	public static boolean[] getDockState() {
		// Docked means having a dock parent. The array follows the order of docks, which
		// restoreDockState relies on.
		boolean[] state = new boolean[docks.size()];
		for (int i = 0; i < state.length; i++)
			state[i] = docks.get(i).getDockParent() != null;
		return state;
	}

	/** Docks or frees each dock as {@code state} says. */
	public static void restoreDockState(boolean[] state) {
		// This stops at the shorter of state and docks. Extra entries on either side are ignored.
		for (int i = 0; i < state.length && i < docks.size(); i++) {
			if (state[i])
				docks.get(i).attach();
			else
				docks.get(i).detach();
		}
	}

	public static boolean isSplitView() {
		return splitView;
	}

	public static void toggleSplitView() {
		splitView = !splitView;
	}

	public static boolean isModeEnabled() {
		return modeEnabled;
	}

	public static void setModeEnabled(boolean enabled) {
		modeEnabled = enabled;
	}

	private static final ClientInfo instance = new ClientInfo();
	private final java.util.Map<String, Object> values = new java.util.HashMap<>();

	/** The client's settings. */
	public static ClientInfo getInstance() {
		return instance;
	}

	/** The setting of the key, or null. */
	public Object getValue(String key) {
		// Unset keys and keys set to null both give null.
		return values.get(key);
	}

	public void setValue(String key, Object value) {
		values.put(key, value);
	}
}
