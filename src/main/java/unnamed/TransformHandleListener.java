package unnamed;

/** Told when the transform handle changes. */
public interface TransformHandleListener {
	/**
	 * Called once for each change event of the handle.
	 */
	void transformHandleChanged(TransformHandleEvent event);
}
