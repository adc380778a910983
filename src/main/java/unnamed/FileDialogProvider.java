package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Makes the file choosers of the program. */
public interface FileDialogProvider {

	/**
	 * messages is the text shown over the chooser, as getHeader gives it.
	 */
	ChooserResult createChooser(FileChooserMode mode, File initial, String title, List<ExtensionFilter> filters, Messages messages);
}
