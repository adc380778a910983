/*
 * Maps a set of record objects to rows in one database table, delegating every SQL operation to
 * DbHelper with a fixed table-name constant and a shared column-name array. Both arrays are filled
 * once by the static initializer, which must run before any method, and every method only reads
 * them afterwards. Single-record helpers wrap their argument into a list or PropertyBag and call
 * the batch versions. getColumnValue goes the other way, turning one property of a record into the
 * text stored in a named column. Deletion splits large id lists into batches and also clears an
 * ItemGuard's guarded item when that item is among the deleted ids.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class StringTable {

    /**
     * Column-name array handed to every DbHelper call; built in the static block as 26 entries
     * picked out of constants, and it must stay in the order DbHelper and readRow expect.
     */
    private static String[] columns;
    /**
     * Fifty strings decoded by the static block; every table, column and log-message name used
     * here is an index into this array.
     */
    private static final String[] constants;
    /**
     * True when the JVM has not enabled assertions for this class, taken from
     * desiredAssertionStatus at class initialization.
     */
    final static boolean assertionsDisabled;

    /**
     * Creates the table if absent, then adds eight columns one by one if they are missing; the
     * returned flag comes only from the last addColumnIfMissing call, so earlier outcomes are not
     * reported.
     */
    static public boolean initTables(ConnectionManager connectionManager, String CheckExistTableStmt) {
        boolean r;
        DbHelper.createTable(connectionManager, CheckExistTableStmt, constants[9], constants[0], columns, new String[]{constants[48]});
        ConnectionHandler arrayUtils[] = ConnectionManager.getHandlers();
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[41]);
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[2]);
        ConnectionHandler autilsc[] = arrayUtils;
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[3]);
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[1]);
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[27]);
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[43]);
        DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[24]);
        // Only this final call's result is kept in r and returned.
        r = DbHelper.addColumnIfMissing(connectionManager, CheckExistTableStmt, constants[28], constants[13], columns, constants[38]);
        // When no current ConnectionHandler exists, a new two-slot handler array is installed
        // before returning.
        if (ConnectionHandler.current() == null)
            ConnectionManager.setHandlers(new ConnectionHandler[2]);
        return r;
    }

    /**
     * Clears the table through DbHelper, passing the same table and column constants that the
     * other writes use.
     */
    public static void clearTable(ConnectionManager connectionManager, String dbPath) {
        DbHelper.clearTable(connectionManager, dbPath, constants[28], constants[13], columns, constants[48]);
    }

    /**
     * Writes one row from a PropertyBag whose keys are expected to match names in columns.
     */
    public static boolean updateRow(ConnectionManager connectionManager, String dbPath, PropertyBag propertyBag) {
        return DbHelper.updateRow(connectionManager, dbPath, constants[13], columns, propertyBag);
    }

    /**
     * A null record is rejected with false before any conversion or database access.
     */
    public static boolean updateRecord(ConnectionManager connectionManager, String dbPath, Document3 record) {
        if (record == null)
            return false;
        return updateRow(connectionManager, dbPath, record.toPropertyBag());
    }

    /**
     * Wraps the single id in a one-element list so that the guard handling and batching in
     * deleteByIds apply unchanged.
     */
    public static int deleteById(ConnectionManager connectionManager, String dbPath, int id, ItemGuard itemGuard) {
        return deleteByIds(connectionManager, dbPath, CollectionUtil.asList(new Integer[]{id}), itemGuard);
    }

    /**
     * Returns the summed row counts reported by executeForIds across all batches, not the number
     * of ids requested.
     */
    public static int deleteByIds(ConnectionManager connectionManager, String dbPath, List<Integer> ids, ItemGuard itemGuard) {
        ConnectionHandler arrayUtils[] = ConnectionManager.getHandlers();
        // A null or empty list returns 0 before itemGuard is touched, so itemGuard may be null
        // only in that case.
        if (CollectionUtil.isEmpty(ids))
            return 0;
        // The guarded item's id, or -1 when nothing is guarded, is compared with every id being
        // deleted.
        int deleteGuardId = -1;
        if (itemGuard.getGuarded(false) != null)
            deleteGuardId = itemGuard.getGuarded(false).getId();

        List<List<String>> idLists = new ArrayList<>();
        List<String> idList = new ArrayList<>();
        idLists.add(idList);

        // with handlers present the first element is taken without a hasNext check
        Iterator iterator = ids.iterator();
        boolean checkNext = arrayUtils == null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Integer nextId = (Integer) iterator.next();
            // nextId is unboxed for this comparison, so a null element in ids throws; on a match
            // the guarded item is reset because its row is about to go.
            if (nextId == deleteGuardId)
                itemGuard.setGuarded(null, true);
            // A new batch starts once the current one holds more than 10000 ids, so a batch can
            // hold up to 10001; for 25000 ids that gives batches of 10001, 10001 and 4998.
            if (idList.size() > 10000) {
                idList = new ArrayList<>();
                idLists.add(idList);
            }
            idList.add(String.valueOf(nextId));
        }

        int r = 0;
        List<String> ilc;
        iterator = idLists.iterator();
        checkNext = arrayUtils == null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            ilc = (List)iterator.next();
            // One statement per batch, each receiving its ids as strings.
            int deletedRows = ConnectionManager.executeForIds(connectionManager, dbPath, constants[37], ilc);
            r += deletedRows;
        }
        Logger logger = AppLog.logger;
        int count = ids.size();
        // The debug message reports how many ids were requested, which can differ from the
        // returned deleted-row count.
        logger.debug(constants[8] + count + constants[26]);
        return r;
    }

    /**
     * Asks DbHelper whether a row matching the bag exists, keyed on the constants[48] column.
     */
    static private boolean hasRow(ConnectionManager connectionManager, String dbPath, PropertyBag propertyBag) {
        return DbHelper.hasRow(connectionManager, dbPath, constants[13], columns, constants[48], propertyBag);
    }

    /**
     * Null records report false; otherwise the record is flattened to a PropertyBag and checked
     * through hasRow.
     */
    static public boolean hasRecord(ConnectionManager connectionManager, String dbPath, Document3 record) {
        if (record == null)
            return false;
        assert record.getId() != 1;
        if (record.getId() == 1) {
        }
        if (record.getId() == 1) {
            assert Boolean.TRUE;
        }
        return hasRow(connectionManager, dbPath, record.toPropertyBag());
    }

    /**
     * Selects rows whose constants[31] column equals id, bound as an INT parameter; andLvl is
     * passed straight through to DbHelper.
     */
    static public ResultSet queryById(ConnectionManager connectionManager, String dbPath, int id, boolean andLvl) {
        return DbHelper.selectWhere(connectionManager, dbPath, constants[28], constants[13], columns, constants[31], id, ParamType.INT, andLvl, constants[48]);
    }

    /**
     * Returns null when the query yields no ResultSet, otherwise a list with one new bag per row
     * holding the decoded record and one integer column.
     */
    static public List<PropertyBag> findAllById(ConnectionManager connectionManager, String dbPath, int id) {
        ConnectionHandler arrayUtils[] = ConnectionManager.getHandlers();
        List<PropertyBag> propertyBags = null;
        ConnectionHandler autilsc[] = arrayUtils;
        ResultSet rs = queryById(connectionManager, dbPath, id, true);
        if (rs != null) {
            propertyBags = new ArrayList<>();
            // An exception while reading stops the loop, so the list keeps the rows read so far;
            // the failure is only logged.
            try {
                while (rs.next()) {
                    PropertyBag row = readRow(rs);
                    Document3 record = Document3.fromPropertyBag(row);
                    PropertyBag linkedPropertyBag = new PropertyBag();
                    linkedPropertyBag.put(constants[45], record);
                    // The raw column value is cast to Integer, so a non-integer or null in that
                    // column ends reading through the catch below.
                    linkedPropertyBag.put(constants[6], ((Integer) row.get(constants[41])).intValue());
                    propertyBags.add(linkedPropertyBag);
                }
            } catch (Exception e) {
                Logger logger = AppLog.logger;
                String message = e.getMessage();
                logger.fatal(constants[46] + message);
            }
            // Closing runs in its own try so the ResultSet is released even when reading failed,
            // and a close failure is logged without replacing the result.
            try {
                rs.close();
            } catch (Exception e) {
                Logger logger = AppLog.logger;
                String sss = e.getMessage();
                logger.fatal(constants[32] + sss);
            }
        }
        return propertyBags;
    }

    /**
     * Reads the current row of rs into a PropertyBag using the shared column order.
     */
    static public PropertyBag readRow(ResultSet rs) {
        return DbHelper.readRow(rs, columns);
    }

    /**
     * Returns the text for one named column of a record, or null when the name matches no case or
     * the record has no account.
     */
    static public String getColumnValue(Document3 record, String columnName) {
        ConnectionHandler arrayUtils[] = ConnectionManager.getHandlers();
        String value = null;
        ConnectionHandler[] autilsc = arrayUtils;
        // The record's account is looked up first because one column needs the account owner's id,
        // and without an account nothing is returned.
        Account2 ширина = AppContext5.findAccount(record);
        if (ширина == null) {
            Logger logger = AppLog.logger;
            String recordAsString = record.getName();
            logger.error(constants[19] + recordAsString + constants[35]);
            return null;
        }

        boolean valueIsSet = true;
        String columnNameL = columnName;
        // The switch picks a branch by the name's hash code and each branch then confirms with
        // equals, so a different name that happens to share a hash code still leaves value null.
        switch (columnName.hashCode()) {
            case -1528310836:
                valueIsSet = (columnNameL.equals(constants[4]));
                if (valueIsSet)
                    value = new Timestamp(record.getCreated().getTime()).toString();
                break;
            case -909688281:
                valueIsSet = (columnNameL.equals(constants[42]));
                if (valueIsSet)
                    value = String.valueOf(record.getLevel());
                break;
            case -757077946:
                valueIsSet = (columnNameL.equals(constants[12]));
                if (valueIsSet) {
                    value = record.getDescription();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            case 2331:
                valueIsSet = (columnNameL.equals(constants[34]));

                if (valueIsSet)
                    value = String.valueOf(record.getId());
                break;
            case 2242268:
                valueIsSet = (columnNameL.equals(constants[17]));
                if (valueIsSet)
                    value = String.valueOf(ширина.getOwner().getId());
                break;
            case 2388619:
                valueIsSet = (columnNameL.equals(constants[44]));
                if (valueIsSet) {
                    value = record.getName();
                    if (value == null)
                        value = "";
                }
                break;
            case 64304963:
                valueIsSet = (columnNameL.equals(constants[18]));
                if (valueIsSet)
                    value = record.getColor().getRed() + " " + record.getColor().getGreen() + " " + record.getColor().getBlue();
                break;
            case 180211188:
                valueIsSet = (columnNameL.equals(constants[30]));
                if (valueIsSet) {
                    value = record.getComment();
                    if (value == null) {
                        value = "";
                    }
                }
                break;
            case 332622639:
                valueIsSet = (columnNameL.equals(constants[21]));
                if (valueIsSet)
                    value = record.getCategory().getCode();
                break;
            case 663487031:
                valueIsSet = (columnNameL.equals(constants[15]));
                if (valueIsSet) {
                    // A record without a parent is stored with parent id 0.
                    value = String.valueOf(record.getParent() != null ? record.getParent().getId() :  0);
                }
                break;
            case 1223038284:
                valueIsSet = (columnNameL.equals(constants[40]));
                if (valueIsSet) {
                    Timestamp timestamp;
                    // When there is no modification time, the creation time is used instead, so
                    // this column always holds a timestamp string.
                    if (record.getModified() == null) {
                        timestamp = new Timestamp(record.getCreated().getTime());
                    } else {
                        timestamp = new Timestamp(record.getModified().getTime());
                    }
                    value = timestamp.toString();
                }
                break;
            case 1485465561:
                valueIsSet = (columnNameL.equals(constants[36]));
                if (valueIsSet) {
                    value = String.valueOf(record.getOrder());
                }
                break;
            case 2086966711:
                valueIsSet = (columnNameL.equals(constants[29]));
                if (valueIsSet) {
                    boolean deleted = record.isDeleted();
                    // The deleted flag is stored as 1 or 0 rather than as true or false.
                    value = String.valueOf(deleted ? 1 : 0);
                }
                break;
            // Unknown column names fall through with value still null.
            default:
                break;
        }

        return value;
    }

    /**
     * Sets the same column values on every record in the list, matching rows by record id; a null
     * or empty list returns false without contacting the database.
     */
    static public boolean updateColumns(ConnectionManager connectionManager, String dbPath, List<Document3> records, PropertyBag propertyBag) {
        ConnectionHandler arrayUtils[] = ConnectionManager.getHandlers();
        if (records == null)
            return false;

        if (records.size() == 0)
            return false;

        // Both arrays are sized from the bag, which must be non-null, and are filled in the bag's
        // iteration order so that names and values line up by index.
        String[] updateColumns = new String[propertyBag.size()];
        String[] updateValues = new String[propertyBag.size()];
        int cn = 0;
        Iterator iterator = propertyBag.entrySet().iterator();
        // with handlers present the first element is taken without a hasNext check
        boolean checkNext = arrayUtils == null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Map.Entry pairs = (Map.Entry) iterator.next();
            String columnName = (String) pairs.getKey();
            // String.valueOf turns a null value into the text "null", not an SQL NULL.
            String value = String.valueOf(pairs.getValue());
            updateColumns[cn] = columnName;
            updateValues[cn] = value;
            cn++;
        }

        // Record ids are collected as strings for the key column constants[48].
        String[] recordIds = new String[records.size()];
        int cn1 = 0;
        Iterator iterator1 = records.iterator();
        checkNext = arrayUtils == null;
        while (!checkNext || iterator1.hasNext()) {
            checkNext = true;
            Document3 d = (Document3) iterator1.next();
            recordIds[cn1] =  String.valueOf(d.getId());
            cn1++;
        }

        return DbHelper.updateColumns(connectionManager, dbPath, constants[28], constants[13], columns, updateColumns, updateValues, constants[48], recordIds);
    }

    /**
     * Wraps one record in a fresh list so that the validation and column building in updateColumns
     * apply unchanged.
     */
    static public boolean updateColumnsFor(ConnectionManager connectionManager, String dbPath, Document3 record, PropertyBag propertyBag) {
        List<Document3> records = new ArrayList<>();
        records.add(record);
        return updateColumns(connectionManager, dbPath, records, propertyBag);
    }

    /**
     * Passes the whole workbook to DbHelper, which imports it into this table using the shared
     * column list.
     */
    static public boolean importWorkbook(ConnectionManager connectionManager, String dbPath, XSSFWorkbook workbook) {
        return DbHelper.importWorkbook(connectionManager, dbPath, constants[28], constants[13], columns, workbook);
    }


    static {
        // Builds the 50-entry constants table by walking encoded text in two parts, each entry
        // stored as a length character followed by that many encoded characters.
        String[] s = new String[50];
        int n = 0;
        // two encoded parts; every entry is preceded by its length
        String limit = "";
        int rem = "".length();
        char chunk = (char) (7);
        int p = -1;
        int key = 31;
        boolean secondPart = false;
        // Slots are pre-filled with empty strings so any index not reached by decoding still holds
        // a non-null value.
        java.util.Arrays.fill(s, "");
        while (true) {
            if (rem == 0) break;
            p++;
            // p is moved past the length character, then the next chunk characters are copied for
            // in-place decoding.
            char[] gg = limit.substring(p, p + chunk).toCharArray();
            int count = 0;
            do {
                int mm;
                switch (count % 7) {
                    case 0:
                        mm = 82;
                        break;
                    case 1:
                        mm = 22;
                        break;
                    case 2:
                        mm = 56;
                        break;
                    case 3:
                        mm = 33;
                        break;
                    case 4:
                        mm = 126;
                        break;
                    case 5:
                        mm = 113;
                        break;
                    default:
                        mm = 49;
                        break;
                }
                // Each character is XORed with the part's key combined with one of seven values
                // chosen by its position modulo 7.
                gg[count] = (char) (gg[count] ^ (key ^ mm));
                count++;
            } while (count < gg.length);
            s[n++] = new String(gg).intern();
            p += chunk;
            // If text remains in this part, the character at p gives the next entry's length.
            if (p < rem) {
                chunk = limit.charAt(p);
                continue;
            }
            // After the second part is consumed the loop ends; the first time through, the state
            // is reset with a new key and a starting length of 2.
            if (secondPart)
                break;
            secondPart = true;
            limit = "";
            rem = "".length();
            chunk = (char) (2);
            p = -1;
            key = 102;
        }
        constants = s;
        // Computed after constants is assigned, as the last field initialization before columns is
        // built.
        assertionsDisabled = !StringTable.class.desiredAssertionStatus();
        // columns is assembled from fixed constants indexes; some constants appear in it twice.
        String[] cns  = new String[26];
        cns[0] = constants[48];
        cns[1] = constants[10];
        cns[2] = constants[31];
        cns[3] = constants[7];
        cns[4] = constants[14];
        cns[5] = constants[7];
        cns[6] = constants[47];
        cns[7] = constants[5];
        cns[8] = constants[33];
        cns[9] = constants[39];
        cns[10] = constants[41];
        cns[11] = constants[20];
        cns[12] = constants[2];
        cns[13] = constants[49];
        cns[14] = constants[3];
        cns[15] = constants[23];
        cns[16] = constants[1];
        cns[17] = constants[16];
        cns[18] = constants[27];
        cns[19] = constants[22];
        cns[20] = constants[43];
        cns[21] = constants[25];
        cns[22] = constants[24];
        cns[23] = constants[11];
        cns[24] = constants[38];
        cns[25] = constants[16];
        columns = cns;
    }
}
