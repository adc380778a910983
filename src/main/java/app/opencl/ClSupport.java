package app.opencl;

import com.jogamp.opencl.CLMemory.Mem;

/**
 * Sizes and memory flags of OpenCL jobs.
 */
public final class ClSupport {

	/** Memory flags of a buffer the kernel only reads. */
	public static final Mem inputMem = Mem.READ_ONLY;

	/** Memory flags of a buffer the kernel only writes. */
	public static final Mem outputMem = Mem.WRITE_ONLY;

	private ClSupport() {
	}

	/** The global size rounded up to a multiple of the group size. */
	public static int roundUp(int groupSize, int globalSize) {
		// For example, group 64 and global 100 give remainder 36, so 100 + 64 - 36 = 128. A group
		// size of 0 throws.
		int r = globalSize % groupSize;
		return r == 0 ? globalSize : globalSize + groupSize - r;
	}
}
