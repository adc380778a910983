/*
 * Gives the invoices their own table type; it adds no behaviour and hands every constructor
 * argument, in the same order, straight to the base data table.
 */
package unnamed;

import java.util.ArrayList;

/** The table of the project's invoices. */
public class InvoiceTable extends DataTable2 {
	private static final long serialVersionUID = 1L;

	public InvoiceTable(Object source, ColumnTreeModel model, String[] columns, PropertyBag config, boolean percentColumns,
			int columnWidth, PropertyBag iconColumns, PropertyBag widths, ArrayList nodeOrder, PropertyBag nodeNames) {
		super(source, model, columns, config, percentColumns, columnWidth, iconColumns, widths, nodeOrder, nodeNames);
	}
}
