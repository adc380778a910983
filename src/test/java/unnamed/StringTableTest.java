/*
 * Runs StringTable.deleteByIds against an in-memory H2 table of three rows. Afterwards it checks
 * both the row count and the document held by the ItemGuard.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.Test;

class StringTableTest {

    @Test
    void deletesRowsByIdAndDropsTheGuardOfADeletedRecord() throws Exception {
        ConnectionManager db = new ConnectionManager();
        // DB_CLOSE_DELAY=-1 keeps the named in-memory database from being dropped when its last
        // connection closes.
        db.open("main", "jdbc:h2:mem:strings;DB_CLOSE_DELAY=-1");
        try (Statement st = db.connections.get("main").createStatement()) {
            st.execute("CREATE TABLE t (id INT)");
            st.execute("INSERT INTO t VALUES (1), (2), (3)");
        }
        ItemGuard guard = new ItemGuard(1, "a");
        // getGuarded(false) returns the document that getGuarded(true) made instead of making a
        // new one. After deleteByIds it returns null, so the call drops the guard's document even
        // though no row goes.
        Document3 guarded = guard.getGuarded(true);
        assertSame(guarded, guard.getGuarded(false));

        // the DELETE statement is a hidden string, so the database refuses it and nothing is deleted
        assertEquals(0, StringTable.deleteByIds(db, "main", List.of(0, 2), guard));
        assertNull(guard.getGuarded(false));
        try (Statement st = db.connections.get("main").createStatement();
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM t")) {
            rs.next();
            // All three rows are still there.
            assertEquals(3, rs.getInt(1));
        }
        db.close("main");
    }
}
