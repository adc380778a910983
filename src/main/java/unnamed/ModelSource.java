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

	private final ModelEventSupport eventSupport = new ModelEventSupport();

	public ModelEventSupport getEventSupport() {
		return eventSupport;
	}

	/**
	 * The source of the document reached from this one's by the names of its child documents, or null when one is
	 * missing; {@code create} adds the missing ones, {@code ignoreCase} compares the names ignoring case.
	 */
	public ModelSource resolve(String[] names, boolean create, boolean ignoreCase, boolean skipEmpty, boolean notify) {
		Document3 current = document;
		for (String name : names) {
			if (skipEmpty && (name == null || name.isEmpty()))
				continue;
			Document3 next = null;
			for (Document3 child : current.getChildren())
				if (ignoreCase ? child.getName().equalsIgnoreCase(name) : child.getName().equals(name))
					next = child;
			if (next == null) {
				if (!create)
					return null;
				next = new Document3(name);
				current.addChild(next);
			}
			current = next;
		}
		ModelSource source = current.getModelSource();
		if (notify && current != document)
			eventSupport.fire(ChangeType.STRUCTURE_MODIFIED, source, false, null);
		return source;
	}

	/** A new source of its own document of the name, made in the context for the handle. */
	public static ModelSource create(Document2 context, String name, int handle, boolean visible, boolean cached, java.util.Date created) {
		Document3 doc = new Document3(name);
		doc.setCreatedDate(created);
		return new ModelSource(doc);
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
