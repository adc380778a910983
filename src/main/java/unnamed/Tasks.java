package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes the tasks of the survey window, and draws the views attached to them again when a task is done. */
public final class Tasks {

	/**
	 * Copy-on-write because the task thread redraws the views while others may attach.
	 */
	private static final List<CaptureSource> views = new CopyOnWriteArrayList<>();

	private Tasks() {
	}

	/** Draws the view again after each task. */
	public static void attach(CaptureSource view) {
		// The check keeps a view from being redrawn twice per task. Views are never removed.
		if (!views.contains(view))
			views.add(view);
	}

	/** A task that builds the items anew with their options; null when there is no item. */
	public static TaskHandle createTask(List<Item2> items, List<PropertyBag> options, String projectName, PropertyBag settings, HelpInfo report) {
		// A null or empty list gives null, so callers must check.
		if (CollectionUtil.isEmpty(items))
			return null;
		TaskHandle task = new TaskHandle(items, options, report);
		task.addListener(new TaskListener() {
			@Override
			public void handleUpdate(Job2 job) {
			}

			@Override
			public void onTaskUpdate(ProgressEvent event) {
				// Only the DONE event redraws; STEP events are ignored. KIND holds a boxed int, so
				// Integer equality is used.
				if (Integer.valueOf(TaskHandle.DONE).equals(event.getData().get(TaskHandle.KIND)))
					views.forEach(view -> view.getCanvas().repaintView());
			}
		});
		return task;
	}
}
