package unnamed;

/** The tree of the project's folders and their items. */
public class ItemTree {

	private final Project project;

	public ItemTree(Project project) {
		this.project = project;
	}

	/** A new root element: one child per folder, holding one child per item of the folder. */
	public TreeNode2 getRoot() {
		// Builds new nodes on every call, so project changes show only in a later root. The root's
		// handler has no object.
		TreeNode2 root = new TreeNode2();
		root.setHandler(new NodeXmlHandler(null));
		for (Folder folder : project.getFolders()) {
			TreeNode2 folderNode = new TreeNode2();
			folderNode.setHandler(new NodeXmlHandler(folder));
			for (ProjectItem item : folder.getItems()) {
				TreeNode2 itemNode = new TreeNode2();
				itemNode.setHandler(new NodeXmlHandler(item));
				folderNode.addChild(itemNode);
			}
			root.addChild(folderNode);
		}
		return root;
	}
}
