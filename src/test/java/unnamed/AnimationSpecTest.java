/*
 * Builds a spec from a scan element whose only children are named a and b, and checks the defaults
 * it falls back to: scale 255, no cells, colour channels 9, 10 and 11 with fillRgb returning
 * false, an identity node matrix, and a file base name taken from the path.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jogamp.vecmath.Matrix4d;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class AnimationSpecTest {

    @Test
    void headerWithoutKnownElementsGivesTheDefaults() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element scan = doc.createElement("scan");
        scan.appendChild(doc.createElement("a"));
        scan.appendChild(doc.createElement("b"));
        // The same element is passed twice; the base name site is /data/site.e57 without its
        // folder and its extension.
        AnimationSpec spec = new AnimationSpec(new MathUtil(new File("/data/site.e57")), scan, scan, "scan 1", "base");

        assertEquals(255f, spec.scaleX);
        assertFalse(spec.hasCells());
        int[] rgb = new int[3];
        assertFalse(spec.fillRgb(rgb));
        // fillRgb writes into the passed array even though it returns false.
        assertArrayEquals(new int[] {9, 10, 11}, rgb);
        Matrix4d identity = new Matrix4d();
        identity.setIdentity();
        assertEquals(identity, spec.createNode());
        assertEquals("site", spec.getFileBaseName());
    }
}
