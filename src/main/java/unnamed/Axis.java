package unnamed;

/** One axis along which a node can be moved or turned: its name, range, tick spacing and whether it is shown and usable. */
public class Axis {

	public String name = "";
	/**
	 * Stored as given; nothing checks that min ≤ max or that the spacing is positive.
	 */
	public double min;
	public double max;
	public double tickSpacing;
	public boolean visible = true;
	public boolean enabled = true;

	public Axis(String name, double min, double max, double tickSpacing) {
		this.name = name;
		this.min = min;
		this.max = max;
		this.tickSpacing = tickSpacing;
	}
}
