package unnamed;

import java.awt.Dimension;
import java.util.Properties;

/** How an image was cut into tiles, kept in the settings of its project. */
public class Trace2 {

	/**
	 * Private and never assigned in this class, so currentTrace() returns null.
	 */
	private static String current;

	private final Properties values;

	public Trace2(Properties values) {
		this.values = values;
	}

	/** The trace of the running task, or null when none is traced. */
	public static String currentTrace() {
		return current;
	}

	/** The file name of the given kind for the name; with {@code safe}, characters that file names can't hold are replaced. */
	public static String composeName(NameKind kind, String name, boolean safe) {
		// Only the name is normalized; the kind's ending is appended afterwards, so it is never
		// altered.
		return (safe ? AppContext.normalize(name) : name) + kind.getEnding();
	}

	public void setImageSize(Dimension size) {
		setSize("image", size);
	}

	public void setSourceSize(Dimension size) {
		setSize("source", size);
	}

	private void setSize(String key, Dimension size) {
		// A null size leaves both keys as they were.
		if (size != null) {
			// Keys are the prefix plus Width or Height: imageWidth, imageHeight, sourceWidth,
			// sourceHeight.
			values.setProperty(key + "Width", String.valueOf(size.width));
			values.setProperty(key + "Height", String.valueOf(size.height));
		}
	}

	public void setImageName(String name) {
		// Properties rejects null values, so a null name here, or a null description, throws
		// NullPointerException.
		values.setProperty("imageName", name);
	}

	public void setColumns(int columns) {
		values.setProperty("columns", String.valueOf(columns));
	}

	public void setBorderWidth(int width) {
		values.setProperty("borderWidth", String.valueOf(width));
	}

	public void setGamma(double gamma) {
		values.setProperty("gamma", String.valueOf(gamma));
	}

	public void setZOffset(int offset) {
		values.setProperty("zOffset", String.valueOf(offset));
	}

	public void setDescription(String description) {
		values.setProperty("description", description);
	}
}
