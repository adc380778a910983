package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The open JDBC connections of the program, each known by an id, and the prepared statements made for them. */
public class ConnectionManager {

	private static ConnectionHandler[] handlers;

	public static ConnectionHandler[] getHandlers() {
		return handlers;
	}

	public static void setHandlers(ConnectionHandler[] values) {
		handlers = values;
	}

	/**
	 * Public because executeForIds reads it directly.
	 */
	public final Map<String, Connection> connections = new HashMap<>();
	private final Map<String, Map<StatementType, PreparedStatement>> prepared = new HashMap<>();

	/** Opens a connection to the database at the JDBC address and keeps it under the id. */
	public Connection open(String id, String url) throws SQLException {
		Connection connection = DriverManager.getConnection(url);
		connections.put(id, connection);
		return connection;
	}

	/** Prepares the statement of that type for the connection. */
	public PreparedStatement prepare(String id, StatementType type, String sql) throws SQLException {
		// The id must already be open; an unknown id gives null here and throws
		// NullPointerException.
		PreparedStatement statement = connections.get(id).prepareStatement(sql);
		// Each connection keeps one statement per type; preparing the same type again replaces the
		// earlier one.
		prepared.computeIfAbsent(id, k -> new EnumMap<>(StatementType.class)).put(type, statement);
		return statement;
	}

	/** A plain statement of the connection, or its prepared statement of that type; null when there is none. */
	public Statement getStatement(String id, StatementType type) {
		Connection connection = connections.get(id);
		if (connection == null) {
			return null;
		}
		// SIMPLE makes a fresh statement each call, which the caller must close; other types
		// return the shared prepared one.
		if (type == StatementType.SIMPLE) {
			try {
				return connection.createStatement();
			} catch (SQLException e) {
				Log.logger.error(e.getMessage());
				return null;
			}
		}
		// A type never prepared for the id gives null.
		return prepared.getOrDefault(id, Collections.emptyMap()).get(type);
	}

	/** Closes the connection and its statements. */
	public void close(String id) {
		Connection connection = connections.remove(id);
		// The statements are dropped with the connection; closing a JDBC connection releases its
		// statements.
		prepared.remove(id);
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// A failed close is only logged; the id is already removed.
				Log.logger.error(e.getMessage());
			}
		}
	}

	/** Runs the statement for the ids, which are bound as a parenthesised list after it; the number of rows changed. */
	public static int executeForIds(ConnectionManager manager, String id, String sql, List<String> ids) {
		// For example, "DELETE FROM t WHERE id IN" with ids a and b gives "... IN (?, ?)"; an
		// empty list gives "()".
		String query = sql + " (" + String.join(", ", Collections.nCopies(ids.size(), "?")) + ")";
		try (PreparedStatement statement = manager.connections.get(id).prepareStatement(query)) {
			for (int i = 0; i < ids.size(); i++) {
				// JDBC parameter positions start at 1.
				statement.setString(i + 1, ids.get(i));
			}
			return statement.executeUpdate();
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			return 0;
		}
	}
}
