package unnamed;

/** Tells the review mode of a user. */
public interface ModeProvider {

	/** The name of the user's {@link ValidationMode}. */
	String getModeName(String userId);
}
