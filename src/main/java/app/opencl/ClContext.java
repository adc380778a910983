package app.opencl;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory.Mem;
import com.jogamp.opencl.CLProgram;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.Log;

/**
 * The program's OpenCL device: its context and queue, the program built from kernel source files, and the
 * kernels and buffers made on it.
 */
public class ClContext {

	/**
	 * Made on first use under the class lock in getInstance; refresh and shutdown act on it in
	 * place, so callers may keep the reference.
	 */
	private static ClContext instance;

	private CLContext context;
	private CLDevice device;
	private CLCommandQueue queue;
	private CLProgram program;
	private final List<String> headers = new ArrayList<>();
	private final List<String> sources = new ArrayList<>();
	private final StringBuilder options = new StringBuilder();
	private final List<ClKernel> kernels = new ArrayList<>();
	private final List<ClBuffer<?>> buffers = new ArrayList<>();

	/** Opens the fastest OpenCL device of the machine; see {@link #isAvailable()}. */
	public static ClContext create() {
		// Never fails when OpenCL is missing: open logs the problem and leaves the device null, so
		// callers must check isAvailable.
		ClContext result = new ClContext();
		result.open();
		return result;
	}

	/** The program's shared device. */
	public static synchronized ClContext getInstance() {
		if (instance == null)
			instance = create();
		return instance;
	}

	/** The program's shared device. */
	public static ClContext current() {
		return getInstance();
	}

	/** Opens the device again, dropping the programs, kernels and buffers made on it. */
	public void refresh() {
		shutdown();
		open();
	}

	private void open() {
		// Does nothing once a context exists, so buildProgram can call it before every build.
		if (context != null)
			return;
		try {
			context = CLContext.create();
			device = context.getMaxFlopsDevice();
			queue = device.createCommandQueue();
		} catch (Throwable e) {
			Log.logger.error(Log.describe(e));
			// The context may exist when finding the device or making the queue failed; it is
			// released so no half-open context is kept.
			if (context != null)
				context.release();
			context = null;
			device = null;
			queue = null;
		}
	}

	public boolean isAvailable() {
		return device != null;
	}

	public CLDevice getDevice() {
		return device;
	}

	/** The devices the context can use; none when OpenCL is not available. */
	public List<CLDevice> getDevices() {
		return context == null ? new ArrayList<>() : Arrays.asList(context.getDevices());
	}

	/** Uses the device from now on; the program and what was made on the old device are released. */
	public boolean select(CLDevice newDevice) {
		if (context == null || !getDevices().contains(newDevice))
			return false;
		// Also clears the headers, sources and macros, so they must be added again before the next
		// build on the new device.
		reset();
		queue.release();
		device = newDevice;
		queue = device.createCommandQueue();
		return true;
	}

	public CLCommandQueue getQueue() {
		return queue;
	}

	/** The program last built, or null. */
	public CLProgram getProgram() {
		return program;
	}

	/** Adds a kernel source file to the next build. */
	public void addSource(String file) {
		sources.add(file);
	}

	/** Adds a header source file, put before the sources in the next build. */
	public void addHeader(String file) {
		headers.add(file);
	}

	/** Defines a preprocessor macro for the next build. */
	public void define(String name, String value) {
		// Each call appends " -D name" or " -D name=value". For example, define("N", "4") then
		// define("F", "") gives " -D N=4 -D F", and build trims the leading space.
		options.append(" -D ").append(name);
		if (!value.isEmpty())
			options.append('=').append(value);
	}

	/** Builds the program of the added headers and sources; null (and the reason logged) if it fails. */
	public CLProgram buildProgram(String name) {
		open();
		if (context == null)
			return null;
		StringBuilder text = new StringBuilder();
		try {
			// Headers come first so the sources see their declarations. The newline after each
			// file keeps a file without a final newline from joining the next one's first line.
			for (String file : headers)
				text.append(Files.readString(Paths.get(file))).append('\n');
			for (String file : sources)
				text.append(Files.readString(Paths.get(file))).append('\n');
		} catch (IOException | RuntimeException e) {
			Log.logger.error(name + ": " + e);
			return null;
		}
		CLProgram built = null;
		try {
			built = context.createProgram(text.toString());
			built.build(options.toString().trim(), device);
		} catch (RuntimeException e) {
			// Without a program there is no build log, so the exception is logged; otherwise the
			// build log holds the compiler's messages.
			Log.logger.error(name + ": " + (built == null ? e.toString() : built.getBuildLog()));
			// Only the failed program is released; the program field keeps whatever was built
			// before.
			if (built != null)
				built.release();
			return null;
		}
		program = built;
		return program;
	}

	/** A kernel of the built program; null if there is none of that name. */
	public ClKernel createKernel(String name) {
		if (program == null)
			return null;
		try {
			// The kernel runs on the queue current now and is tracked so releaseResources releases
			// it.
			ClKernel kernel = new ClKernel(program.createCLKernel(name), queue);
			kernels.add(kernel);
			return kernel;
		} catch (RuntimeException e) {
			Log.logger.error(name + ": " + Log.describe(e));
			return null;
		}
	}

	/** A buffer of count elements of channels values of the type. */
	public ClBuffer<?> createBuffer(int count, ClDataType type, int channels, Mem[] flags) {
		// The sizes below are element counts, not bytes. For example, count 100 with 4 channels of
		// CL_INT is 400 ints, or 1600 bytes. count * channels must fit in an int.
		int size = count * channels;
		CLBuffer<? extends Buffer> buffer;
		switch (type) {
			case CL_INT:
				buffer = context.createIntBuffer(size, flags);
				break;
			case CL_FLOAT:
				buffer = context.createFloatBuffer(size, flags);
				break;
			// CL_CHAR and CL_UCHAR land here, one byte per element.
			default:
				buffer = context.createByteBuffer(size, flags);
				break;
		}
		return track(buffer);
	}

	/** A buffer that the device uses in host memory. */
	public ClBuffer<?> createHostBuffer(int count, ClDataType type, int channels, Mem flag) {
		return createBuffer(count, type, channels, new Mem[] {flag, Mem.USE_BUFFER});
	}

	/** A buffer for constant kernel arguments. */
	public ClBuffer<?> createConstantBuffer(int count, ClDataType type, int channels, Mem flag) {
		return createBuffer(count, type, channels, new Mem[] {flag});
	}

	/** A buffer of count structures of the given size in bytes. */
	public ClBuffer<java.nio.ByteBuffer> createStructBuffer(int count, int structSize, Mem[] flags) {
		// Here the size is in bytes: for example, 10 structures of 32 bytes make 320 bytes.
		return track(context.createByteBuffer(count * structSize, flags));
	}

	/**
	 * Every buffer made by this context goes through here, so releaseResources and getBuffers see
	 * it.
	 */
	private <B extends Buffer> ClBuffer<B> track(CLBuffer<B> buffer) {
		ClBuffer<B> result = new ClBuffer<>(buffer);
		buffers.add(result);
		return result;
	}

	public void writeBuffer(ClBuffer<?> buffer, boolean blocking) {
		queue.putWriteBuffer(buffer.getClBuffer(), blocking);
	}

	public void readBuffer(ClBuffer<?> buffer, boolean blocking) {
		queue.putReadBuffer(buffer.getClBuffer(), blocking);
	}

	/** Waits until the queue has run all it was given. */
	public void finish() {
		queue.finish();
	}

	public int getMaxWorkGroupSize() {
		return device.getMaxWorkGroupSize();
	}

	/** The size rounded up to a multiple of align. */
	public int alignSize(int align, int size) {
		// For example, align 64 and size 100 give 163 / 64 = 2, so 128; a size of 128 stays 128.
		// align must be positive.
		return (size + align - 1) / align * align;
	}

	/** The global work size for size items: size rounded up to the kernel's (or else the device's) work group size. */
	public int globalSize(ClKernel kernel, int size) {
		// The kernel's work group size depends on both the kernel and the device. For example, a
		// group of 256 and 1000 items give 1024.
		long group = kernel == null ? device.getMaxWorkGroupSize() : kernel.getKernel().getWorkGroupSize(device);
		return alignSize((int) group, size);
	}

	/** Releases one buffer (null is ignored). */
	public void releaseBuffer(ClBuffer<?> buffer) {
		if (buffer == null)
			return;
		// ClBuffer.release skips a buffer already released, so releasing one twice does no harm.
		buffer.release();
		buffers.remove(buffer);
	}

	/** Releases the kernels and buffers; the program stays. */
	public void releaseResources() {
		for (ClBuffer<?> buffer : buffers)
			buffer.release();
		buffers.clear();
		for (ClKernel kernel : kernels)
			kernel.release();
		kernels.clear();
	}

	/** Releases the program with the kernels and buffers and forgets the sources and macros. */
	public void reset() {
		releaseResources();
		// The check keeps an already released program from being released again.
		if (program != null && !program.isReleased())
			program.release();
		program = null;
		headers.clear();
		sources.clear();
		options.setLength(0);
	}

	/** Releases all, the device included; a later build opens it again. */
	public void shutdown() {
		reset();
		if (context != null)
			context.release();
		context = null;
		device = null;
		queue = null;
	}

	/** The device's global memory in gigabytes; 0 without a device. */
	public float getFloatMetric() {
		// The divisor is 2^30 as a float, so this is binary gigabytes: 8589934592 bytes give 8.0.
		return getPrimaryLongMetric() / 1.0737418E09F;
	}

	/** The device's global memory in bytes; 0 without a device. */
	public long getPrimaryLongMetric() {
		return device == null ? 0 : device.getGlobalMemSize();
	}

	/** The largest buffer the device can allocate, in bytes; 0 without a device. */
	public long getSecondaryLongMetric() {
		return device == null ? 0 : device.getMaxMemAllocSize();
	}

	private static boolean stale;

	/** Whether the device must be opened again before it is used. */
	public static boolean isStale() {
		return stale;
	}

	/** Whether the device's details are printed. */
	public static boolean isVerbose() {
		return false;
	}

	/** Logs the device and its memory. */
	public void printInfo() {
		Log.logger.info(device + " " + getPrimaryLongMetric() + " " + getSecondaryLongMetric());
	}

	/** Logs the build log of the program, or that none was built. */
	public void logBuildStatus() {
		Log.logger.error(program == null || device == null ? "no program" : program.getBuildLog(device));
	}

	/** The buffers made on the device and not yet released. */
	public List<ClBuffer<?>> getBuffers() {
		// A copy, so callers cannot change which buffers are tracked.
		return new ArrayList<>(buffers);
	}

	/** The program of the name: the one built last, else one built now of the added sources; null if that fails. */
	public CLProgram getProgram(String name) {
		// The name does not pick a program: any program built before is returned whatever its
		// name.
		return program != null ? program : buildProgram(name);
	}

	/** The kernel of the name, made of the built program when there is none yet; null if that fails. */
	public ClKernel getKernel(String name) {
		// Released kernels are skipped, and the first live kernel of the name wins.
		for (ClKernel kernel : kernels)
			if (!kernel.getKernel().isReleased() && kernel.getKernel().name.equals(name))
				return kernel;
		return createKernel(name);
	}

	/** Releases the buffer (null is ignored); gives null, to clear the field that held it. */
	public <B extends Buffer> ClBuffer<B> release(ClBuffer<B> buffer) {
		// Meant to be used as field = context.release(field).
		releaseBuffer(buffer);
		return null;
	}

	/** A buffer of count elements of channels float values. */
	@SuppressWarnings("unchecked")
	public ClBuffer<java.nio.FloatBuffer> createFloatBuffer(int count, ClDataType type, int channels, Mem flag) {
		// The cast holds because CL_FLOAT always makes a float buffer in createBuffer.
		return (ClBuffer<java.nio.FloatBuffer>) createBuffer(count, ClDataType.CL_FLOAT, channels, new Mem[] {flag});
	}

	/** A buffer of the sixteen values of a matrix, row by row; filled with the matrix when one is given. */
	public ClBuffer<java.nio.FloatBuffer> createMatrixBuffer(org.jogamp.vecmath.Matrix4d matrix) {
		// Only the host side is filled; upload must run before a kernel can read the matrix.
		ClBuffer<java.nio.FloatBuffer> buffer = createFloatBuffer(16, ClDataType.CL_FLOAT, 1, Mem.READ_ONLY);
		if (matrix != null)
			writeMatrix(buffer, matrix);
		return buffer;
	}

	/** Puts the sixteen values of the matrix, row by row, into the buffer's host side. */
	public void writeMatrix(ClBuffer<java.nio.FloatBuffer> buffer, org.jogamp.vecmath.Matrix4d matrix) {
		float[] values = new float[16];
		for (int i = 0; i < 4; i++)
			for (int j = 0; j < 4; j++)
				values[i * 4 + j] = (float) matrix.getElement(i, j);
		buffer.writeFloats(values);
	}

	/** A buffer of the image's pixels, one int each. */
	public ClBuffer<?> createImageBuffer(java.awt.image.BufferedImage image, Mem flag) {
		int width = image.getWidth(), height = image.getHeight();
		ClBuffer<?> buffer = createBuffer(width * height, ClDataType.CL_INT, 1, new Mem[] {flag});
		// getRGB gives packed ARGB ints row by row with a scan size of width. As with the matrix,
		// only the host side is filled.
		buffer.writeInts(image.getRGB(0, 0, width, height, null, 0, width));
		return buffer;
	}

	/** Writes the buffer's host side to the device; false if that fails. */
	public boolean upload(ClBuffer<?> buffer, boolean blocking) {
		try {
			writeBuffer(buffer, blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/** Writes the buffer's host side to the device and waits until it is there; false if that fails. */
	public boolean flush(ClBuffer<?> buffer) {
		return upload(buffer, true);
	}

	/** Reads the buffer from the device into its host side; false if that fails or there is no buffer. */
	public boolean download(ClBuffer<?> buffer, boolean blocking) {
		if (buffer == null)
			return false;
		try {
			readBuffer(buffer, blocking);
			return true;
		} catch (RuntimeException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}

	/**
	 * Reads the buffer from the device into the image's pixels: one int each, or four bytes (red, green, blue and
	 * alpha) each.
	 */
	public void readImage(java.awt.image.BufferedImage image, ClBuffer<?> buffer) {
		// The read blocks so the host side is complete before the pixels are copied out of it.
		readBuffer(buffer, true);
		int width = image.getWidth(), height = image.getHeight();
		int[] pixels = new int[width * height];
		Buffer data = buffer.getBuffer();
		if (data instanceof java.nio.ByteBuffer bytes) {
			for (int i = 0; i < pixels.length; i++) {
				// Masking with 0xff turns signed bytes into 0 to 255, so byte -1 becomes 255.
				int r = bytes.get(4 * i) & 0xff, g = bytes.get(4 * i + 1) & 0xff, b = bytes.get(4 * i + 2) & 0xff;
				// The buffer holds red, green, blue, alpha; setRGB wants alpha in the top byte, so
				// alpha moves from the fourth byte to bits 24 to 31.
				pixels[i] = (bytes.get(4 * i + 3) & 0xff) << 24 | r << 16 | g << 8 | b;
			}
		} else {
			((java.nio.IntBuffer) data).get(0, pixels);
		}
		image.setRGB(0, 0, width, height, pixels, 0, width);
	}
}
