package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A row of a document tree: a group holding items and child rows. */
public class Document3 extends DataSet {

	private Document3 parent;
	private final List<Document3> children = new ArrayList<>();
	private final List<Item> items = new ArrayList<>();

	public Document3(String name) {
		super(name);
	}

	private int id;

	public int getId() {
		return id;
	}

	private String description;
	private String comment;
	private Color color = Color.WHITE;

	public java.util.Date getCreated() {
		return getCreatedDate();
	}

	public java.util.Date getModified() {
		return getModifiedDate();
	}

	/** The depth of the row: 0 for a top row. */
	public int getLevel() {
		int level = 0;
		for (Document3 d = parent; d != null; d = d.parent) {
			level++;
		}
		return level;
	}

	public String getDescription() {
		return description;
	}

	public String getComment() {
		return comment;
	}

	public Color getColor() {
		return color;
	}

	/** The kind of the row. */
	public DocumentType getCategory() {
		return type;
	}

	/** The place of the row among the rows of its parent. */
	public int getOrder() {
		return parent == null ? 0 : parent.children.indexOf(this);
	}

	/** Whether the row lies in the recycle bin. */
	public boolean isDeleted() {
		for (Document3 d = this; d != null; d = d.parent) {
			if (d.type == DocumentType.RecycleBin) {
				return true;
			}
		}
		return false;
	}

	/** The row's own values by name. */
	public PropertyBag toPropertyBag() {
		PropertyBag bag = new PropertyBag();
		bag.put("id", id);
		bag.put("name", getName());
		bag.put("description", description);
		bag.put("comment", comment);
		bag.put("created", getCreatedDate());
		bag.put("modified", getModifiedDate());
		return bag;
	}

	/** A row of the values of {@link #toPropertyBag()}; missing ones stay unset. */
	public static Document3 fromPropertyBag(PropertyBag bag) {
		Document3 d = new Document3(bag.getString("name", null));
		d.id = bag.getInt("id", 0);
		d.description = bag.getString("description", null);
		d.comment = bag.getString("comment", null);
		d.setCreatedDate((java.util.Date) bag.get("created"));
		d.setModifiedDate((java.util.Date) bag.get("modified"));
		return d;
	}

	/** The number of items of this row and of all rows below it. */
	public long getLength() {
		long[] n = new long[1];
		forEachItem(i -> n[0]++);
		return n[0];
	}

	public void addChild(Document3 child) {
		child.parent = this;
		children.add(child);
	}

	public void addItem(Item item) {
		items.add(item);
		itemParents.put(item, this);
	}

	/** The items of the container and of all rows below it; an item that is a container is its own only item. */
	public static List<Item> collectItems(Container2 container) {
		List<Item> all = new ArrayList<>();
		if (container instanceof Document3 d) {
			d.forEachItem(all::add);
		} else if (container instanceof Item i) {
			all.add(i);
		}
		return all;
	}

	/** Runs the action on every row below this one, depth first. */
	public void forEachGroup(Consumer<Document3> action) {
		for (Document3 child : children) {
			action.accept(child);
			child.forEachGroup(action);
		}
	}

	/** Runs the action on the items of this row and of all rows below it. */
	public void forEachItem(Consumer<Item> action) {
		items.forEach(action);
		for (Document3 child : children) {
			child.forEachItem(action);
		}
	}

	public DocumentPath getPath() {
		List<String> names = new ArrayList<>();
		for (Document3 d = this; d != null; d = d.parent) {
			names.add(0, d.getName());
		}
		return new DocumentPath(names);
	}

	/** The prefix the names of the container's items get: the container's name, and a dot when {@code separated}. */
	public String getPrefix(Container2 container, boolean separated) {
		return container.getName() + (separated ? "." : "");
	}

	@Override
	public void appendReport(List<String> lines, int depth, Container2 root, ArrayList<Color> colors, Frame2 frame) {
		String indent = "\t".repeat(depth + 1);
		for (Item item : items) {
			lines.add(indent + (item instanceof Container2 c ? c.getName() : item.getGroupName()));
		}
		for (Document3 child : children) {
			lines.add(indent + child.getName());
			child.appendReport(lines, depth + 1, root, colors, frame);
		}
	}

	@Override
	public void appendDetailedReport(List<String> lines, int depth, Container2 root, Frame2 frame, String indent, boolean withItems) {
		String prefix = indent.repeat(depth + 1);
		if (withItems) {
			for (Item item : items) {
				lines.add(prefix + (item instanceof Container2 c ? c.getName() : item.getGroupName()));
			}
		}
		for (Document3 child : children) {
			lines.add(prefix + child.getName());
			child.appendDetailedReport(lines, depth + 1, root, frame, indent, withItems);
		}
	}

	public Document3 getParent() {
		return parent;
	}

	public List<Item> getItems() {
		return items;
	}

	/** Runs the action on the items of this row and of all rows below it. */
	public void visit(Consumer<Item> action) {
		forEachItem(action);
	}

	/** Adds {@code step} to the counter for every item of this row and of all rows below it. */
	public void startCounting(java.util.concurrent.atomic.AtomicLong counter, int step) {
		forEachItem(item -> counter.addAndGet(step));
	}

	private DocumentType type;
	private AbstractLoader loader;
	private AppContext6 context;

	public DocumentType getType() {
		return type;
	}

	public void setType(DocumentType type) {
		this.type = type;
	}

	/** The loader that read the row, or null. */
	public AbstractLoader getLoader() {
		return loader;
	}

	public void setLoader(AbstractLoader loader) {
		this.loader = loader;
	}

	/** The project the row belongs to, or null. */
	public AppContext6 getContext() {
		return context;
	}

	public void setContext(AppContext6 context) {
		this.context = context;
	}

	public void add(Item item) {
		addItem(item);
	}

	/** Reads the record of a node of a model archive: its id, its name and, when it has one, its parent's id. */
	public static PropertyBag readNodeMeta(BinaryReader in, String archiveRoot, String sourceTag) throws java.io.IOException {
		PropertyBag meta = new PropertyBag();
		meta.put("id", in.readInt());
		meta.put("name", in.readUTF());
		int parent = in.readInt();
		if (parent >= 0) {
			meta.put("parent", parent);
		}
		return meta;
	}

	/** Reads the items of a custom archive, to the end of the stream, into {@code result} or a new row. */
	public static Document3 read(BinaryReader in, String archiveRoot, String sourceTag, Document3 result, String name,
			int rootId, Color tint, ModelSource modelSource, boolean suppressCache, boolean gpuPreload, boolean renderMode,
			java.nio.file.Path sceneDir, geometry.Matrix42 transform, Options options, java.io.File baseDir,
			java.util.Map<String, List<ArchiveEntry>> archiveIndex, ProgressListener listener, PropertyBag readContext,
			long[] perfStats, PropertyBag kindCounts, java.util.concurrent.atomic.AtomicInteger processed,
			java.util.concurrent.atomic.AtomicInteger failed, StateHolder state) throws java.io.IOException {
		Document3 doc = result != null ? result : new Document3(name != null ? name : "");
		while (in.available() > 0) {
			Item item = ResourceParser.parse(in, doc.getContext(), archiveRoot, sourceTag, sceneDir);
			if (!item.isValid()) {
				failed.incrementAndGet();
				continue;
			}
			if (transform != null) {
				item.applyTransform(transform);
			}
			doc.add(item);
			item.finish();
			processed.incrementAndGet();
			kindCounts.put(Integer.valueOf(item.getKind()), Integer.valueOf(kindCounts.getInt(Integer.valueOf(item.getKind()), 0) + 1));
		}
		return doc;
	}

	private java.io.File location;

	/** The folder the document is kept in. */
	public java.io.File getLocation() {
		return location;
	}

	public void setLocation(java.io.File location) {
		this.location = location;
	}

	/** The number of items of the row and of all rows below it. */
	public int getCount() {
		int[] count = {0};
		forEachItem(item -> count[0]++);
		return count[0];
	}

	private javafx.util.Pair<Long, Long> selectedItem;

	/** The ids of the items: the id of each one's node and its number there. */
	public List<javafx.util.Pair<Long, Long>> getItemIds() {
		List<javafx.util.Pair<Long, Long>> ids = new ArrayList<>();
		for (Item item : items)
			ids.add(new javafx.util.Pair<>(item.getParentId(), item.getIndex()));
		return ids;
	}

	/** The ids of the chosen item, or null. */
	public javafx.util.Pair<Long, Long> getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(javafx.util.Pair<Long, Long> selectedItem) {
		this.selectedItem = selectedItem;
	}

	/** The source of the items filed into this document. */
	public ModelSource getModelSource() {
		return getModel();
	}

	private static final java.util.Map<Item, Document3> itemParents = new java.util.WeakHashMap<>();

	/** The row the item was last added to, or null. */
	public static Document3 parentOf(Item item) {
		Document3 parent = itemParents.get(item);
		return parent != null && parent.items.contains(item) ? parent : null;
	}

	/** What the row was read by, which owns it: its loader, or null. */
	public AbstractLoader getOwner() {
		return loader;
	}

	/** Whether the user has the permission on the row; a subscribed row belongs to another and grants none. */
	public boolean hasPermission(int permission) {
		return type != DocumentType.Subscriptions;
	}

	/** Whether the user may not change the row. */
	public boolean isRestricted() {
		return !hasPermission(4);
	}

	/** Whether the row can be moved: it has a parent and is not the recycle bin. */
	public boolean isMovable() {
		return parent != null && type != DocumentType.RecycleBin;
	}

	/** Makes the row a child of the target. */
	public void moveTo(Document3 target) {
		if (parent != null)
			parent.children.remove(this);
		target.addChild(this);
	}

	/** What copies items and rows into this row. */
	public DocumentTransfer getTransferHandler() {
		return new DocumentTransfer();
	}

	/** Where what is moved or copied into the row goes: the row itself. */
	public Document3 getTargetLocation() {
		return this;
	}

	/** Whether the row's items can be listed as an assembly: it holds items. */
	public boolean supportsListAssembly() {
		return getCount() > 0;
	}

	/** Whether the row can be shared: sharing is switched on and the row is not deleted. */
	public boolean isShareable() {
		return FeatureFlag.Sharing2All.isEnabled() && !isDeleted();
	}

	/** The rows below this one. */
	public List<Document3> getChildren() {
		return children;
	}

	/** Takes the row out of its parent when the remove command is given. */
	@Override
	public boolean setValue(BindingKey key, Object value) {
		if (key != CommandKind.REMOVE)
			return super.setValue(key, value);
		if (parent != null)
			parent.children.remove(this);
		parent = null;
		return true;
	}

	/** The topmost group this one belongs to: itself when it has no parent. */
	public Document3 getRoot() {
		Document3 root = this;
		while (root.getParent() != null)
			root = root.getParent();
		return root;
	}

	private String source;
	private int rank;
	private boolean modified;
	private ModelSource model;

	/** The path of the model node the row was made from; {@code modified} marks the row changed. */
	public void setSource(String source, boolean modified) {
		this.source = source;
		this.modified = modified;
	}

	public String getSource() {
		return source;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/** Sets the time the row was last changed; {@code modified} marks the row changed. */
	public void setStamp(java.util.Date stamp, boolean modified) {
		setModifiedDate(stamp);
		this.modified = modified;
	}

	/** Whether the row was changed since it was saved. */
	public boolean isModified() {
		return modified;
	}

	/** The source whose document the row is; made on first use. */
	public ModelSource getModel() {
		if (model == null) {
			new ModelSource(this);
		}
		return model;
	}

	void setModel(ModelSource model) {
		this.model = model;
	}

	private String unvalidatedPath;
	private String fileHash;
	private String statusNote;
	private SaveStatus status;
	private boolean readOnly;
	private boolean busy;
	private String shareId;
	private ButtonFactory<javax.swing.JButton> share;

	/** Where the document was last submitted for review, or null. */
	public String getUnvalidatedPath() {
		return unvalidatedPath;
	}

	public void setUnvalidatedPath(String unvalidatedPath) {
		this.unvalidatedPath = unvalidatedPath;
	}

	/** The hash of the file of the document's last submission, or null. */
	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	/** The note of the document's last review, or null. */
	public String getStatusNote() {
		return statusNote;
	}

	public void setStatusNote(String statusNote) {
		this.statusNote = statusNote;
	}

	/** How the review of the document stands, as text; empty while it has none. */
	public String getStatus() {
		return status == null ? "" : status.name();
	}

	/** Sets how the review of the document stands; with {@code notify} its views are told. */
	public void setStatus(SaveStatus status, boolean notify) {
		this.status = status;
		if (notify)
			notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, ChangeScope.globally);
	}

	/** Sets when the document was changed; with {@code notify} its views are told. */
	public void setModified(java.util.Date modified, boolean notify) {
		setModifiedDate(modified);
		if (notify)
			notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, ChangeScope.globally);
	}

	/** Whether the document may only be looked at: it is set so, or it lies in the recycle bin. */
	public boolean isReadOnly() {
		return readOnly || isDeleted();
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Marks the document as working on a task. */
	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	/** The kind of the document. */
	public DocumentType getTypeInfo() {
		return type;
	}

	/** The share of the document waiting for its review, the path of the shared file, or null. */
	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	/** The model of the button that acts on the document's share. */
	public ButtonFactory<javax.swing.JButton> getShare() {
		if (share == null)
			share = new ButtonFactory<>(Messages.DEFAULT, Messages.DEFAULT, null, 16, EditState.DISABLED, true, javax.swing.JButton.class);
		return share;
	}

	/** The model of the button of the document's share for {@link PropagationProperty#SHARE}; the key's value otherwise. */
	public Object getProperty(PropagationProperty key) {
		return key == PropagationProperty.SHARE ? getShare() : getValue(key);
	}

	/** Tells the views of the current document that this document changed. */
	public void notifyChange(ChangeType type, boolean adjusting, ChangeScope scope) {
		Document2 shown = Document2.current();
		if (shown != null)
			shown.refresh(this);
	}
}
