package unnamed;

/** Told how the detection of a surface goes. */
public interface DetectionListener {

	/**
	 * The event names the surface and the step its detection reached.
	 */
	void onModelChanged(DetectionEvent event);
}
