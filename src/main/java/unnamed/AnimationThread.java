package unnamed;

/** Steps the animation of a styled label up to its target, repainting it at each step. */
class AnimationThread extends Thread {
    private final StyledLabel label;

    AnimationThread(StyledLabel label) {
        this.label = label;
        // A daemon thread, so a running animation does not keep the JVM alive.
        setDaemon(true);
    }

    @Override
    public void run() {
        while (label.animating && label.animationProgress < label.animationTarget) {
            label.animationProgress++;
            label.repaint();
            try {
                // 40 ms a step is about 25 steps a second.
                Thread.sleep(40);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Reached also on interruption, or when animating is cleared before the target.
        label.stopAnimation();
    }
}
