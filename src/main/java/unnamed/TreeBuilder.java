package unnamed;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/** Builds a tree: the structure of a job's file (its nodes), or the elements of a point-cloud model's octree. */
public class TreeBuilder {

	private Context context;
	private Material2 source;

	public TreeBuilder() {
	}

	public TreeBuilder(Context context) {
		this.context = context;
	}

	/** Reads the job's file; the result has no root when the file can't be read. */
	public LoadResult build() {
		// Needs the Context constructor; with the empty one, context is null and this throws.
		Environment environment = new Environment(context.getDocument(), null, false, context.isStrict(), true, context.getProgressListener());
		try {
			environment.loadFile(context.getFile());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return new LoadResult(null);
		}
		return new LoadResult(environment.getRoot());
	}

	public void setSource(Material2 source) {
		this.source = source;
	}

	/** The element of the octree's root; with {@code deep} the elements of all nodes below it too. */
	public TreeNode2 build(boolean deep) {
		TreeNode2 root = new TreeNode2();
		// setSource must be called first; a null source throws here.
		root.setUserObject(source.getRoot());
		Deque<TreeNode2> open = new ArrayDeque<>();
		open.add(root);
		// Without deep, only the root comes back, with no children added.
		while (deep && !open.isEmpty()) {
			// Breadth first: poll takes the oldest element, so levels expand in order.
			TreeNode2 element = open.poll();
			// expand adds children only once, so elements that have them keep them.
			element.expand();
			for (int i = 0; i < element.getChildCount(); i++) {
				open.add((TreeNode2) element.getChildAt(i));
			}
		}
		return root;
	}
}
