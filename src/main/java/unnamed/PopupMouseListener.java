/*
 * Sends each mouse press and release to one check: when the event is the popup trigger, the menu
 * opens at the event's point in its source component.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Opens a popup menu where the platform's popup click happens. */
public class PopupMouseListener extends MouseAdapter {
  private final JPopupMenu menu;

  public PopupMouseListener(JPopupMenu menu) {
    this.menu = menu;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    showIfTrigger(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showIfTrigger(e);
  }

  private void showIfTrigger(MouseEvent e) {
    // Both press and release reach here because which of them is the trigger depends on the
    // platform.
    if (e.isPopupTrigger()) {
      menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
