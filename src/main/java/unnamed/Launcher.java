package unnamed;

import javax.swing.JFrame;

/** Shows a {@link ConfigPanel} in a frame. */
class Launcher implements Runnable {

	@Override
	public void run() {
		JFrame frame = new JFrame();
		// Closing disposes the frame instead of exiting the program.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setContentPane(new ConfigPanel());
		frame.pack();
		frame.setVisible(true);
	}
}
