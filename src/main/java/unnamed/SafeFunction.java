package unnamed;

import java.util.function.BiFunction;

/**
 * Wraps an indexed, named factory function and logs any exception thrown by it.
 */
class SafeFunction {
    final String name;
    private final int index;
    private final BiFunction<ItemOwner, EventType, Item> factory;
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 38;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (92 ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    SafeFunction(int index, String name, BiFunction<ItemOwner, EventType, Item> itemFactory) {
        this.index     = index;
        this.name      = name;
        this.factory   = itemFactory;
    }

    public Item apply(ItemOwner key, EventType type) {
        try {
            return factory.apply(key, type);
        } catch (Exception error) {
            Log.logger.warn(STRINGS[2] + index + STRINGS[0] + name + STRINGS[1]);
            Log.logger.error(Log.getStackTrace(error));
        }
        return null;
    }
}
