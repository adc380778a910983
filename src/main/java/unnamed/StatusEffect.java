package unnamed;

/** A status message of a job: its stage, its status, a magnitude and a note, about an item. */
public abstract class StatusEffect {

	private final Listener listener;
	/**
	 * A new message starts at DETECT and PENDING, with a magnitude of 0 and a null note.
	 */
	protected Stage2 stage = Stage2.DETECT;
	protected Status status = Status.PENDING;
	protected double magnitude;
	protected String note;
	private Item item;

	/**
	 * The listener is fixed here; the item stays null until setItem is called.
	 */
	protected StatusEffect(Listener listener) {
		this.listener = listener;
	}

	/** The message in the current language; with the note when {@code detailed}. */
	public abstract String describe(boolean detailed);

	/** The kind of the message. */
	public abstract int getKind();

	public Listener getListener() {
		return listener;
	}

	public Stage2 getStage() {
		return stage;
	}

	public void setStage(Stage2 stage) {
		this.stage = stage;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setMagnitude(double magnitude) {
		this.magnitude = magnitude;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
}
