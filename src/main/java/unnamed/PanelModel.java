package unnamed;

/**
 * Progress shown for a running task; the static helpers accept a null model.
 */
public class PanelModel {

	private double progress;

	/** Progress as a fraction from 0 to 1. */
	public double getProgress() {
		return progress;
	}

	public static void setProgress(PanelModel model, double progress) {
		if (model != null)
			model.progress = progress;
	}

	private javax.swing.JProgressBar progressBar;

	/** The bar that shows the progress. */
	public javax.swing.JProgressBar getProgressBar() {
		if (progressBar == null)
			progressBar = new javax.swing.JProgressBar();
		return progressBar;
	}

	public void setCursor(java.awt.Cursor cursor) {
		getProgressBar().setCursor(cursor);
	}

	private String message;

	public String getMessage() {
		return message;
	}

	/** Shows the message with the progress (a fraction from 0 to 1). */
	public static void setMessage(PanelModel model, String message, double progress) {
		if (model != null) {
			model.message = message;
			setProgress(model, progress);
		}
	}

	/** Shows the bar as busy, without a known progress. */
	public void setBusy(boolean busy) {
		getProgressBar().setIndeterminate(busy);
	}

	/** Shows the task as finished. */
	public static void complete(PanelModel model) {
		if (model != null) {
			model.setBusy(false);
			setProgress(model, 1.0);
		}
	}

	private String title;
	private boolean cancelable;
	private java.awt.event.ActionListener listener;

	public String getTitle() {
		return title;
	}

	/** Shows the panel for a task: its title and first value (0 to 100), cancelable or not, busy or not. */
	public void start(boolean visible, boolean cancelable, boolean busy, String title, int value) {
		this.title = title;
		this.cancelable = cancelable;
		getProgressBar().setVisible(visible);
		getProgressBar().setIndeterminate(busy);
		getProgressBar().setValue(value);
		setProgress(this, value / 100.0);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Shows the panel or hides it, cancelable or not, busy or not. */
	public void setOptions(boolean visible, boolean cancelable, boolean busy) {
		this.cancelable = cancelable;
		getProgressBar().setVisible(visible);
		getProgressBar().setIndeterminate(busy);
	}

	public boolean isCancelable() {
		return cancelable;
	}

	/** The listener of the panel's cancel action. */
	public void setListener(java.awt.event.ActionListener listener) {
		this.listener = listener;
	}

	/** Uses the panel's cancel action. */
	public void cancel() {
		if (cancelable && listener != null) {
			listener.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, "cancel"));
		}
	}

	private javax.swing.JLabel label;
	private javax.swing.JButton cancelButton;

	/** The label that shows the panel's message. */
	public javax.swing.JLabel getLabel() {
		if (label == null)
			label = new javax.swing.JLabel(message);
		return label;
	}

	/** The component that shows the progress. */
	public javax.swing.JComponent getInputComponent() {
		return getProgressBar();
	}

	/** The button of the cancel action. */
	public javax.swing.JButton getTrailingComponent() {
		if (cancelButton == null) {
			cancelButton = new javax.swing.JButton("\u00d7");
			cancelButton.addActionListener(e -> cancel());
		}
		return cancelButton;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
}
