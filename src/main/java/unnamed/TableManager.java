/*
 * One shared registry of tables, made when the class loads; attach appends each table, duplicates
 * included, to the list getTables returns.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/** Keeps the program's tables. */
public class TableManager {

	private static final TableManager instance = new TableManager();
	private final List<JTable> tables = new ArrayList<>();

	public static TableManager getInstance() {
		return instance;
	}

	public void attach(JTable table) {
		tables.add(table);
	}

	public List<JTable> getTables() {
		return tables;
	}
}
