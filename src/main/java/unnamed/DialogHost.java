/*
 * Builds a file chooser for opening one or several files or saving one, shows it, and wraps the
 * chosen files in a ChooserResult. It also holds one static status string that the whole program
 * shares.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;

/** Opens the program's file choosers. */
public final class DialogHost {

    private static String status;

    private DialogHost() {
    }

    public static String getStatus() {
        return status;
    }

    public static void setStatus(String value) {
        status = value;
    }

    /** Lets the user choose a file; null when none is chosen. */
    public static File choose(FileChooserMode mode, File initial, Messages title) {
        return choose(mode, initial, "", null, null, title).getFile();
    }

    /** Lets the user choose files among the filters; {@code selected} is the filter offered first. */
    public static ChooserResult choose(FileChooserMode mode, File initial, String fileName, List<ExtensionFilter> filters,
            ExtensionFilter selected, Messages title) {
        FileChooserDialog chooser = new FileChooserDialog(initial);
        chooser.setDialogTitle(title.toString());
        chooser.setMultiSelectionEnabled(mode == FileChooserMode.OPEN_MULTIPLE);
        if (filters != null)
            for (ExtensionFilter filter : filters) {
                ExtensionFileFilter fileFilter = new ExtensionFileFilter(filter.getDescription(),
                        filter.getExtensions().stream().map(e -> e.replace("*", "")).toArray(String[]::new));
                chooser.addChoosableFileFilter(fileFilter);
                // Compared by identity, so selected is preselected only if it is the very object
                // from the list.
                if (filter == selected)
                    chooser.setFileFilter(fileFilter);
            }
        // The suggested name is resolved inside the initial folder; a null or empty name suggests
        // nothing.
        if (fileName != null && !fileName.isEmpty())
            chooser.setSelectedFile(new File(initial, fileName));
        // Only SAVE_ONE opens a save dialog; both open modes use the open dialog.
        int result = mode == FileChooserMode.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
        // Cancelling or an error gives an empty result, never null.
        if (result != JFileChooser.APPROVE_OPTION)
            return new ChooserResult(List.of());
        return new ChooserResult(mode == FileChooserMode.OPEN_MULTIPLE ? List.of(chooser.getSelectedFiles())
                : List.of(chooser.getSelectedFile()));
    }
}
