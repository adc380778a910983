package unnamed;

/** The state of the running program: memory and threads. */
public class SystemStatus {

	private final long usedMemory;
	private final long maxMemory;
	private final int threads;

	/**
	 * A snapshot taken at construction; the values never change afterwards.
	 */
	public SystemStatus() {
		Runtime runtime = Runtime.getRuntime();
		usedMemory = runtime.totalMemory() - runtime.freeMemory();
		maxMemory = runtime.maxMemory();
		threads = Thread.activeCount();
	}

	public String getSummary() {
		// Shifting by 20 gives whole MiB, rounded down; e.g. 1,572,864 bytes shows as 1.
		return (usedMemory >> 20) + " / " + (maxMemory >> 20) + " MB, " + threads + " threads";
	}

	public Details getDetail() {
		return new Details(Runtime.version() + ", " + Runtime.getRuntime().availableProcessors() + " processors");
	}

	/** Whether the memory is nearly used up. */
	public boolean hasNotice() {
		// More than nine tenths of the maximum; e.g. 1000 MB max gives a notice above 900 MB.
		return usedMemory > maxMemory * 9 / 10;
	}
}
