/*
 * Opens an in-memory H2 database holding a one-row table and calls the config queries against it.
 * Each call must report that nothing was done, and the table's row count must stay unchanged.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DbQueriesTest {

    @Test
    void queriesOfTheHiddenTableFailWithoutChangingTheDatabase(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("scan.properties");
        Files.writeString(file, "name=scan\n");
        // The config is read from a one-line properties file in a temporary folder.
        Config config = new Config(file, null, true);

        ConnectionManager db = new ConnectionManager();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, for as
        // long as the JVM runs.
        db.open("main", "jdbc:h2:mem:configs;DB_CLOSE_DELAY=-1");
        try (Statement st = db.connections.get("main").createStatement()) {
            st.execute("CREATE TABLE t (name VARCHAR(20))");
            st.execute("INSERT INTO t VALUES ('scan')");
        }
        // table and column names are hidden strings: the statements are refused and report nothing done
        assertFalse(DbQueries.initTable(db, "main"));
        assertEquals(0, DbQueries.executeForRow(db, "main", config));
        assertFalse(DbQueries.exists(db, "main", config));
        // Counting the rows afterwards shows that the single inserted row is still the only one.
        try (Statement st = db.connections.get("main").createStatement();
                ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM t")) {
            rs.next();
            assertEquals(1, rs.getInt(1));
        }
        // Because of the close delay setting, the database's content outlives this close until the
        // JVM ends.
        db.close("main");
    }
}
