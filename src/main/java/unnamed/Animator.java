package unnamed;

import java.util.function.Consumer;

/**
 * The reading of a scan's point records: the column of each value, the progress receiver, the reading mode and
 * the flags of the scan's header.
 */
public record Animator(AnimationSpec spec, int red, int green, int blue, int durationY, int durationZ, int delayX,
        int durationX, int delayY, int delayZ, Consumer<Double> renderer, int mode, boolean useActiveColor,
        boolean pingPong, boolean clamp) {
}
