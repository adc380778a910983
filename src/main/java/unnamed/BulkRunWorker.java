/*
 * Runs one bulk job in the background. The constructor stores the source data, the threshold and
 * the value range, and doInBackground passes them to BulkRunner.run together with this worker,
 * which receives progress reports. Progress is published as 0 before the job and set to 100 after
 * it, whether the job finished or threw. An optional progress display is started before the job
 * and taken out of its busy state afterwards.
 */
package unnamed;

class BulkRunWorker extends BackgroundTask {
	private final Container2 sourceData;
	private final float threshold;
	private final double startValue;
	private final double endValue;

	BulkRunWorker(PanelModel panelModel, Container2 sourceData, float threshold, double startValue, double endValue) {
		super(panelModel);
		this.sourceData = sourceData;
		this.threshold = threshold;
		this.startValue = startValue;
		this.endValue = endValue;
	}

	@Override
	public Integer doInBackground() {
		super.doInBackground();
		int progress = 0;
		publish(progress);

		// Setting up the progress display, if there is one.
		if (this.progress != null) {
			this.progress.start(true, true, true, Messages.format(BulkRunWorker.progressTitle, new Object[0]), 0);
			// The listener is attached only when a display exists, so a worker without one still
			// runs the job.
			ProgressNote progressHint = new ProgressNote(this, "");
			this.progress.setListener(progressHint);
		}
		try {

			/* Performing the main job. */
			BulkRunner.run(sourceData, threshold, startValue, endValue, this, 100.0F, true);

		}
		catch (Exception exc) {
			// A failure is only printed, so the finishing steps below still run and the display is
			// not left busy.
			exc.printStackTrace();
		}

		/* Finalizing the task. */
		progress = 100;
		// This is set to 100 even after an exception, so the bar always ends full and the final
		// publish matches it.
		getProgressModel().setValue(progress);
		publish(progress);
		if (this.progress != null) {
			this.progress.setBusy(false);
		}

		// No result to report.
		return null;
	}

	private static final String progressTitle;

	static {
		// Decoding the progress title.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			if (chars.length == 0) {
				break;
			}
			int mask;
			switch (index % 7) {
				case 0:
					mask = 111;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 92;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 123;
					break;
				default:
					mask = 118;
					break;
			}
			chars[index] = (char) (chars[index] ^ (92 ^ mask));
			index++;
		} while (index < chars.length);
		progressTitle = new String(chars).intern();
	}
}
