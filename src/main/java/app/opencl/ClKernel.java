package app.opencl;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLKernel;

/**
 * An OpenCL kernel with the queue it runs on; arguments are put in order or set by index.
 */
public class ClKernel {

	private final CLKernel kernel;
	private final CLCommandQueue queue;

	ClKernel(CLKernel kernel, CLCommandQueue queue) {
		this.kernel = kernel;
		this.queue = queue;
	}

	public CLKernel getKernel() {
		return kernel;
	}

	/** Starts putting arguments from the first again. */
	public void resetArgs() {
		kernel.rewind();
	}

	public ClKernel putInt(int value) {
		// putArg fills the next argument in order. Call resetArgs before putting the arguments of
		// another run, or they go past the last one.
		kernel.putArg(value);
		return this;
	}

	public ClKernel putBuffer(ClBuffer<?> buffer) {
		kernel.putArg(buffer.getClBuffer());
		return this;
	}

	/** Puts a local int array of the given length. */
	public ClKernel putLocal(int length) {
		// A null argument of that size is local memory with no host data: length 64 reserves 256
		// bytes per work group.
		kernel.putNullArg(length * Integer.BYTES);
		return this;
	}

	public void setInt(int index, int value) {
		kernel.setArg(index, value);
	}

	public void setBuffer(int index, ClBuffer<?> buffer) {
		kernel.setArg(index, buffer.getClBuffer());
	}

	/** Enqueues the kernel over a 1-D range; a local size of 0 lets the device choose. */
	public void enqueue(long offset, long globalSize, long localSize) {
		// Only enqueues; it returns before the kernel has run, and awaitIdle or finish waits for
		// it.
		queue.put1DRangeKernel(kernel, offset, globalSize, localSize);
	}

	public ClKernel putFloat(float value) {
		kernel.putArg(value);
		return this;
	}

	private long[] workSize = {0, 0, 0};

	/** Sets the range the kernel is run over: offset, global and local size (0: the device chooses). */
	public void setWorkSize(long offset, long globalSize, long localSize) {
		workSize = new long[] {offset, globalSize, localSize};
	}

	public long[] getWorkSize() {
		// A copy, so callers cannot change the stored range.
		return workSize.clone();
	}

	/** Waits until the queue has run what it was given. */
	public void awaitIdle() {
		queue.finish();
	}

	void release() {
		if (!kernel.isReleased())
			kernel.release();
	}
}
