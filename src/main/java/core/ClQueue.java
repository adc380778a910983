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

	private static ClQueue instance;

	/** Whether the offset of the patches is locked. */
	public static boolean offsetLocked;

	private final Map<PatchMode, PatchSettings> patches = new EnumMap<>(PatchMode.class);
	private final PatchOrigin origin = PatchOrigin.ORIG;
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
		return settings != null ? settings : new PatchSettings(mode);
	}

	/** Marks the start of applying patch settings. */
	public void beginApply() {
		running = true;
	}

	/** Applies the settings to their mode. */
	public synchronized void apply(PatchSettings settings, boolean applyFlag) {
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
		ProjectDocument target = document != null ? document : active;
		running = true;
		job = CompletableFuture.supplyAsync(() -> {
			try {
				if (target == null)
					return TaskStatus.SKIPPED;
				Path output = Files.createTempDirectory("publish");
				for (Path file : target.getFiles())
					Files.copy(file, output.resolve(file.getFileName()));
				synchronized (this) {
					outputPath = output;
					items.add(target);
				}
				return TaskStatus.SUCCESS;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} finally {
				running = false;
			}
		});
		return job;
	}
}
