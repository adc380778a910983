package unnamed;

/** Told by an {@link EditTool} about its elements and its editions. */
public interface EditListener {

	/**
	 * Told when the tool gains an element, and elementRemoved when it loses one.
	 */
	void elementAdded(EditElement element);

	void elementRemoved(EditElement element);

	void onEdition(EditionEvent event);

	/** An edition starts or ends; {@code edition} holds the edited values. */
	void onEditionState(EditionEvent event, PropertyBag edition);

	/** The tool changed the edited values. */
	void onTransform(TransformType type, PropertyBag edition);
}
