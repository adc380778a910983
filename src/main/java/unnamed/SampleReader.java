/*
 * Reads one value description from an XML element and later turns a block of raw bytes into a
 * stream of numbers for it. The constructor branches on the element's type and sets base offset,
 * count, bit width, scale, shift, the partial-sample flag and an optional constant. decode uses
 * the stored type and bitWidth to wrap a ByteBuffer in a SampleSource whose supplier reads one
 * element per call and applies toScaled, plus toShifted for one integer type. Widths of 8, 16, 32
 * and 64 bits read whole buffer elements; any other integer width goes to ParsedSamples, which
 * unpacks bits itself.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

/**
 * handles basic xml elements containing a single value to be read from a subset of the fields in the main binary block
 */
class SampleReader {
    long baseOffset = 0;
    long count = 0;
    String nodeName;
    private String type;
    private double shift = 0d;
    /**
     * Adds one extra sample to the bit-packed count in decode; set when a parsed base offset is
     * negative and always in the branch that reads a size attribute.
     */
    private boolean hasPartial = false;
    private Number constant;
    private int bitWidth = 0;
    /**
     * multiplied, defaults 1
     */
    double scale = 1;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[25];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 47;
        int position = -1;
        int key = 69;
        boolean lastSource = false;
        java.util.Arrays.fill(decoded, "");
        // each source is a run of segments, every segment preceded by its length
        while (true) {
            if (packedLength == 0) { break; }
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 15;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastSource) {
                break;
            }
            // second source, decoded with another key
            packed = "";
            packedLength = packed.length();
            segmentLength = 4;
            position = -1;
            key = 33;
            lastSource = true;
        }
        STRINGS = decoded;
    }

    public SampleReader(Element mNode) {
        this.nodeName = mNode.getNodeName();
        this.constant = 0;
        // Without this attribute the constructor stops here, leaving type unset and constant at 0.
        if (!mNode.hasAttribute(STRINGS[23])) return;
        this.type = mNode.getAttribute(STRINGS[13]);
        String textContent = mNode.getTextContent();
        if (mNode.hasAttribute(STRINGS[17])) {
            shift = Double.valueOf(mNode.getAttribute(STRINGS[3]));
        }
        if (type.equals(STRINGS[14])) {
            if (mNode.hasAttribute(STRINGS[19]) && mNode.hasAttribute(STRINGS[7])) {
                baseOffset = Long.parseLong(mNode.getAttribute(STRINGS[2]));
                count = Long.parseLong(mNode.getAttribute(STRINGS[24]));
                // The width is derived by MathUtil.widthInBits from the offset and count, so both
                // must be parsed before this call.
                bitWidth = MathUtil.widthInBits(baseOffset, count);
                if (Long.parseLong(mNode.getAttribute(STRINGS[2])) < 0) hasPartial = true;
            }
            if (textContent == null || textContent.length() <= 0) {
                return; //no constant
            }
            constant = Long.parseLong(textContent);
        } else if (type.equals(STRINGS[12])) {
            if (mNode.hasAttribute(STRINGS[6])) {
                String size = mNode.getAttribute(STRINGS[11]);
                // Size strings map to 32 or 64 bits; an unknown size falls back to 64 with a
                // warning, and a missing size attribute falls back to 64 silently.
                if (size.equals(STRINGS[20])) {
                    bitWidth = 32;
                } else if (size.equals(STRINGS[21])) {
                    bitWidth = 64;
                } else {
                    bitWidth = 64;
                    Log.LOGGER.warn(STRINGS[22] + size);
                }
            } else {
                bitWidth = 64;
            }
            // The node name plus a suffix is passed to the parser as context, and this branch
            // always marks a partial sample.
            this.constant = MathUtil.parseNumber(textContent, this.nodeName + STRINGS[1], false);
            hasPartial = true;
        } else if (type.equals(STRINGS[4])) {
            if (mNode.hasAttribute(STRINGS[2]) && mNode.hasAttribute(STRINGS[24]) && mNode.hasAttribute(STRINGS[8])) {
                baseOffset = Long.parseLong(mNode.getAttribute(STRINGS[2]));
                count = Long.parseLong(mNode.getAttribute(STRINGS[24]));
                if (baseOffset < 0) hasPartial = true;
                this.scale = Double.parseDouble(mNode.getAttribute(STRINGS[9]));
                bitWidth = MathUtil.widthInBits(baseOffset, count); //in bits
                if (textContent == null || textContent.length() <= 0) {
                    return; //no constant
                }
                // A constant gets the same conversion as decoded values: with baseOffset 10, scale
                // 0.5 and shift 1.5, text 4 becomes (10+4)*0.5+1.5 = 8.5.
                constant = toShifted(toScaled(Long.parseLong(textContent)));
            } else {
                // If any of the three attributes is missing, offset, count, scale and width keep
                // their defaults and only the element is logged.
                Log.LOGGER.warn(STRINGS[18] + mNode.toString());
            }
        } else {
            Log.LOGGER.warn(STRINGS[10] + this.type);
        }
    }

    public SampleSource decode(ByteBuffer prev_buffer, SampleSource samples) throws IOException {
        // The floating type reads float or double views and scales without shifting; the view's
        // capacity becomes the sample limit.
        if (type.equals(STRINGS[16])) {
            switch (bitWidth) {
                case 32:
                    FloatBuffer fb = prev_buffer.asFloatBuffer();
                    return new SampleSource(() -> {
                        return toScaled(fb.get());
                    }, fb.capacity());
                case 64:
                    DoubleBuffer db = prev_buffer.asDoubleBuffer();
                    return new SampleSource(() -> {
                        return toScaled(db.get());
                    }, db.capacity());
                default:
                    // Any other width yields null here; the assertion only fails when assertions
                    // are enabled.
                    assert false : STRINGS[0];
                    return null;
            }
        }
        // Types other than the two integer ones produce no source.
        if (!type.equals(STRINGS[15]) && !type.equals(STRINGS[5])) {
            return null;
        }
        final Supplier<Number> supplier;
        final int sup_limit;
        switch (bitWidth) {
            case 64:
                LongBuffer lb = prev_buffer.asLongBuffer();
                sup_limit = lb.limit();
                // 64-bit values are read as signed longs, unlike the narrower whole widths below.
                supplier = () -> lb.get();
                break;
            case 32:
                // Calling order sets little-endian on prev_buffer itself, so the caller's buffer
                // keeps that order afterwards; the float, double and long views above use whatever
                // order it already had.
                IntBuffer ib = prev_buffer.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
                sup_limit = ib.limit();
                supplier = () -> {
                    // Read as unsigned: an int of -1 becomes 4294967295.
                    return Integer.toUnsignedLong(ib.get());
                };
                break;
            case 16:
                ShortBuffer sb = prev_buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                sup_limit = sb.limit();
                supplier = () -> {
                    // Masking gives the unsigned value: a short of -1 becomes 65535, and the 8-bit
                    // case likewise turns a byte of -1 into 255.
                    return sb.get() & 0xffff;
                };
                break;
            case 8:
                // Each byte is one sample, so the buffer's own limit is the sample limit.
                sup_limit = prev_buffer.limit();
                supplier = () -> {
                    return prev_buffer.get() & 0xff;
                };
                break;
            default:
                // widths that are not a whole buffer element are read bit by bit
                int max_bit;
                Supplier<Number> buffer;
                // Chunks are the smallest whole element wider than bitWidth: a width of 12 reads
                // 16-bit words and a width of 40 reads longs.
                if (bitWidth < 8) {
                    buffer = () -> {
                        return prev_buffer.get() & 0xff;
                    };
                    max_bit = 8;
                } else if (bitWidth < 16) {
                    ShortBuffer sb0 = prev_buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    buffer = () -> sb0.get() & 0xffff;
                    max_bit = Short.SIZE;
                } else if (bitWidth < 32) {
                    final IntBuffer bb0 = prev_buffer.asIntBuffer();
                    buffer = () -> bb0.get() & (0xffffffff);
                    max_bit = Integer.SIZE;
                } else {
                    final LongBuffer lb0 = prev_buffer.asLongBuffer();
                    // Long chunks are passed as unsigned BigInteger values, so -1L arrives as
                    // 18446744073709551615.
                    buffer = () -> new BigInteger(Long.toUnsignedString(lb0.get()));
                    max_bit = 64;
                }
                ParsedSamples previous = null;
                int sampleCount;
                // A previous ParsedSamples adds its leftover bits: a 3-byte buffer, 4 leftover
                // bits and width 12 give (24+4)/12 = 2 samples, and without a previous source
                // 24/12 = 2; either count grows by one when hasPartial is set.
                if (samples instanceof ParsedSamples) {
                    previous = (ParsedSamples) samples;
                    sampleCount = (8 * prev_buffer.limit() + previous.bitRemainder) / bitWidth + (hasPartial ? 1 : 0);
                } else {
                    sampleCount = 8 * prev_buffer.limit() / bitWidth + (hasPartial ? 1 : 0);
                }
                // Shift and scale are passed on, because this path returns before the toScaled and
                // toShifted wrapping below.
                return new ParsedSamples(this.bitWidth, buffer, sampleCount, max_bit, previous, this.shift, this.scale);
        }
        // One integer type gets scale and then shift, the other only scale; each supplier call
        // advances the underlying buffer or view.
        if (STRINGS[15].equals(this.type))
            return new SampleSource(() -> {
                return toShifted(toScaled(supplier.get()));
            }, sup_limit);
        else
            return new SampleSource(() -> {
                return toScaled(supplier.get());
            }, sup_limit);
    }

    public Number toScaled(Number val) {
        // The base offset is added before multiplying: baseOffset 10, scale 0.5 and a value of 4
        // give 7.0.
        return (baseOffset + val.doubleValue()) * scale;
    }

    public Number toShifted(Number f) {//these are all converted to double anyway
        // Adding shift to the double value means the result is always a Double.
        return (f.doubleValue() + shift);
    }

    public Number getConstant() {
        // 0 unless the element held a constant; for the scaled type that constant is already
        // scaled and shifted.
        return this.constant;
    }

}
