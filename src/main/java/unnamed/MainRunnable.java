package unnamed;

/** Shows a {@link RecordEditorFrame} creating a budget in a new project. */
class MainRunnable implements Runnable {

	@Override
	public void run() {
		RecordEditorFrame frame = new RecordEditorFrame(new Project(null), null);
		// Disposing on close frees this frame without ending the program.
		frame.setDefaultCloseOperation(RecordEditorFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
}
