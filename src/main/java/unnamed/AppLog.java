package unnamed;

import org.apache.logging.log4j.Logger;

/** The program's log under the name some classes use: the loggers of {@link Log}. */
public final class AppLog
{
    /**
     * Same logger objects as Log; both names reach one logger.
     */
    public static final Logger logger = Log.logger;
    public static final Logger LOGGER = Log.LOGGER;

    private AppLog()
    {
    }
}
