package unnamed;

/** The tree of the project's invoices, and the table that shows it. */
public class InvoiceSource extends TreeSource {
}
