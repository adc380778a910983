// Stand-in for the license4j licensing library (not served by any registry): validation results.
package com.license4j;

public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED,
    MISMATCH_PRODUCT_ID,
    MISMATCH_HARDWARE_ID
}
