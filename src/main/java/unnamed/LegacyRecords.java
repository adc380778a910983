package unnamed;

import geometry.Point32;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.NoSuchElementException;

import octree.PointFormat;

/**
 * Records of the legacy octree layout: x, y, z in whole millimetres, intensity and RGB colour, source id
 * (20 bytes, big-endian).
 */
public final class LegacyRecords {
    /**
     * Bytes per record; read, write and the iterator all step by this.
     */
    private static final int SIZE = 20;

    private LegacyRecords() {
    }

    /** The position of the record at the offset, in the given node (a new one when null); null if none is left. */
    public static Hit read(byte[] buffer, int offset, Hit node) {
        // A record that would run past the buffer's end counts as none left: 40 bytes at offset 30
        // gives null.
        if (buffer.length < offset + SIZE) {
            return null;
        }
        Sample sample = PointFormat.DEFAULT.read(ByteBuffer.wrap(buffer, offset, SIZE), new Sample());
        // The caller's node is reused when given; only its point is replaced.
        Hit hit = node != null ? node : new Hit();
        hit.point = new Point32(sample.x, sample.y, sample.z);
        return hit;
    }

    public static void write(DataOutputStream out, Sample record) throws IOException {
        // A fresh buffer per record; all 20 bytes of its array are written, whatever the format
        // fills.
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        PointFormat.DEFAULT.write(buffer, record);
        out.write(buffer.array());
    }

    /**
     * The records of the buffer, from its position on.
     * @param step every step-th record is given (1: all)
     * @param name name of the format, for errors
     */
    public static Iterator<Sample> iterator(int step, ByteBuffer buffer, String name) {
        // The slice starts at the buffer's position and has its own position, so the caller's
        // buffer is not moved.
        ByteBuffer records = buffer.slice();
        return new Iterator<Sample>() {
            private int next = 0;

            @Override
            public boolean hasNext() {
                // Only whole records count; trailing bytes short of 20 are never given.
                return (next + 1) * SIZE <= records.limit();
            }

            @Override
            public Sample next() {
                if (!hasNext()) {
                    throw new NoSuchElementException(name);
                }
                records.position(next * SIZE);
                // A step below 1 is taken as 1, so each call moves on.
                next += Math.max(1, step);
                return PointFormat.DEFAULT.read(records, new Sample());
            }
        };
    }
}
