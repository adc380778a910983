/*
 * Gives a bound field a copy and paste pop-up menu: on the platform's pop-up trigger it builds a
 * fresh menu whose items call the binding.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Offers to copy and paste a binding's value on the pop-up trigger. */
class MouseHandler extends MouseAdapter {

	private final ValueBinding<?> binding;

	MouseHandler(ValueBinding<?> binding) {
		this.binding = binding;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	/**
	 * Some platforms signal the pop-up trigger on press and others on release, so both events are
	 * checked.
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		JMenuItem copy = new JMenuItem(Messages.get("copy"));
		// The index 0 passed here is read only by the binding.
		copy.addActionListener(a -> binding.copyValue(0));
		JMenuItem paste = new JMenuItem(Messages.get("paste"));
		paste.addActionListener(a -> binding.pasteValue());
		menu.add(copy);
		menu.add(paste);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}
}
