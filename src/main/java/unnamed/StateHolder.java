package unnamed;

/** The state shared by the items of an archive while it is read. */
public class StateHolder {

	private final PropertyBag values = new PropertyBag();

	public PropertyBag getValues() {
		return values;
	}
}
