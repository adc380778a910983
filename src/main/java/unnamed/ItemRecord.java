package unnamed;

/** The record of an item in a data system: its name, whether it is in the data system, and a comment. */
public class ItemRecord {

	private final String name;
	private final boolean inDataSys;
	private final String comment;

	public ItemRecord(String name, boolean inDataSys, String comment) {
		this.name = name;
		this.inDataSys = inDataSys;
		this.comment = comment;
	}

	public String getName() {
		return name;
	}

	/**
	 * Boxed from a primitive field, so never null.
	 */
	public Boolean getInDataSys() {
		return inDataSys;
	}

	public String getComment() {
		return comment;
	}
}
