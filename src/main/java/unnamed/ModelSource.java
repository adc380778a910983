package unnamed;

import java.awt.Color;

/** Where the items of a model node go: the document of the node, below the document of its parent source. */
public class ModelSource {

	private Document3 document;
	private ModelSource parent;
	private PropertyBag metadata;
	private Color color;

	public ModelSource(Document3 document) {
		setDocument(document);
	}

	/**
	 * The source of a node: its document is {@code document} when given, else a new one named after the node and
	 * added below the parent's document.
	 */
	public static ModelSource create(Document3 document, PropertyBag metadata, Document2 context, String name, int id,
			Color color, ModelSource parent, boolean suppressCache, boolean gpuPreload) {
		Document3 doc = document;
		if (doc == null) {
			doc = new Document3(name);
			if (parent != null && parent.getDocument() != null) {
				parent.getDocument().addChild(doc);
			}
		}
		ModelSource source = new ModelSource(doc);
		source.parent = parent;
		source.metadata = metadata;
		source.color = color;
		return source;
	}

	public Document3 getDocument() {
		return document;
	}

	public ModelSource getParent() {
		return parent;
	}

	public PropertyBag getMetadata() {
		return metadata;
	}

	public Color getColor() {
		return color;
	}

	/** Makes the document the one the source's items go into. */
	public void setDocument(Document3 document) {
		this.document = document;
		if (document != null) {
			document.setModel(this);
		}
	}

	private final java.util.List<ModelSource> children = new java.util.ArrayList<>();

	public void addChild(ModelSource child) {
		child.parent = this;
		children.add(child);
	}

	public java.util.List<ModelSource> getChildren() {
		return children;
	}
}
