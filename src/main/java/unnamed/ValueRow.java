/*
 * Holds one row of numbers whose columns are named by a BaseSpec. The values array is sized to the
 * layout's name list, and entries are read by position or by looking the name up in that list.
 * toString joins the layout prefix with name and value pairs, using separators from a four-entry
 * string table built in the static initializer. The constructor leaves every slot null.
 */
package unnamed;

public class ValueRow {
    /**
     * Positions match layout.names, so slot i holds the value for the i-th name.
     */
    final Number[] values;
    final BaseSpec layout;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = 2;
        int position = -1;
        int key = 117;
        boolean lastSource = false;
        // Pre-filling with empty strings keeps each separator non-null when the sources yield
        // fewer segments than the table has.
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
                        mask = 52;
                        break;
                    case 1:
                        mask = 26;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 20;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                // Each char is XORed with the key combined with a mask chosen by index mod 7.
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
            segmentLength = 2;
            position = -1;
            key = 5;
            lastSource = true;
        }
        STRINGS = decoded;
    }

    public ValueRow(BaseSpec strategy) {
        this.layout = strategy;
        this.values = new Number[layout.names.size()];
    }

    public Number getByName(String name) {
        // With duplicate names the first match wins; if indexOf gives -1 for an unknown name, the
        // array access throws ArrayIndexOutOfBoundsException.
        return values[layout.names.indexOf(name)];
    }

    public Number getByIndex(int index) {
        return values[index];
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(layout.prefix);
        buffer.append(STRINGS[0]);
        // The separator goes before every pair after the first, so names a and b give prefix,
        // opening string, a, pair string, value, separator, b, pair string, value, closing string;
        // unset values print as null.
        for (int i = 0; !(i >= layout.count()); i++) {
            if (i > 0) buffer.append(STRINGS[1]);
            buffer.append(layout.names.get(i));
            buffer.append(STRINGS[3]);
            buffer.append(values[i]);
        }
        buffer.append(STRINGS[2]);
        return buffer.toString();
    }
}
