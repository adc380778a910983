/*
 * Wraps an AWT Cursor together with a text label, built either from a predefined cursor type or
 * from an image URL turned into a 32 by 32 custom cursor. A static string table supplies the log
 * messages and the custom cursor name. The static initializer fills that table and then creates
 * the shared instance with cursor type 0. A static strictMode flag is set and read only through
 * its accessors.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class CursorHelper {
    private String label = "";
    private Cursor cursor = null;

    private Dimension size = new Dimension();

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return this.label;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

    public CursorHelper(int type) {
        this.cursor = new Cursor(type);
    }

    /**
     * Toolkit.getImage may return an image that loads later; any exception is logged together with
     * its stack trace and yields null.
     */
    private static Image loadImage(URL url) {
        try {
            return Toolkit.getDefaultToolkit().getImage(url);
        } catch (Exception e) {
            Log.LOGGER.error(strings[1] + url + "");
            Log.LOGGER.error(Log.stackTraceOf(e));
        }
        return null;
    }

    public CursorHelper(URL iconURL, Point hotSpot, String name) {
        if (iconURL != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            BufferedImage image = null;
            try {
                // ImageIO.read returns null when no reader handles the data, and an IOException is
                // only printed; either way the cursor stays null.
                image = ImageIO.read(iconURL);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

            if (image != null) {
                // The image is scaled to 32 by 32 before the cursor is made, so hotSpot must be
                // given in those scaled coordinates.
                cursor = toolkit.createCustomCursor(image.getScaledInstance(32, 32, Image.SCALE_DEFAULT), hotSpot, strings[0]);
            }

            // The label is set even when no image could be read, so a labelled helper can still
            // have a null cursor.
            label = name;
        } else {
            // With a null URL only a warning is logged, leaving the label empty and the cursor
            // null.
            Log.LOGGER.warn(strings[2] + name + strings[3]);
        }
    }

    private static boolean strictMode = false;

    public static void setStrictMode(boolean value) {
        strictMode = value;
    }

    public static boolean isStrictMode() {
        return strictMode;
    }

    public static boolean isNotStrict() {
        return !isStrictMode();
    }

    public static CursorHelper instance;
    private static final String[] strings;

    static {
        String[] table1 = new String[4];
        int strIndex = 0;
        // 两段密文依次按长度前缀切分，逐字符与种子和轮换密钥异或还原
        String s = "";
        int len = s.length();
        setStrictMode(false);
        int readwrite = 6;
        int seed = 75;
        boolean secondPart = false;
        int split = 0;
        java.util.Arrays.fill(table1, "");
        while (true) {
            if (len == 0) { break; }
            // Chunks are cut the same way as in ConfigOption, with a first length of 6 and seed
            // 75; at position 0, with key 118, the mask is 75 ^ 118 = 61.
            char[] chars = s.substring(split, split + readwrite).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 118;
                        break;
                    case 1:
                        key = 54;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 27;
                        break;
                    case 4:
                        key = 80;
                        break;
                    case 5:
                        key = 30;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            table1[strIndex++] = new String(chars).intern();
            split += readwrite;
            if (split < len) {
                readwrite = s.charAt(split);
                split++;
                continue;
            }
            if (secondPart) {
                break;
            }
            s = "";
            len = s.length();
            // The second source starts with a chunk of 10 and seed 122.
            readwrite = 10;
            seed = 122;
            secondPart = true;
            split = 0;
        }
        strings = table1;
        // The shared instance is created only after the string table has been assigned.
        instance = new CursorHelper(0);
    }

}
