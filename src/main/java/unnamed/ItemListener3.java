package unnamed;

/** A window that follows the changes of the objects of the documents and of their views. */
public interface ItemListener3 extends ActionTarget, ContextAware {

	/** A view of a document changed. */
	default void onViewChange(ViewChangeEvent event) {
	}
}
