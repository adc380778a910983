package unnamed;

import java.util.LinkedHashMap;

/** Named values written in the header of a tree file, in the order they are put. */
public class HeaderFields extends LinkedHashMap<String, Object> {
    /**
     * LinkedHashMap is serializable, so the subclass carries its own version id.
     */
    private static final long serialVersionUID = 1L;
}
