/*
 * Holds the state of one scene element: a transform, location, bounds, selection and lock flags,
 * links to an owner, target, node and container, and lists of input and output items. The static
 * block builds a string table once through decodeChunk and decode, and label is taken from that
 * table. describeFields turns each requested key into a line naming that key and the text of its
 * field, and toString joins those lines for a fixed set of keys. setProjection stores a new
 * projection object that getProjectionVector reads through, and setNode logs the new node only in
 * debug mode.
 */
package unnamed;

import annotations.Nullable;
import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Transform3D;

@Deprecated
public class Element4 {

    private static final String[] strings;

    public static final String label;

    // Decodes the packed string table used by this class.
    static {

        // The table has a fixed size of 26, so every index read elsewhere in the class must stay
        // below 26.
        String[] decoded = new String[26];
        int count = 0;

        // The returned count tells the second call where to continue writing, so the two calls
        // must run in this order; the second result is not needed.
        count = decodeChunk("", (char) 19, 19, decoded, count);
        decodeChunk("", (char) 4, 122, decoded, count);

        strings = decoded;
        // Read only after both chunks are stored, so label always comes from the finished table.
        label = strings[1];

    }

    public int[] indexes = null;

    public Object userData = null;

    public boolean enabled = false;

    /**
     * Private, so setNode is the only writer and can log each change.
     */
    @Nullable private Item node = null;

    public Object tag = null;

    public ParentNode3 owner = null;

    public Transform3D transform = new Transform3D();

    public Point32 location = new Point32();

    @Nullable
    private CurveItem projection = null;

    public Point32 origin = null;

    public String title = null;

    public Object payload = null;

    public Vector3 material = null;

    /**
     * Starts as a Bounds2 built from null; isBounded and describeFields still check for null
     * because the field is public and can be reassigned.
     */
    public Bounds2 bounds = new Bounds2(null);

    public double offsetX = 0.0;

    public double offsetY = 0.0;

    public double scale = 1.0;

    public boolean selected = false;

    public boolean active = true;

    public boolean locked = false;

    public Item target;

    public Container2 container = null;

    private ItemList2 inputs = new ItemList2();

    private ItemList2 outputs = new ItemList2();

    /**
     * Reads length-prefixed entries from the packed text and decodes each one into the target array.
     *
     * @return Returns the next free index in the target array.
     */
    private static int decodeChunk(String packed, char firstLength, int key, String[] target, int count) {

        int length = firstLength;
        int position = 0;
        // Slots from count to the end are set to empty strings first, so any slot left unwritten
        // holds an empty string rather than null.
        java.util.Arrays.fill(target, count, target.length, "");

        // The first entry's length comes from firstLength; after each entry, the next character's
        // value gives the next entry's length. For example, if an entry ends at position 3 and the
        // character there has value 2, the next entry covers positions 4 and 5.
        while (true) {
            if (packed.length() == 0) { return count; }

            target[count++] = decode(packed.substring(position, position + length), key);
            position += length;

            // Stops once position reaches the end, so no length character is read past the text.
            if (position >= packed.length())
                return count;

            length = packed.charAt(position);
            position++;

        }

    }

    /**
     * Each character is XORed with key combined with one of seven masks chosen by index mod 7, so
     * the masks repeat every seven characters; index 8, for instance, uses the mask of case 1. The
     * result is interned, so equal entries share one instance.
     */
    private static String decode(String part, int key) {

        char[] chars = part.toCharArray();
        int index = 0;

        do {

            int mask;
            switch (index % 7) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 62;
                    break;
                case 4:
                    mask = 85;
                    break;
                case 5:
                    mask = 97;
                    break;
                default:
                    mask = 70;
                    break;
            }

            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;

        } while (index < chars.length);

        return new String(chars).intern();

    }

    public ItemList2 getInputs() {

        return inputs;

    }

    public ItemList2 getOutputs() {

        return outputs;

    }

    @Nullable 
    public Item getNode() {

        return node;

    }

    /**
     * @return Returns the {@link Point32} of the projection, or null when no projection is set.
     */
    @Nullable
    public Point32 getProjectionVector() {

        // Returns the matrix held by the projection's outputs.
        if ( (getProjection()) != null)
            return getProjection().getOutputs().getMatrix();
        else
            return null;

    }

    @Nullable
    public CurveItem getProjection() {

        return projection;

    }

    /**
     * Stores a copy of the given {@link CurveItem}, or clears the projection when it is null.
     * 
     * @param container - The projection to copy.
     * 
     * @return Returns this {@link Element4}
     */
    public Element4 setProjection(CurveItem container){

        // Logs only when the debug flag is set and the argument is non-null.
        if(opencl.DEBUG && container != null) Log.LOGGER.debug(strings[12] + container);

        // Stores a new CurveItem built from the argument rather than the argument itself; null
        // clears the projection.
        projection = container ==null ? null : new CurveItem(container);
        
        return this;

    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        // Each line is prefixed with table entry 2, so the result also begins with that separator.
        for (String line : describeFields(new String[] {
                label,
                strings[19],
                strings[7],
                strings[10],
                strings[3],
                strings[15],
                strings[11],
                strings[17],
                strings[25]})) {

            builder.append(strings[2]);
            builder.append(line);

        }

        return builder.toString();

    }
    
    /**
     * @param fields - The field keys to describe.
     * 
     * @return Returns a list of all {@link String} elements and their content.
     */
    public List<String> describeFields(String[] fields){

        List<String> out = new ArrayList<>();

        for (String self : fields) {

            // Default text for a key with no match, or for a matched field that is null.
            String source = strings[24];

            // Keys are compared with equals, so only an exact match selects a field, and the first
            // matching branch wins.
            if (self.equals(strings[4])) {

                if (bounds != null)
                    source = bounds.toString();

            } else if (self.equals(strings[6])) {

                source = Boolean.toString(selected);

            } else if (self.equals(strings[0])) {

                if (target != null)
                    source = target.getDisplayName();

            } else if (self.equals(strings[20])) {

                if (owner != null)
                    source = owner.getDefinition().getName();

            } else if (self.equals(strings[23])) {

                source = Boolean.toString(locked);

            } else if (self.equals(strings[16])) {

                Item linked = getNode();

                if(linked != null)
                    source = linked.getDisplayName();

            } else if (self.equals(strings[14])) {

                if (getProjection() != null)
                    source = getProjection().toString();

            } else if (self.equals(strings[13])) {

                source = location.toString();

            } else if (self.equals(strings[22])) {

                if (container != null)
                    source = container.getTitle();

            } else if (self.equals(strings[9])) {

                if (inputs != null)
                    source = inputs.toString();

            } else if (self.equals(strings[5])) {

                if (outputs != null)
                    source = outputs.toString();

            }

            // Joining with a single space around an empty middle part puts two spaces between key
            // and text, as in "a  b".
            out.add(String.join(" ", self, "", source));

        }
        
        return out;
    }

    public boolean isBounded() {

        // A missing bounds object counts as unbounded.
        if (bounds == null)
            return false;

        return bounds.isDefined();

    }

    public boolean hasNode() {

        return node!=null;

    }

    public void setNode(@Nullable Item node) {
    	
        this.node = node;
        
        // The node is assigned before this check, so the assignment happens in every mode and only
        // logging depends on the flag.
        if(!opencl.DEBUG)
            return;

        // Picks one of three messages: no node, a ParentNode3 named by its definition, or any
        // other item named by getName.
        if(this.node == null) {

            Log.LOGGER.error(strings[8]);

        }else if(this.node instanceof ParentNode3) {

            ParentNode3 sp = (ParentNode3) this.node;

            Log.LOGGER.error(strings[21] +sp.getDefinition().getName());

        }else {

            Log.LOGGER.error(strings[18] +this.node.getName());

        }
        
    }

    /**
     * @param viewTypes - not used; the current view type of the bounds is compared with {@link ViewType#TOP_VIEW}.
     * 
     */
    public boolean isTopView(ViewType viewTypes) {

        try {

            // A null anywhere in this chain is caught and yields false; the argument plays no
            // part.
            return this.bounds.view.getCamera().getViewType().equals(ViewType.TOP_VIEW);

        }catch (NullPointerException e) {

            return false;
        }

    }

}
