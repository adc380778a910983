/*
 * Lists the preferences window's tabs in display order, each pairing a translation key for its
 * title with an icon name loaded from the settings icons.
 */
package unnamed;

import javax.swing.Icon;

/** The tabs of the preferences window, in their order. */
public enum SettingsTab {
	GENERAL("settings.tab.general", "general"),
	SHARING("settings.tab.sharing", "sharing"),
	BINDINGS("settings.tab.bindings", "bindings"),
	INTERFACE("settings.tab.interface", "interface"),
	SYSTEM("settings.tab.system", "system");

	private final String titleKey;
	private final String iconName;

	SettingsTab(String titleKey, String iconName) {
		this.titleKey = titleKey;
		this.iconName = iconName;
	}

	public String getTitle() {
		// Looks the key up on each call rather than storing the text.
		return I18n.get(titleKey);
	}

	public String getIconName() {
		return iconName;
	}

	public Icon getIcon() {
		return IconLoader.load("settings", iconName, 24);
	}

	/** The tab at the index, or null. */
	public static SettingsTab forIndex(int index) {
		// Negative or too-large indices give null instead of throwing; with five tabs, 4 gives
		// SYSTEM and 5 gives null.
		return index >= 0 && index < values().length ? values()[index] : null;
	}
}
