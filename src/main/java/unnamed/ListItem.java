package unnamed;

/** An entry of the lists the user picks a coordinate system or a file format from: its name. */
public class ListItem {

	private final String name;

	public ListItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
