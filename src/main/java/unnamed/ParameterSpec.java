package unnamed;

/** An input of a tool: the kind of item it takes, its label and its name. */
public class ParameterSpec {

	/**
	 * The class an item must be of to fill this input.
	 */
	private final Class<?> type;
	private final Messages label;
	private final String name;

	public ParameterSpec(Class<?> type, Messages label, String name) {
		this.type = type;
		this.label = label;
		this.name = name;
	}

	public Class<?> getType() {
		return type;
	}

	public Messages getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}
}
