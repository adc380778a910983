package unnamed;

/** Gives the entries of a menu and follows the tasks and views it acts on. */
public interface MenuProvider {

	/**
	 * Each method receives the event for one change of a task or view.
	 */
	void onActivate(ActionEvent2 event);

	void onDeactivate(ActionEvent2 event);

	void onRename(ActionEvent2 event);

	void onOpen(ActionEvent2 event);

	void onSave(ActionEvent2 event);

	void onFocus(ActionEvent2 event);

	void onBlur(ActionEvent2 event);
}
