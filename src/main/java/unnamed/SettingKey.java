package unnamed;

/** The key of a setting of the running application. */
public record SettingKey(String name) {
}
