package unnamed;

/** A failure of a compute job, with the status the job ends with. */
public class ComputeException extends RuntimeException {

	/**
	 * Both constructors set the status, so every instance carries it as given, unchecked.
	 */
	private final TaskStatus status;

	public ComputeException(String message, TaskStatus status) {
		super(message);
		this.status = status;
	}

	public ComputeException(String message, TaskStatus status, Throwable cause) {
		super(message, cause);
		this.status = status;
	}

	public TaskStatus getStatus() {
		return status;
	}
}
