package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Passes the mouse events of the links table to the picker window. */
public class ClickHandler extends MouseAdapter {

	private final ItemPickerFrame owner;

	public ClickHandler(ItemPickerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only click, press and release are passed on. Other mouse events keep MouseAdapter's
		// empty bodies.
		owner.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		owner.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.mouseReleased(e);
	}
}
