package unnamed;

/** A filter over the nodes of a model. */
public class Filter {

	/** The file extension this filter accepts, or null when it is no file filter. */
	public String getExtension() {
		// Null marks a filter that is not a file filter, which FileValidator.accepts never
		// matches.
		return null;
	}

	/** How the nodes the filter keeps are projected. */
	public ProjectionMode getMode() {
		return ProjectionMode.PROJECT_BB_BERNARD;
	}

	/** Whether the filter keeps the node; a plain filter keeps all. */
	public boolean test(PointCloudOctreeNode node) {
		// Keeps every node unless a subclass overrides it.
		return true;
	}
}
