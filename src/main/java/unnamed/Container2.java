package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A named container of model nodes. */
public class Container2 implements Context2 {

	private String name;

	public Container2(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Adds the report lines of what the container holds, indented by {@code depth}; a plain container holds nothing. */
	public void appendReport(List<String> lines, int depth, Container2 root, ArrayList<Color> colors, Frame2 frame) {
	}

	/** Adds the detailed report lines of what the container holds, each level indented by {@code indent}. */
	public void appendDetailedReport(List<String> lines, int depth, Container2 root, Frame2 frame, String indent, boolean withItems) {
	}

	private String creator;
	private String creatorTool;
	private java.util.Date createdDate;
	private java.util.Date modifiedDate;

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatorTool() {
		return creatorTool;
	}

	public void setCreatorTool(String creatorTool) {
		this.creatorTool = creatorTool;
	}

	public java.util.Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(java.util.Date createdDate) {
		this.createdDate = createdDate;
	}

	public java.util.Date getModifiedDate() {
		return modifiedDate;
	}

	public void setModifiedDate(java.util.Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	private long priority;
	private Account2 account;

	/** The container's id among the containers of its account. */
	public long getPriority() {
		return priority;
	}

	public Account2 getAccount() {
		return account;
	}

	public String getLabel() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	/** The kind of the container, as a number; a plain container is of kind 0. */
	public int getKind() {
		return 0;
	}

	/** The value of the named property, or null. */
	public Object getProperty(String id) {
		return PropertyLookup.resolve(id, this);
	}

	/** The named property as text, "" when it has none. */
	public String getName(String id) {
		Object value = getProperty(id);
		return value == null ? "" : value.toString();
	}

	/** The value of the named option: the property of that name. */
	public Object getOption(String key, String... modifiers) {
		return getProperty(key);
	}

	/** The entries of the context menu of this container. */
	public List<MenuEntry> getMenuEntries(ActionContext context) {
		return context.getEntries();
	}

	/**
	 * New containers start editable and not draggable.
	 */
	private boolean editable = true;
	private boolean draggable;

	/** Whether the container's content may be changed. */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether the container's content can be moved by dragging it in a view. */
	public boolean isDraggable() {
		return draggable;
	}

	public void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	/** Whether the view may take the container's points: when the view's element acts on it and, if asked, it may be changed. */
	public boolean canCapture(CaptureSource view, boolean checkView, boolean checkEditable) {
		// Each check is skipped when its flag is false, so with both flags false any view may
		// capture.
		return (!checkView || view.accepts(this)) && (!checkEditable || isEditable());
	}

	/** The container's title: its display name. */
	public String getTitle() {
		return getDisplayName();
	}

	/** Whether the container's items can be changed that way (all of them when {@code item} is null): when it is editable. */
	public boolean supports(TransformType type, Item item) {
		// The DEFAULT type is never supported; otherwise only editability decides, and the item
		// itself is not looked at.
		return type != TransformType.DEFAULT && isEditable();
	}

	/** Whether the container has content the tools can work on; a plain container does. */
	public boolean hasResources() {
		return true;
	}

	/** The ways the tools may change the container's content. */
	public TransformType[] getTransformTypes() {
		// The same shared EditTool array is returned to every caller, so changing it changes it
		// for all of them.
		return isEditable() ? EditTool.translateAndRotate : EditTool.noTransform;
	}

	/**
	 * Holds the values stored through setValue and the show toggles, by key; the name is kept in
	 * its own field instead.
	 */
	private final java.util.Map<BindingKey, Object> values = new java.util.HashMap<>();

	/** Shows the container in the top view (the map), or hides it there; {@code notify} redraws the views. */
	public void toggleOne(boolean shown, boolean notify) {
		show(DisplayProperty.DRAWN_IN_MAP, shown, notify);
	}

	/** Shows the container in the 3-D view, or hides it there. */
	public void toggleTwo(boolean shown, boolean notify) {
		show(DisplayProperty.DRAWN_IN_3D, shown, notify);
	}

	/** Shows the container in the point-of-view scenes, or hides it there. */
	public void toggleThree(boolean shown, boolean notify) {
		show(DisplayProperty.DRAWN, shown, notify);
	}

	/** Shows the container in all views, or hides it in all. */
	public void toggleFour(boolean shown, boolean notify) {
		// The first two changes pass false for notify so the views are refreshed once, after the
		// last change.
		show(DisplayProperty.DRAWN_IN_MAP, shown, false);
		show(DisplayProperty.DRAWN_IN_3D, shown, false);
		show(DisplayProperty.DRAWN, shown, notify);
	}

	private void show(DisplayProperty view, boolean shown, boolean notify) {
		values.put(view, shown);
		// Without a current document the value is still stored, and only the refresh is skipped.
		if (notify && Document2.current() != null)
			Document2.current().refresh(this);
	}

	/** The bounds of what the container holds; a plain container has none. */
	public Metadata getMetadata() {
		return null;
	}

	/** Makes the container the selection of the views. */
	public void focus() {
		// Clearing first leaves the container as the only selected item, and update runs after the
		// list has changed.
		Selection selection = Selection.getInstance();
		selection.clear();
		selection.selectedItems.add(this);
		selection.update();
	}

	/** Whether the container is locked against changes. */
	public boolean isLocked() {
		// Only a stored Boolean.TRUE counts as locked; a missing value or any other object leaves
		// the container unlocked.
		return Boolean.TRUE.equals(values.get(PropagationProperty.LOCK));
	}

	/** Whether the container may be neither moved nor copied: it is locked. */
	public boolean isProtected() {
		return isLocked();
	}

	/** Whether the container has pivot points; a plain container has none. */
	public boolean hasPivots() {
		return false;
	}

	/** The container that holds the shown object: this one. */
	public Container2 getContainer() {
		return this;
	}

	/** The value bound to the key: the name, creator and creation date, whether it is drawn in a view, or a value set. */
	@Override
	public Object getValue(BindingKey key) {
		if (key == PathKind.NAME || key == NodeKey.NAME)
			return getName();
		if (key == PathKind.CREATOR)
			return getCreator();
		if (key == PathKind.DATE_CREATED)
			return getCreatedDate();
		// The three drawn flags read true until one is stored, so a new container is shown in
		// every view.
		if (key == DisplayProperty.DRAWN || key == DisplayProperty.DRAWN_IN_MAP || key == DisplayProperty.DRAWN_IN_3D)
			return values.getOrDefault(key, Boolean.TRUE);
		// A value stored under any other key wins over the Context2 default; keys never set fall
		// back to that default.
		return values.containsKey(key) ? values.get(key) : Context2.super.getValue(key);
	}

	@Override
	public String stringOf(BindingKey key) {
		return Context2.super.stringOf(key);
	}

	@Override
	public boolean setValue(BindingKey key, Object value) {
		// Option keys go to the option's own setter and skip the refresh below.
		if (key instanceof OptionDefinition)
			return Context2.super.setValue(key, value);
		// The name goes into its field rather than the map, and getValue reads it back from there;
		// a null value becomes the text "null".
		if (key == PathKind.NAME || key == NodeKey.NAME)
			setName(String.valueOf(value));
		else
			values.put(key, value);
		if (Document2.current() != null)
			Document2.current().refresh(this);
		// Every key that is not an option is accepted.
		return true;
	}

	/** The key of the container's pose (a {@code geometry.Account}) in its properties. */
	public static final String MATRIX = "matrix";

	private boolean selected;
	private final PropertyBag properties = new PropertyBag();

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** The container's properties, its pose among them. */
	public PropertyBag getProperties() {
		return properties;
	}

	/** The pose that {@code properties} give the container; the identity when they give none. */
	public geometry.Account getMatrix(PropertyBag properties) {
		Object m = properties != null ? properties.get(MATRIX) : null;
		// Returns a new Account built from the stored pose, or the identity for anything else
		// under the key, including a null bag.
		return m instanceof geometry.Account ? new geometry.Account((geometry.Account) m) : AngleMath.identity();
	}
}
