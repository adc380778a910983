package unnamed;

/** The part of a shape last picked: its kind, its number among the parts of that kind, and where it was picked. */
public class PickInfo {
	public PickType type;
	/**
	 * The only constructor sets all three fields, so these defaults are always overwritten.
	 */
	public int index = -1;
	public PickSpace space = PickSpace.SCENE;

	public PickInfo(PickType type, int index, PickSpace space) {
		this.type = type;
		this.index = index;
		this.space = space;
	}
}
