package unnamed;

/** An object with bound values: options and properties are read and written through it. */
public interface Context2 extends ContextBase {

	/** The value of an option as text, "" when it has none. */
	default String getValueText(OptionDefinition option) {
		Object value = option.getValueFrom(this);
		return value == null ? "" : value.toString();
	}

	/** A setting of a context of type {@code C}: its kind, name, how its value is read and written, and its edit state. */
	static <C, V> BindingKey create(SettingType type, String name, java.util.function.Function<C, V> getter,
			java.util.function.BiPredicate<C, V> setter, java.util.function.Function<C, EditState> state) {
		return new Setting<>(type, name, getter, setter, state);
	}

	/** Takes the value edited for {@code key}; true when it was taken. */
	default boolean onUpdate(BindingKey key, Object value, boolean isAdjusting) {
		return key instanceof Setting && ((Setting<?, ?>) key).setValue(this, value);
	}

	/** The keys of the values that the context's panel shows; none by default. */
	default java.util.List<BindingKey> getPanelBindings() {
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
