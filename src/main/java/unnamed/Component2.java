package unnamed;

/** A part of a pane of actions or properties. */
public interface Component2 {
}
