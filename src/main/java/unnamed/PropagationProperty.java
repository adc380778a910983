package unnamed;

/** The names of the properties through which a document hands on its shares. */
public class PropagationProperty {

	/** The model of the button of the document's share: {@link Document3#getShare()}. */
	public static final String SHARE = "share";
}
