package unnamed;

/** Opens the frame of {@link MainFrame5}. */
class FrameLauncher implements Runnable {

	@Override
	public void run() {
		// Each run makes and shows a new frame.
		MainFrame5 frame = new MainFrame5();
		frame.setVisible(true);
	}
}
