/*
 * Runs the record update against an in-memory H2 database: it creates and fills a table, shows the
 * update returns false while no update statement is prepared for the connection, then prepares one
 * and shows the row is rewritten.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class RecordDaoTest {

    @Test
    void updatesARecordInAnEmbeddedDatabase() throws Exception {
        ConnectionManager db = new ConnectionManager();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the table
        // created below is still there for the later statements.
        db.open("main", "jdbc:h2:mem:records;DB_CLOSE_DELAY=-1");
        try (Statement st = db.connections.get("main").createStatement()) {
            st.execute("CREATE TABLE items (id INT, name VARCHAR(50), size INT)");
            st.execute("INSERT INTO items VALUES (7, 'old', 3)");
        }
        assertFalse(RecordDao.updateRecord(db, "main", new ItemGuard(7, "new")));

        // Parameters bind id, name and size, then the id of the WHERE clause; size reads 0
        // afterwards, so the guard built from 7 and "new" supplies 0 for size.
        db.prepare("main", StatementType.UPDATE_DE, "UPDATE items SET id = ?, name = ?, size = ? WHERE id = ?");
        assertTrue(RecordDao.updateRecord(db, "main", new ItemGuard(7, "new")));
        try (Statement st = db.connections.get("main").createStatement();
                ResultSet rs = st.executeQuery("SELECT name, size FROM items WHERE id = 7")) {
            rs.next();
            assertEquals("new", rs.getString(1));
            assertEquals(0, rs.getInt(2));
        }
        db.close("main");
    }
}
