package unnamed;

/** The licence service a licence comes from. */
public enum LicenseBackend {
    LICENSE4J,
    CRYPTLEX
}
