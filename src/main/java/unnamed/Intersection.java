package unnamed;

/** Mode flags of the intersection searches; 0 unless set. */
public class Intersection {

	private static int flags;

	public static int primaryFlag() {
		return flags;
	}

	public static int secondaryFlag() {
		return flags;
	}
}
