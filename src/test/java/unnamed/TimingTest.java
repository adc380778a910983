/*
 * Checks the timing helpers: a stopwatch that restarts, a log of named stop times, and duration
 * statistics. The log writes its times through the shared logger when it is closed, and the
 * statistics record samples only while a static enable flag is on. Tests that turn the flag on
 * restore it in finally blocks, because the flag and the logger level are shared by every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

class TimingTest {

    @Test
    void stopwatchRestartResetsTimeZero() throws InterruptedException {
        // The watch starts timing when it is constructed.
        Stopwatch watch = new Stopwatch();
        Thread.sleep(20);
        assertTrue(watch.elapsed() >= 20);
        // The restart returns the new start time, so elapsed time falls back below the 20 ms
        // slept.
        long now = watch.restartAfter("step", 10_000);
        assertTrue(now >= watch.startTime && watch.elapsed() < 20);
        assertEquals(30, Stopwatch.getTimeout());
    }

    @Test
    void stopwatchLogRecordsNamedStopTimes() {
        // The log has room for two stop times and is closed by the try block.
        try (StopwatchLog log = new StopwatchLog("section", 2)) {
            log.recordName("load");
            // The first mark is stored under the recorded name "load"; the second has no name
            // recorded, so it is stored under its index "1".
            log.mark();
            log.mark();
            assertEquals("load", log.names[0]);
            assertEquals("1", log.names[1]);
            // Stop times are taken in order, so the second is never smaller than the first, and
            // both are positive.
            assertTrue(log.stoptimes[1] >= log.stoptimes[0] && log.stoptimes[0] > 0);
        }
    }

    @Test
    void aClosedStopwatchLogsItsTimesWhenLoggingIsOn() {
        List<String> messages = new ArrayList<>();
        Logger logger = (Logger) Log.LOGGER;
        Level level = logger.getLevel();
        // Collects each formatted log message in a list, so the test can count what closing the
        // log writes.
        AbstractAppender appender = new AbstractAppender("messages", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                messages.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        logger.addAppender(appender);
        // DEBUG is set so the log's message is not filtered out; the old level is saved above and
        // restored in the finally block.
        logger.setLevel(Level.DEBUG);
        StopwatchLog.setEnabled(true);
        try {
            // Closing a log with one slot writes exactly one message, and it starts with the
            // section name.
            new StopwatchLog("section", 1).close();
        } finally {
            StopwatchLog.setEnabled(false);
            logger.setLevel(level);
            logger.removeAppender(appender);
        }
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).startsWith("section"));
    }

    @Test
    void durationStatsRecordsSamplesOnlyWhenEnabled() {
        StopwatchLog.setEnabled(false);
        // While disabled, create hands back the inactive variant.
        assertInstanceOf(InactiveDurationStats.class, DurationStats.create("t", 4, true));
        StopwatchLog.setEnabled(true);
        try {
            DurationStats stats = DurationStats.create("t", 4, true);
            assertFalse(stats instanceof InactiveDurationStats);
            // Creating stats under another name does not rename the first ones.
            DurationStats.create("other", 4, true);
            assertEquals("t", stats.getName());
            Stoppable running = stats.start();
            // A second start while a timing is running throws `IllegalStateException`.
            assertThrows(IllegalStateException.class, stats::start);
            running.stop();
            stats.startWeighted(2).stop();
            // One plain and one weighted timing give a summary count of 2.
            assertEquals(2, stats.summarize().getCount());
        } finally {
            StopwatchLog.setEnabled(false);
        }
    }
}
