package unnamed;

/** Shows a {@link DetailDialog} for an empty budget of a new project. */
class MainRunner implements Runnable {

	@Override
	public void run() {
		DetailDialog dialog = new DetailDialog(new Project(null), new Budget());
		// Disposing on close frees this dialog without ending the program.
		dialog.setDefaultCloseOperation(DetailDialog.DISPOSE_ON_CLOSE);
		dialog.setVisible(true);
	}
}
