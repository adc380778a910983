package unnamed;

/** A context with attributes and a parent. */
public class ParentNode2 extends ArrayUtils implements Context2 {

	private final ParentNode2 parent;

	public ParentNode2(ParentNode2 parent) {
		this.parent = parent;
	}

	public ParentNode2 parent() {
		return parent;
	}
}
