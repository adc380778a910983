package unnamed;

/** Ties settings to the controls that edit them: one step shows the settings, the other stores the controls' values. */
public class SettingsBinding {
	/**
	 * The two steps are independent: load never saves and save never loads.
	 */
	private final Runnable loader;
	private final Runnable saver;

	public SettingsBinding(Runnable loader, Runnable saver) {
		this.loader = loader;
		this.saver = saver;
	}

	/** Shows the settings in the controls. */
	public void load() {
		loader.run();
	}

	/** Stores the controls' values into the settings. */
	public void save() {
		saver.run();
	}
}
