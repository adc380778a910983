package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.nio.file.Path;
import java.util.stream.Stream;

/** A page of a wizard: its options, the file it reads and its log; it runs its job, then shows its warnings. */
public abstract class BasePage {

	private Path inputPath;
	protected String log = "";
	private boolean errors;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public Path getInputPath() {
		return inputPath;
	}

	public void setInputPath(Path inputPath) {
		this.inputPath = inputPath;
	}

	public String getLog() {
		return log;
	}

	/** Sets the log. */
	public boolean onChange(String value) {
		log = value;
		return true;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	/** Tells the listeners that the option's value changed from the old one. */
	protected void fireChanged(BindingKey option, Object oldValue) {
		changes.firePropertyChange(String.valueOf(option), oldValue, log);
	}

	/** Runs the page's job, then shows its warnings; gives whether the job succeeded. */
	public boolean run() {
		errors = !execute();
		showWarnings();
		return !errors;
	}

	/** Whether the last run failed. */
	protected boolean hasErrors() {
		return errors;
	}

	/** Whether the input file lies in the folder of temporary files. */
	protected boolean isTemporary() {
		return inputPath != null
				&& inputPath.toAbsolutePath().startsWith(Path.of(System.getProperty("java.io.tmpdir")).toAbsolutePath());
	}

	protected abstract boolean execute();

	protected abstract void showWarnings();

	public abstract Stream<BindingKey> streamOptions();

	public abstract String getTitle();

	protected abstract String getDescription();

	protected abstract String getLabel();
}
