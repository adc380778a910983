package unnamed;

/** The key of a bound value: what a property, option or element is known by. */
public interface BindingKey {

	/** Stands for every option. */
	BindingKey ALL = new ElementKey(null, "*");

	/** This key as the type, or null when it is of another. */
	default <T> T unwrap(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** The name the key is known by. */
	default String name() {
		return toString();
	}

	/** The key as the type, or null when it is of another. */
	default <T> T as(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}
}
