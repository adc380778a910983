/*
 * Whenever a mouse press or release is the platform's popup trigger, shows the given popup menu at
 * the pointer in the event's component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows a popup menu where the user asks for it. */
class PopupListener extends MouseAdapter {

	private final JPopupMenu popup;

	PopupListener(JPopupMenu popup) {
		this.popup = popup;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		show(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		show(e);
	}

	private void show(MouseEvent e) {
		// Called from both press and release because platforms differ in which of the two carries
		// the popup trigger.
		if (e.isPopupTrigger()) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
