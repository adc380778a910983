package geometry;

/** A position in the plane of a frame. */
public interface Position {
}
