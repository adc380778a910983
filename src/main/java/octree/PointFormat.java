/*
 * Encodes and decodes one point record at a time by walking the layout's attributes in order, so
 * write and read stay in step when both use the same layout. Each attribute fills a fixed slot of
 * its declared size, and each call moves the buffer's position past one record, so a caller steps
 * through a page by calling repeatedly. DEFAULT pairs the default layout with codec 0.
 */
package octree;

import java.nio.ByteBuffer;

import unnamed.AttributeType;
import unnamed.FormatType;
import unnamed.Sample;
import unnamed.ValueType;
import unnamed.VertexAttribute;
import unnamed.VertexLayout;
import unnamed.VertexLayouts;

/**
 * The record format of octree points: a point layout and the codec of its pages.
 */
public class PointFormat {
    /** Integer-millimetre coordinates, colour and source id. */
    public static final PointFormat DEFAULT = new PointFormat(VertexLayouts.createDefaultLayout(), 0);

    private final VertexLayout layout;
    private final int codec;

    public PointFormat(VertexLayout layout, int codec) {
        this.layout = layout;
        this.codec = codec;
    }

    public VertexLayout getLayout() {
        return layout;
    }

    public int getCodec() {
        return codec;
    }

    /**
     * The layout's stride is taken as the size of one record.
     */
    public int bytesPerPoint() {
        return layout.getStride();
    }

    public FormatType getFormat() {
        return FormatType.OCTREE;
    }

    /** A new format of the same layout and codec. */
    public PointFormat createDefault() {
        // The new format refers to the same layout object, not a copy of it.
        return new PointFormat(layout, codec);
    }

    /** Writes one point record at the buffer's position. */
    public void write(ByteBuffer buffer, Sample sample) {
        for (VertexAttribute attribute : layout.getAttributes()) {
            int start = buffer.position();
            AttributeType type = attribute.getType();
            // Signed millimetre coordinates are stored as three ints: x = 1.2346 becomes
            // round(1234.6) = 1235, which is read back as 1.235.
            if (type == AttributeType.COORDS && attribute.getValueType() == ValueType.XYZ_MM_SIGNED) {
                buffer.putInt((int) Math.round(sample.x * 1000)).putInt((int) Math.round(sample.y * 1000))
                        .putInt((int) Math.round(sample.z * 1000));
            } else if (type == AttributeType.COORDS) {
                buffer.putFloat((float) sample.x).putFloat((float) sample.y).putFloat((float) sample.z);
            } else if (type == AttributeType.COLOR_IRGB) {
                buffer.putInt(sample.color);
            } else if (type == AttributeType.COLOR_RGB) {
                // Writes only the low 24 bits, as red, green and blue bytes; the top byte is left
                // for the intensity slot.
                buffer.put((byte) (sample.color >> 16)).put((byte) (sample.color >> 8)).put((byte) sample.color);
            } else if (type == AttributeType.COLOR_INTENSITY) {
                buffer.put((byte) (sample.color >>> 24));
            } else if (type == AttributeType.SOURCE_ID) {
                buffer.putInt(sample.index);
            } else if (type == AttributeType.QUALITY_V1) {
                buffer.put((byte) sample.code);
            }
            // Jumping to the slot's end skips any padding and any attribute type not handled here,
            // which keeps later attributes at their offsets.
            buffer.position(start + attribute.getSize());
        }
    }

    /** Reads one point record at the buffer's position into the sample. */
    public Sample read(ByteBuffer buffer, Sample sample) {
        for (VertexAttribute attribute : layout.getAttributes()) {
            int start = buffer.position();
            AttributeType type = attribute.getType();
            if (type == AttributeType.COORDS && attribute.getValueType() == ValueType.XYZ_MM_SIGNED) {
                sample.x = buffer.getInt() / 1000.0;
                sample.y = buffer.getInt() / 1000.0;
                sample.z = buffer.getInt() / 1000.0;
            } else if (type == AttributeType.COORDS) {
                sample.x = buffer.getFloat();
                sample.y = buffer.getFloat();
                sample.z = buffer.getFloat();
            } else if (type == AttributeType.COLOR_IRGB) {
                sample.color = buffer.getInt();
            } else if (type == AttributeType.COLOR_RGB) {
                // Replaces the low 24 bits but keeps the top byte, so the result does not depend
                // on whether intensity is read before or after colour.
                sample.color = (sample.color & 0xff000000) | (buffer.get() & 0xff) << 16 | (buffer.get() & 0xff) << 8
                        | buffer.get() & 0xff;
            } else if (type == AttributeType.COLOR_INTENSITY) {
                // Sets only the top byte and leaves any colour bytes already read.
                sample.color = (sample.color & 0xffffff) | (buffer.get() & 0xff) << 24;
            } else if (type == AttributeType.SOURCE_ID) {
                sample.index = buffer.getInt();
            } else if (type == AttributeType.QUALITY_V1) {
                sample.code = buffer.get();
            }
            // Skips slots the same way write does, so both move the buffer by the same amount for
            // each attribute.
            buffer.position(start + attribute.getSize());
        }
        return sample;
    }
}
