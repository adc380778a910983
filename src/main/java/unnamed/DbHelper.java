package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Table work on a connection of a {@link ConnectionManager}. A table is given by its schema and name, and its
 * columns as pairs of name and SQL type; values are always bound as parameters.
 */
public final class DbHelper {

	private DbHelper() {
	}

	private static String table(String schema, String table) {
		// An empty schema gives the bare table name.
		return CollectionUtil.isEmpty(schema) ? table : schema + "." + table;
	}

	/** The column names of name/type pairs. */
	private static List<String> names(String[] columns) {
		List<String> names = new ArrayList<>();
		// Columns come as name/type pairs: {"id", "INT", "name", "TEXT"} gives [id, name].
		for (int i = 0; i < columns.length; i += 2) {
			names.add(columns[i]);
		}
		return names;
	}

	private static String marks(int count) {
		// marks(3) gives "?, ?, ?".
		return String.join(", ", Collections.nCopies(count, "?"));
	}

	private static boolean update(ConnectionManager cm, String id, String sql, List<?> values) {
		try (PreparedStatement st = cm.connections.get(id).prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				// Parameters are bound 1-based in list order, so values must follow the
				// placeholders.
				st.setObject(i + 1, values.get(i));
			}
			st.executeUpdate();
			return true;
		} catch (Exception e) {
			// Any failure is logged and reported as false; nothing is rethrown.
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	private static ResultSet select(ConnectionManager cm, String id, String sql, List<?> values) {
		try {
			PreparedStatement st = cm.connections.get(id).prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				st.setObject(i + 1, values.get(i));
			}
			// The statement stays open until the result set is closed, so callers must close what
			// they get.
			st.closeOnCompletion();
			return st.executeQuery();
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			// Null on failure; callers check for it.
			return null;
		}
	}

	/** Creates the table when it is missing, with an index on each of the index columns. */
	public static boolean createTable(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String[] indexColumns) {
		List<String> defs = new ArrayList<>();
		// A trailing name with no type is left out.
		for (int i = 0; i + 1 < columns.length; i += 2) {
			defs.add(columns[i] + " " + columns[i + 1]);
		}
		String name = table(schema, table);
		boolean ok = update(cm, id, "CREATE TABLE IF NOT EXISTS " + name + " (" + String.join(", ", defs) + ")", List.of());
		// Every index is tried even after a failure; the result is false if any step failed.
		for (String column : indexColumns) {
			// The index name uses the table without its schema; table t and column a give t_a.
			ok &= update(cm, id, "CREATE INDEX IF NOT EXISTS " + table + "_" + column + " ON " + name + " (" + column + ")",
					List.of());
		}
		return ok;
	}

	/**
	 * Same as createTable; the execute overloads differ only by their parameters.
	 */
	public static boolean execute(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String[] indexColumns) {
		return createTable(cm, id, schema, table, columns, indexColumns);
	}

	/** Adds the column, with the type the column list gives it, when the table lacks it. */
	public static boolean addColumnIfMissing(ConnectionManager cm, String id, String schema, String table,
			String[] columns, String column) {
		int i = names(columns).indexOf(column);
		// A column not in the list runs no SQL and gives false.
		if (i < 0) {
			return false;
		}
		// The type sits right after the name, at 2 * i + 1.
		return update(cm, id, "ALTER TABLE " + table(schema, table) + " ADD COLUMN IF NOT EXISTS " + column + " "
				+ columns[2 * i + 1], List.of());
	}

	public static boolean executeSimple(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column) {
		return addColumnIfMissing(cm, id, schema, table, columns, column);
	}

	/** Removes every row that has a value in the column. */
	public static boolean clearTable(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column) {
		// Rows with null in the column stay.
		return update(cm, id, "DELETE FROM " + table(schema, table) + " WHERE " + column + " IS NOT NULL", List.of());
	}

	public static boolean execute(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column) {
		return clearTable(cm, id, schema, table, columns, column);
	}

	/** Whether a row has a value in the column. */
	public static boolean exists(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column) {
		ResultSet rs = select(cm, id, "SELECT COUNT(*) FROM " + table(schema, table) + " WHERE " + column
				+ " IS NOT NULL", List.of());
		// Closing the result set also closes its statement; a null result set gives false.
		try (ResultSet r = rs) {
			return r != null && r.next() && r.getInt(1) > 0;
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	/** Sets the columns to the values in the rows whose key column holds one of the ids. */
	public static boolean updateColumns(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String[] updateColumns, String[] values, String keyColumn, String[] ids) {
		List<String> sets = new ArrayList<>();
		for (String column : updateColumns) {
			sets.add(column + " = ?");
		}
		// Values are bound before the ids, matching the SET marks and then the IN marks; there
		// must be as many values as updateColumns.
		List<Object> params = new ArrayList<>(List.of(values));
		params.addAll(List.of(ids));
		return update(cm, id, "UPDATE " + table(schema, table) + " SET " + String.join(", ", sets) + " WHERE "
				+ keyColumn + " IN (" + marks(ids.length) + ")", params);
	}

	public static boolean execute(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String[] updateColumns, String[] values, String keyColumn, String[] ids) {
		return updateColumns(cm, id, schema, table, columns, updateColumns, values, keyColumn, ids);
	}

	/** Inserts a row of the values, all but the key column, which the database fills. */
	public static boolean execute(ConnectionManager cm, String id, String table, String[] columns, String keyColumn,
			PropertyBag values) {
		List<String> keys = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			// The key column is left out even when the bag holds it.
			if (!e.getKey().equals(keyColumn)) {
				keys.add(e.getKey());
				params.add(e.getValue());
			}
		}
		return update(cm, id, "INSERT INTO " + table + " (" + String.join(", ", keys) + ") VALUES ("
				+ marks(keys.size()) + ")", params);
	}

	/** Writes the row of the values: a new one, or the one with the same first column. */
	public static boolean execute(ConnectionManager cm, String id, String table, String[] columns, PropertyBag values) {
		// Keys and values come from the same map, so their orders agree; the row is matched on
		// columns[0], which the bag must hold.
		List<String> keys = new ArrayList<>(values.keySet());
		return update(cm, id, "MERGE INTO " + table + " (" + String.join(", ", keys) + ") KEY (" + columns[0]
				+ ") VALUES (" + marks(keys.size()) + ")", new ArrayList<>(values.values()));
	}

	/** Updates the row whose first column holds the value of the bag under that name. */
	public static boolean updateRow(ConnectionManager cm, String id, String table, String[] columns, PropertyBag values) {
		List<String> sets = new ArrayList<>();
		List<Object> params = new ArrayList<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			sets.add(e.getKey() + " = ?");
			params.add(e.getValue());
		}
		// The key's value is bound last, for the WHERE mark; the key column is also set to its own
		// value.
		params.add(values.get(columns[0]));
		return update(cm, id, "UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE " + columns[0] + " = ?",
				params);
	}

	/** Whether there is a row whose key column holds the value of the bag under that name. */
	public static boolean hasRow(ConnectionManager cm, String id, String table, String[] columns, String keyColumn,
			PropertyBag values) {
		try (ResultSet rs = select(cm, id, "SELECT 1 FROM " + table + " WHERE " + keyColumn + " = ?",
				Collections.singletonList(values.get(keyColumn)))) {
			return rs != null && rs.next();
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	/** Removes the rows that hold all the values of the bag. */
	public static boolean delete(ConnectionManager cm, String id, String table, String[] columns, PropertyBag who) {
		List<String> where = new ArrayList<>();
		// Conditions are ANDed, so a row must hold every value; key and value orders agree.
		for (String key : who.keySet()) {
			where.add(key + " = ?");
		}
		return update(cm, id, "DELETE FROM " + table + " WHERE " + String.join(" AND ", where),
				new ArrayList<>(who.values()));
	}

	/** The rows whose column holds the value (or, with {@code like}, matches it), in the order of the order column. */
	public static ResultSet selectWhere(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column, Object value, ParamType type, boolean like, String orderColumn) {
		// For INT, a value that is not a whole number throws NumberFormatException here, before
		// any SQL runs.
		Object param = type == ParamType.INT ? Integer.valueOf(String.valueOf(value)) : String.valueOf(value);
		// With like, the value is used as the pattern as given, with no wildcards added.
		return select(cm, id, "SELECT " + String.join(", ", names(columns)) + " FROM " + table(schema, table)
				+ " WHERE " + column + (like ? " LIKE ?" : " = ?") + " ORDER BY " + orderColumn,
				Collections.singletonList(param));
	}

	public static ResultSet execute(ConnectionManager cm, String id, String schema, String table, String[] columns,
			String column, Object value, ParamType type, boolean like, String orderColumn) {
		return selectWhere(cm, id, schema, table, columns, column, value, type, like, orderColumn);
	}

	/** All rows, in the order of the order column, last first when {@code descending}. */
	public static ResultSet query(ConnectionManager cm, String id, String schema, String table, String[] columns,
			boolean descending, String orderColumn) {
		return select(cm, id, "SELECT " + String.join(", ", names(columns)) + " FROM " + table(schema, table)
				+ " ORDER BY " + orderColumn + (descending ? " DESC" : ""), List.of());
	}

	/** The row at the cursor, by column name. */
	public static PropertyBag readRow(ResultSet rs, String[] columns) {
		PropertyBag row = new PropertyBag();
		try {
			for (String name : names(columns)) {
				// Columns are read by name; on an error the row holds only the columns read so
				// far.
				row.put(name, rs.getObject(name));
			}
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
		}
		return row;
	}

	public static PropertyBag read(ResultSet rs, String[] columns) {
		return readRow(rs, columns);
	}

	/** Writes all rows into a new sheet of the workbook, under a header row of the column names. */
	public static boolean writeWorkbook(ConnectionManager cm, String id, String schema, String table, String[] columns,
			XSSFWorkbook workbook) {
		List<String> names = names(columns);
		Sheet sheet = workbook.createSheet();
		// The header goes in row 0 and the data starts at row 1.
		Row header = sheet.createRow(0);
		for (int c = 0; c < names.size(); c++) {
			header.createCell(c).setCellValue(names.get(c));
		}
		try (ResultSet rs = select(cm, id, "SELECT " + String.join(", ", names) + " FROM " + table(schema, table),
				List.of())) {
			if (rs == null) {
				return false;
			}
			int r = 1;
			while (rs.next()) {
				Row row = sheet.createRow(r++);
				for (int c = 0; c < names.size(); c++) {
					// Values are read by position, in the order of the names list, and written as
					// text; null becomes empty.
					Object value = rs.getObject(c + 1);
					row.createCell(c).setCellValue(value == null ? "" : value.toString());
				}
			}
			return true;
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	/** Inserts the rows of the first sheet of the workbook; its first row names the columns. */
	public static boolean importWorkbook(ConnectionManager cm, String id, String schema, String table, String[] columns,
			XSSFWorkbook workbook) {
		if (workbook.getNumberOfSheets() == 0) {
			return false;
		}
		Sheet sheet = workbook.getSheetAt(0);
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return false;
		}
		DataFormatter formatter = new DataFormatter();
		List<String> names = new ArrayList<>();
		for (Cell cell : header) {
			String name = formatter.formatCellValue(cell).trim();
			// Header cells match column names ignoring case and are kept in the column list's
			// spelling.
			String match = names(columns).stream().filter(name::equalsIgnoreCase).findFirst().orElse(null);
			if (match == null) {
				// One unknown header rejects the whole sheet before any row is inserted.
				return false;
			}
			names.add(match);
		}
		String sql = "INSERT INTO " + table(schema, table) + " (" + String.join(", ", names) + ") VALUES ("
				+ marks(names.size()) + ")";
		boolean ok = true;
		for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
			Row row = sheet.getRow(r);
			// Rows with nothing in them are skipped.
			if (row == null) {
				continue;
			}
			List<Object> values = new ArrayList<>();
			for (int c = 0; c < names.size(); c++) {
				Cell cell = row.getCell(c);
				// Cells are read by position from column 0, as text; a missing cell gives null.
				values.add(cell == null ? null : formatter.formatCellValue(cell));
			}
			// Each row is its own statement: a failed row does not stop the rest, and rows already
			// inserted stay.
			ok &= update(cm, id, sql, values);
		}
		return ok;
	}

	public static boolean execute(ConnectionManager cm, String id, String schema, String table, String[] columns,
			XSSFWorkbook workbook) {
		return importWorkbook(cm, id, schema, table, columns, workbook);
	}
}
