package unnamed;

import java.util.HashMap;

/** Opens the repeat-interval window on its own. */
public class MainLauncher implements Runnable {

	@Override
	public void run() {
		// Starts with 1000 and two new empty maps, so no state is shared.
		Dispatcher2 dispatcher = new Dispatcher2(1000L, new HashMap<>(), new HashMap<>());
		dispatcher.getTimerWindow().setVisible(true);
	}
}
