package unnamed;

/**
 * How the application's documents are reviewed: the mode of the submissions, the users who validate, and the
 * handler of the validations.
 */
public class ValidationSettings implements ModeProvider {

	/** The setting that lists the ids of the users who validate. */
	public static final String VALIDATORS = "validators";

	private final Document2 app;
	/**
	 * A new settings object reports DEFAULT until setMode is called.
	 */
	private ValidationMode mode = ValidationMode.DEFAULT;
	private ValidationHandler handler;

	public ValidationSettings(Document2 app) {
		this.app = app;
	}

	public ValidationMode getMode() {
		return mode;
	}

	public void setMode(ValidationMode mode) {
		this.mode = mode;
	}

	/** The handler of the validations, made on first use. */
	public ValidationHandler getHandler() {
		// Built on first use and then reused, so every later call returns the same handler.
		if (handler == null)
			handler = new ValidationHandler(this, AppContext.getInstance(), this, app);
		return handler;
	}

	/** VALIDATION for the users listed as validators, USER for the others. */
	@Override
	public String getModeName(String userId) {
		// The validators list is read on every call, so a change to the setting takes effect at
		// once. Ids are matched exactly, as String.equals does.
		return AppContext.getInstance().getStringList(VALIDATORS).contains(userId) ? ValidationMode.VALIDATION.name()
				: ValidationMode.USER.name();
	}
}
