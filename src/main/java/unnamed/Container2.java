package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A named container of model nodes. */
public class Container2 {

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
		return m instanceof geometry.Account ? new geometry.Account((geometry.Account) m) : AngleMath.identity();
	}
}
