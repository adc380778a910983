/*
 * Renders an image through OpenCL into an ARGB BufferedImage. process() calls createImage, then
 * prepare(), which compiles the program, creates the named kernel, uploads queue objects and
 * allocates the point, pixel and matrix buffers. It then binds the pixel buffer to a main kernel,
 * runs one Step through runStep and finishes with computeImages and reset. Each stage passes its
 * status on in an ImageResult, and a failure status skips the stages after it. Progress goes to
 * the listener at 0, 10, 80 and 100 percent.
 */
package unnamed;

import app.opencl.ClDataType;
import app.opencl.ClContext;
import opencl.ClException;
import app.opencl.ClKernel;

import annotations.NonNull;
import annotations.Nullable;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import geometry.Account;
import geometry.Angles2;
import geometry.Matrix42;
import geometry.Point32;

import unnamed.ImageSize;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Objects;

public class OpenClFilterTask extends ComputeFilterBase {

	public static final String tag;

	public static final ImageFormat format = ImageFormat.PNG;

	@NonNull
	private AppContext6 context;

	private static final String[] strings;

	public OpenClFilterTask(@Nullable Matrix42 mat, @NonNull AppContext6 pool) {
		// A null pool fails at once with a NullPointerException whose message comes from the
		// static string table.
		context = Objects.requireNonNull(pool, strings[24]);
		setMatrix(mat);
	}

	public boolean isCancellable() {
		return true;
	}

	@NonNull
	public synchronized ImageResult process(final Matrix42 mat,
	                                        ImageSize dim,
	                                        @NonNull ProgressListener listener) {

		long t = System.currentTimeMillis();

		final Matrix42 m = Objects.requireNonNullElseGet(mat, Matrix42::new);

		// The identity is set only on the fresh matrix made for a null argument; a matrix passed
		// in is used unchanged.
		if(mat == null)
			m.setIdentity();

		ImageResult result = createImage(dim);

		listener.accept(0f, Messages.get(strings[0], new Object[0]));

		result = prepare(m, result);

		final Dimension size = result.getSize();
		final int pixelCount = size.width * size.height;

		// Global work size for the kernel built in prepare(), covering one work item per pixel.
		int groupCount = getContext()
			.globalSize(kernel, pixelCount);

		// On failure a new result is returned that carries only the status, not the images.
		if(!result.isSuccess())
			return ImageResult.of(result.getStatus());

		try {
			paramBuffer = getContext()
				.createConstantBuffer(1, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);

			final ClKernel mainKernel = getContext()
				.createKernel(strings[7]);

			mainKernel.resetArgs();
			mainKernel.putBuffer(pixelBuffer)
				.putInt(pixelCount);
			mainKernel.setWorkSize(0, groupCount, 0);

			if(paramBuffer == null) {

				reset();
				return ImageResult.of(TaskStatus.ABORT);
			}

			// The position comes from the matrix's translation entries m03, m13 and m23.
			final Point32 location = new Point32(
				m.m03, m.m13, m.m23
			);

			final EmptyBounds bounds = new EmptyBounds(
				location, null, getFieldOfView()
			);

			listener.accept(10f, Messages.get(strings[18], new Object[0]));

			final Angles2 direction = bounds.getAngles();

			final double atan = Math.atan(getFieldOfView());

			// Example: with atan 0.5, x 1 and y 2 this gives (1/0.5)*(2/0.5) = 8; the long cast
			// below drops any fraction, toward zero.
			final double xOffset = direction.x / atan *
				direction.y / atan;

			final long chunkSize = (long)xOffset;

			final Step step = new Step(
				bounds, getSettings(false), -1
			);

			// Maps the step's own progress onto the 10 to 80 range: p 0 reports 10, p 50 reports
			// 45 and p 100 reports 80. A null p is passed on as null.
			result = runStep(step, listener.wrap((p, s) ->
				listener.accept(p == null? null :
					Float.valueOf(p * 0.7f + 10),
					s)), chunkSize, result);
		} catch(Exception e) {
			Log.logger.error(strings[23] + e.getMessage() + "\n" + Log.getStackTrace(e));
			// Any exception becomes OCL_KERNEL_ERROR, but the 80 percent report and reset() below
			// still run.
			result = ImageResult.of(TaskStatus.OCL_KERNEL_ERROR);
		}

		listener.accept(
			Float.valueOf(80f),
			Messages.get(strings[21], new Object[0])
		);

		if(result.isSuccess()) {

			result = result.withStatus(computeImages(result.getImage(), result.getPreview(), listener));
		}
		// Runs on both success and failure once the kernel stage has been reached.
		reset();

		if(result.isSuccess()) {
			t = System.currentTimeMillis() - t;

			// Elapsed time is in milliseconds and is logged in seconds, so 2500 ms prints as 2.5.
			Log.logger.debug(String.format(strings[5], t / 1_000f));

			listener.accept(100f, Messages.get(strings[19], new Object[0]));
		} else {
			listener.fail(strings[1]);
		}

		return result;
	}

	@NonNull
	@Override
	protected ImageResult prepare(@Nullable  Matrix42 mat, @NonNull ImageResult result) {
		setMatrix(mat);

		if(ClContext.isVerbose())
			getContext().printInfo();

		Log.logger.error(strings[11] + CollectionUtil.join(getContext().getDevices()));

		final String source = strings[16];

		// A null program means the build failed and is reported as COMPILE_FAILED.
		final CLProgram program = getContext().buildProgram(source);

		if(program == null) {
			Log.logger.error(strings[10]);
			return result.withStatus(TaskStatus.COMPILE_FAILED);
		}

		final String functionName = strings[2];

		kernel = getContext().createKernel(functionName);

		if(kernel == null) {
			Log.logger.error(strings[20]);
			return result.withStatus(TaskStatus.COMPILE_FAILED);
		}

		if(!getQueue().createBuffers())
			return result.withStatus(TaskStatus.CREATE_BUFFERS);

		if(!getQueue().uploadObjects(getQueue().getObjects()))
			return result.withStatus(TaskStatus.CREATE_BUFFERS);

		final BufferedImage bi = result.getImage();
		if(bi == null) {
			Log.logger.error(strings[6]);
			return result.withStatus(TaskStatus.UNPREPARED);
		}

		updateScale(bi.getWidth());

		final int pixelCount = bi.getWidth() * bi.getHeight();
		if(pixelCount <= 0) {
			Log.logger.error(strings[9]);
			return result.withStatus(TaskStatus.UNPREPARED);
		}

		// The cap is the smaller of a quarter of the device's largest single allocation and the
		// fixed constant. For example, a 400,000,000 byte limit gives 100,000,000, and dividing by
		// the 20-byte point struct gives 5,000,000 points.
		final int bufferMaxSize = (int)Math.min(getContext()
			.getDevice().getMaxMemAllocSize() / 4f, 2.6786182E08f),
			bufferCount = bufferMaxSize / 20;

		final int groupCount = getContext()
			.globalSize(kernel, bufferCount / groupSize);

		// Rounded to whole groups, so the point buffer holds totalCount 20-byte structs; the pixel
		// buffer holds one 28-byte struct per pixel.
		final int totalCount = groupCount * groupSize;

		try {
			pointBuffer = getContext()
				.createStructBuffer(totalCount, 20, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});

			pixelBuffer = getContext()
				.createStructBuffer(pixelCount, 28, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

			Log.logger.debug(strings[14] + CollectionUtil
				.join(getContext().getDevices()));

		} catch(Exception e) {
			Log.logger.error(strings[15] + e.getMessage() +
				strings[8] + pixelCount + strings[13] +
				bufferMaxSize + strings[17] +
				totalCount + strings[12] +
				groupCount);

			Log.logger.error(Log.getStackTrace(e));

			return result.withStatus(TaskStatus.CREATE_BUFFERS);
		}

		try {
			// Both matrix buffers are created with a null Account, and a ClException from either
			// reports CREATE_BUFFERS.
			firstBuffer = getContext()
				.createMatrixBuffer((Account) null);

			secondBuffer = getContext()
				.createMatrixBuffer((Account) null);
		} catch(ClException e) {
			Log.logger.error(strings[4] + e.getMessage() + strings[22]);
			Log.logger.error(Log.getStackTrace(e));
			return result.withStatus(TaskStatus.CREATE_BUFFERS);
		}

		// An abort is checked only after all buffers exist.
		if(getQueue().isAborted())
			return result.withStatus(TaskStatus.ABORT);

		return result.withStatus(TaskStatus.SUCCESS);
	}

	@Override
	@NonNull
	public AppContext6 getProject() {
		return context;
	}

	@Override
	protected int defaultIndex() {
		return 0;
	}

	@NonNull
	public ImageResult createImage(ImageSize dim) {

		if(dim == null)
			dim = ImageSize.defaultDim;

		BufferedImage bi = new BufferedImage(
			dim.getWidth(), dim.getHeight(),
			BufferedImage.TYPE_INT_ARGB
		);

		// The second image is the result of ImageUtil.convert on the blank image, keeping its
		// type.
		BufferedImage image = ImageUtil.convert(
			bi, true, bi.getType()
		);

		ImageResult result = new ImageResult(
			bi, image, null, TaskStatus.SUCCESS
		);

		return result;
	}

	static {
		// All 25 slots start as empty strings, so an index no chunk reaches reads as "".
		final String[] decoded = new String[25];
		int count = 0;

		// Each blob holds chunks prefixed by their length (the first length is given here);
		// every chunk is XOR-ed with the blob's key and a 7-entry rotating mask.
		final String[] blobs = { "", "" };
		final char[] firstLengths = { '\'', '\u001f' };
		final int[] keys = { 79, 25 };
		final int[] mask = { 119, 45, 102, 122, 58, 69, 101 };

		java.util.Arrays.fill(decoded, "");
		for(int blob = 0; blob < blobs.length; blob++) {
			final String packed = blobs[blob];
			int length = firstLengths[blob];
			int pos = 0;

			while(true) {
				// An empty blob yields no strings, and the loop moves on to the next blob.
				if(packed.length() == 0) break;
				final char[] chars = packed.substring(pos, pos + length).toCharArray();
				for(int k = 0; k < chars.length; k++)
					chars[k] = (char)(chars[k] ^ (keys[blob] ^ mask[k % 7]));

				decoded[count++] = new String(chars).intern();

				pos += length;
				if(pos >= packed.length())
					break;
				// After each chunk, the next char holds the next chunk's length and pos moves past
				// it.
				length = packed.charAt(pos++);
			}
		}
		strings = decoded;

		// Assigned after strings, since it reads from the decoded table.
		tag = strings[3];
	}

	@Override
	public boolean isActive() {
		return false;
	}
}
