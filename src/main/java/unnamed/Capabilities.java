package unnamed;

/** The version numbers of what a plug-in offers or needs, most significant first. */
public class Capabilities {

	private final int[] levels;

	public Capabilities(int... levels) {
		// Copies the array so that later writes to the caller's array do not change these levels.
		this.levels = levels.clone();
	}
}
