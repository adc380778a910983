package unnamed;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** An option of a page: its kind, its name, how its value is read and written, and whether it can be edited. */
public record PageOption<P, V>(SettingType type, String name, Function<P, V> getter, BiConsumer<P, V> setter,
		Function<P, EditState> state) implements BindingKey {

	@Override
	public String toString() {
		return name;
	}
}
