package opencl;

/** A failure of the OpenCL device: a buffer, program or kernel that could not be made. */
public class ClException extends RuntimeException {

	public ClException(String message, Throwable cause) {
		super(message, cause);
	}
}
