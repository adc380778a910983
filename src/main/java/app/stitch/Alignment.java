package app.stitch;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Vector3d;

import geometry.Matrix42;

/**
 * A camera pose found by matching images: the pose, the reference image it was found against and
 * the number of matches that agree with it.
 */
public class Alignment {
    private final Matrix42 matrix;
    /**
     * -1 means no reference image yet; align sets the index of the reference the pose was found
     * against.
     */
    private int index = -1;
    private int count;
    /** Share of the matches that disagree with the pose, from 0 to 1. */
    double error;

    public Alignment(final Matrix42 matrix) {
        this.matrix = matrix;
    }

    public Matrix42 matrix() {
        return matrix;
    }

    public int index() {
        return index;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public int count() {
        return count;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    /**
     * @return Whether at least minCount matches agree, with at most maxError of them disagreeing (no limit when negative).
     */
    public boolean isReliable(final int minCount, final double maxError) {
        // For example, minCount 20 and maxError 0.3 accept count 25 with error 0.2 but reject
        // error 0.4. The error is set only within this package.
        return count >= minCount && (maxError < 0 || error <= maxError);
    }

    /**
     * @return The pose halfway between the two: mean translation and scale, rotation interpolated.
     */
    public static Matrix42 between(final Matrix42 a, final Matrix42 b) {
        final Quat4d qa = new Quat4d(), qb = new Quat4d();
        final Vector3d ta = new Vector3d(), tb = new Vector3d();
        a.get(qa);
        b.get(qb);
        a.get(ta);
        b.get(tb);
        // The rotations are interpolated as quaternions, which stays a rotation; averaging the
        // matrix entries would not.
        qa.interpolate(qb, 0.5);
        ta.interpolate(tb, 0.5);
        final Matrix42 result = new Matrix42();
        // Scales are averaged plainly, so 1 and 3 give 2.
        result.set(qa, ta, (a.getScale() + b.getScale()) / 2);
        return result;
    }

    /**
     * @return The translation, rotation and scale of the pose, as text.
     */
    public String describe() {
        final Vector3d t = new Vector3d();
        matrix.get(t);
        final AxisAngle4d r = new AxisAngle4d();
        r.set(matrix);
        return String.format("t=(%.4f, %.4f, %.4f) r=%.3f deg (%.3f, %.3f, %.3f) s=%.4f", t.x, t.y, t.z,
                Math.toDegrees(r.angle), r.x, r.y, r.z, matrix.getScale());
    }
}
