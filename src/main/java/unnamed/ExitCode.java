package unnamed;

/** How a run of the program ended; the ordinal is the process exit status. */
public enum ExitCode {
    /**
     * The ordinal is the exit status, so SUCCESS must stay first (0); order is fixed.
     */
    SUCCESS,
    FAILED,
    USER_ABORT,
    LICENCE_REJECTED,
    NOTALLOAWED_BYADMIN,
    NO_PROJECT,
    PROJECT_SECURITY,
    DUPLICATE_PROJECT
}
