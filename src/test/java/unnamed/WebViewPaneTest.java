/*
 * Opens the WebViewPane window on the Swing thread and waits for its frame and JavaFX scene to
 * appear. It reads the web engine's location on the JavaFX thread and expects the URI of the
 * working directory. Finally it closes the window.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class WebViewPaneTest {

	/**
	 * Returns the first visible JFrame whose content pane starts with a JFXPanel, or null if none
	 * does.
	 */
	private static JFrame shownFrame() {
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible() && frame instanceof JFrame && ((JFrame) frame).getContentPane().getComponentCount() > 0
					&& ((JFrame) frame).getContentPane().getComponent(0) instanceof JFXPanel)
				return (JFrame) frame;
		return null;
	}

	@Test
	void theFormWindowLoadsThePageOfTheWorkFolderAndCloses() throws Exception {
		SwingUtilities.invokeAndWait(WebViewPane::createWindow);
		JFrame frame = null;
		// The frame and then the scene appear asynchronously, so each is polled every 100 ms for
		// up to 300 tries, about 30 seconds.
		for (int i = 0; i < 300 && (frame = shownFrame()) == null; i++)
			Thread.sleep(100);
		assertTrue(frame != null);
		JFXPanel panel = (JFXPanel) frame.getContentPane().getComponent(0);
		for (int i = 0; i < 300 && panel.getScene() == null; i++)
			Thread.sleep(100);
		CompletableFuture<String> location = new CompletableFuture<>();
		// The scene graph is read on the JavaFX application thread. The future carries the
		// location back to the test thread, which waits for it for at most 10 seconds.
		Platform.runLater(() -> {
			WebViewPane pane = (WebViewPane) panel.getScene().getRoot();
			location.complete(((WebView) pane.getChildrenUnmodifiable().get(0)).getEngine().getLocation());
		});
		assertEquals(Paths.get(System.getProperty("user.dir")).toUri().toString(), location.get(10, TimeUnit.SECONDS));

		WebViewPane.closeWindow();
		// After closeWindow the frame must no longer be displayable.
		assertFalse(frame.isDisplayable());
	}
}
