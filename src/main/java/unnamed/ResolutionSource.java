package unnamed;

/** How many texture resolutions the 3-D view loads: for the primary and the secondary layers. */
public class ResolutionSource {

	private static int primaryCount = 4;
	private static int secondaryCount = 2;

	/** The count for the secondary layers, or for the primary ones. */
	public static int getCount(boolean secondary) {
		return secondary ? secondaryCount : primaryCount;
	}

	public static void setCount(boolean secondary, int count) {
		if (secondary) {
			secondaryCount = count;
		} else {
			primaryCount = count;
		}
	}
}
