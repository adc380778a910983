package unnamed;

import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

/**
 * A node of the scene placed at a location of its reference account: how it may be changed, its style, its state, and
 * the Java3D items that show it in each canvas.
 */
public abstract class AbstractNode extends Container2 implements Item {

	/** The coordinates a node's location is given in. */
	public enum CoordinateSpace {
		/** Those of its reference account. */
		LOCAL,
		/** Those of the scene. */
		GLOBAL
	}

	/** The name a new node gets. */
	protected String nodeName;
	/** Whether the node's bounds follow its geometry. */
	protected boolean geometryEnabled = true;
	/** The node's offset and centre, as boxes. */
	protected Metadata offset;
	protected Metadata center;
	/** The account the node's location is given in, or null for the scene. */
	protected Account2 context;

	private Document2 document;
	private AppContext6 project;
	private final Point33 location = new Point33();
	private final ShapeStyle style = new ShapeStyle();
	private Color color = Color.yellow;
	private CoordinateSpace coordinateSpace = CoordinateSpace.GLOBAL;
	private Metadata extent;
	private boolean resizable = true;
	private boolean movable = true;
	private boolean rotatable = true;
	private boolean singlePoint;
	private boolean visible = true;
	private boolean selected;
	private boolean highlighted;
	private boolean modified;
	private long timestamp;

	protected AbstractNode() {
		super(null);
	}

	protected AbstractNode(Document2 document, AppContext6 project) {
		// Runs the base set-up first, so attach works on a fully built node.
		this();
		attach(document, project);
	}

	/** Puts the node into the document of the project. */
	public void attach(Document2 document, AppContext6 project) {
		this.document = document;
		this.project = project;
	}



	/** Sets up the node after it was read or made. */
	public abstract void initialize();

	/** The node was made by the user from {@code source}: it is new, so it is modified. */
	public void afterCreate(Object source, AccountUtils history) {
		setModified(true);
	}

	/** Renames the node; true when the name changed. */
	public boolean setName(String name, boolean history, boolean userUpdate) {
		// Objects.equals also matches two null names. An unchanged name leaves the node unmodified
		// and gives false.
		if (java.util.Objects.equals(name, getName())) {
			return false;
		}
		setName(name);
		setModified(true);
		return true;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}


	public void setMovable(boolean movable) {
		this.movable = movable;
	}


	/** Whether the node may be turned; {@code aboutAxis} is ignored by nodes that turn freely. */
	public void setRotatable(boolean rotatable, boolean aboutAxis) {
		this.rotatable = rotatable;
	}


	/** Whether the node is one point only. */
	public void setSinglePoint(boolean singlePoint) {
		this.singlePoint = singlePoint;
	}

	public void setCoordinateSpace(CoordinateSpace coordinateSpace) {
		this.coordinateSpace = coordinateSpace;
	}


	/** The time the node stands for, in milliseconds; {@code notify} tells the document. */
	public void setTimestamp(long timestamp, boolean notify) {
		this.timestamp = timestamp;
		if (notify) {
			// Only with notify is the node marked modified, through notifyChange. Without it, just
			// the time is stored.
			notifyChange(ModificationType.STRUCTURE_MODIFIED, true);
		}
	}


	public void setState(boolean visible, boolean selected, boolean highlighted) {
		this.visible = visible;
		this.selected = selected;
		this.highlighted = highlighted;
	}



	public boolean isHighlighted() {
		return highlighted;
	}

	/** The colour the node is drawn in now: that of a selected vertex while it is highlighted, else its own. */
	public Color getHighlightMode() {
		return highlighted ? AppearanceStyles.selectedVertexColor : color;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	/** The node's drawing style, whose properties hold its sizes. */
	public ShapeStyle getStyle() {
		return style;
	}

	/** The node's size in the scene; a node without size has 0. */
	public double getSize() {
		return 0;
	}

	/** The node's location, in its reference account's coordinates. */
	public Point33 getLocation() {
		// A new point is built from the location on each call.
		return new Point33(location);
	}

	/** Places the node; {@code notify} tells the document. */
	public void setLocation(Point2 location, boolean notify) {
		// Without notify the node is not marked modified.
		this.location.set(location);
		if (notify) {
			notifyChange(ModificationType.STRUCTURE_MODIFIED, true);
		}
	}

	/** The account the node's location is given in, or null for the scene. */
	public Account2 getReferenceFrame() {
		return context;
	}

	/** The box around the node: its location. */
	public Metadata getExtent() {
		// Only the location point goes into the box; the stored extent takes no part.
		Metadata box = new Metadata();
		box.add(location.x, location.y, location.z);
		return box;
	}

	public void setExtent(Metadata extent) {
		this.extent = extent;
	}

	/** Draws the node again in every view. */
	public void invalidateView() {
		// Every view is repainted, not only those that show this node.
		for (CaptureSource source : CaptureSource.getSources()) {
			source.getCanvas().repaintView();
		}
	}

	/** Tells the document's parts of a change of the node, when {@code notify}. */
	public void notifyChange(ModificationType type, boolean notify) {
		// The node is marked modified even when notify is false or it has no document. The event
		// goes out only when both allow it.
		setModified(true);
		if (notify && document != null) {
			document.fireItemChanged(new ModificationEvent(this, type));
		}
	}

	/** Makes the Java3D item that shows the node in the canvas: an empty group to be filled. */
	public ItemMatch createItem(Canvas canvas, Object obj3D) {
		BranchGroup root = new BranchGroup();
		// ALLOW_DETACH lets the group leave a live scene graph. The two children capabilities let
		// children be added or replaced after it is live; without them Java3D throws a capability
		// exception.
		root.setCapability(BranchGroup.ALLOW_DETACH);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		// The user data links the group back to the object it shows.
		root.setUserData(obj3D);
		return new ItemMatch(canvas, root);
	}

	/** Gives the item the node's appearance again; true when it is up to date. */
	public boolean updateAppearance(ItemMatch item) {
		return true;
	}

	/** Updates the item for a change of the kind; false when it must be made again. */
	public abstract boolean updateItem(ItemMatch item, int type);

	/** Draws the node's overlay over the canvas; the plain node draws none. */
	public void paint(Canvas canvas, Graphics2D g2) {
	}

	/** The node's values that can be shown, with their labels. */
	public Map<BindingKey, String> getVariables() {
		// A new insertion-ordered map each call, so callers may add to it and labels keep the
		// order they were put in.
		return new LinkedHashMap<>();
	}

	/** The node's values that can be edited, with their labels. */
	public Map<BindingKey, String> getEditableVariables() {
		return new LinkedHashMap<>();
	}

	/** Adds the x, y and z of the node's location. */
	protected void addLocationVariables(Map<BindingKey, String> vars) {
		// X, Y and Z keep this order when listed.
		vars.put(Anchor.CENTER_X, "X");
		vars.put(Anchor.CENTER_Y, "Y");
		vars.put(Anchor.CENTER_Z, "Z");
	}

	/** The value of the key: the x, y or z of the location, or null. */
	public Object getValue(BindingKey key) {
		// The coordinates come back boxed. Any other key gives null.
		return key == Anchor.CENTER_X ? location.x : key == Anchor.CENTER_Y ? location.y : key == Anchor.CENTER_Z ? location.z : null;
	}

	public abstract void move(TransformHandle th, Canvas canvas, Point32 p, int key, Config projection, boolean user);

	public abstract void readRecords(List<String> records, AccountUtils history);

	public abstract List<String> writeRecords();

	public abstract void resetCache();

	public abstract boolean canEdit(TransformHandle th, Canvas canvas);

	public abstract boolean handleClick(boolean snap, Canvas canvas, EventContext e, int x, int y, Point32 p, boolean on, boolean cross);

	public abstract void onSelectionCleared(boolean performingUndo);

	public abstract ArrayList<Point32> getDisplayOffsets(Point32 displayOffset);

	public abstract void applyTransform(RenderEngine engine, Matrix42 matrix);

	public abstract String getTypeName();

	@Override
	public abstract int getTypeCode();

	public abstract boolean isInside(Bounds2 bounds);

	public abstract int getHandleCount();

	public abstract int getHandleRows();

	public abstract int getAnchorCount();

	public abstract int getAnchorRows();

	public abstract void updateBounds();

	public abstract void write(OutputTarget target);

	public abstract boolean read(DataInputStream in, String ext, String version);

	public abstract boolean isContainer();

	@Override
	public String getGroupName() {
		return getTypeName();
	}

	/** Writes the node's records, a line each. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		// Records are written in the order writeRecords gives them. An IOException stops writing
		// after the lines already out.
		for (String line : writeRecords()) {
			writer.writeLine(line);
		}
	}
}
