package unnamed;

/** A sample taken from a point source for a search. */
public class OffsetCurve extends Sample {

	public OffsetCurve(Sample s) {
		super(s.x, s.y, s.z, s.color, s.index);
		this.code = s.code;
	}
}
