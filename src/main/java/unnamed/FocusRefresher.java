package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Draws the views and sets the colour tab of the display preferences anew when the tab gets the focus. */
class FocusRefresher extends FocusAdapter {

	private final Runnable refreshView;
	private final Runnable refreshControls;

	FocusRefresher(Runnable refreshView, Runnable refreshControls) {
		this.refreshView = refreshView;
		this.refreshControls = refreshControls;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// On each focus gain the view is drawn first, then the controls are set.
		refreshView.run();
		refreshControls.run();
	}
}
