/*
 * Fixed presets of the display model parameters: each constant has a count, step and limit that
 * can be read but not changed. Each shows itself as the localized text keyed by its own name.
 */
package unnamed;

/** The preset models of the 3-D display. */
public enum ModelKind implements ModelParams {
	/**
	 * Each preset doubles every value of the one before it, and the limit is always twice the
	 * step: SMALL 5 to 10, MEDIUM 10 to 20.
	 */
	SMALL(1, 5, 10),
	MEDIUM(2, 10, 20),
	POWERFUL(4, 20, 40);

	private final int count, step, limit;

	ModelKind(int count, int step, int limit) {
		this.count = count;
		this.step = step;
		this.limit = limit;
	}

	@Override
	public String getLabel() {
		return name();
	}

	@Override
	public void setLabel(String label) {
		// Presets are read-only: every setter throws, with the constant's name as the message.
		throw new UnsupportedOperationException(name());
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public void setCount(int count) {
		throw new UnsupportedOperationException(name());
	}

	@Override
	public int getStep() {
		return step;
	}

	@Override
	public void setStep(int step) {
		throw new UnsupportedOperationException(name());
	}

	@Override
	public int getLimit() {
		return limit;
	}

	@Override
	public void setLimit(int limit) {
		throw new UnsupportedOperationException(name());
	}

	@Override
	public ModelParams resolve() {
		// A preset is already its own preset, so resolving gives the constant itself.
		return this;
	}

	@Override
	public String toString() {
		// The label is the enum name, used as the message key, with no arguments filled in.
		return Messages.get(getLabel(), new Object[0]);
	}
}
