/*
 * Maps one table onto the program's Config objects, using a table name, key column and column list
 * taken from a string table that is decoded once when the class loads. Most public methods pass a
 * connection manager, a connection id and these decoded names on to DbHelper overloads. The two
 * name-list statement methods instead build a PreparedStatement on the connection found in the
 * manager's connections map. toValues turns a Config into a PropertyBag row for inserts and puts,
 * while updates and existence checks match configs by their name.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DbQueries {
    /**
     * Every later lookup reads a fixed index, so the order in which chunks are decoded decides
     * which name each index holds.
     */
    private static final String[] strings;

    private static final String keyColumn;
    /**
     * Column list passed to most DbHelper calls; updateRows has a local with the same name, so it
     * reaches this field as DbQueries.columnNames.
     */
    private static String[] columnNames;
    private static final String nameColumn;

    // Decodes the string table (two segments, each with its own key) and builds the column list
    static {
        String[] decoded = new String[36];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk length comes from this literal; each later length is read from the
        // character that follows the previous chunk.
        int chunkLength = '0';
        // Starts one before the data because each pass first steps over a length character before
        // reading the chunk.
        int pos = -1;
        int key = 5;
        boolean secondSegment = false;
        // Slots that are never written hold "" rather than null, so index lookups below never
        // return null.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) break;
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunkLength), key);
            // Moving pos by the chunk length lands on the next length character; if that is still
            // inside the data, its char code becomes the next chunk length.
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // The first time a segment runs out, the state is reset with the second segment's
            // data, first length and key; the second time, the loop exits.
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            pos = -1;
            key = 56;
        }

        strings = decoded;
        keyColumn = strings[14];
        nameColumn = strings[8];

        columnNames = new String[] {
                strings[8],
                strings[28],
                strings[6],
                strings[22],
                strings[21],
                strings[13],
                strings[27],
                strings[4],
                strings[34],
                strings[13],
                strings[25],
                strings[17],
                strings[26],
                strings[19],
                strings[3],
                strings[33],
                strings[9],
                strings[13],
                strings[10],
                strings[13]
        };
    }

    // XORs every character with the segment key and a rotating seven-value mask
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        // The body runs before the length test, so the chunk must hold at least one character.
        do {
            int mask;
            switch (pos % 7) {
                case 0: mask = 90; break;
                case 1: mask = 1; break;
                case 2: mask = 16; break;
                case 3: mask = 33; break;
                case 4: mask = 16; break;
                case 5: mask = 26; break;
                default: mask = 65; break;
            }
            // XOR undoes itself, so applying the same key and the mask picked by position modulo
            // seven restores the text.
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        // Interning lets equal decoded names share one String instance.
        return new String(chars).intern();
    }

    // Runs the three setup steps; only the result of the last one is returned
    public static boolean initTable(ConnectionManager manager, String connectionId) {
        DbHelper.execute(manager, connectionId, strings[15], keyColumn, columnNames, new String[] {nameColumn});
        // The second and third calls differ only in their last argument, strings[12] then
        // strings[11], which getFieldValue maps to the status and the file path.
        DbHelper.executeSimple(manager, connectionId, strings[15], keyColumn, columnNames, strings[12]);
        return DbHelper.executeSimple(manager, connectionId, strings[15], keyColumn, columnNames, strings[11]);
    }

    public static void prepareTable(ConnectionManager manager, String connectionId) {
        // Same first step as initTable, but the name column is passed as a plain String rather
        // than an array, so Java picks a different DbHelper.execute overload.
        DbHelper.execute(manager, connectionId, strings[15], keyColumn, columnNames, nameColumn);
    }

    // Returns the number of affected rows
    public static int executeForRow(ConnectionManager server, String connectionId, Config config) {
        // A null config still gives a one-element list; executeForRows adds no placeholder for a
        // null entry and binds nothing for it.
        return executeForRows(server, connectionId, CollectionUtil.toList(new Config[] {config}));
    }

    // Builds the placeholder list inline and binds the names to it
    @Deprecated
    public static int executeForRowsInline(ConnectionManager server, String connectionId, List<Config> configs) {
        if(CollectionUtil.isEmpty(configs))
            return 0;
        StringBuilder stringBuilder = new StringBuilder(strings[23]);
        boolean isFirst = true;
        int result = 0;
        // Names are collected in list order, so parameter i + 1 gets the name of the i-th config.
        List<String> names = new ArrayList<>(configs.size());

        for(Config config : configs) {
            String str = "?";
            names.add(config.getName());
            if (isFirst) {
                isFirst = false;
                stringBuilder.append(str);
            } else {
                stringBuilder.append("" + str);
            }
        }
        stringBuilder.append("");

        try {
            // The lookup is inside the try, so an exception from it, from preparing or from
            // executing is logged as fatal and the method returns 0.
            Connection connection = server.connections.get(connectionId);
            // Try-with-resources closes only the statement; the connection stays with the manager.
            try(PreparedStatement statement = connection.prepareStatement(stringBuilder.toString())) {
                for(int i = 0; i < names.size(); i++)
                    statement.setString(i + 1, names.get(i));

                result = statement.executeUpdate();
            }
        } catch(Exception e) {
            Log.logger.fatal(strings[1] + e.getMessage());
        }

        return result;
    }


    public static int executeForRows(ConnectionManager server, String connectionId, List<Config> configs) {
        int result = 0;
        if(CollectionUtil.isEmpty(configs))
            return 0;
        StringBuilder stringBuilder = new StringBuilder(strings[0]);
        List<String> templateParameters = new ArrayList<>(configs.size());

        // A placeholder entry is added only for non-null configs, and the entries are joined with
        // strings[32].
        for(Config config : configs)
            if(config != null)
                templateParameters.add("");

        stringBuilder.append(String.join(strings[32], templateParameters) + "");
        String query = stringBuilder.toString();
        // This lookup is outside the try, so an exception here reaches the caller instead of being
        // logged.
        Connection connection = server.connections.get(connectionId);

        try(PreparedStatement statement = connection.prepareStatement(query)) {
            // Parameter indexes follow each config's position in the original list, and null
            // entries are not bound.
            for(int i = 0; i < configs.size(); i++)
                if(configs.get(i) != null)
                    statement.setString(i + 1, configs.get(i).getName());

            result = statement.executeUpdate();
        } catch(Exception e) {
            Log.logger.fatal(strings[31] + e.getMessage());
        }

        return result;
    }

    public static boolean updateRows(ConnectionManager server, String connectionId, ArrayList<Config> configs, PropertyBag propertyBag) {
        if(CollectionUtil.isEmpty(configs))
            return false;
        // The bag supplies the columns to set, in keyAt order; the same-named local hides the
        // class field.
        String[] columnNames = new String[propertyBag.size()];
        String[] values = new String[propertyBag.size()];

        for(int i = 0, j = 0; i < propertyBag.size(); i++, j++) {
            String key = propertyBag.keyAt(i);
            // String.valueOf turns a null property into the text "null", and any other value into
            // its toString text.
            String value = String.valueOf(propertyBag.get(key));
            columnNames[j] = key;
            values[j] = value;
        }
        String[] ids = new String[configs.size()];
        int i = 0;
        for(Config config : configs) {
            // Each config supplies its name as a row id, so every entry must be non-null.
            String id = "" + config.getName() + "";
            ids[i++] = id;
        }
        return DbHelper.execute(server, connectionId, strings[15], keyColumn, DbQueries.columnNames,
                columnNames, values, nameColumn, ids);

    }

    public static boolean updateRow(ConnectionManager server, String connectionId, Config config, PropertyBag propertyBag) {
        // The list always holds one element, so the empty-list false return in updateRows does not
        // apply here.
        ArrayList<Config> configs = new ArrayList<Config>();
        configs.add(config);
        return updateRows(server, connectionId, configs, propertyBag);
    }

    public static boolean insertConfig(ConnectionManager server, String connectionId, Config config) {
        return insertValues(server, connectionId, toValues(config));
    }

    public static boolean insertValues(ConnectionManager server, String connectionId, PropertyBag values) {
        // Uses two decoded strings, strings[5] and strings[18], with the full column list and the
        // given row values.
        return DbHelper.execute(server, connectionId, strings[5], DbQueries.columnNames, strings[18], values);
    }

    public static boolean putValues(ConnectionManager server, String connectionId, PropertyBag values) {
        return DbHelper.execute(server, connectionId, keyColumn, DbQueries.columnNames, values);
    }

    public static boolean putConfig(ConnectionManager server, String connectionId, Config config) {
        // Same call as putValues, with the row built from the config by toValues.
        return DbHelper.execute(server, connectionId, keyColumn, DbQueries.columnNames, toValues(config));
    }

    public static ResultSet select(ConnectionManager server, String connectionId, String column, Object value, ParamType paramType, boolean like) {
        return DbHelper.execute(server, connectionId, strings[15], keyColumn, DbQueries.columnNames,
                column, value, paramType, like, nameColumn);
    }

    public static ResultSet selectRows(ConnectionManager server, String connectionId, String column, Object value, ParamType paramType, boolean like) {
        // Passes exactly the same arguments as select.
        return DbHelper.execute(server, connectionId, strings[15], keyColumn, DbQueries.columnNames,
                column, value, paramType, like, nameColumn);
    }

    public static boolean exists(ConnectionManager server, String connectionId, Config config) {
        // Existence is decided by counting the returned rows; any row at all gives true.
        ResultSet rs = selectRows(server, connectionId, nameColumn, config.getName(), ParamType.STRING, false);
        int count = 0;
        // A null result set counts as not found; if iteration throws, the exception is logged at
        // debug level, the rows counted so far decide the result, and the set is not closed.
        if(rs != null)
            try {
                while(rs.next()) count++;
                rs.close();
            } catch (Exception e) {
                Log.logger.debug(Log.toText(e));
            }
        return count != 0;
    }

    public static PropertyBag readRow(ResultSet rs) {
        // Reads the row the result set currently points at into a bag keyed by the class column
        // list.
        return DbHelper.read(rs, DbQueries.columnNames);
    }


    public static String getFieldValue(Config config, String field) {
        String value = null;
        // The context is fetched on every call, even for fields that do not use it.
        var context = config.getOwner().getContext();
        // Switches on the field's String hash code and confirms the match with equals, so a name
        // that only shares a hash returns null. Unknown fields return null, while the text fields
        // return "" when the getter gives null.
        switch (field.hashCode()) {
            case -1528310836:
                // The date is rendered with Timestamp.toString, and the id with String.valueOf;
                // neither has a "" fallback.
                if (field.equals(strings[20])) { value = new Timestamp(config.getDate().getTime()).toString(); }
                break;
            case -909688281:
                if (field.equals(strings[2])) { value = String.valueOf(config.getId()); }
                break;
            case -757077946:
                if (field.equals(strings[7])) { value = config.getDescription(); if(value == null) value = ""; }
                break;
            case 2388619:
                if (field.equals(strings[8])) { value = config.getName(); if(value == null) value = ""; }
                break;
            case 47858183:
                if (field.equals(strings[12])) { value = config.getStatus().toString(); if(value == null) value = ""; }
                break;
            case 180211188:
                if (field.equals(strings[35])) { value = config.getTitle(); if(value == null) value = ""; }
                break;
            case 332622639:
                if (field.equals(strings[30])) { value = config.getLocation().getText(); if(value == null) value = ""; }
                break;
            case 460497107:
                if (field.equals(strings[11])) { value = config.getFilePath(); if(value == null) value = ""; }
                break;
            case 759388801:
                if (field.equals(strings[29])) { value = config.getType().toString(); if(value == null) value = ""; }
                break;
            case 1458602441:
                if (field.equals(strings[24])) { value = context.getLabel(); if(value == null) value = ""; }
                break;
            default:
                break;
        }
        return value;
    }

    public static PropertyBag toValues(Config config) {
        var context = config.getOwner().getContext();
        // The row is filled in a fixed order with the same decoded names that getFieldValue
        // handles.
        PropertyBag pb = new PropertyBag();
        String value;

        pb.put(strings[8], config.getName());
        pb.put(strings[29], config.getType());
        pb.put(strings[24], context.getState().toString());
        pb.put(strings[35], config.getTitle());
        pb.put(strings[7], config.getDescription());
        pb.put(strings[2], Integer.valueOf(config.getId()));
        // The id is boxed as an Integer and the date becomes a java.sql.Timestamp, so the row
        // keeps typed values rather than text.
        pb.put(strings[20], new Timestamp(config.getDate().getTime()));

        // Only the location text is replaced by "" when null; the other values go into the bag
        // exactly as the getters return them.
        value = config.getLocation().getText();
        if(value == null)
            value = "";

        pb.put(strings[30], value);
        pb.put(strings[12], config.getStatus().toString());
        pb.put(strings[11], config.getFilePath());

        return pb;
    }
    public static boolean importWorkbook(ConnectionManager server, String connectionId, XSSFWorkbook workbook) {
        // Hands the whole workbook, along with strings[16], the key column and the column list, to
        // DbHelper, which does the import.
        return DbHelper.execute(server, connectionId, strings[16], keyColumn, columnNames, workbook);
    }
}
