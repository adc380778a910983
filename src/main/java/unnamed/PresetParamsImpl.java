/*
 * Mutable effect parameters that resolve to the matching PresetKind when all three values equal
 * one; otherwise they stand for themselves.
 */
package unnamed;

/** Effect parameters chosen by the user. */
public final class PresetParamsImpl implements PresetParams {

	private int radius, amount;
	private boolean inverted;

	/**
	 * Defaults are radius 5, amount 0 and not inverted; amount 0 matches no preset, so resolve
	 * returns this object.
	 */
	public PresetParamsImpl() {
		this(5, 0, false);
	}

	public PresetParamsImpl(int radius, int amount, boolean inverted) {
		this.radius = radius;
		this.amount = amount;
		this.inverted = inverted;
	}

	@Override
	public int getRadius() {
		return radius;
	}

	@Override
	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public int getAmount() {
		return amount;
	}

	@Override
	public void setAmount(int amount) {
		this.amount = amount;
	}

	@Override
	public boolean isInverted() {
		return inverted;
	}

	@Override
	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	@Override
	public PresetParams resolve() {
		// Compares all three values with each preset in declaration order; for example 10, 50 and
		// not inverted gives MEDIUM, while 10, 40 gives this object.
		for (PresetKind kind : PresetKind.values()) {
			if (kind.getRadius() == radius && kind.getAmount() == amount && kind.isInverted() == inverted) {
				return kind;
			}
		}
		return this;
	}

	@Override
	public String toString() {
		// Formats as radius / amount, adding " / -" when inverted, for example "5 / 25 / -".
		return radius + " / " + amount + (inverted ? " / -" : "");
	}
}
