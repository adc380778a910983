package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Asks the owner view's controller to apply the view's node in the site level view panel. */
class ActionHandler implements ActionListener {

	private final BasePanel owner;

	ActionHandler(BasePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getController().perform(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, owner);
	}
}
