package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Makes the view follow or stop following when its follow action is checked or unchecked. */
public class FollowActionListener implements SelectableDockActionListener {

	private final ContentDockable view;

	public FollowActionListener(ContentDockable view) {
		this.view = view;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While the view's updating flag is set, selection changes are ignored and the following
		// state is left as it is.
		if (!view.updating)
			view.setFollowing(view.followAction.isSelected());
	}
}
