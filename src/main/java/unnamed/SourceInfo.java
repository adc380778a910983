package unnamed;

import java.io.File;

/** The source file of an image or scan. */
public class SourceInfo {

	private final File file;

	public SourceInfo(File file) {
		this.file = file;
	}

	@Override
	public String toString() {
		return String.valueOf(file);
	}

	/**
	 * The clock starts when this info is built, so getElapsed counts from construction.
	 */
	private final long start = System.currentTimeMillis();
	private int nodeCount;
	private boolean changes;
	private boolean caching = true;

	/** The name of the source file; empty when there is none. */
	public String getName() {
		// A null file gives an empty name here, while toString gives the text "null".
		return file == null ? "" : file.getName();
	}

	/** How many layers were opened. */
	public int getNodeCount() {
		return nodeCount;
	}

	void addNode() {
		nodeCount++;
	}

	/** Milliseconds since the source was opened. */
	public long getElapsed() {
		return System.currentTimeMillis() - start;
	}

	/** Whether something was loaded since the source was opened. */
	public boolean hasChanges() {
		return changes;
	}

	void setChanged() {
		changes = true;
	}

	/** Whether what is loaded is kept for later. */
	public void setCaching(boolean caching) {
		this.caching = caching;
	}
}
