package unnamed;

/** What a registered node comes to for one context: the key it names and its text. */
public class ResolvedAction {

	public final BindingKey kind;
	/** The key as an action, or null when it names none. */
	public final ActionId actionId;
	private final String text;

	public ResolvedAction(BindingKey kind, String text) {
		this.kind = kind;
		// Only a key that is an ActionId gives an action; any other key leaves actionId null.
		this.actionId = kind instanceof ActionId ? (ActionId) kind : null;
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
