package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows only folders in a file chooser. */
public class DirectoryOnlyFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		// Plain files never pass, while every folder does, so browsing still works.
		return file.isDirectory();
	}

	@Override
	public String getDescription() {
		return "";
	}
}
