/*
 * Times a test of whether each of ten million random points lies inside a sphere, first in a plain
 * Java loop and then in an OpenCL kernel on the context's highest-flops device, printing each
 * phase's duration and the first 1000 results. Both passes read the same input buffer of four
 * floats per point and write one int flag per point. The OpenCL pass must put kernel arguments,
 * write the input, run the kernel and then read the output, in that order. The context is released
 * in the finally block even when setup fails.
 */
package app.opencl;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLProgram;

import geometry.Point33;
import geometry.Vector3;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Random;

public class ParticleBenchmark {

	/**
	 * Centre and plain, unsquared radius of the test sphere.
	 */
	private Point33			origin;
	private float			radius;
	private static final String[]	strings;

	static {
		String[] decoded = new String[12];
		// Every slot is non-null even if decode fills fewer than twelve entries.
		java.util.Arrays.fill(decoded, "");
		int count = decode("", 14, 62, decoded, 0);
		// Starts at the index the first call returned, so segments from both blocks land in
		// consecutive slots.
		decode("", 10, 96, decoded, count);
		strings = decoded;
	}

	public ParticleBenchmark(Point33 characterOrigin, float characterRadius) {
		this.origin = characterOrigin;
		this.radius = characterRadius;
	}

	public static void main(String[] args) throws IOException {
		final CLContext context = CLContext.create();
		System.out.println(strings[4] + context);
		ParticleBenchmark particleBenchmark = new ParticleBenchmark(new Point33(0,0,0), 25);
		try {
			CLDevice maxFlopsDevice = context.getMaxFlopsDevice();
			CLDevice[] devices = context.getDevices();
			for (CLDevice device : devices) {
				System.out.println(strings[6] + device);
			}
			System.out.println("");
			System.out.println(strings[7] + maxFlopsDevice);
			CLCommandQueue queue = maxFlopsDevice.createCommandQueue();

			// Four floats per point gives 40,000,000 input entries, and 10,000,000 points make
			// exactly 156,250 groups of 64.
			int numPoints = 10*1000*1000;
			int bufferEntries = numPoints * 4;
			int globalWorkSize = 64;
			int inSize = ClSupport.roundUp(globalWorkSize, bufferEntries);
			int outSize = ClSupport.roundUp(globalWorkSize, numPoints);

			CLProgram clProgram = context.createProgram(ParticleBenchmark.class.getResourceAsStream(strings[11])).build();
			CLBuffer<FloatBuffer> in = context.createFloatBuffer(inSize, ClSupport.inputMem);
			CLBuffer<IntBuffer> out = context.createIntBuffer(outSize, ClSupport.outputMem);

			long start = System.nanoTime();
			fillRandom(in.getBuffer(),12345);
			long end = System.nanoTime() - start;
			System.out.println(strings[3] + end / 1000000l + strings[5]);

			CLKernel kernel = clProgram.createCLKernel(strings[10]);
			FloatBuffer points = in.getBuffer();
			IntBuffer output = out.getBuffer();
			Point33 origin = particleBenchmark.origin;
			// Squaring once (25 becomes 625) lets the loop compare against lengthSquared without a
			// square root.
			float radius = particleBenchmark.radius * particleBenchmark.radius;

			Vector3 vector = new Vector3();
			int outputPointer = 0;
			start = System.nanoTime();
			// Steps four floats per point and reads only x, y and z, so output index i comes from
			// floats 4i to 4i+2.
			for (int inputPointer = 0, len = points.capacity(); inputPointer < len; inputPointer+=4) {
				vector.set(points.get(inputPointer+0), points.get(inputPointer+1), points.get(inputPointer+2));
				vector.sub(origin);
				boolean inSphere = vector.lengthSquared() <= radius;
				output.put(outputPointer, inSphere ? 1 : 0);
				outputPointer++;
			}
			end = System.nanoTime() - start;
			System.out.println(strings[1] + end / 1000000l + strings[2]);
			for (int i = 0; i < 1000; i++) {
				System.out.print(output.get(i) + " ");
			} System.out.println();

			start = System.nanoTime();
			// The argument order must match the kernel's parameter order.
			kernel.putArgs(in, out) // set up the Kernel's arguments
					.putArg(particleBenchmark.origin.x)
					.putArg(particleBenchmark.origin.y)
					.putArg(particleBenchmark.origin.z)
					.putArg(particleBenchmark.radius)
					.putArg(numPoints);
			end = System.nanoTime() - start;
			System.out.println(strings[0] + end / 1000000l + strings[2]);

			start = System.nanoTime();
			// A second timer isolates the upload, while start still spans upload, kernel run and
			// readback.
			long s = System.nanoTime();
			queue
					.putWriteBuffer(in, true); // write data to device
			end = System.nanoTime() - s;
			System.out.println(strings[9] + end / 1000000l + strings[2]);
			// The read blocks, so out holds finished results before they are printed.
			queue
					.put1DRangeKernel(kernel, 0, outSize, globalWorkSize) // run the Kernel
					.putReadBuffer(out, true); // block read results back to Java accessible data

			end = System.nanoTime() - start;
			System.out.println(strings[8] + end / 1000000l + strings[2]);

			out.getBuffer().rewind();
			for (int i = 0; i < 1000; i++) {
				System.out.print(out.getBuffer().get(i) + " ");
			}
			System.out.println();

		} catch(Throwable t) {
			// Printing any Throwable lets the finally block still release the context.
			System.err.println(t);
		} finally {
			context.release();
		}
	}

	/**
	 * Writes 1.0 into every remaining slot, then rewinds so later reads start at zero.
	 */
	private static void fillOnes(FloatBuffer buffer, Point33 origin) {
		while (buffer.remaining() != 0) {
			buffer.put(1);
		}
		buffer.rewind();
	}

	private static void fillRandom(FloatBuffer buffer, int seed) {
		// A fixed seed such as 12345 yields the same points on every run, and each coordinate
		// falls in the range from 0 up to but not including 50.
		Random random = new Random(seed);
		while (buffer.remaining() != 0) {
			buffer.put(random.nextFloat() * 50);
		}
		buffer.rewind();
	}

	// Decodes the length-prefixed, XOR-masked segments of an encoded block into target, returning the next free index.
	private static int decode(String block, int firstLength, int key, String[] target, int index) {
		int segmentLength = firstLength;
		int position = 0;
		while (true) {
			if (block.length() == 0) return index;
			// The mask index j restarts at zero for each segment.
			char[] chars = block.substring(position, position + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ maskFor(j)));
			}
			target[index++] = new String(chars).intern();
			position += segmentLength;
			if (position >= block.length()) {
				return index;
			}
			// The char after a segment gives the length of the next one.
			segmentLength = block.charAt(position);
			position++;
		}
	}

	private static int maskFor(int index) {
		// Masks repeat every seven indices, so index 9 maps to 9 % 7 = 2 and returns 54.
		switch (index % 7) {
			case 0:
				return 121;
			case 1:
				return 117;
			case 2:
				return 54;
			case 3:
				return 81;
			case 4:
				return 33;
			case 5:
				return 77;
			default:
				return 70;
		}
	}

}
