package unnamed;

/** What a pack is made of: its tree of nodes and the data source it reads its layers from. */
public interface PackSource {

	TreeNode3 getTree();

	/**
	 * The data source the pack's layers are read from.
	 */
	DataSource getSource();
}
