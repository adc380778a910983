/*
 * Static data-access helpers for one table. Clearing, existence checks, deletion and workbook
 * export go through DbHelper with the table name and the conditions array. findAll, findById and
 * updateRecord run statements or walk result sets themselves, and mapRecord turns each row into a
 * PropertyBag. The table name, column list and SQL fragments all come from the string table the
 * static initializer builds, so every method needs class initialization to have finished. Failures
 * are logged rather than thrown, and callers see them only as null or false results.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {

	private static final String tableName;

	/**
	 * Six entries built at class load from the string table; findById reads only the entries at
	 * even indexes.
	 */
	private static String[] conditions;

	public static void clearTable(final ConnectionManager db, final String th) {
		DbHelper.execute(db, th, sqlParts[4], tableName, RecordDao.conditions, sqlParts[13]);
	}

	public static boolean hasRecord(final ConnectionManager db, final String th) {
		// The statement is run first, then existence is checked by a separate DbHelper call on the
		// same table and conditions.
		DbHelper.execute(db, th, sqlParts[4], RecordDao.tableName, RecordDao.conditions, new String[] { sqlParts[6] });
		return DbHelper.exists(db, th, sqlParts[4], RecordDao.tableName, RecordDao.conditions, sqlParts[8]);
	}

	/**
	 * @param who
	 *            is a map of values that is used as WHERE parameters
	 * @return True if successful.
	 */
	public static boolean removeRecord(final ConnectionManager db, final String th, final PropertyBag who) {
		return DbHelper.delete(db, th, RecordDao.tableName, RecordDao.conditions, who);
	}

	/**
	 * @return A list of mapped records or null if the query returned nothing.
	 */
	public static List<PropertyBag> findAll(final ConnectionManager db, final String th, final boolean prefered) {
		final Handler[] handlers = ConnectionManager.getHandlers();
		List<PropertyBag> all = null;
		final Handler[] pool = handlers;
		final ResultSet rs = DbHelper.query(db, th, sqlParts[4], RecordDao.tableName, RecordDao.conditions, prefered, sqlParts[6]);
		// A null result set yields null, while a query that matches no rows yields an empty list.
		if (rs != null) {
			all = new ArrayList<PropertyBag>();
			try {
				// Starting with next true makes each pass first advance the cursor and only then
				// map the row it landed on, so every row is added once.
				boolean next = true;
				while (true) {
					if (!next) {
						all.add(RecordDao.mapRecord(rs));
						next = true;
					} else if (!rs.next()) {
						break;
					} else {
						next = false;
					}
				}
			} catch (final Exception e) {
				// An exception stops reading but keeps the rows already added; the result set is
				// still closed below.
				Log.logger.fatal(sqlParts[11] + e.getMessage());
			}
			try {
				rs.close();
			} catch (final Exception e) {
				Log.logger.fatal(sqlParts[1] + e.getMessage());
			}
		}
		return all;
	}

	/**
	 * @return True if successful otherwise False.
	 */
	public static boolean updateRecord(final ConnectionManager db, final String th, final ItemGuard item) {
		boolean ok = true;
		// The loop runs once; its breaks only give an early exit when no prepared statement is
		// available.
		while (true) {
			final PreparedStatement ps = (PreparedStatement) db.getStatement(th, StatementType.UPDATE_DE);
			if (ps == null) {
				ok = false;
				break;
			}
			int index = 1;
			try {
				ps.setInt(index, item.getId());
				++index;
				ps.setString(index, item.getName());
				++index;
				final Document3 document = item.getDocument(false);
				// A missing document is stored as length 0.
				ps.setInt(index, document != null ? (int) document.getLength() : 0);
				++index;
				// The id is bound again here, so it fills both parameter 1 and parameter 4.
				ps.setInt(index, item.getId());
				++index;
				ps.executeUpdate();
			} catch (final Exception e) {
				Log.logger.fatal(sqlParts[17] + e.getMessage());
				ok = false;
			}
			break;
		}
		return ok;
	}

	/**
	 * @param rs
	 * @return A mapped version of the record at the current cursor of 'rs' or null if not available.
	 */
	public static PropertyBag mapRecord(final ResultSet rs) {
		PropertyBag map = null;
		while (true) {
			if (rs == null) {
				map = null;
				break;
			}
			try {
				// map is created before the column reads, so a failing read returns a partly
				// filled bag; null comes only from a null rs.
				map = new PropertyBag();
				map.put(sqlParts[6], rs.getInt(1));
				map.put(sqlParts[14], rs.getString(2));
				map.put(sqlParts[15], rs.getInt(3));
			} catch (final Exception e) {
				Log.logger.debug(Log.format(e));
			}
			break;
		}
		return map;
	}

	/**
	 * Finds a record with a specific id.
	 * 
	 * @return The last mapped row or null if the query failed.
	 */
	public static PropertyBag findById(final ConnectionManager db, final String th, final int id) {
		final Handler[] handlers = ConnectionManager.getHandlers();
		final Statement st = db.getStatement(th, StatementType.SIMPLE);
		final Handler[] pool = handlers;
		String where = sqlParts[16];
		PropertyBag map = null;
		// check starts true only when pool is null; otherwise the first pass runs regardless of
		// the bound, and later passes stop at conditions.length / 2, which is 3 for six entries.
		boolean check = pool == null;
		// Appends every second column name, separated after the first one.
		for (int i = 0; !check || i < RecordDao.conditions.length / 2; i++, check = true) {
			if (i == 0) {
				where += RecordDao.conditions[2 * i];
				if (pool == null) {
					continue;
				}
			}
			where += sqlParts[9] + RecordDao.conditions[2 * i];
		}
		where += sqlParts[0] + id;
		ResultSet rs = null;
		try {
			rs = st.executeQuery(where);
		} catch (final Exception e) {
			Log.logger.fatal(sqlParts[2] + e.getMessage());
		}
		// A failed query leaves rs null and returns null; a query that runs returns a non-null bag
		// even when it matches nothing.
		if (rs == null) {
			return null;
		}
		try {
			map = new PropertyBag();
			// With pool null, the first pass advances the cursor before mapping; otherwise the
			// first mapping happens before rs.next() is called.
			boolean next = pool == null;
			while (true) {
				if (!next) {
					// Each row overwrites map, so when several rows match, the last one is
					// returned.
					map = RecordDao.mapRecord(rs);
					next = true;
				} else if (!rs.next()) {
					break;
				} else {
					next = false;
				}
			}
		} catch (final Exception e) {
			Log.logger.debug(Log.format(e));
		}
		return map;
	}

	/**
	 * @param wb
	 *            is where to place the data.
	 * @return True if successful.
	 */
	public static boolean exportToWorkbook(final ConnectionManager db, final String th, final XSSFWorkbook wb) {
		// Export passes two other table entries in place of tableName, along with the same
		// conditions.
		return DbHelper.writeWorkbook(db, th, sqlParts[18], sqlParts[12], RecordDao.conditions, wb);
	}

	private static final String[] sqlParts;

	// Decodes the packed string table in two parts, each with its own key.
	static {
		String[] temp = new String[20];
		int counter = 0;
		String split = "";
		int len = split.length();
		int step = 31;
		int position = -1;
		int key = 27;
		boolean lastPart = false;
		java.util.Arrays.fill(temp, "");
		while (true) {
			if (len == 0) break;
			position++;
			char[] chars = split.substring(position, position + step).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ switch (index % 7) {
				case 0 -> 3;
				case 1 -> 59;
				case 2 -> 107;
				case 3 -> 46;
				case 4 -> 108;
				case 5 -> 101;
				default -> 67;
				}));
				index++;
			} while (index < chars.length);
			temp[counter++] = new String(chars).intern();
			position += step;
			// Characters remain in this part, so the one at position is read as the next piece's
			// length.
			if (position < len) {
				step = split.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Switches to the second part with its own first length and key; lastPart makes the
			// following exhaustion end the loop.
			split = "";
			len = split.length();
			step = 12;
			position = -1;
			key = 103;
			lastPart = true;
		}
		sqlParts = temp;
		// tableName and conditions are assigned only after sqlParts is filled, because both are
		// read from it.
		tableName = sqlParts[19];
		conditions = new String[] { sqlParts[6], sqlParts[7], sqlParts[5], sqlParts[3], sqlParts[8], sqlParts[10] };
	}
}
