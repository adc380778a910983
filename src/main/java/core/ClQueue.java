package core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import d.PatchSettings;
import unnamed.LoggingProgress;
import unnamed.PatchOrigin;
import unnamed.ProgressListener;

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
}
