package unnamed;

/** Progress of a point-cloud load: reading the sources and writing the tree, each from 0 to 1. */
public class ProgressSink {
    /**
     * Volatile, so a reader on another thread sees each latest value. The read and write pair is
     * not updated atomically, so one may be newer than the other.
     */
    private volatile float readProgress;
    private volatile float writeProgress;
    private volatile String currentFile;

    public void accept(float read, float write) {
        this.readProgress = read;
        this.writeProgress = write;
    }

    public void fileStarted(String name) {
        this.currentFile = name;
    }

    public float getReadProgress() {
        return readProgress;
    }

    public float getWriteProgress() {
        return writeProgress;
    }

    public String getCurrentFile() {
        return currentFile;
    }

    /**
     * In percent, unlike the read and write progress, which run from 0 to 1.
     */
    private volatile float progress;

    /** The progress of the load, in percent. */
    public void setProgress(float percent) {
        this.progress = percent;
    }
}
