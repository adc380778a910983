package unnamed;

/** How a shape search looks from a start to an end point: whether it does, and the angles it looks within inside and outside. */
public class SearchContext {

	private boolean fromTo;
	private double interiorAngle;
	private double exteriorAngle;

	/**
	 * The angles are stored as given, with no range check or change of unit.
	 */
	public void configure(boolean fromTo, double interiorAngle, double exteriorAngle) {
		this.fromTo = fromTo;
		this.interiorAngle = interiorAngle;
		this.exteriorAngle = exteriorAngle;
	}
}
