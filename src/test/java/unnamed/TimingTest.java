package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimingTest {

    @Test
    void stopwatchRestartResetsTimeZero() throws InterruptedException {
        Stopwatch watch = new Stopwatch();
        Thread.sleep(20);
        assertTrue(watch.elapsed() >= 20);
        long now = watch.restartAfter("step", 10_000);
        assertTrue(now >= watch.startTime && watch.elapsed() < 20);
        assertEquals(30, Stopwatch.getTimeout());
    }

    @Test
    void stopwatchLogRecordsNamedStopTimes() {
        try (StopwatchLog log = new StopwatchLog("section", 2)) {
            log.recordName("load");
            log.mark();
            log.mark();
            assertEquals("load", log.names[0]);
            assertEquals("1", log.names[1]);
            assertTrue(log.stoptimes[1] >= log.stoptimes[0] && log.stoptimes[0] > 0);
        }
    }

    @Test
    void durationStatsRecordsSamplesOnlyWhenEnabled() {
        StopwatchLog.setEnabled(false);
        assertInstanceOf(InactiveDurationStats.class, DurationStats.create("t", 4, true));
        StopwatchLog.setEnabled(true);
        try {
            DurationStats stats = DurationStats.create("t", 4, true);
            assertFalse(stats instanceof InactiveDurationStats);
            DurationStats.create("other", 4, true);
            assertEquals("t", stats.getName());
            Stoppable running = stats.start();
            assertThrows(IllegalStateException.class, stats::start);
            running.stop();
            stats.startWeighted(2).stop();
            assertEquals(2, stats.summarize().getCount());
        } finally {
            StopwatchLog.setEnabled(false);
        }
    }
}
