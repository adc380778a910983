package unnamed;

/** Which local areas of the sites a view shows; the index is the place of the mode's choice in the display preferences. */
public enum ViewMode3 {
	/**
	 * Indices 1, 3 and 4 are places in the preferences list, not ordinals; places 0 and 2 have no
	 * mode here.
	 */
	DEFAULT(1), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

	private final int index;

	ViewMode3(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
