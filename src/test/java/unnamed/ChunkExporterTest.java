package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkExporterTest {

    /** Its default input folder is built from a hidden environment variable name: the class can't load. */
    @Test
    void chunkExportEndsAtItsHiddenDefaultFolders(@TempDir Path dir) {
        assertThrows(ExceptionInInitializerError.class,
                () -> ChunkExporter.main(new String[] {dir.toString(), dir.resolve("chunks").toString()}));
    }
}
