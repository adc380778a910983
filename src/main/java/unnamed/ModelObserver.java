package unnamed;

/** Is told what happens to the models of a view. */
public interface ModelObserver {

	/**
	 * The event names the model a load failed for.
	 */
	void onLoadError(ModelEvent event);

	void onAdded(ModelEvent event);

	void onRemoved(ModelEvent event);

	void onChanged(ModelEvent event);

	void onSaveError(ModelEvent event);
}
