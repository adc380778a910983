package unnamed;

/** What a registered node comes to for one context: the key it names and its text. */
public class ResolvedAction {

	public final BindingKey kind;
	private final String text;

	public ResolvedAction(BindingKey kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
