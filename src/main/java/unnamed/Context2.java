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
		return getValue(key);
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

	/** The key of an entry that stands for no value. */
	BindingKey DEFAULT = new ElementKey(null, "DEFAULT");

	/** The name the context is shown by. */
	default String getDisplayName() {
		return String.valueOf(this);
	}

	/** The value at the path of the context. */
	default Object getProperty(PathKind path) {
		return getValue(path);
	}

	/** The value bound to the key: an option's value in this context; null for other keys. */
	default Object getValue(BindingKey key) {
		return key instanceof OptionDefinition ? ((OptionDefinition) key).getValueFrom(this) : null;
	}

	/** Sets the value bound to the key; false when the context does not take it. */
	default boolean setValue(BindingKey key, Object value) {
		return key instanceof OptionDefinition && ((OptionDefinition) key).setValue(this, value, false);
	}

	/** How the value bound to the key may be edited; {@code parent} is the key it is shown under, or null. */
	default EditState getState(BindingKey key, Object parent) {
		return key instanceof OptionDefinition ? ((OptionDefinition) key).getEditState(this) : EditState.ENABLED;
	}

	/** A binding of a button to an action on a target of type {@code T}. */
	static <T, F> ActionBinding<T, F> createBinding(BindingMode mode, String id, java.util.function.Function<T, F> factory,
			java.util.function.BiPredicate<T, Object> action, java.util.function.Function<T, EditState> state) {
		return new ActionBinding<>(mode, id, factory, action, state);
	}
}
