package unnamed;

import com.license4j.License;
import com.license4j.ValidationStatus;

/** The program's licence: checked by the licence manager, valid only when it passes. */
public class AppInfo {

    private final AppContext2 context;
    private final AppType type;
    private final LicenseManager2 manager;
    private boolean licensed;
    private boolean active;

    /** The licence of the given serial for the program. */
    public AppInfo(AppContext2 context, String serial) {
        // Uses the fixed product and parses the serial without online activation.
        this(context, AppType.MYSURVEYAPPLICATION, serial, false);
    }

    /** The licence found in the licence folder; {@link #check} validates it. */
    public AppInfo(AppContext2 context, AppType type) {
        this.context = context;
        this.type = type;
        this.manager = new LicenseManager2(type);
    }

    /** The licence of the given serial; {@code activate} activates it online. */
    public AppInfo(AppContext2 context, AppType type, String serial, boolean activate) {
        this(context, type);
        License license = manager.parseLicenseString(serial);
        manager.setLicense(license);
        if (activate)
            manager.activateLicense();
        // Read back from the manager, so the check sees the licence as it stands after any
        // activation.
        license = manager.getLicense();
        // Licensed only with a valid status and an activation that is either completed or not
        // required.
        licensed = license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID
                && (license.isActivationCompleted() || !license.isActivationRequired());
        // Active starts equal to licensed; setActive can change it on its own afterwards.
        active = licensed;
    }

    /** Checks the licence of the licence folder; {@code forced} always shows the licence window. */
    public boolean check(boolean forced) {
        // forced is passed straight to the manager; the result also resets active.
        licensed = manager.checkLicense(context, forced);
        active = licensed;
        return licensed;
    }

    /** Whether the manager's licence is valid and activated. */
    public boolean isActivated() {
        // Checks the manager's current licence, so it can differ from the flag stored at
        // construction or at the last check.
        License license = manager.getLicense();
        return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID
                && (license.isActivationCompleted() || !license.isActivationRequired());
    }

    public boolean isValid() {
        return licensed;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public AppType getType() {
        return type;
    }

    public LicenseBackend getBackend() {
        return LicenseBackend.LICENSE4J;
    }

    public LicenseManager2 getManager() {
        return manager;
    }
}
