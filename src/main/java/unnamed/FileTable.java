package unnamed;

import java.awt.Component;
import java.util.List;

import org.jdesktop.swingx.JXTreeTable;

/**
 * The table of the file browser: the tree of the item model's entries in the columns named in the settings.
 * The filter bar shows only the rows that hold the text of its criteria.
 */
public class FileTable extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	private final ColumnTreeModel model;

	public FileTable(ItemModel source, ColumnTreeModel model, PropertyBag options, boolean sorted, int sortColumn,
			PropertyBag nodeValues, PropertyBag nodes, List filters, PropertyBag columnSpecs) {
		super(model);
		this.model = model;
	}

	/** The component that takes the focus in the view. */
	public Component getComponent() {
		return this;
	}

	/** The tooltip of the view that shows the table. */
	public String getTooltip() {
		return getToolTipText();
	}

	/** Sets the widths of the columns, in pixels, in their order. */
	public void setStyle(int[] widths) {
		// Widths beyond the column count are ignored, and columns beyond the array keep their
		// widths.
		for (int i = 0; i < widths.length && i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
	}

	@Override
	public void filterApplied(FilterEvent event) {
		// Stays null, which clears the model's filter, when the payload holds no criterion node.
		String text = null;
		if (event.getPayload() != null)
			for (Object value : event.getPayload().values())
				if (value instanceof CriterionNode)
					text = ((CriterionNode) value).criterion.text;
		model.setFilter(text);
		// Expanded after filtering so that matching rows inside collapsed branches are shown.
		expandAll();
	}

	@Override
	public void filterCleared(FilterEvent event) {
		// Clearing does not collapse the tree again; the rows stay expanded.
		model.setFilter(null);
	}
}
