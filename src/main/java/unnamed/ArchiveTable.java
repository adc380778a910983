package unnamed;

import java.util.ArrayList;

/** The table of the project's archive. */
public class ArchiveTable extends DataTable2 {
	private static final long serialVersionUID = 1L;

	public ArchiveTable(Object source, ColumnTreeModel model, String[] columns, PropertyBag config, boolean percentColumns,
			int columnWidth, PropertyBag iconColumns, PropertyBag widths, ArrayList nodeOrder, PropertyBag nodeNames) {
		super(source, model, columns, config, percentColumns, columnWidth, iconColumns, widths, nodeOrder, nodeNames);
	}

	/** Takes the category out of the archive. */
	public void restoreCategory(MainFrame4 frame, Category category) {
		// A category without a booking only has its state changed.
		category.setState(Category.State.ACTIVE);
		if (category.getBooking() != null)
			frame.getProject().refreshBooking(category.getBooking());
	}

	/** Deletes the archived category for good. */
	public void purgeCategory(MainFrame4 frame, Category category) {
		// Unlike restoreCategory, no state is changed first; the project deletes it.
		frame.getProject().deleteCategory(category);
	}
}
