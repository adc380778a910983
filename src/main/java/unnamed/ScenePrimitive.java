package unnamed;

import geometry.Account;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.vecmath.Vector3d;

/**
 * An item of the 3-D measuring scene with a size, a place and a scale: the base of the spheres and boxes drawn in the
 * scene. Its place is given in its project's coordinates.
 */
public abstract class ScenePrimitive implements Item, Item2 {

	/** Half the size of the item in its own coordinates; the radius of a sphere. */
	protected float halfExtent;
	/** Whether the size of the item is set. */
	protected boolean sizeFixed;
	/**
	 * These bounds are centred on the item's own origin and stay empty until the item is sized.
	 * updateBounds replaces them rather than changing them.
	 */
	protected Metadata localBounds = new Metadata();
	/**
	 * These bounds are the scaled radius around the position, in project coordinates.
	 */
	protected Metadata worldBounds = new Metadata();
	/**
	 * This is 10% more than the scaled radius.
	 */
	protected float boundRadius;
	/** The number of presses the item's creation has taken. */
	protected int pressCount;
	/** The key of the frame the item's text records are given in. */
	protected String defaultKey;

	private Document2 document;
	private AppContext6 project;
	private final Point32 position = new Point32();
	/**
	 * The scale starts at 1, so a new item's radius equals its half extent.
	 */
	private float scale = 1.0F;
	/**
	 * This is kept in step with position and scale: setPosition rebuilds it, and setTransform
	 * reads position and scale back from it.
	 */
	private Account transform = AngleMath.identity();
	private final Map<String, Object> properties = new LinkedHashMap<>();
	/**
	 * This holds the old value of each property, stored whenever a change of that property is
	 * fired.
	 */
	private final Map<BindingKey, Object> previousValues = new HashMap<>();
	private Map<String, String> attributes = new LinkedHashMap<>();
	/**
	 * Each item starts with its own random key; only setKey can make two items share one.
	 */
	private String key = UUID.randomUUID().toString();
	private String parentKey;
	private String name = "";
	private String label;
	private String defaultLabel;
	private String folder;
	private String style;
	/**
	 * The colour is final, so every item is drawn blue unless getColor is overridden.
	 */
	private final Color color = AppearanceStyles.blueColor;
	private boolean selected;
	private boolean readOnly;
	/**
	 * The field is final, so it stays -1.
	 */
	private final int activeHandle = -1;
	private double paramA;
	private double paramB;
	private double paramC;

	/**
	 * This is for items made before their document and project are known; getSceneHost then falls
	 * back to the current document.
	 */
	protected ScenePrimitive() {
	}

	protected ScenePrimitive(Document2 document, AppContext6 project) {
		this.document = document;
		this.project = project;
	}

	/** The number of the item's kind. */
	public abstract int getTypeId();

	public Document2 getDocument() {
		return document;
	}

	/** The project whose coordinates the item is given in. */
	public AppContext6 getProject() {
		return project;
	}

	public AppContext6 getContext() {
		return project;
	}

	/** The document that holds the item's scenes. */
	public Document2 getSceneHost() {
		// An item with no document uses the current one, so it can still reach a scene.
		return document != null ? document : Document2.getCurrent();
	}

	/** The scene the item is shown in, or null. */
	public Scene2 getScene() {
		Document2 host = getSceneHost();
		return host != null ? host.getDefaultScene() : null;
	}

	// --- properties

	public Stream<BindingKey> getPropertyKeys() {
		// This class lists only the radius.
		return Stream.of(LengthProperty.RADIUS);
	}

	public Map<BindingKey, String> getPropertyLabels() {
		Map<BindingKey, String> labels = new LinkedHashMap<>();
		labels.put(LengthProperty.RADIUS, LengthProperty.RADIUS.name());
		return labels;
	}

	public Map<BindingKey, String> getEditableProperties() {
		Map<BindingKey, String> labels = new LinkedHashMap<>();
		addEditableKey(LengthProperty.RADIUS, labels);
		return labels;
	}

	protected void addEditableKeys(Map<BindingKey, String> editable, BindingKey[] keys) {
		for (BindingKey k : keys) {
			addEditableKey(k, editable);
		}
	}

	protected void addEditableKey(BindingKey k, Map<BindingKey, String> editable) {
		// The label comes from getPropertyLabels, so a key that has no label there is put with a
		// null label.
		editable.put(k, getPropertyLabels().get(k));
	}

	public EditState getPropertyState(BindingKey k, Object value) {
		// A read-only item shows every property as read-only, whatever the key and value.
		return isReadOnly() ? EditState.READ_ONLY : EditState.ENABLED;
	}

	public Object getPropertyValue(BindingKey k) {
		if (k == LengthProperty.RADIUS) {
			// This is the scaled radius, in metres.
			return new Quantity<>(LengthUnit.METRE, getRadius(false));
		}
		return null;
	}

	public boolean setPropertyValue(BindingKey k, Object value, boolean notify) {
		// Only a length quantity for the radius is accepted; anything else returns false and
		// changes nothing.
		if (k == LengthProperty.RADIUS && value instanceof Quantity && ((Quantity<?>) value).hasKind(ChangeKind.LENGTH)) {
			// The old value is read before setRadius changes it, so it can be kept as the previous
			// value.
			Object old = getPropertyValue(k);
			// A value in another unit is converted first, so 50 cm becomes 0.5.
			setRadius(((Quantity<?>) value).convertTo(LengthUnit.METRE).doubleValue(), notify);
			// With notify set, setRadius has already fired once, so listeners receive two
			// STRUCTURE_MODIFIED events.
			firePropertyChanged(k, old, true, notify, notify);
			return true;
		}
		return false;
	}

	protected void setPreviousValue(BindingKey k, Object value) {
		previousValues.put(k, value);
	}

	/** Keeps the old value of the property and tells the item's document that it changed. */
	protected void firePropertyChanged(BindingKey k, Object oldValue, boolean changed, boolean notify, boolean undoable) {
		// When changed is false, nothing is kept and nothing is fired.
		if (changed) {
			setPreviousValue(k, oldValue);
			fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
		}
	}

	/** Tells the scene that the item changed. */
	protected void fireModified(ModificationType type, boolean notify) {
		Scene2 scene = getScene();
		// Nothing is fired without notify or when no scene is found.
		if (notify && scene != null) {
			scene.getEventBus().fire(type, this, false, this);
		}
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	@Override
	public void setProperty(String name, Object value, boolean notify) {
		properties.put(name, value);
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public void clearProperty(String name, boolean notify) {
		properties.remove(name);
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/** Reads the item from the text of its old property form; false when a property was not known. */
	@Deprecated
	public boolean applyProperties(String text) {
		return true;
	}

	// --- size and place

	public boolean isSized() {
		// A size counts only when it has been set and is positive, so setRadiusRaw(0) leaves the
		// item unsized.
		return sizeFixed && halfExtent > 0.0F;
	}

	/** The radius of the item: in its own coordinates when {@code local}, else scaled. */
	public float getRadius(boolean local) {
		// A half extent of 2 at scale 1.5 gives a radius of 3.
		return local ? halfExtent : halfExtent * scale;
	}

	/** Sets the radius, given scaled; the size is then set. */
	public void setRadius(double radius, boolean notify) {
		// The scaled radius is divided by the scale, so a radius of 3 at scale 1.5 stores 2. A
		// zero scale gives an infinite or NaN half extent.
		setRadiusRaw(radius / scale, notify);
	}

	/** Sets the radius in the item's own coordinates; the size is then set. */
	public void setRadiusRaw(double radius, boolean notify) {
		halfExtent = (float) radius;
		sizeFixed = true;
		// The bounds are rebuilt before the event, so listeners see the new size.
		updateBounds();
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	/** Takes the size as set when the item has a radius. */
	protected void setCoordinatesFromRadius(boolean notify) {
		// A zero or negative half extent leaves the size unset.
		sizeFixed = halfExtent > 0.0F;
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	/** The radius the item is drawn with. */
	public float getDisplayRadius() {
		return getRadius(false);
	}

	public float getScale() {
		return scale;
	}

	/** The centre of the item in its project's coordinates. */
	public Point33 getCenter() {
		// Each call returns a new point, so callers cannot move the item through it.
		return new Point33(position);
	}

	public Point33 getPosition() {
		return getCenter();
	}

	public Point32 getOrigin() {
		return new Point32(position.x, position.y, position.z);
	}

	public void setPosition(Point32 p) {
		position.set(p);
		// The transform is rebuilt from position and scale alone, so any rotation set through
		// setTransform is dropped. No event is fired.
		transform = getBaseTransform();
	}

	protected void setCoordinates(float x, float y, float z) {
		setPosition(new Point32(x, y, z));
	}

	protected void setCoordinatesFromPoint(Point33 p) {
		setPosition(new Point32(p));
	}

	/** Puts the item's centre at the point given in the coordinates of the project {@code from}. */
	public void setCenter(Point32 p, AppContext6 from, boolean notify) {
		// The point is taken from the project "from" into world coordinates, then into this item's
		// project.
		setPosition(Account2.toLocal(Account2.toWorld(p, from), project));
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	/** Keeps where the anchor was before the item moved. */
	protected void setAnchorPoint(BindingKey anchor, Point33 old) {
		setPreviousValue(anchor, old);
	}

	/** The transform of the place and the scale. */
	protected Account getBaseTransform() {
		Account t = AngleMath.identity();
		t.setScale(scale);
		t.setTranslation(new Vector3d(position));
		return t;
	}

	@Override
	public Account getTransform() {
		// This returns a copy, so editing the result does not change the item.
		return new Account(transform);
	}

	@Override
	public void setTransform(Account t) {
		// Position and scale are read back from the transform so that all three agree; its
		// rotation is kept until the next setPosition.
		transform = new Account(t);
		Vector3d translation = new Vector3d();
		t.get(translation);
		position.set(translation);
		scale = (float) t.getScale();
	}

	public Account getInverseTransform() {
		return AngleMath.inverse(transform);
	}

	/** The transform from the item's coordinates into the scene's. */
	public Account getWorldTransform() {
		Matrix42 frame = project != null ? project.getTransform() : null;
		// With no project or no project frame, the item's own transform is used alone; otherwise
		// it is combined with the project's frame.
		return frame == null ? getTransform() : AngleMath.multiply(new Account(frame), transform);
	}

	/** Brings the bounds up to date with the size and place. */
	public void updateBounds() {
		// Rebuilding the transform first makes position and scale current, and drops any rotation.
		setTransform(getBaseTransform());
		localBounds = new Metadata();
		worldBounds = new Metadata();
		if (isSized()) {
			localBounds.extend(-halfExtent, -halfExtent, -halfExtent);
			localBounds.extend(halfExtent, halfExtent, halfExtent);
			float r = getRadius(false);
			worldBounds.extend(position.x - r, position.y - r, position.z - r);
			worldBounds.extend(position.x + r, position.y + r, position.z + r);
		}
		// This adds a 10% margin, so a radius of 2 gives 2.2. It is set even for an unsized item.
		boundRadius = 1.1F * getRadius(false);
		refreshTransform();
	}

	/** Shows the item's transform in the views. */
	protected void refreshTransform() {
		refresh();
	}

	/** Makes the item ready to be shown. */
	public void build() {
		updateBounds();
	}

	@Override
	public void refresh() {
		// Every view is repainted, not just the item's scene.
		for (CaptureSource view : CaptureSource.getSources()) {
			view.getView().repaintView();
		}
	}

	// --- names and state

	public String getKey() {
		return key;
	}

	public void setKey(String key, boolean notify) {
		// The key changes without any event.
		this.key = key;
	}

	/** The key of the item this one belongs to, or null. */
	public String getParentKey() {
		return parentKey;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
		fireModified(ModificationType.APPEARANCE_MODIFIED, notify);
	}

	@Override
	public String getGroupName() {
		return getTypeName();
	}

	@Override
	public String getDisplayName() {
		// An unnamed item shows its simple class name.
		return CollectionUtil.isEmpty(name) ? getTypeName() : name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDefaultLabel() {
		return defaultLabel;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder, boolean create, boolean notify) {
		this.folder = folder;
	}

	public Map<String, String> getAttributes() {
		// This returns the live map; changes to it change the item without any event.
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes, boolean notify) {
		// The map is copied, so later changes to the caller's map do not reach the item.
		this.attributes = new LinkedHashMap<>(attributes);
	}

	@Override
	public void setAttribute(String name, String value, boolean notify) {
		attributes.put(name, value);
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style, boolean notify) {
		this.style = style;
	}

	public double getParamA() {
		return paramA;
	}

	public double getParamB() {
		return paramB;
	}

	public double getParamC() {
		return paramC;
	}

	public Color getColor() {
		return color;
	}

	public boolean isSelected(CaptureSource view, boolean hovered, boolean selectedOnly) {
		return selected;
	}

	public void setSelected(boolean selected, boolean notify) {
		this.selected = selected;
		fireModified(ModificationType.APPEARANCE_MODIFIED, notify);
	}

	public boolean isPickable() {
		return true;
	}

	public boolean isDrawable() {
		return true;
	}

	/** The handle being dragged: -1 for none. */
	public int getActiveHandle() {
		return activeHandle;
	}

	/** The number of the steps of the item's creation done so far. */
	public int getStepIndex() {
		return 0;
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}

	/** The place of the item in the drawing order of the scene. */
	public int getDisplayOrder() {
		return 0;
	}

	public Object getMenuItems() {
		return new ArrayList<>();
	}

	/** Adds the item to the active document of the scene. */
	public void commit() {
		Document3 active = AppContext4.activeDocument();
		// The contains check stops the item from being added to the active document twice.
		if (active != null && !active.getItems().contains(this)) {
			active.add(this);
		}
		// build runs even when there is no active document.
		build();
	}

	/** Files the item under the guard's document, as a part of the item with the given key (null: of none). */
	public void attach(ItemGuard guard, String parentKey) {
		this.parentKey = parentKey;
		Document3 owner = guard.getDocument(true);
		if (!owner.getItems().contains(this)) {
			owner.add(this);
		}
	}

	/** Takes the item off its scene; false when it was not on one. */
	public boolean detach() {
		Document3 active = AppContext4.activeDocument();
		// This removes the item only from the active document; an item filed elsewhere by attach
		// stays there.
		return active != null && active.getItems().remove(this);
	}

	/** Turns the item into the item it stands for, when it stands for one. */
	public void createDependentItem() {
	}

	public void afterRestore(Object state, AccountUtils frames) {
	}

	// --- editing in the views

	public Point33 getHandlePoint(int index, boolean local) {
		// Only handle 0, the centre, exists. Its local form is the origin, and any other index
		// gives null.
		return index == 0 ? (local ? new Point33() : getCenter()) : null;
	}

	/** The handle at the pixel, -1 when none is within {@code tolerance} pixels. */
	public int pickHandle(int x, int y, Canvas canvas, Point32 hit, double tolerance) {
		return -1;
	}

	public boolean isMovable() {
		return true;
	}

	public boolean isEditable(TransformHandle handle, Canvas canvas) {
		return !isReadOnly();
	}

	public void onPressAt(TransformHandle handle, Canvas canvas, Point32 point, Vector3 ray, Config config, boolean dragging) {
	}

	public void onStepAt(TransformHandle handle, Canvas canvas, Point32 point, int step, Config config, boolean dragging) {
	}

	public boolean handleKeyEvent(String key, TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
		return false;
	}

	public boolean onClick(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
		return false;
	}

	public boolean onDragEnd(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
		return false;
	}

	public boolean handleCreate(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
		return false;
	}

	// --- drawing

	public BranchGroup buildSceneGraph(Canvas canvas) {
		return null;
	}

	/** The look of the item's 3-D shape: its colour. */
	protected Appearance buildAppearance(Canvas canvas) {
		Appearance appearance = new Appearance();
		// A null colour is drawn white.
		Color c = getColor() != null ? getColor() : Color.WHITE;
		// Channels are mapped from 0–255 to 0–1, so 51 gives 0.2.
		appearance.setColoringAttributes(new ColoringAttributes(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, ColoringAttributes.NICEST));
		if (opacity < 1f) {
			// Java 3D transparency is 1 minus opacity, so an opacity of 0.25 gives 0.75. Opacity
			// of 1 or more adds no transparency attributes.
			appearance.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(org.jogamp.java3d.TransparencyAttributes.NICEST, 1f - opacity));
		}
		return appearance;
	}

	public void paintOverlay(Canvas canvas, Graphics2D g) {
		paintLabels(canvas, g);
	}

	/** Writes the item's label beside its centre. */
	protected void paintLabels(Canvas canvas, Graphics2D g) {
		if (CollectionUtil.isEmpty(getLabel())) {
			return;
		}
		// The centre is held in project coordinates, so it is brought into world coordinates
		// before the label is placed.
		IconLoader2.drawText(Account2.toWorld(getCenter(), project), getLabel(), true, true, null, null, 0, 0, 5, null, canvas, g, true);
	}

	protected void paintDecorations(Canvas canvas, Graphics2D g) {
	}

	public int getWireTypeA() {
		return 0;
	}

	public int getWireTypeB() {
		return 0;
	}

	public int getWireTypeC() {
		return 0;
	}

	public int getWireTypeD() {
		return 0;
	}

	// --- geometry

	public boolean containsPoint(double x, double y, double z) {
		return false;
	}

	public boolean contains(double x, double y, double z) {
		return containsPoint(x, y, z);
	}

	public boolean contains(Point32 p) {
		return containsPoint(p.x, p.y, p.z);
	}

	public double distanceTo(double x, double y, double z) {
		// The largest double means no distance, so any real distance compares smaller.
		return Double.MAX_VALUE;
	}

	public Hit intersectRay(Point32 origin, Vector3 direction) {
		return null;
	}

	public boolean intersectsBox(Metadata box) {
		return false;
	}

	public BoxRelation getBoxRelation(Metadata box) {
		return BoxRelation.EXCLUDED;
	}

	public double computeVolume() {
		// -1 means that no volume is computed.
		return -1.0;
	}

	public boolean isClosed() {
		return false;
	}

	public boolean isVolumetric() {
		return false;
	}

	public boolean isLinear() {
		return false;
	}

	public boolean supportsCsg() {
		return false;
	}

	public boolean supportsBoolean() {
		return false;
	}

	public boolean hasFixedSize() {
		return true;
	}

	public Mesh createMesh() {
		return null;
	}

	public Mesh buildDefaultMesh(boolean closed, boolean smooth, double tolerance, int segments, double angle, boolean flip, boolean weld) {
		return createMesh();
	}

	/** The points of the sources (of the given items, those that are sources) that lie on the item. */
	public Intersection intersect(List<?> items, List<AbstractTool> tools, boolean visibleOnly, int depth) {
		List<ShapeSource> sources = new ArrayList<>();
		for (Object item : items) {
			// Items that are not shape sources are left out.
			if (item instanceof ShapeSource) {
				sources.add((ShapeSource) item);
			}
		}
		return intersectWith(sources, tools, visibleOnly, depth);
	}

	public Intersection intersectWith(List<ShapeSource> sources, List<AbstractTool> tools, boolean visibleOnly, int depth) {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Intersection findIntersection(AppContext5 context, List<?> tools, boolean visibleOnly, int depth) {
		// With no context, an empty list is searched.
		return intersect(context != null ? context.getItems(true) : new ArrayList<>(), (List<AbstractTool>) tools, visibleOnly, depth);
	}

	// --- text records

	public List<String> saveState() {
		return new ArrayList<>();
	}

	public void restoreState(List<String> lines, AccountUtils frames) {
	}

	public List<String> getInfoLines(Matrix42 frame, String index, String fallback) {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeName() + " " + index + " " + getDisplayName());
		return lines;
	}

	/** The point in the given frame (null: as it is), as text. */
	protected String formatPosition(Point33 p, Matrix42 frame, String unit) {
		Point32 q = new Point32(p);
		if (frame != null) {
			// The frame transforms the copy, so p itself is left as it is.
			frame.transform(q);
		}
		return CollectionUtil.formatNumber(q.x, 3, 0) + " " + CollectionUtil.formatNumber(q.y, 3, 0) + " "
				+ CollectionUtil.formatNumber(q.z, 3, 0) + (unit != null ? " " + unit : "");
	}

	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		Point32 c = getOrigin();
		if (frame != null) {
			// getOrigin returns a copy, so transforming it does not move the item.
			frame.transform(c);
		}
		// The line holds the type, the display name, x y z and the scaled radius.
		writer.writeLine(getTypeName() + " " + getDisplayName() + " " + c.x + " " + c.y + " " + c.z + " " + getRadius(false));
	}

	/** Takes the item off its scene and draws the views again. */
	public void remove() {
		// The item is detached before the repaint so the views are drawn without it.
		detach();
		refresh();
	}

	private float opacity = 1f;

	/** How opaque the item is drawn, from 0 (not seen) to 1. */
	public void setOpacity(float opacity, boolean notify) {
		// buildAppearance reads this value the next time the shape is built.
		this.opacity = opacity;
		fireModified(ModificationType.APPEARANCE_MODIFIED, notify);
	}
}
