package unnamed;

/** A time record of a category: what was done, on which account, and from when to when (milliseconds). */
public class Transaction {

	private final String id;
	private final String description;
	private final Account account;
	private final long created;
	private final boolean shared;
	private final long startTime;
	private final long endTime;

	public Transaction(String id, String description, Account account, long created, boolean shared, long startTime, long endTime) {
		this.id = id;
		this.description = description;
		this.account = account;
		this.created = created;
		this.shared = shared;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public Account getAccount() {
		return account;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** The time from start to end, in milliseconds. */
	public long getDuration() {
		// Example: start 1000, end 4500 gives 3500; an end before the start gives a negative
		// value.
		return endTime - startTime;
	}
}
