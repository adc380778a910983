package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows the entries of a list by their names. */
public class ItemRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		Object text = value instanceof ListItem ? ((ListItem) value).getName() : value;
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
