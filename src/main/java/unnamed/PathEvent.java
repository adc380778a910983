package unnamed;

/** Tells that the path of a path chooser changed; the chooser is the source. */
public class PathEvent extends ThreeSlotHolder {
	public PathEvent(Object source) {
		// Only the source is set; the other two slots always stay null.
		super(source, null, null);
	}
}
