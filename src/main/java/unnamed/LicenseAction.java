package unnamed;

/** What the licence window's main button does. */
public enum LicenseAction {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE;

	/** The action of a button's action command; NONE for an unknown one. */
	public static LicenseAction fromCommand(String command) {
		// The name must match exactly, case included; null or an unknown command gives NONE.
		for (LicenseAction action : values())
			if (action.name().equals(command))
				return action;
		return NONE;
	}
}
