package unnamed;

/** What an action or option is known by, with the kind of its value and its title. */
public interface ActionId extends BindingKey {

	/** Stands for the config options as a whole. */
	ActionId CONFIG = () -> "CONFIG";

	/**
	 * Also the key of the default title.
	 */
	String name();

	default BindingMode getMode() {
		// Values are strings unless an id says otherwise.
		return BindingMode.STRING;
	}

	default Messages getTitle() {
		return new Messages(name());
	}
}
