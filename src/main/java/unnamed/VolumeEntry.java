package unnamed;

/** A volume template: its file's name in its folder. */
public class VolumeEntry {

	/**
	 * Both strings are kept as given, neither checked nor joined.
	 */
	private final String directory;
	private final String name;

	public VolumeEntry(String directory, String name) {
		this.directory = directory;
		this.name = name;
	}

	public String getDirectory() {
		return directory;
	}

	public String getName() {
		return name;
	}
}
