// Stand-in for the CAD-format SDK's global settings and their ids, which no registry serves: only what the project's code uses.
package cadex;

import java.util.EnumMap;
import java.util.Map;

public class Base_Settings {

    /** The ids of the settings. */
    public enum Id {
        UseExceptions
    }

    private static final Base_Settings DEFAULT = new Base_Settings();

    private final Map<Id, Boolean> values = new EnumMap<>(Id.class);

    public static Base_Settings Default() {
        return DEFAULT;
    }

    public boolean SetValue(Id id, boolean value) {
        values.put(id, value);
        return true;
    }
}
