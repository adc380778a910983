package unnamed;

/** The services of an account. */
public class AccountServices {

	/**
	 * One manager per instance, made with it and never replaced.
	 */
	private final ObfuscationManager manager = new ObfuscationManager();

	public ObfuscationManager getManager() {
		return manager;
	}
}
