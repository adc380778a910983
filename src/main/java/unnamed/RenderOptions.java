/*
 * Holds mutable rendering settings as public fields, each with a default assigned at construction,
 * plus one static int that all instances share through getSharedValue and setSharedValue. Callers
 * read and write the fields directly, and no method checks their values or ties them to one
 * another. The default label is produced by a static block at class load, which finishes before
 * any instance copies it into label.
 */
package unnamed;

/**
 * Configuration options for the rendering process.
 */
public class RenderOptions {
    /**
     * Gets the shared render options value.
     * @return The shared options value
     */
    public static int getSharedValue() {
        return sharedValue;
    }

    /**
     * Sets the shared render options value.
     * @param value The value to set
     */
    public static void setSharedValue(int value) {
        // No range check is made, and the new value is visible to every instance because the field
        // is static.
        sharedValue = value;
    }

    /**
     * A single value for the whole class rather than one per instance; it starts at 10000 until
     * setSharedValue is called.
     */
    private static int sharedValue = 10000;

    public boolean invert = false;
    public boolean flipX = false;
    public boolean flipY = false;
    public boolean grayscale = false;

    public boolean ignoreAlpha = false;
    public boolean antialias = true;
    public boolean smooth = true;

    public double offset = 0;

    /**
     * The label to use for the rendered output.
     */
    public String label = defaultLabel;

    public boolean drawPoints = true;
    public boolean drawLines = true;
    public boolean drawSurfaces = true;
    public boolean drawLabels = true;
    public boolean drawBackground = true;

    public boolean showNormals = false;
    public boolean showBounds = false;
    public boolean showAxes = false;
    public boolean showGrid = false;

    public int bufferSize = 1024;
    public int maxValue = 255;
    public int maxSize = 4096;
    public boolean useTiles = true;

    public boolean limitCache = false;
    public int cacheSize = 4096;
    public boolean debug = false;
    public boolean verbose = false;
    public int index = 0;
    public int sentinel = -1;

    public boolean enableK, enableL, enableM, enableN, enableO, enableW;
    public boolean flagA, flagP, flagQ, flagR, flagS, flagX, flagZ;

    /**
     * Being static final and set in the static block, this is assigned before any constructor
     * runs, so every new instance's label field receives the unpacked value.
     */
    private static final String defaultLabel;

    // The default label is stored XOR-masked and unpacked once at class load.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            // This guard stops the do-while body from indexing an empty array.
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 69;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 30;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 74;
                    break;
            }
            // Each character is XORed with 125 XOR a key that repeats every seven positions.
            chars[index] = (char) (chars[index] ^ (125 ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes every instance's default label the same canonical String object.
        defaultLabel = new String(chars).intern();
    }
}
