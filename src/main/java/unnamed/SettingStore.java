package unnamed;

import java.util.prefs.Preferences;

/** The user's stored settings, by section and key. */
public final class SettingStore {

    private SettingStore() {
    }

    /** The stored value, or null when there is none. */
    public static String read(String section, String key) {
        // An empty section maps to the node "default"; a missing key gives null, the default
        // passed to get.
        return Preferences.userNodeForPackage(SettingStore.class).node(section.isEmpty() ? "default" : section).get(key, null);
    }

    public static void write(String section, String key, String value) {
        // Preferences.put throws NullPointerException for a null key or value.
        Preferences.userNodeForPackage(SettingStore.class).node(section.isEmpty() ? "default" : section).put(key, value);
    }
}
