package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A task that builds surveyed items anew with their options, in the background, telling its listeners how it goes. */
public class TaskHandle implements Runnable {

	/** Keys of the values of a progress event: the task, the item's number, the kind of step, the count of items, the part done. */
	public static final String TASK = "task", INDEX = "index", KIND = "kind", COUNT = "count", PROGRESS = "progress";
	/** The kinds of steps: an item is done, all are done. */
	public static final int STEP = 1, DONE = 3;

	private final List<Item2> items;
	private final List<PropertyBag> options;
	private final HelpInfo report;
	/**
	 * Copy-on-write lets listeners be added while the task thread walks the list.
	 */
	private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Volatile so a cancel from another thread is seen by the loop.
	 */
	private volatile boolean cancelled;
	private Thread thread;

	public TaskHandle(List<Item2> items, List<PropertyBag> options, HelpInfo report) {
		// The items are copied, so later changes by the caller do not change what runs. The
		// options are not copied.
		this.items = new ArrayList<>(items);
		this.options = options;
		this.report = report;
	}

	public void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	/** Runs the task in the background. */
	public void start() {
		thread = new Thread(this, getClass().getSimpleName());
		// A daemon thread does not keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	/** Stops the task after the item it works on. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Builds each item anew with its options; notes the items that could not be built. */
	@Override
	public void run() {
		int count = items.size();
		// Cancel is checked only between items, so the item under way finishes.
		for (int i = 0; i < count && !cancelled; i++) {
			Item2 item = items.get(i);
			// Options pair with items by index. A missing or null entry leaves the item's options
			// as they are.
			PropertyBag itemOptions = options != null && i < options.size() ? options.get(i) : null;
			if (itemOptions != null)
				item.applyOptions(itemOptions, false);
			// Without a report, failures go unnoted.
			if (!item.tryRebuild() && report != null)
				report.addEntry(String.valueOf(i), String.valueOf(item));
			// After item i of count, for example item index 2 of 4, progress is 3/4 = 0.75.
			fire(i, STEP, count, (i + 1) / (double) count);
		}
		// DONE is sent even after a cancel, with progress 1.0 and the index set to count.
		fire(count, DONE, count, 1.0);
	}

	/**
	 * Listeners are called on the task's own thread.
	 */
	private void fire(int index, int kind, int count, double progress) {
		PropertyBag data = new PropertyBag();
		data.put(TASK, this);
		data.put(INDEX, index);
		data.put(KIND, kind);
		data.put(COUNT, count);
		data.put(PROGRESS, progress);
		ProgressEvent event = new ProgressEvent(data);
		for (TaskListener listener : listeners)
			listener.onTaskUpdate(event);
	}
}
