/*
 * Gives a second name to Log's shared app logger.
 */
package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's logger. */
public final class Logging {
    public static final Logger LOGGER = Log.logger;

    private Logging() {
    }
}
