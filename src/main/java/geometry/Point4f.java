package geometry;

/** A point of four float coordinates: a position and a weight. */
public class Point4f extends org.jogamp.vecmath.Point4f {

    public Point4f() {
        super();
    }

    public Point4f(float x, float y, float z, float w) {
        super(x, y, z, w);
    }
}
