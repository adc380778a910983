package unnamed;

/** How values are shown: the number of decimals of coordinates. */
public class DisplayOptions {

	/**
	 * Three decimals; this class offers no setter, so it stays 3.
	 */
	private int decimals = 3;

	public int getDecimals() {
		return decimals;
	}

	/** How the colour, the drawn toggles of the views and the localize button are shown. */
	public EditState color;
	public EditState drawn;
	public EditState drawnInMap;
	public EditState drawnIn3d;
	public EditState localize;

	/**
	 * Every state stays null until assigned.
	 */
	public DisplayOptions() {
	}

	public DisplayOptions(EditState color, EditState drawn, EditState drawnInMap, EditState drawnIn3d, EditState localize) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3d = drawnIn3d;
		this.localize = localize;
	}
}
