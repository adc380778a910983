package unnamed;

/** Opens the frame of {@link MainFrame2}. */
class MainFrame2Launcher implements Runnable {

	@Override
	public void run() {
		// The frame is built inside run, on whatever thread runs this.
		MainFrame2 frame = new MainFrame2();
		frame.setVisible(true);
	}
}
