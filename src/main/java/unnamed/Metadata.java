package unnamed;

import geometry.Point32;

import org.jogamp.vecmath.Point3d;

/**
 * An axis-aligned bounding box; empty (not valid) until a point is added.
 */
public class Metadata {
    /**
     * Infinite corners make lower above upper, so the box is invalid until the first add sets both
     * to that point.
     */
    public final Point3d lower = new Point3d(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    public final Point3d upper = new Point3d(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY);

    /** Whether the box is set and holds at least one point. */
    public static boolean isValid(Metadata box) {
        // Comparisons with NaN are false, so a box holding NaN reads as invalid.
        return box != null && box.lower.x <= box.upper.x && box.lower.y <= box.upper.y && box.lower.z <= box.upper.z;
    }

    /** A copy of the given box. */
    public static Metadata of(Metadata box) {
        Metadata copy = new Metadata();
        // The values are copied, so the copy changes apart from the original.
        copy.lower.set(box.lower);
        copy.upper.set(box.upper);
        return copy;
    }

    /** Grows the box to hold the point. */
    public void add(double x, double y, double z) {
        // On an empty box min(infinity, x) and max(-infinity, x) are both x.
        lower.set(Math.min(lower.x, x), Math.min(lower.y, y), Math.min(lower.z, z));
        upper.set(Math.max(upper.x, x), Math.max(upper.y, y), Math.max(upper.z, z));
    }

    /** The centre of the box. */
    public Point32 getPosition() {
        // On an empty box this is NaN, since infinity plus minus infinity is NaN.
        return new Point32((lower.x + upper.x) / 2, (lower.y + upper.y) / 2, (lower.z + upper.z) / 2);
    }

    /** The longest edge of the box. */
    public double getSize() {
        // On an empty box this is minus infinity.
        return Math.max(upper.x - lower.x, Math.max(upper.y - lower.y, upper.z - lower.z));
    }

    /** Moves the box so that its centre is the given point. */
    public void setPosition(Point3d centre) {
        if (!isValid(this)) {
            lower.set(centre);
            upper.set(centre);
            return;
        }
        Point32 old = getPosition();
        // Both corners move by the same offset, so the size stays.
        lower.add(new Point3d(centre.x - old.x, centre.y - old.y, centre.z - old.z));
        upper.add(new Point3d(centre.x - old.x, centre.y - old.y, centre.z - old.z));
    }

    /** Makes the box a cube around its centre, reaching the given distance from it on each axis. */
    public void setScale(double halfSize) {
        // A negative halfSize leaves lower above upper, so the box reads as invalid.
        Point32 centre = Metadata.isValid(this) ? getPosition() : new Point32();
        lower.set(centre.x - halfSize, centre.y - halfSize, centre.z - halfSize);
        upper.set(centre.x + halfSize, centre.y + halfSize, centre.z + halfSize);
    }

    /**
     * The live corner is returned, so changes through it change the box.
     */
    public Point3d getMin() {
        return lower;
    }

    public Point3d getMax() {
        return upper;
    }

    /** Grows the box to hold the point. */
    public void add(org.jogamp.vecmath.Tuple3f p) {
        add(p.x, p.y, p.z);
    }

    /** Whether the box is set and holds at least one point. */
    public boolean isValid() {
        return isValid(this);
    }

    /** Whether some of the box lies inside the volume: no plane of the volume leaves all its corners out. */
    public boolean intersects(ViewVolume volume) {
        if (!isValid()) {
            return false;
        }
        for (org.jogamp.vecmath.Vector4d plane : volume.getPlanes()) {
            // The corner furthest along the plane's normal; if even it is behind the plane, the
            // whole box is.
            double x = plane.x >= 0 ? upper.x : lower.x;
            double y = plane.y >= 0 ? upper.y : lower.y;
            double z = plane.z >= 0 ? upper.z : lower.z;
            // A box can pass every plane yet lie outside near an edge of the volume, so true means
            // only possibly inside.
            if (plane.x * x + plane.y * y + plane.z * z + plane.w < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Where the shape lies with respect to the box, by the corners of the shape's own box taken into the scene:
     * all inside, some of it inside, or none.
     *
     * @param indices the triangles of the shape; the whole shape is taken
     */
    public BoxRelation classify(ShapeSource shape, java.util.List<Integer> indices, Object options) {
        Metadata own = shape.getMetaData();
        Header frame = shape.getPrimaryData();
        if (!isValid() || !isValid(own) || frame == null) {
            return BoxRelation.EXCLUDED;
        }
        Metadata world = new Metadata();
        // Bits 0, 1 and 2 of i pick lower or upper on x, y and z; i = 5 is upper x, lower y, upper
        // z.
        for (int i = 0; i < 8; i++) {
            Point32 corner = frame.toWorld((i & 1) == 0 ? own.lower.x : own.upper.x, (i & 2) == 0 ? own.lower.y : own.upper.y,
                    (i & 4) == 0 ? own.lower.z : own.upper.z);
            world.add(corner.x, corner.y, corner.z);
        }
        // After a rotation this box is larger than the shape, so INCLUDED and PARTIALLY can be too
        // generous.
        return relation(world, this);
    }

    /** The box of the frames' quad: the quad of the given width and height in {@code quad}, in the coordinates of {@code frame}. */
    public static Metadata fromFrames(Header quad, Header frame, double width, double height) {
        Metadata box = new Metadata();
        if (quad == null || frame == null) {
            // Without both frames the box stays empty.
            return box;
        }
        for (int i = 0; i < 4; i++) {
            // The quad's four corners lie at z = 0 in its own frame.
            Point32 local = frame.toLocalPoint(quad.toWorld((i & 1) == 0 ? 0 : width, (i & 2) == 0 ? 0 : height, 0));
            box.add(local.x, local.y, local.z);
        }
        return box;
    }

    /** Moves the box so that its lower corner is the given point; an empty box becomes that point. */
    public void setOffset(float x, float y, float z) {
        if (!isValid(this)) {
            lower.set(x, y, z);
            upper.set(x, y, z);
            return;
        }
        // Upper moves first, by the offset from the old lower; moving lower first would lose the
        // size.
        upper.add(new Point3d(x - lower.x, y - lower.y, z - lower.z));
        lower.set(x, y, z);
    }

    public double sizeX() {
        return upper.x - lower.x;
    }

    public double sizeY() {
        return upper.y - lower.y;
    }

    public double sizeZ() {
        return upper.z - lower.z;
    }

    /** The centre of the box. */
    public geometry.Point3 getOrigin() {
        Point32 c = getPosition();
        return new geometry.Point3(c.x, c.y, c.z);
    }

    /** The eight corners of the box. */
    public geometry.Point33[] getCorners() {
        geometry.Point33[] corners = new geometry.Point33[8];
        for (int i = 0; i < 8; i++) {
            corners[i] = new geometry.Point33((float) ((i & 1) == 0 ? lower.x : upper.x),
                    (float) ((i & 2) == 0 ? lower.y : upper.y), (float) ((i & 4) == 0 ? lower.z : upper.z));
        }
        return corners;
    }

    /** Grows the box to hold the point. */
    public void add(org.jogamp.vecmath.Tuple3d p) {
        add(p.x, p.y, p.z);
    }

    /** Makes the box the single point. */
    public void set(double x, double y, double z) {
        lower.set(x, y, z);
        upper.set(x, y, z);
    }

    /** Moves the box so that its centre is the given point. */
    public void setPosition(org.jogamp.vecmath.Tuple3f centre) {
        setPosition(new Point3d(centre.x, centre.y, centre.z));
    }

    /** As {@link #add(double, double, double)}. */
    public void extend(double x, double y, double z) {
        add(x, y, z);
    }

    /** The box of the points; an empty box for none. */
    public static Metadata of(java.util.List<? extends org.jogamp.vecmath.Tuple3f> points) {
        Metadata box = new Metadata();
        if (points != null)
            for (org.jogamp.vecmath.Tuple3f p : points)
                box.add(p);
        return box;
    }

    /** The lower corner. */
    public Point3d min() {
        return lower;
    }

    /** The upper corner. */
    public Point3d max() {
        return upper;
    }

    /** Whether the box holds a point. */
    public boolean hasPoints() {
        return isValid();
    }

    /** The box's size along x. */
    public double getWidth() {
        return upper.x - lower.x;
    }

    public double getHeight() {
        return upper.y - lower.y;
    }

    public double getDepth() {
        return upper.z - lower.z;
    }

    /** Brings the box up to date: a box holds nothing derived, so it stays as it is. */
    public void refresh() {
    }

    /** Grows the box to hold the other box; an empty or missing one adds nothing. */
    public void include(Metadata other) {
        // The two corners of a valid box are enough, as the box is axis-aligned.
        if (isValid(other)) {
            add(other.lower);
            add(other.upper);
        }
    }

    /** Where the box lies to the bounds: inside them, partly, or outside (also when either holds nothing). */
    public static BoxRelation relation(Metadata box, Metadata bounds) {
        if (!isValid(bounds) || !isValid(box)) {
            return BoxRelation.EXCLUDED;
        }
        // INCLUDED is tested first, since a box inside the bounds also overlaps them.
        if (box.lower.x >= bounds.lower.x && box.upper.x <= bounds.upper.x && box.lower.y >= bounds.lower.y && box.upper.y <= bounds.upper.y
                && box.lower.z >= bounds.lower.z && box.upper.z <= bounds.upper.z) {
            return BoxRelation.INCLUDED;
        }
        // Boxes overlap when their ranges meet on every axis; touching faces count.
        boolean overlaps = box.lower.x <= bounds.upper.x && box.upper.x >= bounds.lower.x && box.lower.y <= bounds.upper.y
                && box.upper.y >= bounds.lower.y && box.lower.z <= bounds.upper.z && box.upper.z >= bounds.lower.z;
        return overlaps ? BoxRelation.PARTIALLY : BoxRelation.EXCLUDED;
    }
}
