package unnamed;

import java.util.function.Consumer;

/** Takes the progress of a job, from 0 to 1, and logs it at every tenth. */
public class ProgressTracker implements Consumer<Float> {
    private float progress;

    @Override
    public void accept(Float value) {
        if ((int) (value * 10) > (int) (progress * 10)) {
            Log.logger.info(String.format("%.0f %%", value * 100));
        }
        progress = value;
    }

    public void setPercent(int percent) {
        accept(percent / 100f);
    }

    public float getProgress() {
        return progress;
    }
}
