// Stand-in for the CAD-format SDK's global settings, which no registry serves: only what the project's code uses.
package cadex;

import java.util.EnumMap;
import java.util.Map;

public class Base_Settings {

    private static final Base_Settings DEFAULT = new Base_Settings();

    private final Map<Base_Settings$Id, Boolean> values = new EnumMap<>(Base_Settings$Id.class);

    public static Base_Settings Default() {
        return DEFAULT;
    }

    public boolean SetValue(Base_Settings$Id id, boolean value) {
        values.put(id, value);
        return true;
    }
}
