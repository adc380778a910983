package unnamed;

/** The settings a path panel belongs to. */
public class AppConfig2 {
}
