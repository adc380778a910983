package unnamed;

/** State of the item queries. */
public class ItemQuery {

	private static String[] state;

	public static void setState(String[] value) {
		state = value;
	}
}
