/*
 * Checks that TransformXmlWriter.saveTransform returns false when the XML has no element to hold
 * transforms. The file must be left unchanged, character for character. The matrix is the identity
 * plus a translation of (1, 2, 3).
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Matrix42;

class TransformXmlWriterTest {

    @Test
    void fileWithoutTheTransformsParentIsLeftUnchanged(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("scene.xml");
        String xml = "<?xml version=\"1.0\"?><scene><item/></scene>";
        Files.writeString(file, xml);
        Matrix42 transform = new Matrix42();
        transform.setIdentity();
        transform.setTranslation(new org.jogamp.vecmath.Vector3d(1, 2, 3));

        assertFalse(new TransformXmlWriter(file).saveTransform(transform));
        assertEquals(xml, Files.readString(file));
    }
}
