package app.stitch;

import geometry.Matrix42;

/**
 * One image of a calibration file: its index there, the index of its image file,
 * its 3 by 3 rotation (row by row) and its translation.
 */
public class CalibrationEntry {
    private final int index;
    private final int imageIndex;
    private final double[] rotation;
    private final double[] translation;

    public CalibrationEntry(final int index, final int imageIndex, final double[] rotation, final double[] translation) {
        this.index = index;
        this.imageIndex = imageIndex;
        this.rotation = rotation;
        this.translation = translation;
    }

    /**
     * @return The pose as a 4 by 4 matrix.
     */
    public Matrix42 matrix() {
        final double[] r = rotation, t = translation;
        // The nine rotation values fill the upper-left 3 by 3, the translation fills the last
        // column, and the bottom row is 0, 0, 0, 1. Fewer than 9 or 3 values throw.
        return new Matrix42(new double[] {
                r[0], r[1], r[2], t[0],
                r[3], r[4], r[5], t[1],
                r[6], r[7], r[8], t[2],
                0, 0, 0, 1 });
    }
}
