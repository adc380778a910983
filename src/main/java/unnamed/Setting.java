package unnamed;

import java.util.function.BiPredicate;
import java.util.function.Function;

/** A setting of a context of type {@code C}: its kind, name, how its value is read and written, and its edit state. */
public class Setting<C, V> implements BindingKey {

	private final SettingType type;
	private final String name;
	private final Function<C, V> getter;
	private final BiPredicate<C, V> setter;
	private final Function<C, EditState> state;

	public Setting(SettingType type, String name, Function<C, V> getter, BiPredicate<C, V> setter, Function<C, EditState> state) {
		this.type = type;
		this.name = name;
		this.getter = getter;
		this.setter = setter;
		this.state = state;
	}

	public SettingType getType() {
		return type;
	}

	/** The value of the setting in the context. */
	@SuppressWarnings("unchecked")
	public V getValue(Object context) {
		// The cast is unchecked: a context of another type fails with ClassCastException inside
		// the getter, not here.
		return getter.apply((C) context);
	}

	/** Writes the value of the setting in the context; true when it was taken. */
	@SuppressWarnings("unchecked")
	public boolean setValue(Object context, Object value) {
		// A value of the wrong type likewise fails only when the setter uses it; false means the
		// setter refused the value.
		return setter.test((C) context, (V) value);
	}

	/** How the setting may be edited in the context. */
	@SuppressWarnings("unchecked")
	public EditState getState(Object context) {
		return state.apply((C) context);
	}

	@Override
	public String toString() {
		// toString gives the name, so a control can show the setting directly.
		return name;
	}
}
