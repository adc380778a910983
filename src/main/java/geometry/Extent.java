package geometry;

/** A whole-number size or grid cell: x by y. */
public class Extent {

    public int x;
    public int y;

    public Extent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
