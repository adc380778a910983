// Stand-in for the CAD-format SDK's licence manager, which no registry serves: activation always refuses.
package cadex;

public final class LicenseManager {

    private LicenseManager() {
    }

    /** Activates the SDK with the given key; the stand-in has no licence server and refuses every key. */
    public static boolean Activate(String key) {
        return false;
    }
}
