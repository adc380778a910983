package unnamed;

/** A document that can be put into a scene session. */
public interface SessionDocument {
}
