package unnamed;

import java.util.ArrayList;

/** The rows of a table-valued option. */
public class TableRows extends ArrayList<Object[]> {
	/**
	 * Each element is one row, an array of its cell values.
	 */
	private static final long serialVersionUID = 1L;
}
