package unnamed;

/** An element of a project: something with an id that belongs to a booking. */
public class Element {

	private static int lastId;

	/**
	 * Each new instance takes the next id, starting at 1.
	 */
	private final int id = ++lastId;

	public int getId() {
		return id;
	}
}
