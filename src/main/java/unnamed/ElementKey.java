package unnamed;

/** The key of a value bound by one element, known by its name. */
public class ElementKey implements BindingKey {

	private final Object owner;
	private final String name;

	public ElementKey(Object owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public String toString() {
		// Shows only the name; the owner is not part of it.
		return name;
	}
}
