package unnamed;

/** The layers of a project's models: each layer is a document below the document of its parent layer. */
public class LayerList {

	/** The layer of the name below the parent layer, made when missing. */
	public ModelSource addLayer(String name, ModelSource parent) {
		return parent.resolve(new String[] {name}, true, false, false, true);
	}

	private Document3 root;

	/** The document that holds the layers; with {@code create}, a new one when there is none. */
	public Document3 load(boolean create) {
		// Creates the document only when asked; otherwise the result can be null.
		if (root == null && create)
			root = new Document3("");
		return root;
	}

	/** The source of the layer of the name below the library's document, or null when there is none. */
	public ModelSource find(String name, boolean ignoreCase) {
		// A one-element array, because the lambda cannot assign a local.
		Document3[] found = new Document3[1];
		if (root != null)
			root.forEachGroup(d -> {
				// Keeps the first match in forEachGroup's order; later ones are ignored.
				if (found[0] == null && (ignoreCase ? d.getName().equalsIgnoreCase(name) : d.getName().equals(name)))
					found[0] = d;
			});
		return found[0] == null ? null : found[0].getModelSource();
	}
}
