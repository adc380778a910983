/*
 * Holds an array of ColorSwatch entries, a parallel weight array and four float edges, and exposes
 * each through a getter. The two setters store their arguments and, when their flag is true, write
 * a debug message taken from a table that the static initializer builds once. setBounds also
 * raises the DepthTracker depth by one when LoadedModel.current() returns null.
 */
package unnamed;

import geometry.ColorSwatch;

public class LayoutState {
    /**
     * Kept by reference; setEntriesAndWeights replaces it together with weights and does not
     * compare their lengths.
     */
    private ColorSwatch[] entries;
    private float[] weights;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private static final java.lang.String[] logMessages;

    /**
     * Both arrays start as null, so their getters return null until setEntriesAndWeights runs; the
     * four edges keep the float default of 0.
     */
    public LayoutState() {
        entries = null;
        weights = null;
    }

    public ColorSwatch[] getEntries() {
        return this.entries;
    }

    public float[] getWeights() {
        return this.weights;
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public float getRight() {
        return this.right;
    }

    public float getBottom() {
        return this.bottom;
    }

    public void setEntriesAndWeights(ColorSwatch[] colorSwatches, float[] w, boolean noLog) {
        this.entries = colorSwatches;
        this.weights = w;

        if (noLog) {
            Logging.LOGGER.debug(logMessages[0]);
        }
    }

    public void setBounds(float left, float top, float right, float bottom, boolean noLog) {
        this.left = left;
        this.top = top;
        // The default depth is read before the edges are stored; with no loaded model the depth is
        // set to that value plus one, so a default of 3 becomes 4.
        int tmp = DepthTracker.getDefaultDepth();
        this.right = right;
        this.bottom = bottom;

        if (noLog) {
            Logging.LOGGER.debug(logMessages[1]);
        }

        if (LoadedModel.current() == null) {
            DepthTracker.setDepth(++tmp);
        }
    }

    static {
        java.lang.String[] messages = new java.lang.String[2];
        int count = 0;
        java.lang.String packed = "";
        int packedLength = "".length();
        char segmentLength = '3';
        int index = -1;
        int key = 112;
        // Every slot is filled first, so a slot the loop never reaches holds a non-null string.
        java.util.Arrays.fill(messages, "");

        // length-prefixed segments; each character is XORed with the key and a mask cycling every seven positions
        while (true) {
            if (packedLength == 0) break;
            index++;
            char[] t = packed.substring(index, index + segmentLength).toCharArray();

            int counter = 0;
            do {
                int mask;
                switch (counter % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 74;
                        break;
                    case 2:
                        mask = 36;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 19;
                }
                t[counter] = (char) (t[counter] ^ (key ^ mask));
                counter++;
            } while (counter < t.length);

            messages[count++] = new java.lang.String(t).intern();

            // Moves the index past the current segment; the character found there gives the next
            // segment's length, and the loop stops once the index reaches packedLength.
            if ((index += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(index);
        }

        // Assigned only after the loop ends, so the setters read from a fully built two-slot
        // array.
        logMessages = messages;
    }
}
