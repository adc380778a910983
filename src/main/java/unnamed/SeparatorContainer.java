package unnamed;

/** The text of a tool button of the timer window. */
public class SeparatorContainer extends Messages {

	public SeparatorContainer(String key) {
		// The key picks the text; the lookup is left to Messages.
		super(key);
	}
}
