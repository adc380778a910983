package unnamed;

/**
 * One point of a point cloud: position in metres, colour (intensity and RGB packed in an int) and the index of
 * its source (-1: none).
 */
public class Sample {
    public double x, y, z;
    public int color;
    public int index = -1;
    /** Quality code of the point; -1 marks a point to leave out. */
    public int code;

    public Sample() {
    }

    public Sample(double x, double y, double z, int color, int index) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.color = color;
        this.index = index;
    }

    public int getCode() {
        return code;
    }

    public int getIndex() {
        return index;
    }

    public float getX() {
        return (float) x;
    }

    public float getY() {
        return (float) y;
    }

    public float getZ() {
        return (float) z;
    }

    public int getColor() {
        return color;
    }

    /** The label of the point: the index of its source. */
    public int getLabel() {
        return index;
    }
}
