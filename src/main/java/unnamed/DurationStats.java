package unnamed;

import java.util.DoubleSummaryStatistics;
import java.util.stream.IntStream;

public class DurationStats {

    // data
    final long[] durations;
    private final long[] weights;
    private final int window;
    private int overflow = 0;
    private int count = 0;
    private long startNanos = -1L;
    protected final Stoppable stopper = this::stop;
    private static DurationStats fallback;
    private final String name;
    private static final String[] messages;

    // Decodes the static string table
    static {
        String[] result = new String[2];
        int currentIndex = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0004';
        int offset = -1;
        java.util.Arrays.fill(result, "");
        while(true) {
            if (encodedLength == 0) { break; }
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int k;
                switch(position % 7) {
                    case 0: k = 7; break;
                    case 1: k = 15; break;
                    case 2: k = 114; break;
                    case 3: k = 71; break;
                    case 4: k = 19; break;
                    case 5: k = 20; break;
                    default: k = 54;
                }
                chars[position] = (char) (chars[position] ^ (121 ^ k));
                position++;
            } while(position < chars.length);
            result[currentIndex++] = new String(chars).intern();
            offset += chunkLength;
            if(offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
            } else {
                break;
            }
        }
        messages = result;
        fallback = new InactiveDurationStats(messages[0], 0);
    }

    DurationStats(final String name, final int window) {
        this.durations = new long[window];
        this.weights = new long[window];
        this.window = window;
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSampleDue(final int sampleInterval) {
        return count % sampleInterval == 0;
    }

    // <editor-fold defaultstate="collapsed" desc="Mutating">

    public final Stoppable start() {
        return this.begin(1L);
    }

    public final Stoppable startConcurrent() {
        return this.startWeighted(1L);
    }

    public Stoppable startWeighted(final long weight) {
        int level = StopwatchLog.getLevel();
        final int index;
        synchronized(durations) {
            index = count % window;
            this.count++;
            if(this.overflow > window) {
                this.overflow -= window;
                this.count -= window;
            }
            if(this.count >= window) {
                this.overflow++;
            }
        }

        durations[index] = -1L;
        weights[index] = weight;
        SampleHandle handle = new SampleHandle(this, index);
        if(level == 0) {
            ArrayUtils.process(new ArrayUtils[4]);
        }
        return handle;
    }

    /**
     * Starts a time measure; the returned handle must be stopped to update the duration
     * once the measure is finished.
     * @param weight Weight given to this relative to other measures
     * @return Handle that should be stopped when finished
     * @throws IllegalStateException if a measure is already running
     */
    public Stoppable begin(final long weight) {
        if(startNanos != -1L) {
            throw new IllegalStateException(messages[1]);
        }
        startNanos = System.nanoTime();
        weights[count % durations.length] = weight;
        if(this.overflow > window) {
            this.overflow -= window;
            this.count -= window;
        }
        return stopper;
    }

    public void stop() {
        int level = StopwatchLog.getLevel();
        final long duration = System.nanoTime() - startNanos;
        durations[count % durations.length] = duration;
        this.count++;
        if(count >= window) {
            this.overflow++;
        }
        startNanos = -1L;
        if(ArrayUtils.current() == null) {
            StopwatchLog.setLevel(level + 1);
        }
    }

    public void reset() {
        count = 0;
        overflow = 0;
    }

    // </editor-fold>

    public DoubleSummaryStatistics summarize() {
        return IntStream.range(0, count - overflow)
                .filter(this::isRecorded)
                .mapToDouble(this::rate)
                .summaryStatistics();
    }

    public static DurationStats create(String name, final int window, final boolean persistent) {
        if(!persistent || (!StopwatchLog.active && !StopwatchLog.enabled) || window <= 0) {
            return fallback;
        }

        return new DurationStats(name, window);
    }

    private boolean isRecorded(int i) {
        if(this.durations[i] == -1L) return false;
        if(this.weights[i] == 0L) return false;
        return true;
    }

    private double rate(int i) {
        return (this.durations[i]) / (1E06 * this.weights[i]);
    }

}
