/*
 * Computes an intersection for one ArcShape in the background: findIntersection runs only when
 * calc reports through canIntersect that it can intersect for the given point, reverse flag and
 * level, and the resulting text, if any, is stored as a property on calc. Progress moves from 0 to
 * 100 and the panel is completed whether or not the check ran.
 */
package unnamed;

import geometry.Point32;

class ValueCheckTask extends BackgroundTask {
    final ArcShape left;
    /**
     * The shape that is tested and that receives the intersection property.
     */
    private final ArcShape calc;
    private final Point32 key;
    private final boolean reverse;
    private final int level;
    private static final String[] strings;

    ValueCheckTask(ArcShape owner, ArcShape shape, Point32 point, boolean reverse, int level) {
        this.left = owner;
        this.calc = shape;
        this.key = point;
        this.reverse = reverse;
        this.level = level;
    }

    @Override
    public Integer doInBackground() {
        super.doInBackground();
        this.setProgress(0);
        if (this.progress != null) {
            this.progress.start(true, false, true, strings[0], 0);
        }
        // When canIntersect is false, no intersection is computed and the task only reports
        // completion.
        if (this.calc.canIntersect(this.key, this.reverse, this.level)) {
            // No extra tools are passed, and reverse and level take the slots that the batch task
            // fills with its cumulative flag and depth.
            Intersection intersection = this.calc.findIntersection(AppContext5.getContext(), null, this.reverse, this.level);
            if (intersection != null) {
                this.calc.setProperty(strings[1], (Object) intersection.toString(), false);
            }
        }
        this.setProgress(Math.min(100, 100));
        if (this.progress != null) {
            PanelModel.complete(this.progress);
        }
        return null;
    }

    static {
        // Decodes the string table of this class.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 23;
        int offset = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) {
                break;
            }
            offset++;
            // A single-part table with one fixed mask; the loop ends once the offset reaches the
            // data length instead of switching to a second part.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int keyPart;
                switch (index % 7) {
                    case 0: {
                        keyPart = 115;
                        break;
                    }
                    case 1: {
                        keyPart = 21;
                        break;
                    }
                    case 2: {
                        keyPart = 56;
                        break;
                    }
                    case 3: {
                        keyPart = 52;
                        break;
                    }
                    case 4: {
                        keyPart = 80;
                        break;
                    }
                    case 5: {
                        keyPart = 58;
                        break;
                    }
                    default: {
                        keyPart = 119;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (58 ^ keyPart));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= dataLength) {
                break;
            }
            chunkLength = data.charAt(offset);
        }
        strings = decoded;
    }
}
