package unnamed;

import java.util.LinkedHashMap;

/** Values registered under names. */
public class NameRegistry extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
