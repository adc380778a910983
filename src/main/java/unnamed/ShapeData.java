package unnamed;

import java.awt.Polygon;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import geometry.Point33;

/**
 * Shape samples, held as a byte or float array depending on the compression flag.
 */
public class ShapeData implements ShapeSource {
    private int[] indices = new int[4];
    private Polygon region;
    private Header header;
    private Object samples;
    private Metadata metadata;
    private boolean compressed;

    private static final String[] keys;
    public static boolean stringsDecoded;

    // Decodes the lookup keys when the class is loaded.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\t';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer: while (true) {
            if (encodedLength == 0) { keys = decoded; stringsDecoded = true; break; }
            int seed = 48;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int currentSeed = seed;
                int checking;
                if (charCount <= 1) {
                    checking = 0;
                } else {
                    checking = 1;
                }
                while (true) {
                    if (checking != 0) {
                        if (limit <= index) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    keys = decoded;
                                    stringsDecoded = true;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u000b';
                                    position = -1;
                                    break;
                            }
                            seed = 3;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checking = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] buffer = target;
                    int offset = index;
                    while (true) {
                        char original = buffer[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 25;
                                break;
                            case 1:
                                mask = 57;
                                break;
                            case 2:
                                mask = 80;
                                break;
                            case 3:
                                mask = 16;
                                break;
                            case 4:
                                mask = 40;
                                break;
                            case 5:
                                mask = 57;
                                break;
                            default:
                                mask = 46;
                                break;
                        }
                        buffer[offset] = (char) (original ^ (xorSeed ^ mask));
                        index++;
                        if (currentSeed != 0) {
                            checking = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        buffer = target;
                        offset = currentSeed;
                    }
                }
            }
        }
    }

    public ShapeData(List<?> list, boolean compressed, boolean samplesInRegion) {
        if (CollectionUtil.isEmpty(list)) {
            return;
        }
        this.compressed = compressed;
        Map<String, Object> map = PixelMath.extract(list, this.compressed, samplesInRegion);
        header = map != null ? (Header) map.get(keys[0]) : null;
        if (header == null) {
            return;
        }
        metadata = (Metadata) map.get(keys[2]);
        if (!Metadata.isValid(metadata)) {
            return;
        }
        indices = (int[]) map.get(keys[3]);
        if (compressed) {
            samples = (byte[]) map.get(keys[1]);
        } else {
            samples = (float[]) map.get(keys[4]);
        }
        region = (Polygon) map.get(keys[5]);
    }

    @Override
    public boolean isValid() {
        return Metadata.isValid(metadata) && header != null && samples != null;
    }

    @Override
    public boolean contains(double x, double y) {
        return region != null ? region.contains(10000.0 * x, 10000.0 * y) : containsPoint(x, y);
    }

    @Override
    public double sample(double x, double y) {
        return sampleAt(x, y);
    }

    @Override
    public boolean isSupported() {
        return isSupportedByDefault();
    }

    @Override
    public Header getPrimaryData() {
        return header;
    }

    @Override
    public Metadata getMetaData() {
        return metadata;
    }

    public ShapeData(List<?> list, boolean compressed) {
        this(list, compressed, stringsDecoded);
    }

    public static boolean parseBuffer(ByteBuffer buffer, List<Point33> list) {
        ShapeData data = new ShapeData(list, false);
        return data.isValid() ? data.writeTo(buffer) : false;
    }

    @Override
    public int getSampleCount() {
        return isValid() ? PixelMath.sampleCount(samples, compressed) : 0;
    }

    @Override
    public float getLowAt(int index) {
        return isValid() ? PixelMath.lowAt(index, samples, indices, compressed, region) : 0f;
    }

    @Override
    public float getHighAt(int index) {
        return isValid() ? PixelMath.highAt(index, samples, indices, compressed, region) : 0f;
    }

    @Override
    public float getMinAt(int index) {
        return isValid() ? PixelMath.minAt(index, samples, indices, compressed) : 0f;
    }

    @Override
    public float getMaxAt(int index) {
        return isValid() ? PixelMath.maxAt(index, samples, indices, compressed) : 0f;
    }

    @Override
    public float getMeanAt(int index) {
        return isValid() ? PixelMath.meanAt(index, samples, indices, compressed) : 0f;
    }

    @Override
    public float getMinimum() {
        return isValid() ? PixelMath.minimum(samples, indices, compressed) : 0f;
    }

    @Override
    public float getMaximum() {
        return isValid() ? PixelMath.maximum(samples, indices, compressed) : 0f;
    }

    @Override
    public float getAverage() {
        return isValid() ? PixelMath.average(samples, indices, compressed) : 0f;
    }

    @Override
    public float getDeviation() {
        return isValid() ? PixelMath.deviation(samples, indices, compressed) : 0f;
    }

    @Override
    public List<Integer> getIndices() {
        return isValid() ? PixelMath.indices(samples, indices, compressed) : null;
    }

    @Override
    public float[] getCoordinates() {
        return isValid() ? PixelMath.floats(samples, compressed) : null;
    }
}
