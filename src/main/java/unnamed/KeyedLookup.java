package unnamed;

/** An object that resolves a property by a lookup key and the parts of the property's name. */
public interface KeyedLookup {

	/**
	 * The key and the name parts are passed separately; implementations decide how they combine.
	 */
	Object resolve(String key, String[] parts);
}
