package unnamed;

import java.util.function.Supplier;

/**
 * A run of decoded sample values: a supplier giving the next value and the number of values it holds.
 */
public class SampleSource {
    protected final Supplier<Number> supplier;
    protected final long count;
    protected long taken = 0;

    public SampleSource(Supplier<Number> supplier, long count) {
        this.supplier = supplier;
        this.count = count;
    }

    public boolean hasNext() {
        return taken < count;
    }

    public Number next() {
        // next does not check hasNext; callers stop when hasNext is false.
        taken++;
        return supplier.get();
    }

    public long getCount() {
        return count;
    }
}
