package unnamed;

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
    public int normal;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPoint(float x, float y, float z, int color) {
        this.point = new Point32(x, y, z);
        this.color = color;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }
}
