package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

/** A dialog that lets the user choose files through the program's file chooser, then shows what to do with them. */
public abstract class FileChooserDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The files chosen. */
	protected List<File> selectedFiles = new ArrayList<>();

	protected FileChooserDialog2(Window owner, AppContext3 context) {
		super(owner);
	}

	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	/** The filters the chooser offers. */
	public abstract List<ExtensionFilter> getExtensionFilters();

	public abstract FileChooserMode getDialogType();

	/** The file or folder the chooser starts at. */
	public abstract File getInitialFile();

	/** Whether the chosen file is taken. */
	public abstract boolean acceptsFile(File file);

	/** The filter the chooser starts with. */
	public abstract ExtensionFilter getSelectedFilter();

	/** Whether the chosen filter is taken. */
	protected abstract boolean acceptsFilter(ExtensionFilter filter);

	/** The text over the chooser. */
	protected abstract Messages getHeader();

	/** Lets the user choose the files; false when none was chosen. */
	public boolean chooseFiles() {
		// A new chooser is made on each call, and every file it returns is passed through
		// acceptsFile.
		ChooserResult result = new FileChooserDialog().createChooser(getDialogType(), getInitialFile(), getTitle(),
				getExtensionFilters(), getHeader());
		List<File> files = new ArrayList<>();
		for (File file : result.getFiles()) {
			if (acceptsFile(file)) {
				files.add(file);
			}
		}
		// selectedFiles is replaced, not added to, so a second call drops the files of the first;
		// it becomes empty when none is accepted.
		selectedFiles = files;
		// Also false when files were chosen but acceptsFile turned all of them down.
		return !files.isEmpty();
	}

	/** The folder a chooser starts at: the given file when it is there, else the account's data folder. */
	public static File resolveFile(File file, AppContext2 settings, Account2 account) {
		// A null file, or one that does not exist, falls back to the data folder of the account.
		return file != null && file.exists() ? file : AppContext.getInstance().getDataDirectory(account).toFile();
	}
}
