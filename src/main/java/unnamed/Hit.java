package unnamed;

import geometry.Account;
import geometry.ExternalVector;
import geometry.Point32;

/** A point found on a shape or in a point cloud, and its distance from where the search started. */
public class Hit {
    public Point32 point;
    public double distance;

    public Point32 getPoint() {
        return point;
    }

    /** The colour of the point, as RGB. */
    public int color;
    /** The normal at the point, packed by {@link ColorMath#encodeNormal}. */
    public int packedNormal;
    private Point32 localPoint;
    private ExternalVector normal;
    private Account transform;

    /** The point in the frame of the shape hit. */
    public Point32 getLocalPoint() {
        return localPoint;
    }

    /** Sets the point in the frame of the shape hit; the scene point follows through the shape's transform. */
    public void setLocalPoint(Point32 localPoint) {
        this.localPoint = localPoint;
        // The scene point is recomputed whenever the local point or the transform is set, so
        // either order gives the same result.
        point = toScene(localPoint);
    }

    public ExternalVector getNormal() {
        return normal;
    }

    public void setNormal(ExternalVector normal) {
        this.normal = normal;
    }

    /** Sets the transform of the shape hit into the scene. */
    public void setTransform(Account transform) {
        this.transform = transform;
        point = toScene(localPoint);
    }

    /** The colour of the shape hit, as RGB. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setPoint(float x, float y, float z, int color) {
        // Sets the scene point directly; a later setTransform or setLocalPoint replaces it with
        // the transformed local point.
        this.point = new Point32(x, y, z);
        this.color = color;
    }

    /**
     * Sets only the packed normal; the vector normal is kept apart.
     */
    public void setNormal(int normal) {
        this.packedNormal = normal;
    }

    private Point32 toScene(Point32 p) {
        // Without a transform the scene point is the local point object itself.
        if (p == null || transform == null) {
            return p;
        }
        // Transforms a copy, so the local point stays in the shape's frame.
        Point32 q = new Point32(p);
        transform.transform(q);
        return q;
    }
}
