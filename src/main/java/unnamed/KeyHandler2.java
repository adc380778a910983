package unnamed;

/** A window or view that follows the changes of the document's items and of their selection while it is shown. */
public interface KeyHandler2 extends ContextAware {
}
