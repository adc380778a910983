// Stand-in for the license4j licensing library (not served by any registry): activation results.
package com.license4j;

public enum ActivationStatus {
    ACTIVATION_COMPLETED,
    ACTIVATION_NOT_REQUIRED,
    ACTIVATION_REQUIRED,
    ACTIVATION_FAILED
}
