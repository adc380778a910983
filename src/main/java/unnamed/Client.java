package unnamed;

/** The program's user: what it may use and its plugin. */
public class Client {

	private boolean pluginActive;

	/** True if the user may use the creator tools. */
	public boolean hasCreatorAccess() {
		// This returns false for every client.
		return false;
	}

	public boolean isPluginActive() {
		return pluginActive;
	}

	public void togglePlugin() {
		pluginActive = !pluginActive;
	}
}
