package unnamed;

import java.util.function.Consumer;

/** Takes the progress of a job, from 0 to 1, and logs it at every tenth. */
public class ProgressTracker implements Consumer<Float> {
    private float progress;

    @Override
    public void accept(Float value) {
        // Logs only when the value enters a higher tenth. Going from 0.29 to 0.31 logs "31 %",
        // 0.31 to 0.39 logs nothing, and going backwards never logs.
        if ((int) (value * 10) > (int) (progress * 10)) {
            Log.logger.info(String.format("%.0f %%", value * 100));
        }
        progress = value;
    }

    public void setPercent(int percent) {
        // 45 percent becomes 0.45.
        accept(percent / 100f);
    }

    public float getProgress() {
        return progress;
    }

    private Range range;
    private Range[] stages;
    /**
     * -1 before any stage, so the first setStage starts stage 0.
     */
    private int stage = -1;

    public ProgressTracker() {
    }

    /** Tracks a job that takes the range, in the given stages (their ranges in percent of the job). */
    public ProgressTracker(Range range, Range[] stages) {
        this.range = range;
        this.stages = stages;
    }

    /** The range of the job; null when none was given. */
    public Range getRange() {
        return range;
    }

    /** Starts the next stage, of the given name. */
    public void setStage(NamedKey name) {
        stage++;
        Log.logger.debug(name.getName());
        if (stages != null && stage < stages.length) {
            // Moves the progress to the stage's start, which is given in percent and divided by
            // 100. Calls past the last stage, or without stages, only log the name.
            accept((float) (stages[stage].getMin() / 100));
        }
    }
}
