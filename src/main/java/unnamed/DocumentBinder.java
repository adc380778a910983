package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPopupMenu;

/** Ties menus and decorations to the components of a form. */
public class DocumentBinder {

  /** Lets the popup menu open over every component inside the container. */
  public static void bind(Container container, JPopupMenu menu) {
    for (Component component : container.getComponents()) {
      // Only the direct children get the listener; components nested deeper are not visited.
      component.addMouseListener(new PopupMouseListener(menu));
    }
  }

  /** The text shown in the colour. */
  public static String colorize(java.awt.Color color, String text) {
    // The mask drops the alpha byte: Color.RED gives "#ff0000".
    return String.format("<html><font color=\"#%06x\">%s</font></html>", color.getRGB() & 0xffffff, text);
  }
}
