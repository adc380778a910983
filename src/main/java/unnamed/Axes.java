package unnamed;

/** The six axes of a node: three turns and three shifts. */
public class Axes {

	/**
	 * Turns span ±180 with ticks every 45; shifts span ±1000 with ticks every 250.
	 */
	public Axis first = new Axis("rx", -180, 180, 45);
	public Axis second = new Axis("ry", -180, 180, 45);
	public Axis third = new Axis("rz", -180, 180, 45);
	public Axis fourth = new Axis("x", -1000, 1000, 250);
	public Axis fifth = new Axis("y", -1000, 1000, 250);
	public Axis sixth = new Axis("z", -1000, 1000, 250);
}
