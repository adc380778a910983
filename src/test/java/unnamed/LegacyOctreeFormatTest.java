/*
 * Writes two samples with the legacy octree format, then reads them back through both the buffer
 * iterator and the stream reader. The output length must equal two fixed-size records. The y
 * value, colour and index survive the round trip, and the iterator stops after the second record.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

class LegacyOctreeFormatTest {

    @Test
    void recordsWrittenReadBack() throws Exception {
        LegacyOctreeFormat format = new LegacyOctreeFormat();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        format.writeNode(out, new Sample(1.234, -5.5, 0.001, 0x7f102030, 3));
        format.writeNode(out, new Sample(2, 3, 4, 0, 4));
        assertEquals(2 * format.getRecordSize(), bytes.size());

        // The buffer wraps the same bytes that were written, so the iterator sees exactly the two
        // records.
        Iterator<Sample> records = format.iterate(1, ByteBuffer.wrap(bytes.toByteArray()));
        Sample first = records.next();
        assertEquals(-5.5, first.y, 1e-9);
        assertEquals(0x7f102030, first.color);
        assertEquals(3, first.getIndex());
        assertEquals(4, records.next().getIndex());
        assertFalse(records.hasNext());

        Hit hit = new Hit();
        // A fresh stream over the same bytes lets readNode start at the first record, filling the
        // Hit.
        assertTrue(format.readNode(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())), hit));
        assertEquals(VertexLayouts.defaultLayout, format.getLayout());
    }
}
