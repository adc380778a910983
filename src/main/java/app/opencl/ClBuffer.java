package app.opencl;

import com.jogamp.opencl.CLBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * An OpenCL buffer with its host-side NIO buffer.
 */
public class ClBuffer<B extends Buffer> {

	/**
	 * The wrapped JOCL buffer holds both the device memory and the host-side NIO buffer; the
	 * device copy changes only through the queue's write and read.
	 */
	private final CLBuffer<B> buffer;

	ClBuffer(CLBuffer<B> buffer) {
		this.buffer = buffer;
	}

	public CLBuffer<B> getClBuffer() {
		return buffer;
	}

	/** The host-side buffer. */
	public B getBuffer() {
		return buffer.getBuffer();
	}

	/** Copies the values into the host-side buffer from its start. */
	public void writeInts(int[] values) {
		Buffer b = getBuffer();
		// A byte buffer is written through an int view that shares its content. For an int buffer
		// the view is the buffer itself, so its position moves and must be rewound.
		IntBuffer ints = b instanceof ByteBuffer ? ((ByteBuffer) b).asIntBuffer() : (IntBuffer) b;
		ints.rewind();
		ints.put(values);
		// Leaves the position at zero so a later write to the device sends from the first element.
		b.rewind();
	}

	/** Copies the values into the host-side buffer from its start. */
	public void writeFloats(float[] values) {
		Buffer b = getBuffer();
		FloatBuffer floats = b instanceof ByteBuffer ? ((ByteBuffer) b).asFloatBuffer() : (FloatBuffer) b;
		floats.rewind();
		floats.put(values);
		b.rewind();
	}

	void release() {
		if (!buffer.isReleased())
			buffer.release();
	}

	/** The size of the buffer in bytes. */
	public long getSize() {
		return buffer.getCLSize();
	}
}
