package unnamed;

/** The choices kept between imports: whether tool tips show, and the path of the last chosen file. */
public class SelectionManager {

	private static final SelectionManager instance = new SelectionManager();

	/**
	 * Starts false, so tool tips stay off until setValue(true); the one shared instance keeps the
	 * choice between imports.
	 */
	private boolean value;
	private String path;

	public static SelectionManager getInstance() {
		return instance;
	}

	/** Whether tool tips show. */
	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	/** The path of the last chosen file, or null when none was chosen. */
	public String getPath() {
		return path;
	}
}
