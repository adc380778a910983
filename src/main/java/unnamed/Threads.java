/*
 * Holds one shared cached pool whose threads are all named background and are daemons, so they
 * never keep the program from exiting.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The program's background threads. */
public class Threads {

	private static final ExecutorService executor = Executors.newCachedThreadPool(task -> {
		Thread thread = new Thread(task, "background");
		thread.setDaemon(true);
		return thread;
	});

	public static ExecutorService getExecutor() {
		return executor;
	}
}
