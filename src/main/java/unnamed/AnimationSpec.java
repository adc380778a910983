/*
 * Reads an animation description from XML DOM elements into fixed channel indices and flags, plus
 * scale, grid, transform and offset values, and hands them out through getters and factory
 * methods. The constructor first matches each entry of the inherited names list against the static
 * string table to choose channel positions. It then looks up optional child elements under root
 * and uses a default whenever one is absent. fillRgb and createAnimation both use useActiveColor
 * to choose between two index triples, and createNode combines the stored transform and offset
 * into a new Matrix42. Class initialization fills the string table before any constructor can read
 * it.
 */
package unnamed;

import geometry.Locatable;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector3;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AnimationSpec extends BaseSpec {

    /**
     * Positions in the inherited names list chosen by the constructor. Each keeps its default slot
     * (0 to 14) unless a matching name is found.
     */
    public final int activeRed;
    public final int activeGreen;
    public final int activeBlue;
    public final int idleRed;
    public final int idleGreen;
    public final int idleBlue;
    public final int startAlpha;
    public final int endAlpha;
    public final int stepAlpha;
    /**
     * Each flag is true only when one specific name was found in the names list, so a missing name
     * leaves it false.
     */
    public final boolean useActiveColor;
    public final boolean loopOnce;
    public final boolean reverse;
    public final boolean pingPong;
    public final boolean clamp;
    public final int durationX;
    public final int durationY;
    public final int durationZ;
    public final int delayX;
    public final int delayY;
    public final int delayZ;
    private final String name;
    private final String basePath;
    /**
     * A product of SampleReader values and the reader's scale, or a value parsed from text. When
     * no matching element exists, scaleX is 255 and scaleY is 0.
     */
    public float scaleX;

    public float scaleY;

    private float scaleFactor;
    /**
     * -1 marks a grid that was not given. hasCells, getColumns and getRows all depend on this
     * sentinel.
     */
    private int cellCountX;
    private int cellCountY;
    /**
     * Never null once the constructor finishes, because an absent transform falls back to identity
     * and an absent offset falls back to zero.
     */
    Matrix4 transform;
    Vector3 offset;
    private Node sourceNode;
    private SampleReader geometry;
    /**
     * Kept so that getFileBaseName can reach the file later.
     */
    final MathUtil context;

    public AnimationSpec(MathUtil context, Element node, Element root, String animationName, String basePath)
            throws IOException {
        // The super call must come first. It is assumed to fill the inherited names list, which
        // the matching loop below reads.
        super(context, node);
        this.context = context;
        this.name = animationName;
        this.basePath = basePath;
        boolean activeSet = false;
        boolean loopSet = false;
        boolean reverseSet = false;
        boolean pingPongSet = false;
        boolean clampSet = false;
        // every index keeps its default position unless a channel with the matching name is found
        int activeRedIndex = 0;
        int activeGreenIndex = 1;
        int activeBlueIndex = 2;
        int idleRedIndex = 9;
        int idleGreenIndex = 10;
        int idleBlueIndex = 11;
        int startAlphaIndex = 12;
        int endAlphaIndex = 13;
        int stepAlphaIndex = 14;
        int durationXIndex = 3;
        int durationYIndex = 4;
        int durationZIndex = 5;
        int delayXIndex = 6;
        int delayYIndex = 7;
        int delayZIndex = 8;

        int j = 0;
        // Scans every name and does not stop at the first hit, so a duplicate name lets the later
        // position overwrite the earlier one. Example: if the same matched name sits at positions
        // 2 and 7, the index ends up as 7. Only five of the fifteen matches also set a flag.
        while (j < names.size()) {
            String key = names.get(j);
            if (key.equals(strings[28])) {
                activeSet = true;
                activeRedIndex = j;
            } else if (key.equals(strings[16])) {
                activeGreenIndex = j;
            } else if (key.equals(strings[22])) {
                activeBlueIndex = j;
            } else if (key.equals(strings[12])) {
                loopSet = true;
                idleRedIndex = j;
            } else if (key.equals(strings[5])) {
                idleGreenIndex = j;
            } else if (key.equals(strings[13])) {
                idleBlueIndex = j;
            } else if (key.equals(strings[2])) {
                reverseSet = true;
                startAlphaIndex = j;
            } else if (key.equals(strings[11])) {
                endAlphaIndex = j;
            } else if (key.equals(strings[33])) {
                stepAlphaIndex = j;
            } else if (key.equals(strings[8])) {
                clampSet = true;
                durationXIndex = j;
            } else if (key.equals(strings[3])) {
                pingPongSet = true;
                durationYIndex = j;
            } else if (key.equals(strings[19])) {
                durationZIndex = j;
            } else if (key.equals(strings[27])) {
                delayXIndex = j;
            } else if (key.equals(strings[23])) {
                delayYIndex = j;
            } else if (key.equals(strings[26])) {
                delayZIndex = j;
            }

            j++;

        }

        // The final fields are assigned once from the locals, after the scan, so that each one is
        // written exactly once.
        useActiveColor = activeSet;
        loopOnce = loopSet;
        reverse = reverseSet;
        pingPong = pingPongSet;
        clamp = clampSet;
        activeRed = activeRedIndex;
        activeGreen = activeGreenIndex;
        activeBlue = activeBlueIndex;
        idleRed = idleRedIndex;
        idleGreen = idleGreenIndex;
        idleBlue = idleBlueIndex;
        startAlpha = startAlphaIndex;
        endAlpha = endAlphaIndex;
        stepAlpha = stepAlphaIndex;
        durationX = durationXIndex;
        durationY = durationYIndex;
        durationZ = durationZIndex;
        delayX = delayXIndex;
        delayY = delayYIndex;
        delayZ = delayZIndex;
        // Only the first matching element under root is used. item(0) returns null when none
        // exists, and that null selects the default branch.
        Element node2 = (Element) root.getElementsByTagName(strings[20])
                .item(0);
        if (node2 != null) {
            this.geometry = new SampleReader((Element) node2.getElementsByTagName(strings[15])
                    .item(0));
            // Scales both raw sample values by the same factor. Example: count 4, baseOffset 2 and
            // scale 0.5 give scaleX 2.0 and scaleY 1.0.
            this.scaleX = this.geometry.count;
            this.scaleY = this.geometry.baseOffset;
            scaleFactor = (float) this.geometry.scale;
            scaleY *= scaleFactor;
            scaleX *= scaleFactor;
            // without a usable scale the values are read directly from the node
            if (scaleX == 0f) {
                scaleX = MathUtil.parseFloat(node2.getElementsByTagName(strings[1])
                                .item(0).getTextContent(),
                        name + strings[30], false);
                scaleY = MathUtil.parseFloat(node2
                                .getElementsByTagName(strings[25])
                                .item(0).getTextContent(),
                        name + strings[29], false);
            }
        } else {
            scaleX = 255f;
            scaleY = 0f;
        }
        node2 = (Element) root.getElementsByTagName(strings[21])
                .item(0);
        if (node2 != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text. A matching
            // element with a missing child makes item(0) return null, so getTextContent fails.
            cellCountX = Integer.parseInt(node2.getElementsByTagName(strings[18])
                    .item(0).getTextContent());
            cellCountY = Integer.parseInt(node2.getElementsByTagName(strings[24])
                    .item(0).getTextContent());
        } else {
            cellCountY = -1;
            cellCountX = -1;
        }
        node2 = (Element) root.getElementsByTagName(strings[14])
                .item(0);
        // Declared outside the if block so that the fallback checks after it also cover the case
        // where the outer element itself is missing.
        Element trns = null;
        Element offs = null;
        if (node2 != null) {
            trns = (Element) node2.getElementsByTagName(strings[6])
                    .item(0);
            if (trns != null) {
                // Four parsed floats are combined into one Matrix4 by MathUtil.toMatrix.
                transform = MathUtil
                        .toMatrix(MathUtil.parseFloat(
                                        trns.getElementsByTagName("")
                                                .item(0).getTextContent(),
                                        this.name + strings[4], false),
                                MathUtil.parseFloat(
                                        trns.getElementsByTagName("")
                                                .item(0).getTextContent(),
                                        this.name + strings[31], false),
                                MathUtil.parseFloat(
                                        trns.getElementsByTagName("")
                                                .item(0).getTextContent(),
                                        this.name + strings[10], false),
                                MathUtil.parseFloat(
                                        trns.getElementsByTagName("")
                                                .item(0).getTextContent(),
                                        this.name + strings[32], false));
            }
            offs = (Element) node2.getElementsByTagName(strings[17])
                    .item(0);
            if (offs != null) {
                double x = MathUtil.parseDouble(
                        offs.getElementsByTagName("").item(0).getTextContent(),
                        this.name + strings[9], false);
                double y = MathUtil.parseDouble(
                        offs.getElementsByTagName("").item(0).getTextContent(),
                        this.name + strings[0], false);
                double z = MathUtil.parseDouble(
                        offs.getElementsByTagName("").item(0).getTextContent(),
                        this.name + strings[7], false);
                // The three parsed doubles become the offset in x, y, z order.
                this.offset = new Vector3(x, y, z);
            }
        }
        // trns is still null when either the outer element or its transform child was missing, so
        // both cases get an identity matrix.
        if (trns == null) {
            this.transform = new Matrix4();
            this.transform.setIdentity();
        }
        if (offs == null) {
            this.offset = new Vector3(0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * Writes the selected triple into target[0..2], so target needs a length of at least 3.
     * Returns which triple was used: true for the active triple, false for the idle one.
     */
    public boolean fillRgb(int[] target) {
        if (useActiveColor) {
            target[0] = activeRed;
            target[1] = activeGreen;
            target[2] = activeBlue;
            return useActiveColor;
        }

        target[0] = idleRed;
        target[1] = idleGreen;
        target[2] = idleBlue;
        return useActiveColor;
    }

    /**
     * Both counts must be non-negative. The -1 sentinel from a missing grid element makes this
     * false.
     */
    public boolean hasCells() {
        return cellCountX >= 0 && cellCountY >= 0;
    }

    /**
     * Stored counts are one less than the number returned. Example: cellCountX 3 gives 4 columns,
     * and the -1 sentinel gives 0.
     */
    public int getColumns() {
        return cellCountX + 1;
    }

    public int getRows() {
        return cellCountY + 1;
    }

    public Matrix4 getTransform() {
        return this.transform;
    }

    public Vector3 getOffset() {
        return this.offset;
    }

    /**
     * Each call builds a new Matrix42, applying the transform first and then the offset as a
     * location.
     */
    public Matrix42 createNode() {
        Matrix42 result = AngleMath.newTransform();
        AngleMath.applyMatrix(result, this.getTransform());
        AngleMath.applyLocation(result, (Locatable) this.getOffset());
        return result;
    }

    /**
     * Uses MathUtil.defaultMode as the mode.
     */
    public Animator createAnimation(Consumer<Double> renderer) {
        return createAnimation(renderer, MathUtil.defaultMode);
    }

    public Animator createAnimation(Consumer<Double> renderer, int mode) {
        // A null renderer is replaced with a no-op consumer, and the method calls itself again, so
        // Animator never receives null.
        if (renderer == null) {
            return createAnimation(d -> { }, mode);
        }
        // Uses the same active/idle choice as fillRgb.
        int red = this.useActiveColor ? this.activeRed : this.idleRed;
        int green;
        green = this.useActiveColor ? this.activeGreen : this.idleGreen;
        int blue = this.useActiveColor ? this.activeBlue : this.idleBlue;

        int durY = this.durationY;
        int durZ = this.durationZ;
        int delX = this.delayX;
        int durX = this.durationX;
        return new Animator(this, red, green, blue, durY, durZ, delX, durX, this.delayY, this.delayZ, renderer, mode,
                this.useActiveColor, this.pingPong, this.clamp);
    }

    public String getBasePath() {
        return this.basePath;
    }

    /**
     * FilenameUtils.getBaseName drops both the directory and the extension. Example: a file named
     * walk.xml gives walk.
     */
    public String getFileBaseName() {
        return FilenameUtils.getBaseName(this.context.file.getName());
    }

    public String getName() {
        return this.name;
    }

    private static final String[] strings;

    static {
        // decodes the string table from two length-prefixed blocks
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0013';
        int pos = -1;
        int key = 33;
        boolean secondBlock = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] charArr = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // Every char is XORed with the block key combined with one of seven masks, cycling
                // by position within the entry.
                switch (i % 7) {
                    case 0: mask = 84; break;
                    case 1: mask = 15; break;
                    case 2: mask = 113; break;
                    case 3: mask = 69; break;
                    case 4: mask = 10; break;
                    case 5: mask = 61; break;
                    default: mask = 14; break;
                }
                charArr[i] = (char) (charArr[i] ^ (key ^ mask));
                ++i;
            } while (i < charArr.length);
            decoded[count++] = new String(charArr).intern();
            pos += chunkLength;
            // If more data remains, the char just past the entry gives the next entry's length.
            // When the first block runs out, the loop switches to the second block with its own
            // key and starting length, and it stops after the second block.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u0010';
            pos = -1;
            key = 65;
            secondBlock = true;
        }
        strings = decoded;
    }
}
