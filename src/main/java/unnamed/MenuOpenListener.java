package unnamed;

import javax.swing.JFrame;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** Listens to the opening and closing of a frame's menu. */
class MenuOpenListener implements MenuListener {
	private final JFrame frame;

	MenuOpenListener(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Opening, closing and cancelling the menu all do nothing here.
	 */
	@Override
	public void menuSelected(MenuEvent e) {
	}

	@Override
	public void menuDeselected(MenuEvent e) {
	}

	@Override
	public void menuCanceled(MenuEvent e) {
	}
}
