/*
 * Tests how the default page maps plane points to image pixels and back, and that a copy keeps its
 * scale.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import geometry.Angles2;
import geometry.Point32;

class DocumentPageTest {

    @Test
    void pagePlacesItsImageCornersOnThePlane() {
        DocumentPage page = new DocumentPage();

        // The plane corner (-51.2, 0, -51.2) lands on pixel (511, 511).
        Angles2 far = page.projectPoint(new Point32(-51.2, 0, -51.2));
        assertEquals(511, far.x, 1e-4);
        assertEquals(511, far.y, 1e-4);

        // The halfway pixel 255.5 maps back to -25.6, half of -51.2, which is linear along x with
        // the plane at z = 0.
        Point32 back = page.unprojectPoint(new Angles2(255.5, 0));
        assertEquals(-25.6, back.x, 1e-4);
        assertEquals(0, back.z, 1e-4);

        assertEquals(page.getScale(), new DocumentPage(page).getScale(), 1e-9);
    }
}
