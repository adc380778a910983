package geometry;

/** A vector of three coordinates, whatever their precision; as a direction, its vector. */
public interface VectorLike extends Direction {

    /** The vector with double coordinates. */
    Vector3 toDoubleVector();
}
