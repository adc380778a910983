package unnamed;

import geometry.Point32;

/** A point found on a shape or in a point cloud, and its distance from where the search started. */
public class Hit {
    public Point32 point;
    public double distance;

    public Point32 getPoint() {
        return point;
    }
}
