/*
 * Runs OpenClFilterTask against the shared ClContext and a Stage registered in AppContext5. The
 * before and after methods reset the OpenCL context and the stage list, so each test starts from
 * the same state. One test checks that process ends with COMPILE_FAILED, no image and no kernel.
 * The other builds its own projection kernel, fills the task's buffers by hand, drives a single
 * runStep, then downloads the output to check where each sample's z landed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.FloatBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jogamp.opencl.CLMemory.Mem;

import app.opencl.ClContext;
import app.opencl.ClDataType;

class OpenClFilterTaskTest {

	@TempDir
	Path dir;

	/** A projection made for the test: each point writes its z into the pixel at its x and y. */
	private static final String KERNEL = String.join("\n",
			"__kernel void project(__global const uchar* points, int length, int groupSize, int width, int height,",
			"    __global float* output, __global const int* layers, int layerIndex, int level,",
			"    __global const float* matrix, __global const float* normals, __global uchar* pixels,",
			"    __global uchar* colors, __global float* depths, __global const uchar* mask) {",
			"  int i = get_global_id(0);",
			"  if (i >= length) return;",
			"  float x = as_float(((__global const int*) (points + 20 * i))[0]);",
			"  float y = as_float(((__global const int*) (points + 20 * i))[1]);",
			"  float z = as_float(((__global const int*) (points + 20 * i))[2]);",
			"  output[(int) y * width + (int) x] = z;",
			"}");

	/**
	 * A single stage used by both tests; openScene puts it into AppContext5's stage list before
	 * each test and closeScene empties that list afterwards.
	 */
	private final Stage stage = new Stage(new Material2(Source.createDefault()), null, true, "test");

	@BeforeEach
	void openScene() {
		// The context is reset before the stage is added, so programs or buffers left by an
		// earlier test cannot affect this one.
		ClContext.getInstance().reset();
		AppContext5.getInstance().getStages().add(stage);
	}

	@AfterEach
	void closeScene() {
		AppContext5.getInstance().getStages().clear();
		// The context is reset again after the stages are cleared, so later tests also start with
		// a fresh context.
		ClContext.getInstance().reset();
	}

	/** The task's program is a hidden string: the projection stops where the program is built. */
	@Test
	void processStopsAtTheHiddenProgram() {
		OpenClFilterTask task = new OpenClFilterTask(null, new AppContext6(dir));
		LoggingProgress listener = new LoggingProgress();

		ImageResult result = task.process(null, ImageSize._1K, listener);

		assertEquals(TaskStatus.COMPILE_FAILED, result.getStatus());
		assertNull(result.getImage());
		// The kernel field stays null because process stopped before any kernel was taken from a
		// built program.
		assertNull(task.kernel);
	}

	/** The samples of the stage are streamed through the kernel in batches of the point buffer's size. */
	@Test
	void streamsTheSamplesOfTheStagesThroughTheKernel() throws Exception {
		PointCloudOctreeNode root = stage.getRoot();
		for (int i = 0; i < 20; i++) {
			// Sample i sits at x = i % 8 + 0.5 and y = i / 8 + 0.5. For i = 19 that is pixel (3,
			// 2), index 2 * 8 + 3 = 19, so each sample's pixel index equals i and holds z = 100 +
			// i.
			root.samples.add(new Sample(i % 8 + 0.5, i / 8 + 0.5, 100 + i, 0, 0));
		}
		// pointCount is set by hand to match the 20 samples added above.
		root.pointCount = 20;
		OpenClFilterTask task = new OpenClFilterTask(null, new AppContext6(dir));
		ClContext cl = task.getContext();
		Path source = Files.writeString(dir.resolve("project.cl"), KERNEL);
		cl.addSource(source.toString());
		// The program is built from the test's own source, so the kernel the task runs is the
		// project kernel written above.
		assertNotNull(cl.buildProgram("test"));
		task.kernel = cl.getKernel("project");
		int width = 8, height = 4;
		// Room for six point records of 20 bytes, the same stride the kernel reads; the 20 samples
		// then pass in batches of 6, 6, 6 and 2.
		task.pointBuffer = cl.createStructBuffer(6, 20, new Mem[] {Mem.READ_ONLY});
		task.pixelBuffer = cl.createStructBuffer(width * height, 28, new Mem[] {Mem.READ_WRITE});
		task.output = cl.createFloatBuffer(width * height, ClDataType.CL_FLOAT, 1, Mem.READ_WRITE);
		// The output is uploaded before the run, so the device copy starts from the host buffer;
		// pixels 20 to 31, which no sample reaches, are later checked to read 0.
		assertTrue(cl.upload(task.output, true));
		task.firstBuffer = cl.createMatrixBuffer(null);
		task.secondBuffer = cl.createMatrixBuffer(null);
		assertTrue(task.getQueue().createBuffers() && task.getQueue().createPatchBuffers(null));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		ImageResult ready = new ImageResult(image, image, null, TaskStatus.SUCCESS);

		// Pass 1 with step index -1, handed a ready SUCCESS result wrapping the same image twice.
		ImageResult result = task.runStep(new Step(null, task.getSettings(false), -1), new LoggingProgress(), 1, ready);

		assertEquals(TaskStatus.SUCCESS, result.getStatus());
		assertTrue(cl.download(task.output, true));
		FloatBuffer values = task.output.getBuffer();
		for (int i = 0; i < 20; i++) {
			// Index i holds 100 + i because sample i was placed on pixel i.
			assertEquals(100 + i, values.get(i), 1e-6);
		}
		for (int i = 20; i < width * height; i++) {
			assertEquals(0, values.get(i), 1e-6);
		}
		// the stage's samples were handed on and released
		assertEquals(0, root.samples.size());
	}
}
