package unnamed;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;
import javax.swing.Timer;

/** Records the view of a capture source to a file: a motion-JPEG stream, one JPEG picture per frame. */
public class Recorder {

	/** Frames taken per second. */
	static final int FRAME_RATE = 10;

	private CaptureSource source;
	private final BiConsumer<Float, String> listener;
	private File outputFile;
	private BufferedOutputStream out;
	private Timer timer;
	private Robot robot;
	private int frames;

	public Recorder(CaptureSource source, BiConsumer<Float, String> listener) {
		this.source = source;
		this.listener = listener;
	}

	public CaptureSource getSource() {
		return source;
	}

	public void setSource(CaptureSource source) {
		this.source = source;
	}

	/** The file written. */
	public File getOutputFile() {
		return outputFile;
	}

	/** Starts writing frames to the file; false when it can't be written. */
	public boolean start(Path file) {
		try {
			robot = new Robot();
			outputFile = file.toFile();
			// Any failure returns false before the timer starts, so no frame is taken.
			out = new BufferedOutputStream(new FileOutputStream(outputFile));
		} catch (AWTException | IOException | RuntimeException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
		frames = 0;
		// The delay is 1000 / 10 = 100 ms. A Swing timer runs takeFrame on the event thread.
		timer = new Timer(1000 / FRAME_RATE, e -> takeFrame());
		timer.start();
		return true;
	}

	/** Takes one frame of the source, when it is on screen. */
	void takeFrame() {
		// A frame is skipped and not counted while the source is hidden or the recording is
		// closed.
		if (out == null || source == null || !source.isShowing()) {
			return;
		}
		BufferedImage image = CaptureDialog.captureScreen(robot, source.getCanvas());
		if (image == null) {
			return;
		}
		try {
			// The frames are written back to back with no container, and each one is a whole JPEG.
			ImageIO.write(image, "jpg", out);
			frames++;
			// A null fraction marks a running recording, and the text is the frame count.
			listener.accept(null, Integer.toString(frames));
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			// A write error ends the recording, and stop closes the file.
			stop();
		}
	}

	/** Stops the recording and closes the file; false when it was not recording or the file could not be closed. */
	public boolean stop() {
		// The timer stops first, so no frame is taken after the stream closes.
		if (timer != null) {
			timer.stop();
			timer = null;
		}
		if (out == null) {
			return false;
		}
		try {
			out.close();
			// A fraction of 1 marks the end and comes with the final count.
			listener.accept(1.0F, Integer.toString(frames));
			return true;
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return false;
		} finally {
			// out is cleared even when close fails, so a second stop returns false and takeFrame
			// does nothing.
			out = null;
		}
	}
}
