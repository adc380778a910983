package unnamed;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * A task run off the event thread; the percentages it publishes go to its panel model.
 */
public class BackgroundTask extends SwingWorker<Integer, Integer> {

	/** The panel that shows the progress, or null when none does. */
	protected final PanelModel progress;
	private final ProgressTracker progressTracker = new ProgressTracker();
	private final javax.swing.BoundedRangeModel progressModel;

	public BackgroundTask() {
		this(null);
	}

	public BackgroundTask(PanelModel panel) {
		this.progress = panel;
		this.progressModel = panel != null ? panel.getProgressBar().getModel() : new javax.swing.DefaultBoundedRangeModel(0, 0, 0, 100);
	}

	public PanelModel getPanel() {
		return progress;
	}

	/** The model of the progress, from 0 to 100. */
	public javax.swing.BoundedRangeModel getProgressModel() {
		return progressModel;
	}

	/** Whether a stop of the task was asked for. */
	protected volatile boolean cancelled;

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	/** Asks the task to stop. */
	public void cancel() {
		cancelled = true;
	}

	/** Whether the task should stop: a stop was asked for or the task was cancelled. */
	public boolean isStopRequested() {
		return cancelled || isCancelled();
	}

	/** Releases what the task holds once it is done. */
	public void cleanup() {
	}

	/** Called once the task is done. */
	public void onFinish() {
	}

	@Override
	protected void done() {
		cleanup();
		onFinish();
	}

	/** The tracker of the task's progress. */
	public ProgressTracker getProgressTracker() {
		return progressTracker;
	}

	@Override
	public Integer doInBackground() {
		return null;
	}

	@Override
	protected void process(List<Integer> chunks) {
		PanelModel.setProgress(progress, chunks.get(chunks.size() - 1) / 100.0);
	}

	private final PropertyBag params = new PropertyBag();

	/** The task's parameters by name. */
	public PropertyBag getParams() {
		return params;
	}
}
