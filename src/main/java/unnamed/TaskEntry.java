package unnamed;

/** An entry of the timeline that can be listed in a summary. */
public interface TaskEntry {

	/** One line about the entry. */
	String toSummary();
}
