// Stand-in for the license4j licensing library (not served by any registry): it validates nothing and
// activates nothing; every licence it returns is refused.
package com.license4j;

public final class LicenseValidator {

    private LicenseValidator() {
    }

    /** Validates a licence string: the stand-in refuses every licence. */
    public static License validate(String licenseString, String publicKey, String productId, String productEdition,
            String productVersion, java.util.Date currentDate, java.util.Date productReleaseDate) {
        // This stub ignores key, product and dates, unlike license4j, which checks them.
        return new License(licenseString);
    }

    /** Activates a licence online: the stand-in has no server and refuses. */
    public static License autoActivate(License license) {
        return license == null ? null : new License(license.getLicenseString());
    }
}
