package unnamed;

/** The detail text that goes with a message. */
public class Details extends Messages {

	public Details(String text) {
		super(text);
	}

	@Override
	public String getText() {
		// The key is itself the text, so it is returned as it stands.
		return getKey();
	}
}
