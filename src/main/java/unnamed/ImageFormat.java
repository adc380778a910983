package unnamed;

import java.io.File;
import java.util.Locale;

/**
 * Image file formats the program writes.
 */
public enum ImageFormat {
	JPG("jpg"), PNG("png");

	private final String name;

	ImageFormat(String name) {
		this.name = name;
	}

	/** The format's name as ImageIO knows it. */
	public String formatName() {
		return name;
	}

	/** The file extension with its dot. */
	public String extension() {
		return "." + name;
	}

	/** The file name of the base name in this format; with replace, an extension the base name has is dropped first. */
	public String toFileName(String baseName, boolean replace) {
		int dot = baseName.lastIndexOf('.');
		// Only the last extension is dropped, and a name whose only dot is the first character
		// keeps it: for PNG, "a.b.jpg" gives "a.b.png" and ".cfg" gives ".cfg.png".
		return (replace && dot > 0 ? baseName.substring(0, dot) : baseName) + extension();
	}

	/** The chooser filter of the format's files. */
	public ExtensionFileFilter getFilter() {
		// The filter is described by the upper-case name, e.g. "PNG".
		return new ExtensionFileFilter(name.toUpperCase(Locale.ROOT), new String[] { extension() });
	}

	/** The format of a file by its extension; JPG when it is not PNG. */
	public static ImageFormat forFile(File file) {
		// Matching ignores case; any other extension, or none, counts as JPG.
		return file.getName().toLowerCase(Locale.ROOT).endsWith(PNG.extension()) ? PNG : JPG;
	}
}
