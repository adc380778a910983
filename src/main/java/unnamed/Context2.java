package unnamed;

/** An object with bound values: options and properties are read and written through it. */
public interface Context2 extends ContextBase {

	/** The value of an option as text, "" when it has none. */
	default String getValueText(OptionDefinition option) {
		Object value = option.getValueFrom(this);
		return value == null ? "" : value.toString();
	}

	/** The bound value of the key; null when there is none. */
	default Object get(BindingKey key) {
		return null;
	}

	/** The bound value of the key as text, "" when there is none. */
	default String stringOf(BindingKey key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	/** The path of the context from the root down, or null when it has none. */
	default Object getPath(PathSubject subject) {
		return null;
	}
}
