package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks in the background, again and again. */
public final class Dispatcher {

	/**
	 * A single daemon thread: tasks never overlap and never keep the program alive.
	 */
	private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "dispatcher");
		t.setDaemon(true);
		return t;
	});

	private Dispatcher() {
	}

	/** Runs the task every {@code periodMillis} milliseconds. */
	public static void schedule(Runnable task, long periodMillis) {
		// The first run waits one period.
		EXECUTOR.scheduleAtFixedRate(task, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
	}

	/** Runs the task every {@code periodMillis} milliseconds during {@code durationNanos} nanoseconds. */
	public static void schedule(Runnable task, long durationNanos, long periodMillis) {
		java.util.concurrent.ScheduledFuture<?> future = EXECUTOR.scheduleAtFixedRate(task, 0, periodMillis, TimeUnit.MILLISECONDS);
		// Runs start at once; cancel(false) lets a run under way finish.
		EXECUTOR.schedule(() -> future.cancel(false), durationNanos, TimeUnit.NANOSECONDS);
	}
}
