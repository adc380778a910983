/*
 * Tests how output file names are built from the source file name, the scan name and the
 * zero-padded index, depending on flags and a separator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputFileNamerTest {

    @Test
    void namesCarryTheScanNameAndThePaddedIndex(@TempDir Path dir) throws Exception {
        byte[] xml = "<root><a/></root>".getBytes(StandardCharsets.UTF_8);
        ByteBuffer scan = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // Little-endian longs are written at offsets 24, 32 and 40: the offset 48, where the XML
        // is placed, the length of the XML, and 1024, the size of the buffer.
        scan.putLong(24, 48).putLong(32, xml.length).putLong(40, 1024);
        scan.position(48);
        scan.put(xml);
        File file = dir.resolve("site.e57").toFile();
        Files.write(file.toPath(), scan.array());

        OutputFileNamer namer = new OutputFileNamer(Workspace.current(), file, "scan 1", "label", 0, false);

        // The file name without its extension, the scan name and the index padded to 3 digits are
        // joined with underscores: "site_scan 1_007".
        assertEquals("site_scan 1_007", namer.buildName(7, true, true, false, true, 0, ""));
        // With the second flag false and -1 passed, only the padded index "007" is left.
        assertEquals("007", namer.buildName(7, true, false, false, true, -1, "_"));
        // Passing 1 with "site" gives an empty name.
        assertEquals("", namer.buildName(7, true, true, false, true, 1, "site"));
    }
}
