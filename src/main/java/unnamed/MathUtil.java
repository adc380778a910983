package unnamed;

/**
 * Number parsing and bit-width helpers for scan headers.
 */
public class MathUtil {
    /** Reading mode of point records when none is given. */
    public static int defaultMode = 0;

    /** The scan file read. */
    public final java.io.File file;

    /** The XML section of the scan file, null when it could not be read. */
    private org.w3c.dom.Element header;

    public MathUtil(java.io.File file) {
        this.file = file;
    }

    /**
     * Reads the XML section of a scan file (E57: its offset, length and page size stand in the 48-byte head; each
     * page ends with a 4-byte checksum). When strict, a file that can't be read is an error, else it has no header.
     */
    public static MathUtil load(java.io.File file, boolean strict) {
        MathUtil scan = new MathUtil(file);
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            // The head is little-endian. The XML offset, length and page size sit at bytes 24, 32
            // and 40.
            java.nio.ByteBuffer head = java.nio.ByteBuffer.allocate(48).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            in.readFully(head.array());
            long offset = head.getLong(24);
            long length = head.getLong(32);
            // A page size of 0 makes the modulo below throw ArithmeticException, which is caught
            // as a RuntimeException.
            int pageSize = (int) head.getLong(40);
            java.io.ByteArrayOutputStream xml = new java.io.ByteArrayOutputStream();
            byte[] page = new byte[pageSize];
            // Rounds the offset down to its page start. For example, offset 2500 with 1024-byte
            // pages gives page start 2048 and skip 452.
            long pageStart = offset - offset % pageSize;
            int skip = (int) (offset - pageStart);
            while (xml.size() < length) {
                in.seek(pageStart);
                in.readFully(page);
                // Each page gives at most pageSize - 4 - skip bytes, so its 4-byte checksum is
                // left out. The last page gives only what is still missing.
                int take = (int) Math.min(pageSize - 4 - skip, length - xml.size());
                xml.write(page, skip, take);
                pageStart += pageSize;
                // Only the first page can start partway in.
                skip = 0;
            }
            scan.header = XmlFileIO.newFactory().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(xml.toByteArray())).getDocumentElement();
        } catch (java.io.IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException
                | RuntimeException e) {
            if (strict) {
                // A strict caller gets the failure with the file named; a lenient one gets a scan
                // whose header is null.
                throw new IllegalArgumentException(file.toString(), e);
            }
            Log.logger.warn(file + ": " + e);
        }
        return scan;
    }

    /** The settings of the named scan from the XML section; null without one. */
    public AnimationSpec getSpec(String name) {
        if (header == null) {
            return null;
        }
        try {
            return new AnimationSpec(this, header, header, name, file.getParent());
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** The rotation of a unit quaternion (w, x, y, z). */
    public static geometry.Matrix4 toMatrix(float w, float x, float y, float z) {
        geometry.Matrix4 m = new geometry.Matrix4();
        // Quat4d takes x, y, z, w, so the arguments are reordered from (w, x, y, z).
        m.set(new org.jogamp.vecmath.Quat4d(x, y, z, w));
        return m;
    }

    /** The point sources of a scan file: the file itself, as one source. */
    public static ThreadState[] fromPath(java.nio.file.Path file, boolean split) {
        // When asked, the source gives the path as a File.
        ThreadState source = file::toFile;
        return new ThreadState[] {source};
    }

    /** Number of bits that hold every integer from minimum to maximum. */
    public static int widthInBits(long minimum, long maximum) {
        long range = maximum - minimum;
        // For example, 0 to 255 gives 8 bits and 0 to 256 gives 9. A zero range, or a difference
        // that overflows to negative, gives 0.
        return range <= 0 ? 0 : 64 - Long.numberOfLeadingZeros(range);
    }

    /** Parses a number; an empty text gives 0 when lenient, else an error naming the field. */
    public static Number parseNumber(String text, String field, boolean lenient) {
        try {
            // Surrounding spaces are allowed; a null text fails the same way a bad text does.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            if (lenient) {
                // A lenient caller gets Integer 0 for any text that does not parse, not only an
                // empty one.
                return 0;
            }
            // The new exception carries no cause; its message names the field and the text.
            throw new NumberFormatException(field + ": " + text);
        }
    }

    public static float parseFloat(String text, String field, boolean lenient) {
        return parseNumber(text, field, lenient).floatValue();
    }

    public static double parseDouble(String text, String field, boolean lenient) {
        return parseNumber(text, field, lenient).doubleValue();
    }

    private static int[] state;

    public static int[] getState() {
        return state;
    }

    public static void setState(int[] value) {
        state = value;
    }
}
