package core;

import java.awt.Component;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import d.PatchSettings;
import unnamed.CaptureSource;
import unnamed.LoggingProgress;
import unnamed.PatchOrigin;
import unnamed.ProgressListener;
import unnamed.TaskStatus;

/**
 * The program's queue of OpenCL jobs and the patch settings they apply.
 */
public class ClQueue {

	/**
	 * Made on first use by getInstance; getDefault returns the same object.
	 */
	private static ClQueue instance;

	/** Whether the offset of the patches is locked. */
	public static boolean offsetLocked;

	/**
	 * EnumMap keeps modes in declaration order, which getPatchMode relies on.
	 */
	private final Map<PatchMode, PatchSettings> patches = new EnumMap<>(PatchMode.class);
	private final PatchOrigin origin = PatchOrigin.ORIG;
	/**
	 * Read without the lock by isRunning and cleared from compile's background thread.
	 */
	private volatile boolean running;
	private boolean applyFlag;

	public static synchronized ClQueue getInstance() {
		if (instance == null)
			instance = new ClQueue();
		return instance;
	}

	public static ClQueue getDefault() {
		return getInstance();
	}

	/** The settings applied for the mode, else its defaults. */
	public synchronized PatchSettings getPatch(PatchMode mode) {
		PatchSettings settings = patches.get(mode);
		// Defaults are made afresh on each call and not stored, so changing them applies nothing.
		return settings != null ? settings : new PatchSettings(mode);
	}

	/** Marks the start of applying patch settings. */
	public void beginApply() {
		running = true;
	}

	/** Applies the settings to their mode. */
	public synchronized void apply(PatchSettings settings, boolean applyFlag) {
		// Stores a copy, so later edits to the caller's object don't reach the queue. There is one
		// entry per mode, and a new one replaces the last.
		patches.put(settings.getMode(), new PatchSettings(settings));
		this.applyFlag = applyFlag;
		running = false;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean getApplyFlag() {
		return applyFlag;
	}

	public PatchOrigin getOrigin() {
		return origin;
	}

	/** A text on the origin of the data, null for none. */
	public static String getOriginInfo(PatchOrigin origin) {
		return origin == null ? null : origin.name();
	}

	/** The applied settings of the mode (all modes for null) with at least the strength. */
	public synchronized List<PatchSettings> findCandidates(PatchMode mode, float strength) {
		List<PatchSettings> result = new ArrayList<>();
		for (PatchSettings settings : patches.values()) {
			// The byte strength is compared as a float. A null mode matches every mode.
			if ((mode == null || settings.getMode() == mode) && settings.getStrength() >= strength)
				result.add(settings);
		}
		return result;
	}

	/** Opens a progress entry with the title; the listener logs what the job reports. */
	public ProgressListener startProgress(String title) {
		ProgressListener listener = new LoggingProgress();
		listener.logStatus(title);
		return listener;
	}

	private volatile boolean aborted;
	private app.opencl.ClBuffer<?> layerBuffer;
	private app.opencl.ClBuffer<?> normalBuffer;
	private app.opencl.ClBuffer<?> colorBuffer;
	private app.opencl.ClBuffer<?> depthBuffer;
	private app.opencl.ClBuffer<?> maskBuffer;
	/**
	 * The six axis directions, +x, -x, +y, -y, +z, -z. Their count sizes the normal buffer.
	 */
	private final List<float[]> normals = List.of(new float[] {1, 0, 0}, new float[] {-1, 0, 0},
			new float[] {0, 1, 0}, new float[] {0, -1, 0}, new float[] {0, 0, 1}, new float[] {0, 0, -1});
	/**
	 * Iterators see a snapshot, so tools can be added or removed while the list is walked.
	 */
	private final List<unnamed.AbstractTool> tools = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final List<unnamed.Material2> layers = new ArrayList<>();
	private int layerIndex = -1;

	/** The mode of the patches applied, null when none is. */
	public synchronized PatchMode getPatchMode() {
		// EnumMap iterates in declaration order, so this is the lowest applied mode, e.g. VIRTUAL
		// before AUGMENT.
		return patches.isEmpty() ? null : patches.keySet().iterator().next();
	}

	/** Whether the job under way was asked to stop. */
	public boolean isAborted() {
		return aborted;
	}

	/** Asks the job under way to stop. */
	public void cancel() {
		aborted = true;
	}

	/**
	 * Makes the scene's buffers on the device: one int per layer, 33 floats per normal of each layer, and a colour,
	 * a depth and a mask value; false if the device can't make them.
	 */
	public synchronized boolean createBuffers() {
		// Clears an earlier cancel so the new job starts unaborted.
		aborted = false;
		app.opencl.ClContext cl = app.opencl.ClContext.getInstance();
		if (!cl.isAvailable())
			return false;
		// Frees the previous buffers first so a second call doesn't keep the old ones.
		releaseBuffers(cl);
		// At least one slot, so a scene without layers still gets buffers. Two layers give a
		// normal buffer of 2 * 6 * 33 = 396 floats.
		int count = Math.max(1, unnamed.AppContext5.getInstance().getLayers().size());
		try {
			layerBuffer = cl.createBuffer(count, app.opencl.ClDataType.CL_INT, 1, new com.jogamp.opencl.CLMemory.Mem[] {com.jogamp.opencl.CLMemory.Mem.READ_ONLY});
			normalBuffer = cl.createBuffer(count * normals.size() * 33, app.opencl.ClDataType.CL_FLOAT, 1, new com.jogamp.opencl.CLMemory.Mem[] {com.jogamp.opencl.CLMemory.Mem.READ_ONLY});
			colorBuffer = cl.createBuffer(1, app.opencl.ClDataType.CL_UCHAR, 4, new com.jogamp.opencl.CLMemory.Mem[] {com.jogamp.opencl.CLMemory.Mem.READ_WRITE});
			depthBuffer = cl.createBuffer(1, app.opencl.ClDataType.CL_FLOAT, 1, new com.jogamp.opencl.CLMemory.Mem[] {com.jogamp.opencl.CLMemory.Mem.READ_WRITE});
		} catch (RuntimeException e) {
			unnamed.Log.logger.error(unnamed.Log.describe(e));
			// Frees what was made before the failure, leaving all four buffers null.
			releaseBuffers(cl);
			return false;
		}
		return true;
	}

	/** Makes the mask buffer of the patches of the mode; false if the device can't make it. */
	public synchronized boolean createPatchBuffers(PatchMode mode) {
		app.opencl.ClContext cl = app.opencl.ClContext.getInstance();
		// The old mask goes first, so after a failure the mask is null, never stale.
		cl.releaseBuffer(maskBuffer);
		try {
			maskBuffer = cl.createBuffer(1, app.opencl.ClDataType.CL_UCHAR, 1, new com.jogamp.opencl.CLMemory.Mem[] {com.jogamp.opencl.CLMemory.Mem.READ_ONLY});
			return true;
		} catch (RuntimeException e) {
			unnamed.Log.logger.error(unnamed.Log.describe(e));
			maskBuffer = null;
			return false;
		}
	}

	private void releaseBuffers(app.opencl.ClContext cl) {
		cl.releaseBuffer(layerBuffer);
		cl.releaseBuffer(normalBuffer);
		cl.releaseBuffer(colorBuffer);
		cl.releaseBuffer(depthBuffer);
		layerBuffer = normalBuffer = colorBuffer = depthBuffer = null;
	}

	public app.opencl.ClBuffer<?> getLayerBuffer() {
		return layerBuffer;
	}

	public app.opencl.ClBuffer<?> getNormalBuffer() {
		return normalBuffer;
	}

	public app.opencl.ClBuffer<?> getColorBuffer() {
		return colorBuffer;
	}

	public app.opencl.ClBuffer<?> getDepthBuffer() {
		return depthBuffer;
	}

	public app.opencl.ClBuffer<?> getMaskBuffer() {
		return maskBuffer;
	}

	/** The directions of the normals each layer has values for. */
	public List<float[]> getNormals() {
		return normals;
	}

	/** The tools that act on the queue's jobs. */
	public List<unnamed.AbstractTool> getTools() {
		return tools;
	}

	/** The stages of the scene the queue's jobs project. */
	public List<unnamed.Stage> getObjects() {
		return unnamed.AppContext5.getInstance().getStages();
	}

	/** Writes the point count of each object into the layer buffer and sends it to the device; false if that fails. */
	public synchronized boolean uploadObjects(List<unnamed.Stage> objects) {
		if (layerBuffer == null)
			return false;
		// One slot per int the buffer holds. Objects past the last slot are left out, and slots
		// without an object stay 0.
		int[] counts = new int[(int) (layerBuffer.getSize() / Integer.BYTES)];
		for (int i = 0; i < objects.size() && i < counts.length; i++) {
			unnamed.PointCloudOctreeNode root = objects.get(i).getRoot();
			// Capped at Integer.MAX_VALUE so the count doesn't wrap negative when cast to int.
			counts[i] = root == null ? 0 : (int) Math.min(Integer.MAX_VALUE, root.getPointCount());
		}
		layerBuffer.writeInts(counts);
		return app.opencl.ClContext.getInstance().upload(layerBuffer, true);
	}

	/** Registers the layer with its padding (the level of its points); false when the layer buffer has no room. */
	public synchronized boolean registerLayer(unnamed.Material2 layer, Object style, int padding) {
		int index = layers.indexOf(layer);
		if (index < 0) {
			// Only a new layer needs a free slot; one already listed keeps its index.
			if (layerBuffer == null || layers.size() >= layerBuffer.getSize() / Integer.BYTES)
				return false;
			layers.add(layer);
			index = layers.size() - 1;
		}
		layerIndex = index;
		return true;
	}

	/** The index of the layer registered last, -1 before any. */
	public synchronized int getLayerIndex() {
		return layerIndex;
	}

	private ProjectDocument active;
	private final Set<ProjectDocument> items = new LinkedHashSet<>();
	private boolean locked;
	private Path outputPath;
	private CompletableFuture<TaskStatus> job;

	/** The document the queue compiles, or null. */
	public synchronized ProjectDocument getActive() {
		return active;
	}

	public synchronized void setActive(ProjectDocument active) {
		this.active = active;
	}

	/** The documents whose output the queue holds. */
	public synchronized Set<ProjectDocument> getItems() {
		// A copy, so callers can iterate without holding the queue's lock.
		return new LinkedHashSet<>(items);
	}

	/** Takes the documents out of the queue; {@code invalidate} also forgets the output. */
	public synchronized void remove(List<ProjectDocument> documents, boolean invalidate) {
		items.removeAll(documents);
		if (invalidate)
			invalidate();
	}

	/** Forgets the output, which no longer fits the settings. */
	public synchronized void invalidate() {
		outputPath = null;
	}

	/** Whether a compile is under way. */
	public synchronized boolean hasPending() {
		return job != null && !job.isDone();
	}

	/** Cancels the compile under way; {@code stop} also ends the running state. The requester is the window that asked. */
	public synchronized void abort(boolean interrupt, boolean stop, Object requester) {
		// Cancelling completes the future with a CancellationException. The copy already under way
		// still runs and may still set the output and add the document.
		if (job != null)
			job.cancel(interrupt);
		if (stop)
			running = false;
	}

	/** Forgets the compile. */
	public synchronized void reset() {
		job = null;
		running = false;
	}

	/** Empties the queue. */
	public synchronized void flush() {
		items.clear();
	}

	/** Whether the queue is locked against changes while a document is published. */
	public synchronized boolean isPublishEnabled() {
		return locked;
	}

	public synchronized void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** The folder of the last output, or null. */
	public synchronized Path getOutputPath() {
		return outputPath;
	}

	public synchronized void setOutputPath(Path outputPath) {
		this.outputPath = outputPath;
	}

	/** Draws the views again. */
	public void refresh() {
		CaptureSource.getSources().forEach(Component::repaint);
	}

	/**
	 * Compiles the document (the active one for null) in the background: its files are gathered in a new output
	 * folder, which becomes the queue's output. Skipped without a document.
	 */
	public synchronized CompletableFuture<TaskStatus> compile(ProjectDocument document) {
		// Resolved now, so a later setActive doesn't change what this job compiles.
		ProjectDocument target = document != null ? document : active;
		// Set before the job starts so isRunning is true at once. The finally block clears it.
		running = true;
		job = CompletableFuture.supplyAsync(() -> {
			try {
				if (target == null)
					return TaskStatus.SKIPPED;
				Path output = Files.createTempDirectory("publish");
				for (Path file : target.getFiles())
					Files.copy(file, output.resolve(file.getFileName()));
				// Takes the queue's lock, because the synchronized getters read these fields from
				// other threads.
				synchronized (this) {
					outputPath = output;
					items.add(target);
				}
				return TaskStatus.SUCCESS;
			} catch (IOException e) {
				// Completes the returned future exceptionally.
				throw new UncheckedIOException(e);
			} finally {
				running = false;
			}
		});
		return job;
	}
}
