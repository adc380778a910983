package resources;

/** Where a resource is read from. */
public enum InputKind {
    /** Bundled with the program, on its class path. */
    APP_PACKAGE,
    /** A file of the file system. */
    GENERIC
}
