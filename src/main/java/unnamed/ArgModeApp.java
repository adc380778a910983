package unnamed;

import java.awt.GraphicsEnvironment;

/** The program run from its arguments alone, without a screen. */
public class ArgModeApp extends AppContext3 {

    /** Whether the arguments start a run without a screen. */
    public static boolean matches(String[] args) {
        // Arguments alone are not enough; the JVM must also run headless.
        return args != null && args.length > 0 && GraphicsEnvironment.isHeadless();
    }
}
