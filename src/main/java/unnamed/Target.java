package unnamed;

/** What the tools of a position input move: an element of the scene or a point of one. */
public interface Target {
}
