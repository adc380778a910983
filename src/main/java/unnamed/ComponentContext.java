package unnamed;

/** What a value binding works with: the store, the key and kind of the value, its label, tool tip and edit state. */
public class ComponentContext {

	/**
	 * Every field is set once by the constructor and returned as given; none is checked for null.
	 */
	private final ValueStore store;
	private final ActionId key;
	private final BindingMode mode;
	private final Messages label;
	private final Messages tooltip;
	private final EditState enabledState;

	public ComponentContext(ValueStore store, ActionId key, BindingMode mode, Messages label, Messages tooltip,
			EditState enabledState) {
		this.store = store;
		this.key = key;
		this.mode = mode;
		this.label = label;
		this.tooltip = tooltip;
		this.enabledState = enabledState;
	}

	public ValueStore getStore() {
		return store;
	}

	public ActionId getKey() {
		return key;
	}

	public BindingMode getMode() {
		return mode;
	}

	public Messages getLabel() {
		return label;
	}

	public Messages getTooltip() {
		return tooltip;
	}

	public EditState getEnabledState() {
		return enabledState;
	}
}
