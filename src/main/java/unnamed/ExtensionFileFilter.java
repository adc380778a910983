package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Shows the folders and the files of the given extensions in a file chooser. */
public class ExtensionFileFilter extends FileFilter {

	private final String description;
	private final String[] extensions;

	public ExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	public String[] getExtensions() {
		return extensions;
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory())
			return true;
		String name = file.getName().toLowerCase();
		for (String extension : extensions)
			if (name.endsWith(extension.toLowerCase()))
				return true;
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
