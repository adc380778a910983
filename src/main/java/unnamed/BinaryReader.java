/*
 * Wraps a stream in a DataInputStream and keeps a running count of the bytes consumed, so callers
 * such as Bundle.readFrom can note where a record began and how long it was. Each read adds its
 * value's width only after the read returns, so a read that throws leaves the count unchanged.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads big-endian values from a stream and counts the bytes read. */
public class BinaryReader implements java.io.Closeable {
    private final DataInputStream in;
    /**
     * Counts from zero at construction, whatever the wrapped stream had already delivered.
     */
    private long position;

    public BinaryReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public long position() {
        return position;
    }

    public int readInt() throws IOException {
        int value = in.readInt();
        position += 4;
        return value;
    }

    public long readLong() throws IOException {
        long value = in.readLong();
        position += 8;
        return value;
    }

    public void readFully(byte[] data) throws IOException {
        in.readFully(data);
        position += data.length;
    }

    /** Skips up to the given number of bytes; gives the number skipped. */
    public long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long step = in.skip(count - skipped);
            // skip may return zero before the end of the stream, so one read decides: minus one
            // ends the loop, anything else counts as one byte.
            if (step <= 0) {
                if (in.read() < 0) {
                    break;
                }
                step = 1;
            }
            skipped += step;
        }
        position += skipped;
        return skipped;
    }

    public String readUTF() throws IOException {
        String value = in.readUTF();
        // Adds the two-byte length prefix to the string's bytes, so "abc" adds 2 + 3 = 5.
        position += 2 + value.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        return value;
    }

    public boolean readBoolean() throws IOException {
        boolean value = in.readBoolean();
        position++;
        return value;
    }

    /** The number of bytes that can be read without blocking. */
    public int available() throws IOException {
        return in.available();
    }

    public float readFloat() throws IOException {
        float value = in.readFloat();
        position += 4;
        return value;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
