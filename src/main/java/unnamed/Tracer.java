package unnamed;

/** A sample point that keeps the index of the source it was scanned from. */
public class Tracer extends SamplePoint {

	private final int source;

	public Tracer(Sample sample) {
		super(sample);
		// Copied when built; later changes to sample.index don't reach it.
		this.source = sample.index;
	}

	public int getSource() {
		return source;
	}
}
