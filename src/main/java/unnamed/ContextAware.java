package unnamed;

/** A part of a document that shows the document's entities. */
public interface ContextAware {

	/** An item of the document changed. */
	default void onItemChanged(ModificationEvent event) {
	}
}
