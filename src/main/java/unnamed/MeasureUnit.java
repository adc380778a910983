package unnamed;

/** A unit of measure: what it measures, its size in the SI base unit and its symbol. */
public interface MeasureUnit {

	/**
	 * The kind tells which SI unit getFactor is measured against.
	 */
	ChangeKind getKind();

	/** The unit's size in the SI unit of its kind. */
	double getFactor();

	String getSymbol();

	/** The unit's name. */
	String name();
}
