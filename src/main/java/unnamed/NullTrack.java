/*
 * A node that does nothing of its own. exportTo only passes two table strings to the given event
 * sink and returns false. Each boolean method returns false, getLabel and createView return null,
 * and getType returns Kind.NONE. The kind, the display text, the report arguments and the name of
 * the single attribute all come from a five-entry string table built in the static initializer.
 * That block must assign strings before it builds attributes, because the attribute reads entry 2.
 */
package unnamed;

import java.io.File;

import geometry.Matrix42;

public final class NullTrack implements Node2 {

    @Override
    public boolean exportTo(File bodyTexture, Container2 parent, EventType eTake, Matrix42 matrix) {
        // The file, parent and matrix are ignored; entry 4 and then entry 3 are handed to report.
        eTake.report(strings[4], strings[3]);
        return false;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Filled as the last step of the static block with one Attribute named by table entry 2.
     */
    protected final static Attribute[] attributes;

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public Messages getDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    public Attribute[] getChildren() {
        // Returns the static array itself, so a change a caller makes to it is seen through every
        // NullTrack.
        return attributes;
    }

    @Override
    public String getKind() {
        return strings[0];
    }

    @Override
    public Kind getType() {
        return Kind.NONE;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public String toString() {
        return strings[1];
    }

    @Override
    public boolean canHandle(Filter filter) {
        return false;
    }

    @Override
    public boolean matches(Filter filter) {
        return false;
    }

    @Override
    public Document3 createView(Context context) {
        return null;
    }
    private static final String[] strings;
    
    static {
    	String[] s = new String[5];
    	int i = 0;
    	String packed = "";
    	int packedLength = packed.length();
    	int segmentLength = 8;
    	int position = -1;
    	int key = 60;
    	boolean lastSource = false;
    	// Filling with empty strings first keeps every slot non-null when the sources yield fewer
    	// segments than the table has.
    	java.util.Arrays.fill(s, "");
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
    					mask = 31;
    					break;
    				case 1:
    					mask = 123;
    					break;
    				case 2:
    					mask = 46;
    					break;
    				case 3:
    					mask = 117;
    					break;
    				case 4:
    					mask = 84;
    					break;
    				case 5:
    					mask = 120;
    					break;
    				default:
    					mask = 109;
    					break;
    			}
    			// Each char is XORed with the key combined with one of seven masks chosen by index
    			// mod 7, so applying the same step twice gives the char back.
    			chars[index] = (char) (chars[index] ^ (key ^ mask));
    			index++;
    		} while (index < chars.length);
    		s[i++] = new String(chars).intern();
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
    		segmentLength = 44;
    		position = -1;
    		key = 67;
    		lastSource = true;
    	}
    	strings = s;
    	// Must follow the assignment of strings, since the attribute name is read from it.
    	attributes = new Attribute[]{new Attribute(strings[2])};
    }
}
