package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Shows the captured data or the original in the view when its capture action is checked or unchecked. */
public class CaptureActionListener implements SelectableDockActionListener {

	private final ContentDockable view;

	public CaptureActionListener(ContentDockable view) {
		this.view = view;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// Changes that arrive while the view is updating are ignored; any other change applies the
		// capture from the action's current state.
		if (!view.updating)
			view.applyCapture(view.captureAction.isSelected());
	}
}
