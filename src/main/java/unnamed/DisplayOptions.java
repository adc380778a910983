package unnamed;

/** How values are shown: the number of decimals of coordinates. */
public class DisplayOptions {

	private int decimals = 3;

	public int getDecimals() {
		return decimals;
	}
}
