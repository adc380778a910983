package settings;

/** Display modes of the file browser that can be switched on. */
public enum ClashMode {
	CLASHES;

	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
