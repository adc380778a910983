package unnamed;

/** An object with bound values: options and properties are read and written through it. */
public interface Context2 extends ContextBase {

	/** The value of an option as text, "" when it has none. */
	default String getValueText(OptionDefinition option) {
		Object value = option.getValueFrom(this);
		return value == null ? "" : value.toString();
	}
}
