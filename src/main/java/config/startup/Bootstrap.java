package config.startup;

import unnamed.Log;

/** Start-up of a console program: logging to the console. */
public final class Bootstrap {

    private Bootstrap() {
    }

    public static void init() {
        // The log is named after this class, "Bootstrap".
        Log.init(Bootstrap.class.getSimpleName());
    }
}
