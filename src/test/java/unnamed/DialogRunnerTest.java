/*
 * Runs tasks through the dialog runner, with the JavaFX platform started once for the class. It
 * checks that the task runs on the JavaFX thread and that the task's result or exception reaches
 * the caller. Where the screen cannot make translucent windows, the first test expects an
 * UnsupportedOperationException and the second returns early.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsDevice.WindowTranslucency;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DialogRunnerTest {

	@BeforeAll
	static void startJavaFx() {
		// Platform.startup throws IllegalStateException when JavaFX is already running, for
		// example when another test class in the same JVM started it; that case is ignored.
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyRunning) {
		}
	}

	/** The waiting dialog is made transparent: a display without a window manager refuses that. */
	private static boolean transparentWindows() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.isWindowTranslucencySupported(WindowTranslucency.TRANSLUCENT);
	}

	@Test
	void theTaskRunsOnTheJavaFxThreadAndItsResultIsReturned() throws Exception {
		// The task returns whether it runs on the JavaFX application thread, so a true result
		// shows where it ran.
		DialogRunner<Boolean> runner = new DialogRunner<>(null, Platform::isFxApplicationThread);
		if (!transparentWindows()) {
			assertThrows(UnsupportedOperationException.class, () -> runner.awaitResult(5, TimeUnit.SECONDS));
			return;
		}
		assertTrue(runner.awaitResult(5, TimeUnit.SECONDS));
	}

	@Test
	void theTasksExceptionIsRethrown() throws Exception {
		if (!transparentWindows())
			return;
		DialogRunner<Object> runner = new DialogRunner<>(null, () -> {
			throw new java.io.IOException("failed");
		});
		// The checked IOException must come back unwrapped, with its message intact.
		assertEquals("failed", assertThrows(java.io.IOException.class, () -> runner.awaitResult(5, TimeUnit.SECONDS)).getMessage());
	}
}
