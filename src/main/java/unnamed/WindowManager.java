package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The modal dialogs shown over the documents, newest last. */
public class WindowManager {

	private final List<Window> dialogs = new CopyOnWriteArrayList<>();

	public void register(Window dialog) {
		dialogs.add(dialog);
	}

	public void unregister(Window dialog) {
		dialogs.remove(dialog);
	}
}
