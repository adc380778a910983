package app.stitch;

import java.util.Set;

/**
 * The alignments that agree best with each other: their indexes and how far they disagree.
 */
public class ModelFit {
    /** Mean rotation difference of the inliers, in degrees. */
    public final double error;
    /** Indexes of the alignments of the fit. */
    public final Set<Integer> inliers;

    /**
     * Keeps the given set itself, so later changes to it show in the fit.
     */
    public ModelFit(final double error, final Set<Integer> inliers) {
        this.error = error;
        this.inliers = inliers;
    }
}
