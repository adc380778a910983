package unnamed;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/** A menu entry that switches a state: it shows one label while the state is on, the other while it is off. */
public class ToggleBuilder implements MenuEntry {

	private final NamedKey onLabel, offLabel;
	private final Consumer<Boolean> setter;
	private final Supplier<Boolean> getter;
	/**
	 * NONE until withStyle is called. withStyle returns this for chaining.
	 */
	private OperationStyle style = OperationStyle.NONE;

	private ToggleBuilder(NamedKey onLabel, NamedKey offLabel, Consumer<Boolean> setter, Supplier<Boolean> getter) {
		this.onLabel = onLabel;
		this.offLabel = offLabel;
		this.setter = setter;
		this.getter = getter;
	}

	public static ToggleBuilder create(NamedKey onLabel, NamedKey offLabel, Consumer<Boolean> setter, Supplier<Boolean> getter) {
		return new ToggleBuilder(onLabel, offLabel, setter, getter);
	}

	public ToggleBuilder withStyle(OperationStyle style) {
		this.style = style;
		return this;
	}

	@Override
	public String getLabel() {
		// A null from the getter counts as off.
		return (Boolean.TRUE.equals(getter.get()) ? onLabel : offLabel).getName();
	}

	/** A check box item that switches the state. */
	@Override
	public JMenuItem toMenuItem() {
		// Label and check mark are fixed when the item is made and do not follow later state
		// changes.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(getLabel(), Boolean.TRUE.equals(getter.get()));
		// The new value is the opposite of the state read at the click, not of the item's check
		// mark.
		item.addActionListener(e -> setter.accept(!Boolean.TRUE.equals(getter.get())));
		return item;
	}
}
