package app.opencl;

/**
 * Element types of OpenCL buffers.
 */
public enum ClDataType {
	/**
	 * Both char types take one byte; createBuffer makes a byte buffer for each.
	 */
	CL_CHAR(Byte.BYTES), CL_UCHAR(Byte.BYTES), CL_INT(Integer.BYTES), CL_FLOAT(Float.BYTES);

	private final int size;

	ClDataType(int size) {
		this.size = size;
	}

	/** Size of one element in bytes. */
	public int size() {
		return size;
	}
}
