package unnamed;

/** The source of the accounts tree of a project. */
public class AccountSource {

	/**
	 * Made once; getRoot always gives this same node.
	 */
	private final TreeNode2 root = new TreeNode2();

	public AccountSource() {
		root.setHandler(new NodeXmlHandler(null));
	}

	/** Returns the root element of the accounts tree. */
	public TreeNode2 getRoot() {
		return root;
	}
}
