package unnamed;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A page of a wizard that transfers a file or a folder: its settings are shown as bound elements, its messages in
 * a log; it runs its transfer, then writes its status. Validating the page runs the transfer.
 */
public abstract class BasePage extends BaseDialog2 {

	private Path path;
	protected String message = "";
	private boolean errors;
	/** Where the choosers of the page's paths start. */
	protected File initialDirectory;

	/** The file or folder the page transfers. */
	public Path getPath() {
		return path;
	}

	public boolean setPath(Path path) {
		this.path = path;
		// Every change of path rewrites the status at once, even when the path is null.
		updateStatus();
		return true;
	}

	public String getMessage() {
		return message;
	}

	public boolean setMessage(String message) {
		this.message = message;
		return true;
	}

	/** Runs the page's transfer, then writes its status; gives whether the transfer succeeded. */
	public boolean run() {
		// The outcome is kept for hasErrors, and the status is written after it so that it shows
		// this run's result.
		errors = !runTransfer();
		updateStatus();
		return !errors;
	}

	/** Whether the last run failed. */
	protected boolean hasErrors() {
		return errors;
	}

	/** Whether the input file lies in the folder of temporary files. */
	protected boolean isTemporary() {
		// Both sides are made absolute so a relative path is compared against the temporary
		// folder. Path.startsWith compares whole name elements, so a sibling folder whose name
		// only begins the same way does not match.
		return path != null
				&& path.toAbsolutePath().startsWith(Path.of(System.getProperty("java.io.tmpdir")).toAbsolutePath());
	}

	/** Whether the page transfers a folder. */
	public boolean isFolderMode() {
		return path != null && Files.isDirectory(path);
	}

	/** Whether the path names a file or folder that is there. */
	public boolean isPathValid() {
		return path != null && Files.exists(path);
	}

	/** The file the page transfers. */
	public File getSourceFile() {
		return path == null ? null : path.toFile();
	}

	/** Transfers the path; false when it failed. */
	protected abstract boolean runTransfer();

	/** Writes the state of the page's settings in its messages. */
	protected abstract void updateStatus();

	/** The settings the page shows. */
	public abstract Stream<BindingKey> getSettings();

	@Override
	public abstract String getTitle();

	protected abstract String getSubtitle();

	protected abstract String getHint();

	@Override
	public List<BindingKey> getPanelBindings() {
		return getSettings().collect(Collectors.toList());
	}

	@Override
	protected String getTitleKey() {
		return getTitle();
	}

	@Override
	protected ButtonType getButtonType() {
		return ButtonType.VALIDATE_CANCEL;
	}

	@Override
	protected boolean isCloseEnabled() {
		return true;
	}

	/** The page is validated when its transfer ran. */
	@Override
	protected boolean isValidated() {
		// The path is checked first: with a missing path the transfer never runs and the page is
		// not validated.
		return isPathValid() && run();
	}
}
