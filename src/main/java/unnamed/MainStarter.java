package unnamed;

/** Shows an {@link ObjectEditorFrame} on the default scene of a new project. */
class MainStarter implements Runnable {

	@Override
	public void run() {
		ObjectEditorFrame frame = new ObjectEditorFrame(new Project(null), null);
		// Disposing on close frees this frame without ending the program.
		frame.setDefaultCloseOperation(ObjectEditorFrame.DISPOSE_ON_CLOSE);
		frame.setVisible(true);
	}
}
