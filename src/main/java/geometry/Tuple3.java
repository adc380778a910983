package geometry;

/** Three coordinates that are compared as a direction. */
public interface Tuple3 extends VectorLike {
}
