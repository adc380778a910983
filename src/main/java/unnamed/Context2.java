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

	/** The key of an entry that stands for no value. */
	BindingKey DEFAULT = new ElementKey(null, "DEFAULT");

	/** The name the context is shown by. */
	default String getDisplayName() {
		// For any context this gives its toString.
		return String.valueOf(this);
	}

	/** The value at the path of the context. */
	default Object getProperty(PathKind path) {
		return getValue(path);
	}

	/** The value bound to the key: an option's value in this context; null for other keys. */
	default Object getValue(BindingKey key) {
		// Keys that are not options give null, which stringOf turns into "".
		return key instanceof OptionDefinition ? ((OptionDefinition) key).getValueFrom(this) : null;
	}

	/** Sets the value bound to the key; false when the context does not take it. */
	default boolean setValue(BindingKey key, Object value) {
		// Keys that are not options are refused, and nothing is stored.
		return key instanceof OptionDefinition && ((OptionDefinition) key).setValue(this, value, false);
	}

	/** How the value bound to the key may be edited; {@code parent} is the key it is shown under, or null. */
	default EditState getState(BindingKey key, Object parent) {
		// Keys that are not options are always editable.
		return key instanceof OptionDefinition ? ((OptionDefinition) key).getEditState(this) : EditState.ENABLED;
	}

	/** A binding of a button to an action on a target of type {@code T}. */
	static <T, F> ActionBinding<T, F> createBinding(BindingMode mode, String id, java.util.function.Function<T, F> factory,
			java.util.function.BiPredicate<T, Object> action, java.util.function.Function<T, EditState> state) {
		return new ActionBinding<>(mode, id, factory, action, state);
	}

	/** A setting of a context of type {@code C}: its kind, name, how its value is read and written, and its edit state. */
	static <C, V> BindingKey create(SettingType type, String name, java.util.function.Function<C, V> getter,
			java.util.function.BiPredicate<C, V> setter, java.util.function.Function<C, EditState> state) {
		return new Setting<>(type, name, getter, setter, state);
	}

	/** Takes the value edited for {@code key}; true when it was taken. */
	default boolean onUpdate(BindingKey key, Object value, boolean isAdjusting) {
		// Only Setting keys are taken here, so an option key gives false, unlike setValue.
		return key instanceof Setting && ((Setting<?, ?>) key).setValue(this, value);
	}

	/** The keys of the values that the context's panel shows; none by default. */
	default java.util.List<BindingKey> getPanelBindings() {
		// Returns a new list on each call, so callers may add to it.
		return new java.util.ArrayList<>();
	}

	/** Adds an observer of the value of {@code key}; a plain context has no observers. */
	@SuppressWarnings("deprecation")
	default void addObserver(BindingKey key, java.util.Observer observer) {
	}

	@SuppressWarnings("deprecation")
	default void removeObserver(BindingKey key, java.util.Observer observer) {
	}

	/** Tells the observers of {@code key} that its value changed. */
	default void notifyChanged(BindingKey key, Object value) {
	}
}
