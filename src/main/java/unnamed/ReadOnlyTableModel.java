/*
 * Table model that rejects every cell edit and reports String as the class of every column. It
 * also gives every column the same title and keeps a reference to the TableBinding that owns it.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;
	final TableBinding owner;

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}

	/**
	 * DefaultTableModel takes the row data first and the column identifiers second, so header
	 * holds the rows and footer the column identifiers.
	 */
	ReadOnlyTableModel(TableBinding owner, Object[][] header, Object[] footer) {
		super(header, footer);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	private static final String columnTitle;

	static {
		// Decoding the column title.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			if (chars.length == 0) { break; }
			int mask;
			switch (index % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 109;
					break;
				default:
					mask = 99;
					break;
			}
			chars[index] = (char) (chars[index] ^ (89 ^ mask));
			index++;
		} while (index < chars.length);
		columnTitle = new String(chars).intern();
	}

	@Override
	public String getColumnName(int column) {
		// The column index is ignored; the identifiers passed to the constructor do not affect the
		// displayed titles.
		return columnTitle;
	}
}
