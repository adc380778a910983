package unnamed;

import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/** The version and build of the running program, read from its build properties or its jar manifest. */
public final class BuildInfo {

	/**
	 * Shared by the whole program. Each read adds values or overrides those held.
	 */
	private static final Properties properties = new Properties();

	private BuildInfo() {
	}

	/** Takes the values of the property sets, later sets overriding earlier ones. */
	public static void readAllProperties(Properties... sets) {
		for (Properties set : sets)
			properties.putAll(set);
	}

	/** Takes the implementation version and build of a jar manifest. */
	public static void readManifest(Manifest manifest) {
		if (manifest == null)
			return;
		Attributes main = manifest.getMainAttributes();
		String version = main.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
		// Only values present in the manifest replace those held. Missing ones keep their earlier
		// values.
		if (version != null)
			properties.setProperty("version", version);
		String build = main.getValue("Build");
		if (build != null)
			properties.setProperty("build", build);
		String date = main.getValue("Build-Date");
		if (date != null)
			properties.setProperty("date", date);
	}

	public static String getVersion() {
		// Empty text, never null, when nothing gave a version.
		return properties.getProperty("version", "");
	}

	public static String getBuild() {
		return properties.getProperty("build", "");
	}

	public static String getBuildDate() {
		return properties.getProperty("date", "");
	}

	/** Version and build as one text. */
	public static String getVersionText() {
		// For example, version 2.1 and build 345 give "2.1 (345)". Without a build it is just
		// "2.1".
		return getBuild().isEmpty() ? getVersion() : getVersion() + " (" + getBuild() + ")";
	}

	/** The build number, or the version when there is none. */
	public static String getPlaceholder() {
		return getBuild().isEmpty() ? getVersion() : getBuild();
	}
}
