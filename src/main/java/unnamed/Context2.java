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

	/** An option of a page: its kind, its name, how its value is read and written, and whether it can be edited. */
	static <P, V> BindingKey create(SettingType type, String name, java.util.function.Function<P, V> getter,
			java.util.function.BiConsumer<P, V> setter, java.util.function.Function<P, EditState> state) {
		return new PageOption<>(type, name, getter, setter, state);
	}
}
