package unnamed;

/** Opens a message window. */
class MessageLauncher implements Runnable {

	@Override
	public void run() {
		// Each run makes a new window that nothing here keeps.
		MessageWindow window = new MessageWindow();
		window.setVisible(true);
	}
}
