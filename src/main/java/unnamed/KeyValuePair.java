/*
 * Holds a mutable key and value plus one tag shared by all pairs; a pair built while that tag is
 * non-null also calls ArrayUtils.process with an empty four-slot array.
 */
package unnamed;

public class KeyValuePair {

    private static String tag;

    public KeyValuePair(Object key, Object value) {
        // The tag is read before the fields are set, so the check uses the tag as it was on entry.
        String currentTag = getTag();
        this.key = key;
        this.value = value;
        if(currentTag != null) {
            ArrayUtils.process(new ArrayUtils[4]);
        }
    }

    public Object getValue() {return value;}

    public Object getKey() {return key;}

    public void setKey(Object key) {this.key = key;}

    public static void setTag(String newTag) {KeyValuePair.tag = newTag;}

    public static String getTag() {return tag;}
    
    private Object value = null;
    private Object key = null;

    static {
        if(getTag() != null) {
            setTag("");
        }
    }

}
