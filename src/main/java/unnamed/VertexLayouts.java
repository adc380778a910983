/*
 * Builds the VertexLayout descriptions that say which attributes a point record holds and how
 * large each one is. The default layout holds signed-millimetre coordinates (12 bytes), IRGB color
 * (4) and a source id (4), 20 bytes in all; it is passed through Material2.fromLayout once and
 * kept in defaultLayout. createLayoutWithOptions builds a layout with float coordinates and adds
 * color, node, quality, normal and extra attributes depending on its arguments. Attribute names
 * come from the strings table, so the static block must unpack it before it builds defaultLayout.
 */
package unnamed;

import octree.PointFormat;

public class VertexLayouts {

    public static final VertexLayout defaultLayout;
    public static final Class<PointFormat> formatClass;

    public static VertexLayout createDefaultLayout() {
        VertexLayout vertexLayout = new VertexLayout(-1, null);
        // Because r reorders the table, r[1] names the source id and r[2] names the color, not the
        // other way round.
        String[] r = {strings[6],
                strings[0],
                strings[10]
        };
        vertexLayout.add(new VertexAttribute(AttributeType.COORDS, 12,
                ValueType.XYZ_MM_SIGNED, Transform.DEFAULT, r[0]));
        vertexLayout.add(new VertexAttribute(AttributeType.COLOR_IRGB, 4,
                ValueType.UNSIGNED, Transform.DEFAULT, r[2]));
        vertexLayout.add(new VertexAttribute(AttributeType.SOURCE_ID, 4,
                ValueType.UNSIGNED, Transform.DEFAULT, r[1]));

        return vertexLayout;
    }

    /**
     * Same as createLayoutWithOptions with negative set to false.
     */
    public static VertexLayout createLayout(boolean hasQuality,
                                          int stride,
                                          boolean hasNormals,
                                          int colorSampleSize) {
        return createLayoutWithOptions(hasQuality, stride, hasNormals, false, colorSampleSize);
    }

    public static VertexLayout createLayoutWithOptions(boolean hasQuality,
                                                     int stride,
                                                     boolean hasNormals,
                                                     boolean negative,
                                                     int colorSampleSize) {
        Log.logger.debug(strings[7]);

        // coordinates (3xFloat)
        VertexLayout vertexLayout = new VertexLayout(-1);

        String[] r = {strings[5],
                strings[4],
                strings[1],
                strings[3],
                strings[8],
                strings[9],
                strings[11],
                strings[2]};

        vertexLayout.add(new VertexAttribute(AttributeType.COORDS, 12,
                ValueType.XYZ_FLOAT_MOTOR, Transform.DEFAULT, r[5]));

        // A value of 4 adds 4-byte IRGB color, 3 adds 3-byte RGB color and 1 adds 1-byte
        // intensity. Any other value, such as 2 or 0, adds no color and only logs an error, and
        // the layout is still returned.
        switch (colorSampleSize) {
            case 4:
                vertexLayout.add(new VertexAttribute(AttributeType.COLOR_IRGB, 4,
                        ValueType.UNSIGNED, Transform.DEFAULT, r[1]));
                break;
            case 3:
                vertexLayout.add(new VertexAttribute(AttributeType.COLOR_RGB, 3,
                        ValueType.UNSIGNED, Transform.DEFAULT, r[4]));
                break;
            case 1:
                vertexLayout.add(new VertexAttribute(AttributeType.COLOR_INTENSITY, 1,
                        ValueType.UNSIGNED, Transform.DEFAULT, r[6]));
                break;
            default:
                Log.logger.error(r[2] + colorSampleSize + r[3]);
        }

        // Node attributes go after color and before the optional quality, normal and extra
        // attributes. For example, with quality, 3-byte color, normals and no extra attribute, the
        // fixed attributes total 12 + 3 + 1 + 4 = 20 bytes, plus whatever is appended here.
        Scene.appendNodeAttributes(vertexLayout, stride);

        if (hasQuality)
            vertexLayout.add(new VertexAttribute(AttributeType.QUALITY_V1, 1,
                    ValueType.UNSIGNED, Transform.DEFAULT, r[7]));

        // add normals to octree format
        if (hasNormals)
            vertexLayout.add(new VertexAttribute(AttributeType.NORMAL, 4,
                    ValueType.GENERIC, Transform.DEFAULT, r[0]));

        // add boolean negative attribute
        if (negative) {
            // padding
            String s = strings[12];
            // Uses the raw type code 0 instead of an AttributeType constant, and passes an extra
            // null through the six-argument constructor.
            vertexLayout.add(new VertexAttribute(
                    (byte) 0, 4,
                    ValueType.GENERIC, Transform.DEFAULT, s, null));
        }

        return vertexLayout;
    }

    private static final String[] strings;

    // the texts are stored XOR-masked and unpacked once when the class loads
    static {
        // Unpacks 13 texts with the same chunked scheme as SceneConverter, using keys 77 and then
        // 19, with a first chunk length of 9 for each packed text.
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 9;
        int position = -1;
        int key = 77;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 9;
            position = -1;
            key = 19;
        }
        strings = decoded;

        // Must come after strings is assigned, because createDefaultLayout reads the table; moved
        // earlier, it would hit a null array. Only the first result of fromLayout is kept.
        defaultLayout = Material2.fromLayout(createDefaultLayout(), 0, PointFormat.class)[0].getLayout();
        formatClass = PointFormat.class;
    }

    /**
     * The chunk must not be empty, since the do-while writes index 0 first. Each char is XORed
     * with key ^ mask, and this class uses its own seven masks.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 68;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 106;
                    break;
                case 5:
                    mask = 123;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

}
