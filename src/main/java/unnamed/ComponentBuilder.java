package unnamed;

import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Builds the components of panes, and the components of documents from a selection. */
public final class ComponentBuilder {

	private ComponentBuilder() {
	}

	/** A panel of the elements' components, one under the other; null elements are left out. */
	public static JComponent build(PanelElement[] elements) {
		JPanel panel = new JPanel(new MigLayout("wrap 1, fillx"));
		for (PanelElement element : elements) {
			// A null element is skipped rather than left as an empty row.
			if (element != null)
				panel.add(element.createComponent(), "growx");
		}
		return panel;
	}

	/**
	 * Makes a component of the selection: a new row, in the row of the current document, that the selected
	 * rows and items are moved into. Null when there is no current document or nothing is selected.
	 */
	public static Document3 build(BaseItemList selection) {
		Document3 current = AppContext4.getCurrentDocument();
		// The selection itself must not be null; only its node list decides whether anything is
		// selected.
		if (current == null || selection.nodes.isEmpty())
			return null;
		// The new row is named after the first selected node.
		Document3 component = new Document3(selection.nodes.get(0).getName());
		// The row is attached to the current document before anything is moved into it.
		current.addChild(component);
		selection.documents.forEach(document -> document.moveTo(component));
		selection.items.forEach(item -> item.moveTo(component));
		return component;
	}
}
