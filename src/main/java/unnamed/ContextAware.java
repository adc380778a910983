package unnamed;

/** A part of a document that shows the document's entities. */
public interface ContextAware {
}
