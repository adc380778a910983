package unnamed;

/** What the licence window needs from the program: its name and its licence session. */
public interface ApplicationContext {

	/**
	 * The product name the licence window shows.
	 */
	String getProductName();

	AppSettings getSettings();
}
