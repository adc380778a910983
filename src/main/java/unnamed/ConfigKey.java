package unnamed;

/** Keys of the program's stored configuration. */
public enum ConfigKey {
    /**
     * The stored key is this string, so renaming the constant leaves stored settings readable.
     */
    PROJECT_PATH("projectPath");

    private final String key;

    ConfigKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
