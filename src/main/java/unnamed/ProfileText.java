package unnamed;

/** Texts that describe a project to the user. */
public final class ProfileText {

    private ProfileText() {
    }

    /** The project's title and folder, for a tooltip. */
    public static String tooltipFor(Account account) {
        // No account gives an empty tooltip; otherwise the text is "title - subtitle".
        return account == null ? "" : account.getTitle() + " - " + account.getSubtitle();
    }
}
