package unnamed;

/** A part of a document that shows the document's entities. */
public interface ContextAware {

	/** Called when an object of the document changed. */
	default void onModification(ModificationEvent event) {
	}
}
