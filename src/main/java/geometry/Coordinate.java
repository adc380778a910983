package geometry;

/** A point in the plane of a frame. */
public class Coordinate {

    public final double x;
    public final double y;

    public Coordinate(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
