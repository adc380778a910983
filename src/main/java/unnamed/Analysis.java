package unnamed;

/** An analysis item: a shape found by a detection, with the probability of the find. */
public abstract class Analysis extends Container2 implements Item {

	private double probability;

	protected Analysis(String name) {
		super(name);
	}

	/** The probability of the find, in percent when {@code percent}, else from 0 to 1. */
	public double getProbability(boolean percent) {
		return percent ? 100 * probability : probability;
	}

	public void setProbability(double probability) {
		this.probability = probability;
	}

	private final java.util.List<geometry.Point33> points = new java.util.ArrayList<>();
	private int selectedIndex = -1;

	public java.util.List<geometry.Point33> getPoints() {
		return points;
	}

	/** Brings the points up to date; a plain analysis keeps them as they are. */
	public void refresh() {
	}

	/** The point at that place, or null; {@code copy} gives a copy of it. */
	public geometry.Point33 getPoint(int index, boolean copy) {
		if (index < 0 || index >= points.size())
			return null;
		return copy ? new geometry.Point33(points.get(index)) : points.get(index);
	}

	/** The place of the selected point, -1 when none is. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The account the analysis' points are given in. */
	public Account2 getContext() {
		return getAccount();
	}
}
