package unnamed;

import java.nio.file.Path;

/** The program run from a console, without its windows. */
public class Shell {

	/**
	 * Static, so the whole program has one folder; it stays null until set.
	 */
	private static Path projectsDirectory;

	/** Prints the program's name and version to the console. */
	public static void printWelcome(Shell[] shells) {
		System.out.println(BuildInfo.getVersionText());
	}

	/** The folder of the console's projects, or null when none is set. */
	public static Path getProjectsDirectory() {
		return projectsDirectory;
	}
}
