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

    private Point32 localPoint;
    private ExternalVector normal;
    private Account transform;
    private int color;

    /** The point in the frame of the shape hit. */
    public Point32 getLocalPoint() {
        return localPoint;
    }

    /** Sets the point in the frame of the shape hit; the scene point follows through the shape's transform. */
    public void setLocalPoint(Point32 localPoint) {
        this.localPoint = localPoint;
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

    private Point32 toScene(Point32 p) {
        if (p == null || transform == null) {
            return p;
        }
        Point32 q = new Point32(p);
        transform.transform(q);
        return q;
    }
}
