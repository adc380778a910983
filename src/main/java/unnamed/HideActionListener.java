package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Shows the panel of the view when its action is checked, hides it when it is unchecked. */
public class HideActionListener implements SelectableDockActionListener {

	private final ContentDockable view;

	public HideActionListener(ContentDockable view) {
		this.view = view;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// Changes the view makes to the action itself are ignored, so setting the action's state
		// from code doesn't hide or show the panel a second time.
		if (!view.updating)
			view.setHidden(!view.hideAction.isSelected());
	}
}
