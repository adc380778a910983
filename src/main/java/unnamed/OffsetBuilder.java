package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Builds offset surfaces from point files with the offset program. */
public class OffsetBuilder {

	/**
	 * Runs the offset program on the point file, writing into {@code targetDirectory}; gives whether it ended
	 * well. The task's progress goes to {@code progressEnd} when it is done.
	 */
	public static boolean build(Path program, Path pointFile, Path targetDirectory, BackgroundTask task, int progressEnd) {
		try {
			Files.createDirectories(targetDirectory);
			Process process = new ProcessBuilder(program.toString(), pointFile.toString(), targetDirectory.toString())
					.inheritIO().start();
			boolean ok = process.waitFor() == 0;
			task.getProgressModel().setValue(progressEnd);
			return ok;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}
}
