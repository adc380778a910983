package unnamed;

/** Maps the class names written in descriptors to the names the classes are loaded by. */
public final class SymbolResolver {

	private SymbolResolver() {
	}

	/**
	 * Every name maps to itself.
	 */
	public static String mapDescriptor(String name) {
		return name;
	}
}
