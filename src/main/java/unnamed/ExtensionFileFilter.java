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
		// Folders are always shown so the user can move through them.
		if (file.isDirectory())
			return true;
		// Endings match whatever the case: "SCAN.XYZ" matches ".xyz".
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

	/** The filters of the chooser's extension filters: their descriptions and their patterns' endings. */
	public static java.util.List<ExtensionFileFilter> of(java.util.List<javafx.stage.FileChooser.ExtensionFilter> filters) {
		java.util.List<ExtensionFileFilter> result = new java.util.ArrayList<>();
		for (javafx.stage.FileChooser.ExtensionFilter filter : filters)
			result.add(new ExtensionFileFilter(filter.getDescription(),
					filter.getExtensions().stream().map(e -> e.startsWith("*") ? e.substring(1) : e).toArray(String[]::new)));
		return result;
	}
}
