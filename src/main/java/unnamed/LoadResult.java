package unnamed;

/** What a build of a file's structure gave: the root of its tree, or null when it could not be read. */
public class LoadResult {

	private final Element3 root;

	public LoadResult(Element3 root) {
		// A null root means the file could not be read; callers must check it.
		this.root = root;
	}

	public Element3 getRoot() {
		return root;
	}
}
