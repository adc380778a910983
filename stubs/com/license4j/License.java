// Stand-in for the license4j licensing library (not served by any registry): a licence as the validator
// returns it. The stand-in only ever holds refused licences: invalid, not activated, without licence text.
package com.license4j;

import java.util.Date;

public class License {

    private final String licenseString;

    License(String licenseString) {
        this.licenseString = licenseString;
    }

    public String getLicenseString() {
        return licenseString;
    }

    public ValidationStatus getValidationStatus() {
        // Fixed here, whereas license4j reports the actual validation result.
        return ValidationStatus.LICENSE_INVALID;
    }

    public ActivationStatus getActivationStatus() {
        return ActivationStatus.ACTIVATION_FAILED;
    }

    public boolean isActivationRequired() {
        return true;
    }

    public boolean isActivationCompleted() {
        return false;
    }

    public int getLicenseActivationDaysRemaining(Date date) {
        return 0;
    }

    public LicenseText getLicenseText() {
        return null;
    }
}
