package unnamed;

/** The token of the current run. */
public final class Flags2 {

    private static String token = "";

    private Flags2() {
    }

    public static String currentFlag() {
        return token;
    }

    public static void setToken(String value) {
        token = value;
    }
}
