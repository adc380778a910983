package geometry;

/** A vector of three coordinates, whatever their precision. */
public interface VectorLike {

    /** The vector with double coordinates. */
    Vector3 toDoubleVector();
}
