package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/** The window of the embedded web page: one at a time, shown once its content is in, closed through its listener. */
public class WindowManager {

	/**
	 * The one open window, or null; every caller shares it.
	 */
	private static JFrame frame;

	private static final WindowListener closer = new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			if (frame != null) {
				// Cleared after dispose, so a second close, or a later create, does nothing more.
				frame.dispose();
				frame = null;
			}
		}
	};

	/** A new window, shown after the caller has put its content in; an open one is closed first. */
	public static JFrame create() {
		// Closes any open window first; a null event is accepted because closer never reads it.
		closer.windowClosing(null);
		JFrame created = new JFrame();
		// The close box works only through closer, which disposes the window and forgets it.
		created.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		created.addWindowListener(closer);
		created.setSize(750, 500);
		frame = created;
		// Shown later on the event thread, so the caller can fill the window first.
		SwingUtilities.invokeLater(() -> created.setVisible(true));
		return created;
	}

	/** The listener that closes the window. */
	public static WindowListener window() {
		return closer;
	}
}
