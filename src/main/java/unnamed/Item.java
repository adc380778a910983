package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/** An item of a document. */
public interface Item {

	/** The points of the item; null when it has none. */
	default Object getPoints() {
		return null;
	}

	/** The entries of the context menu of this item. */
	default List<MenuEntry> getMenuEntries(ActionContext context) {
		// The context's entries as they are; a plain item adds none.
		return context.getEntries();
	}

	/** The name of the item's group: the items of a group are written into one file. */
	String getGroupName();

	/** Writes the item as a line of an object file, in the frame's coordinates (null: scene coordinates). */
	void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException;

	default boolean hasMetadata() {
		return false;
	}

	default List<String> getMetadataHeaders() {
		return List.of();
	}

	default void writeMetadata(Writer writer) throws IOException {
	}

	default boolean hasNotes() {
		return false;
	}

	default void writeNotes(Writer writer) throws IOException {
	}

	/** Adds the files the item refers to, each with the path under {@code root} it gets when saved into {@code target}. */
	default void collectMappings(java.util.Map<java.nio.file.Path, java.nio.file.Path> mappings, java.io.File source,
			java.nio.file.Path target, java.nio.file.Path root, boolean includeAll) {
	}

	/** The item's name. */
	default String getName() {
		// Items of one group share this name unless they override it.
		return getGroupName();
	}

	/** Whether the item was read completely and can be shown. */
	default boolean isValid() {
		return true;
	}

	/** The kind of the item, as a number. */
	default int getKind() {
		return 0;
	}

	/** The id of the node the item belongs to; -1 when none. */
	default long getParentId() {
		return -1;
	}

	/** The number of the item in its file. */
	default long getIndex() {
		return 0;
	}

	/** Moves the item by the transform; an item without geometry stays as it is. */
	default void applyTransform(geometry.Matrix42 transform) {
	}

	/** Sets a property of the item; {@code notify} tells the observers. */
	default void setProperty(String key, Object value, boolean notify) {
	}

	/** Ends the reading of the item. */
	default void finish() {
	}

	/** The name of a kind of item. */
	static String kindName(int kind) {
		// E.g. "kind 3" for kind 3.
		return "kind " + kind;
	}

	/** Adds the item's sample points to the sink; {@code share} is the part of the progress the item has. */
	default void scatterSamples(SampleSink sink, PanelModel progress, double share) {
	}

	/** The name of the item at the given index when it has none of its own. */
	static String defaultName(int index) {
		// E.g. "item7", with no separator.
		return "item" + index;
	}

	/** The name of the item in its data system. */
	default String getItemName() {
		return getName();
	}

	/** Whether the item is fixed to its place in the scene. */
	default boolean isAnchored() {
		return false;
	}

	/** The item's name as shown to the user. */
	default String getDisplayName() {
		return getName();
	}

	/** A copy of the item to work on; an item that cannot be copied gives itself. */
	default Item copy() {
		// The default gives this, so editing the "copy" changes the original.
		return this;
	}

	/** The item's transform into the scene, or null when it has none. */
	default geometry.Account getTransform() {
		return null;
	}

	default void setTransform(geometry.Account transform) {
	}

	/** Shows the item's changes. */
	default void refresh() {
	}

	/** The number of the item's points. */
	default int size() {
		return 0;
	}

	/** Sets a text attribute of the item; {@code notify} tells the observers. */
	default void setAttribute(String name, String value, boolean notify) {
	}

	default void removeAttribute(String name, boolean notify) {
	}

	/** The text of a value bound by the item; a plain item binds none. */
	default String stringOf(BindingKey key) {
		// An empty string, not null.
		return "";
	}

	/** The context that holds the item; a plain item has none. */
	default Context2 owner() {
		return null;
	}

	/** The row the item lies in, or null. */
	default Document3 getParent() {
		return Document3.parentOf(this);
	}

	/** Moves the item from its row into the target. */
	default void moveTo(Document3 target) {
		// Removed first, so the item is never in both rows; moving it into its own row removes and
		// adds it again.
		Document3 parent = getParent();
		if (parent != null)
			parent.getItems().remove(this);
		// A null target throws here, after the item has left its row.
		target.addItem(this);
	}

	/** Whether the user has the permission on the item; a plain item grants all. */
	default boolean hasPermission(byte permission) {
		return true;
	}

	/** The code of the item's kind of scene element; -1 for an item that is none. */
	default int getTypeCode() {
		return -1;
	}

	/** The project the item belongs to, or null. */
	default AppContext6 getProject() {
		return null;
	}

	/** The bounds of the item (its geometry), or null when it has none. */
	default Metadata getGeometry() {
		return null;
	}

	/** Whether the item can be selected. */
	default boolean isSelectable() {
		return true;
	}

	/** The sub-entries of the item; null when it has none. */
	default java.util.List<Item3> getItems() {
		return null;
	}

	/** Whether the sub-entries of the item can be added, changed and deleted: when it has them. */
	default boolean isEditable() {
		return getItems() != null;
	}

	/** How the sub-entry at {@code index} may be edited: fully when the user made it. */
	default EditState getEditState(int index) {
		java.util.List<Item3> items = getItems();
		// A missing list or an index out of range gives READ_ONLY instead of throwing.
		return items != null && index >= 0 && index < items.size() && items.get(index).isUserDefined() ? EditState.ENABLED : EditState.READ_ONLY;
	}

	/** Notes how many of the sub-entries the user made; an item that keeps no such count ignores it. */
	default void setUserDefinedCount(int count) {
	}

	/** Marks the item as changed, or not; {@code notify} tells its observers. An item that keeps no such mark ignores it. */
	default void setModified(boolean modified, boolean notify) {
	}

	/** Ends or starts the editing of the item; an item that is never edited ignores it. */
	default void setEditing(boolean editing) {
	}

	/** Whether the items draw their labels and marks over the views. */
	boolean showOverlays = true;

	/** The item's transform into the scene, its project's frame included. */
	default geometry.Account getWorldTransform() {
		// The default adds no project frame: it gives getTransform() as is.
		return getTransform();
	}

	/** The frame the item's shape is given in, or null. */
	default Header getFrame() {
		return null;
	}

	/** The key the item is known by, or null. */
	default String getKey() {
		return null;
	}

	default void setKey(String key, boolean notify) {
	}

	default void setName(String name) {
		// Tells no observers.
		setName(name, false);
	}

	default void setName(String name, boolean notify) {
	}

	default void setLabel(String label) {
	}

	default void setDate(java.util.Date date) {
	}

	default void setFlag(String name, boolean value) {
		// Stored as the text "true" or "false", without telling observers.
		setAttribute(name, String.valueOf(value), false);
	}

	default void setStyle(String style, boolean notify) {
	}

	/** Sets where the item takes its points from: the row and the three values of its look. */
	default void setSource(Document3 root, Object filter, double a, double b, double c, boolean notify) {
	}

	default void setAttributes(java.util.Map<String, String> attributes, boolean notify) {
		// One setAttribute call for each entry, each one notifying when notify is set.
		attributes.forEach((k, v) -> setAttribute(k, v, notify));
	}

	default void setFolder(String folder, boolean create, boolean notify) {
	}

	/** Makes the item ready to be shown. */
	default void build() {
	}

	/** Brings the item's bounds up to date. */
	default void updateBounds() {
	}

	/** Brings the item's shape up to date. */
	default void update() {
		// By default only the bounds are updated.
		updateBounds();
	}

	/** Whether the point lies in the item. */
	default boolean contains(double x, double y, double z) {
		return false;
	}

	/** The points of the context's items that lie on this item, or null. */
	default Intersection findIntersection(AppContext5 context, List<?> tools, boolean visibleOnly, int depth) {
		return null;
	}

	/** Makes the item take part in its owner's scene, or not; a plain item always does. */
	default void setActive(boolean active) {
	}

	/** Sets the colour the item is drawn in; a plain item keeps its own. */
	default void setColor(java.awt.Color color, boolean notify, boolean undoable) {
	}

	/** Files the item under the category; a plain item has none. */
	default void setCategory(String category) {
	}

	/** The item's shapes for the canvas's scene, or null when it draws none. */
	default org.jogamp.java3d.BranchGroup buildSceneGraph(Canvas canvas) {
		return null;
	}

	/** How far the point (x, y, z) is from the item; infinitely far for an item without a shape. */
	default double distanceTo(double x, double y, double z) {
		// Infinity, so in a nearest search any item with a shape wins over a plain one.
		return Double.POSITIVE_INFINITY;
	}

	/** Where the ray from {@code origin} along {@code direction} meets the item, or null. */
	default Hit intersectRay(geometry.Point32 origin, geometry.Vector3 direction) {
		return null;
	}
}
