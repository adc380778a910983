package unnamed;

/** How an element is shown: its colour, its transparency, and in which views it is drawn. */
public enum DisplayProperty implements BindingKey {
	/**
	 * Three drawn flags: the general one, the map view's and the 3D view's.
	 */
	COLOR, TRANSPARENCY, DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D
}
