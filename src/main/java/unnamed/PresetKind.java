/*
 * Three fixed, read-only effect presets, each a radius, an amount and an inversion flag; the
 * constant's name also gives its shown label.
 */
package unnamed;

/** The preset effects of the 3-D display. */
public enum PresetKind implements PresetParams {
	SMALL(5, 25, false),
	MEDIUM(10, 50, false),
	POWERFUL(20, 100, false);

	private final int radius, amount;
	private final boolean inverted;

	PresetKind(int radius, int amount, boolean inverted) {
		this.radius = radius;
		this.amount = amount;
		this.inverted = inverted;
	}

	@Override
	public int getRadius() {
		return radius;
	}

	/**
	 * Presets are constants, so each setter throws UnsupportedOperationException naming the
	 * preset.
	 */
	@Override
	public void setRadius(int radius) {
		throw new UnsupportedOperationException(name());
	}

	@Override
	public int getAmount() {
		return amount;
	}

	@Override
	public void setAmount(int amount) {
		throw new UnsupportedOperationException(name());
	}

	@Override
	public boolean isInverted() {
		return inverted;
	}

	@Override
	public void setInverted(boolean inverted) {
		throw new UnsupportedOperationException(name());
	}

	/**
	 * A preset already is a preset, so resolving returns it unchanged.
	 */
	@Override
	public PresetParams resolve() {
		return this;
	}

	/**
	 * The label comes from Messages.get with the constant's name and no arguments.
	 */
	@Override
	public String toString() {
		return Messages.get(name(), new Object[0]);
	}
}
