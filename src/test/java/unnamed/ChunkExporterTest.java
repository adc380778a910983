package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkExporterTest {

    /**
     * Its default input folder is built from a hidden environment variable name: the class can't load (a test that
     * loaded it before leaves a NoClassDefFoundError instead of the ExceptionInInitializerError).
     */
    @Test
    void chunkExportEndsAtItsHiddenDefaultFolders(@TempDir Path dir) {
        // LinkageError covers both errors, so the check holds whichever test loads the class
        // first.
        assertThrows(LinkageError.class,
                () -> ChunkExporter.main(new String[] {dir.toString(), dir.resolve("chunks").toString()}));
    }
}
