/*
 * The mode and title defaults simply return the value type and message, so an implementation
 * supplies those plus reading and setting the value in a context.
 */
package unnamed;

/** A named option whose value lives in a context. */
public interface OptionDefinition extends ActionId {

	@Override
	default BindingMode getMode() {
		return getValueType();
	}

	@Override
	default Messages getTitle() {
		return getMessage();
	}

	String name();

	BindingMode getValueType();

	Messages getMessage();

	EditState getEditState(Context2 context);

	boolean setValue(Context2 context, Object newVal, boolean force);

	EditState getEditStateFrom(ContextBase context);

	Object getValueFrom(ContextBase context);
}
