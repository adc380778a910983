package unnamed;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

/** A surface node of the scene. */
public abstract class BaseSurface extends Container2 implements Item, Item2, Lookup {

	/** Names of the segment kinds, their values, and the name a new segment gets. */
	public static String[] segmentNames;
	public static String[] segmentValues;
	public static String defaultSegmentName;

	protected BaseSurface(String name) {
		super(name);
	}

	/** The measure of this surface, in degrees; a plain surface measures none. */
	public double getMeasure() {
		return 0;
	}

	/** The name of this surface's type. */
	public String getTypeName() {
		return getClass().getSimpleName();
	}

	private final geometry.Point32 position = new geometry.Point32();
	/**
	 * The axes start as the scene's unit axes, so a surface that was never placed lies in the
	 * scene's own frame.
	 */
	private final geometry.Vector3 axisX = new geometry.Vector3(1, 0, 0);
	private final geometry.Vector3 axisY = new geometry.Vector3(0, 1, 0);
	private final geometry.Vector3 axisZ = new geometry.Vector3(0, 0, 1);
	private byte flags;
	private boolean visible = true;

	/** The surface's normal axis: its z axis. */
	public geometry.Vector3 getAxis() {
		return getAxisZ();
	}

	/** Where the surface is: the origin of its own axes. */
	public geometry.Point32 getPosition() {
		return position;
	}

	public geometry.Vector3 getAxisX() {
		return axisX;
	}

	public geometry.Vector3 getAxisY() {
		return axisY;
	}

	public geometry.Vector3 getAxisZ() {
		return axisZ;
	}

	/** Places the surface: its origin and its three axes. */
	public void setFrame(geometry.Point32 origin, geometry.Vector3 x, geometry.Vector3 y, geometry.Vector3 z) {
		// The fields are final, so the frame changes in place: anyone holding what getPosition or
		// getAxisX gave sees the new values.
		position.set(origin);
		axisX.set(x);
		axisY.set(y);
		axisZ.set(z);
	}

	/** The frame of the surface's placement matrix; a plain surface has none. */
	public Header getMatrixFrame() {
		return null;
	}

	/** The frame the surface is seen in from the front (mode 1) or from the back (other modes), up along its y axis. */
	public Header getViewFrame(int mode) {
		Header frame = new Header();
		frame.setOrigin(position);
		geometry.Vector3 direction = new geometry.Vector3(axisZ);
		// Mode 1 looks against the z axis, and any other mode looks along it.
		if (mode == 1) {
			direction.negate();
		}
		frame.setAxes(direction, axisY, true, true);
		return frame;
	}

	/** The surface's type, as its type name. */
	public String getType() {
		return getTypeName();
	}

	/** Whether all the bits of {@code flag} are set. */
	public boolean hasFlag(byte flag) {
		// True only when every bit of flag is set. With flags 0b0101, flag 0b0001 gives true and
		// 0b0011 gives false; flag 0 always gives true.
		return (flags & flag) == flag;
	}

	/** Sets or clears the bits of {@code flag}. */
	public void setFlag(byte flag, boolean on) {
		// The cast back to byte is needed because | and & widen to int. For example, flags 0b0111
		// with flag 0b0010 turned off gives 0b0101.
		flags = (byte) (on ? flags | flag : flags & ~flag);
	}

	/** Whether the surface has a polygon outline; a plain surface has none. */
	public boolean hasPolygon() {
		return false;
	}

	/** The measures shown for the surface: a plain surface shows its measure. */
	public PropertyBag getInfo() {
		PropertyBag info = new PropertyBag();
		info.put(getTypeName(), getMeasure());
		return info;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The keys of a surface's source data: its frame, width, height, depth and thickness, and its range. */
	public static final String FRAME = "frame";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";
	public static final String DEPTH = "depth";
	public static final String THICKNESS = "thickness";
	public static final String ORIGIN = "origin";
	public static final String START = "start";
	public static final String END = "end";

	private Document2 document;
	private AppContext6 project;

	/** The values the surface was made from (its properties as read), or null. */
	protected PropertyBag properties;
	/** The surface's own frame, and its fitted frame: the frame of its edited corners. */
	protected Header frame;
	protected Header header;
	protected double width;
	protected double height;
	protected double depth;
	protected double thickness;
	/** The edited corners, those the geometry was last computed from, and those kept for the secondary outline. */
	protected List<Point33> vertices;
	protected List<Point33> lastCorners;
	protected List<Point33> cachedCorners;
	/** Whether the outline of the edited corners is the one shown. */
	protected boolean useSecondary;
	/** The width of the band drawn around the surface. */
	protected float borderWidth;
	/** The other names of the surface; the first is shown. */
	protected List<String> names = new ArrayList<>();

	/**
	 * Set by markDirty and cleared only by rebuild.
	 */
	private boolean dirty;
	private boolean filled = true;
	/**
	 * -1 means no corner; moveHandle and getPointAt check the range before they use these.
	 */
	private int activeIndex = -1;
	private int selectedIndex = -1;
	private PrimaryRange primaryRange;
	private final List<SurfacePlane> images = new ArrayList<>();

	protected BaseSurface() {
		this((String) null);
	}

	protected BaseSurface(Document2 document, AppContext6 project) {
		this((String) null);
		this.document = document;
		this.project = project;
	}

	public AppContext6 getProject() {
		return project;
	}

	/** Takes the surface's frame and size from its source data, when it has some. */
	public void initialize(EventType event) {
		// Without source data the frame and size stay as they are.
		if (properties == null) {
			return;
		}
		// The frame gets a new Header built from the stored one, not the stored object itself. A
		// value that isn't a Header leaves the frame as it was.
		if (properties.get(FRAME) instanceof Header) {
			frame = new Header((Header) properties.get(FRAME));
		}
		// Each size keeps its current value when its key is missing or not a number; a stored
		// Integer 3 becomes 3.0.
		width = number(WIDTH, width);
		height = number(HEIGHT, height);
		depth = number(DEPTH, depth);
		thickness = number(THICKNESS, thickness);
	}

	private double number(String key, double otherwise) {
		Object value = properties.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : otherwise;
	}

	/** Makes the stored values the surface's source data and takes its frame and size from them. */
	public void restore(Store context) {
		// The store itself becomes the source data, unlike loadFrom, which puts its values in a
		// new bag.
		properties = context;
		initialize(null);
	}

	/** As {@link #restore(Store)}; the transform is that of the stored points. */
	public void loadFromStore(Store values, Matrix42 transform) {
		restore(values);
	}

	/** Reads the surface of an old file; a surface has no old form. */
	public boolean readLegacy(DataInputStream legacy, String fallbackLabel, String textContent) {
		return false;
	}

	/** Names the surface; {@code notify} redraws the document. */
	public void setName(String name, boolean notify) {
		setName(name);
		if (notify) {
			// The redraw goes through getDocument: the surface's own document, else the one now
			// shown.
			setChanged(true);
		}
	}

	/** The label the surface is shown with. */
	public String getLabelText() {
		return getDisplayName();
	}

	/** The label as a value of the surface's table. */
	public String getLabelValue() {
		return getLabelText();
	}

	public String getDescription() {
		return getTypeName();
	}

	/** The number of the surface's type; a plain surface has none. */
	public int getTypeId() {
		return 0;
	}

	/** The kind the source data gives under the name: its number, 1 when it gives none. */
	public int indexOf(String name) {
		Object value = properties != null ? properties.get(name) : null;
		// A missing key, no source data, or a value that is not a number all give 1; 2.7 gives 2,
		// because intValue truncates.
		return value instanceof Number ? ((Number) value).intValue() : 1;
	}

	/** The kind of the surface; a plain surface is of kind 1. */
	public int resolveKind() {
		return 1;
	}

	/** The source data's value of the field as text, or null. */
	public String fieldValue(String field) {
		Object value = properties != null ? properties.get(field) : null;
		return value != null ? value.toString() : null;
	}

	/** Where the surface's range starts, as text; "" when it has none. */
	public String getStartValue() {
		return rangeText(START);
	}

	/** Where the surface's range ends, as text; "" when it has none. */
	public String getEndValue() {
		return rangeText(END);
	}

	/** The source data's value under the key as text; "" when it has none. */
	public String rangeText(String key) {
		String value = fieldValue(key);
		return value != null ? value : "";
	}

	/** The surface's values to show: its name. */
	public PropertyBag createProperties() {
		PropertyBag props = new PropertyBag();
		props.put(PropertyMap.NAME, getLabelText());
		return props;
	}

	/**
	 * Puts the surface's geometry in the values: its label (numbered by the index unless it is -1), its frame (that of
	 * the edited corners when there is one), the frame's origin in the project's coordinates, its width and height.
	 */
	protected void addGeometryProperties(PropertyBag props, int index, String label, Header frame, double width, double height,
			Header quadFrame, AppContext6 project) {
		// The fitted frame wins over the own frame when both are given.
		Header shown = quadFrame != null ? quadFrame : frame;
		// With index -1 the label stays bare; otherwise the number is appended with no space, so
		// label "S" with index 3 gives "S3".
		props.put(PropertyMap.NAME, index == -1 ? label : label + index);
		if (shown != null) {
			// Stored as a new Header, not as the frame object itself.
			props.put(FRAME, new Header(shown));
			props.put(ORIGIN, Account2.toDisplayPoint(shown.getOrigin(), project, AppContext4.getInstance().getFormat()));
		}
		props.put(WIDTH, width);
		props.put(HEIGHT, height);
	}

	/** Puts the surface's display style under the qualifier: a marker shown and selectable as the surface is. */
	public PropertyMap fillProperties(String qualifier, PropertyMap props) {
		Marker style = new Marker();
		style.visible = isVisible();
		// The marker can't be selected while the transform handle is frozen.
		style.selectable = !isFrozen();
		props.put(qualifier, style);
		return props;
	}

	/** The surface's values to store: its name. */
	public PropertyMap buildAttributes() {
		PropertyMap attributes = new PropertyMap();
		attributes.put(PropertyMap.NAME, getName());
		return attributes;
	}

	/** The fields of the source data that can be edited: the name and the size. */
	public List<String> getEditableFields() {
		// A new list on each call, so a caller may change it.
		return new ArrayList<>(Arrays.asList(PropertyMap.NAME, WIDTH, HEIGHT, DEPTH, THICKNESS));
	}

	/** Takes the changed fields: the surface changed. */
	public void onFieldsChanged(List<String> changed, AccountUtils source) {
		setChanged(true);
	}

	/** Places the surface in the frame with the size, and computes its geometry anew. */
	public void applyFrame(Header k, double w, double h) {
		frame = new Header(k);
		width = w;
		height = h;
		// The geometry is recomputed last, once the frame and the size are both set.
		recomputeGeometry();
	}

	/** Computes the geometry of the edited corners anew: they become the corners it was last computed from. */
	public void recomputeGeometry() {
		if (vertices == null) {
			lastCorners = null;
			return;
		}
		// A separate list, so replacing a corner in vertices, as moveHandle does, leaves
		// lastCorners as it was.
		lastCorners = new ArrayList<>();
		for (Point33 p : vertices) {
			lastCorners.add(new Point33(p));
		}
	}

	/** Shows the outline of the edited corners when there is one. */
	public void refreshSecondary() {
		// This follows whether an edited outline exists; for a plain surface it stays false.
		useSecondary = getSecondaryOutline() != null;
		setChanged(true);
	}

	/** The outline of the surface's own frame; a plain surface has none. */
	public List<Point33> getPrimaryOutline() {
		return null;
	}

	/** The outline of the edited corners; a plain surface has none. */
	public List<Point33> getSecondaryOutline() {
		return null;
	}

	/** Marks the surface changed: a change redraws the document. */
	public void setChanged(boolean changed) {
		if (changed) {
			// setChanged(false) does nothing.
			refreshGeometry();
		}
	}

	/** Redraws the document's views of the surface. */
	public void refreshGeometry() {
		getDocument().refresh(this);
	}

	/** Marks the surface to be built anew. */
	public void markDirty() {
		dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	/** Drops what was drawn of the surface. */
	public void refreshCache() {
		markDirty();
	}

	/** Whether the surface may not be edited: while the transform handle is frozen. */
	public boolean isFrozen() {
		// There is one handle for all surfaces, so freezing it freezes every surface at once.
		return TransformHandle.getInstance().frozen;
	}

	/** Whether the handle may edit the surface in the canvas: unless it is frozen. */
	public boolean canEdit(TransformHandle handle, Canvas canvas) {
		return !isFrozen();
	}

	/** Takes a drag of the pointer; a plain surface takes none. */
	public boolean handleInteraction(TransformHandle handle, Canvas canvas, EventContext context, int upX, int upY, Point32 tail,
			boolean metaHeld, Config config) {
		return false;
	}

	/**
	 * Moves the active corner to where the ray from {@code start} to {@code end} meets the frame's plane; when
	 * {@code constrained} only along the frame's axis it moves most along. False when no corner is active or the ray
	 * runs along the plane.
	 */
	public boolean moveHandle(TransformHandle handle, Header frame, Point32 start, Point32 end, boolean constrained) {
		int index = getActiveIndex();
		// A null frame falls back to the surface's own frame.
		Header plane = frame != null ? frame : this.frame;
		// Nothing moves without corners, without a plane, or with an active corner out of range;
		// activeIndex -1 ends here.
		if (vertices == null || plane == null || index < 0 || index >= vertices.size()) {
			return false;
		}
		Point32 hit = Distance.intersectPlane(plane.getOrigin(), plane.getNormal(), start, Distance.between(start, end));
		// Null means the ray does not meet the plane, as happens when it runs along it.
		if (hit == null) {
			return false;
		}
		// The point is taken into the plane's local x and y, so the constraint below compares
		// moves along the plane's own axes.
		Point32 target = plane.toLocalPoint(hit);
		if (constrained) {
			Point32 from = plane.toLocalPoint(new Point32(vertices.get(index)));
			// Only the larger move is kept: from (0,0) to (5,2) locks y and gives (5,0). A tie
			// locks x.
			if (Math.abs(target.x - from.x) > Math.abs(target.y - from.y)) {
				target.y = from.y;
			} else {
				target.x = from.x;
			}
		}
		// z is 0, so the corner lies on the plane. The list element is replaced, not changed in
		// place.
		vertices.set(index, new Point33(plane.toWorld(target.x, target.y, 0)));
		return true;
	}

	/** Adds the surface's scene to the group: its axes. */
	public void attachTo(BranchGroup scene, Canvas canvas, ToolType tool) {
		addAxes(scene, canvas);
	}

	/** Adds the axes of the surface's frame to the group. */
	public void addAxes(BranchGroup scene, Canvas canvas) {
		if (frame == null) {
			return;
		}
		Point32 o = frame.getOrigin();
		// Each axis is drawn at least 0.1 long, so a size of zero or less still shows it: width 0
		// draws an x axis 0.1 long.
		Point32 x = frame.toWorld(Math.max(width, 0.1), 0, 0);
		Point32 y = frame.toWorld(0, Math.max(height, 0.1), 0);
		Probe.drawLine(scene, o.x, o.y, o.z, x.x, x.y, x.z, Color.red, getTypeName(), false, 0, false, canvas, false, false, false, "");
		Probe.drawLine(scene, o.x, o.y, o.z, y.x, y.y, y.z, Color.green, getTypeName(), false, 0, false, canvas, false, false, false, "");
	}

	/** The size of the surface's handles in pixels, larger for a selected one. */
	public int getHandleSize(boolean selected) {
		return selected ? AppearanceStyles.SIZE_LARGE : AppearanceStyles.SIZE_MEDIUM;
	}

	public boolean isFilled() {
		return filled;
	}

	/** Whether the surface is drawn as lines only: when its document is. */
	public boolean isWireframe() {
		return getDocument() != null && getDocument().isWireframe();
	}

	/** The colour of the surface's lines. */
	public Color getStrokeStyle() {
		return Settings4.strokeColor;
	}

	/** The colour the surface is highlighted in. */
	public Color getHighlightStyle() {
		return Settings4.highlightColor;
	}

	/** The colour of a part of the surface in the state. */
	public Color getSelectionStyle(HandleType state) {
		return AppearanceStyles.resolvePrimaryColor(state, "", getHighlightStyle(), null);
	}

	/** Paints the surface over the canvas: its outline, and its label over it. */
	public void paint(Canvas canvas, Graphics2D g2d) {
		paintBase(canvas, g2d);
		paintOverlay(canvas, g2d);
	}

	/** Paints the surface's outline: that of its edited corners when it is shown, else its own. */
	protected void paintBase(Canvas canvas, Graphics2D g2d) {
		// The secondary outline is used only when it is chosen and exists; otherwise the surface
		// draws its own outline.
		List<Point33> outline = useSecondary && getSecondaryOutline() != null ? getSecondaryOutline() : getPrimaryOutline();
		List<Point32> points = getVertexList(outline);
		// With no outline, nothing is drawn.
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.size(); i++) {
			// The modulo closes the loop by joining the last point to the first; a single point
			// draws a line to itself.
			IconLoader2.drawLine(points.get(i), points.get((i + 1) % points.size()), 1, getStrokeStyle(), canvas, g2d);
		}
	}

	/** Writes the surface's label at its frame's origin, when labels are shown. */
	protected void paintOverlay(Canvas canvas, Graphics2D g2d) {
		if (frame == null || !Settings4.showLabels || getLabelText() == null) {
			return;
		}
		geometry.Angles2 at = canvas.toScreen(frame.getOrigin());
		// Draws on a copy of the graphics so that the colour set here doesn't carry over into
		// later painting; the copy is disposed of afterwards.
		Graphics2D g = (Graphics2D) g2d.create();
		g.setColor(getHighlightStyle());
		g.drawString(getLabelText(), (float) at.x, (float) at.y);
		g.dispose();
	}

	/** Draws the line between the points of the scene. */
	protected void drawEndpoint(Point33 from, Point33 to, Header frame, Canvas canvas, Graphics2D g2d, Color color) {
		IconLoader2.drawLine(new Point32(from), new Point32(to), 1, color, canvas, g2d);
	}

	/** The points of the scene the outline's points are drawn at; null for none. */
	public List<Point32> getVertexList(List<Point33> outline) {
		if (outline == null) {
			return null;
		}
		// Without a project the points stay in the surface's own coordinates.
		Matrix42 toRender = project != null ? project.getRenderMatrix(false) : null;
		List<Point32> points = new ArrayList<>();
		for (Point33 p : outline) {
			Point32 q = new Point32(p);
			if (toRender != null) {
				toRender.transform(q);
			}
			points.add(q);
		}
		return points;
	}

	/** The edited corner. */
	public Point33 getCorner(int index) {
		// No range check here: null vertices or an index out of range throws, unlike getPointAt.
		return vertices.get(index);
	}

	/** The edited corner as a point of the scene; null for none. */
	public Point32 getPointAt(int index) {
		List<Point32> points = getVertexList(vertices);
		// Every corner is converted to reach the one asked for; an index out of range gives null.
		return points == null || index < 0 || index >= points.size() ? null : points.get(index);
	}

	/** The corner the pointer holds, -1 for none. */
	public int getActiveIndex() {
		return activeIndex;
	}

	public void setActiveIndex(int activeIndex) {
		this.activeIndex = activeIndex;
	}

	/** The selected corner, -1 for none. */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/** Whether the surface's segments are drawn; a plain surface draws none. */
	public boolean isShowingSegments() {
		return false;
	}

	/** The number of the kinds of segments. */
	public int getSegmentCount() {
		// 0 until the segment names are set.
		return segmentNames != null ? segmentNames.length : 0;
	}

	/** Whether the surface is snapped to the scene's points while it is moved: when the handle snaps. */
	public boolean isSnapping() {
		return TransformHandle.getInstance().isSnapping();
	}

	/** The surface's value at the point of the scene; a plain surface has none there. */
	public double evaluate(double x, double y, double z) {
		return Double.POSITIVE_INFINITY;
	}

	/** The surface's points; a plain surface has none. */
	public List<Point32> toPoints(Point32 origin) {
		return null;
	}

	/** Whether some of the surface lies in the box. */
	public boolean intersects(Metadata bounds) {
		// Any relation other than EXCLUDED counts as meeting the box.
		return relationTo(bounds) != BoxRelation.EXCLUDED;
	}

	/** Where the surface lies to the box: by its bounds. */
	public BoxRelation relationTo(Metadata bounds) {
		return Metadata.relation(getMetadata(), bounds);
	}

	/** The frame of the surface's footprint: its own frame. */
	public Header getSelectionHeader() {
		return getSelectionHeaderAt(0);
	}

	/** The frame of the surface at the level: its own frame (0), or that of its edited corners when there is one (1). */
	public Header getSelectionHeaderAt(int level) {
		// Level 1 without a fitted frame falls back to the own frame, and any other level gives
		// the own frame.
		return level == 1 && header != null ? header : frame;
	}

	public double getWidthValue() {
		return width;
	}

	public double getHeightValue() {
		return height;
	}

	/** Fits the surface to its footprint; a plain surface does not fit. */
	public boolean tryAutoFit() {
		return false;
	}

	/** Fits the surface to its image; a plain surface does not fit. */
	public boolean autoFitFromImage() {
		return false;
	}

	/** Whether the surface has what a fit needs: its frame. */
	public boolean isReady() {
		return frame != null;
	}

	/** The part of the surface's image its samples are taken from, or null. */
	public PrimaryRange getPrimaryRange() {
		return primaryRange;
	}

	/** The surface's image of the index, or null. */
	public SurfacePlane getImageSource(int index) {
		// An index out of range, negative included, gives null rather than throwing.
		return index >= 0 && index < images.size() ? images.get(index) : null;
	}

	/** The vertex of the surface under the pixel; a plain surface has none. */
	public int pickVertex(int x, int y, Canvas canvas, Point32 start, double maxDist) {
		return -1;
	}

	/** The edge of the surface under the pixel; a plain surface has none. */
	public int pickEdge(int x, int y, Canvas canvas, Point32 start, double maxDist) {
		return -1;
	}

	/** The names of the surface's bound values; a plain surface has none. */
	public Map<BindingKey, String> getBindingNames() {
		// A new map on each call, so a caller may fill it; LinkedHashMap keeps the order of
		// insertion.
		return new LinkedHashMap<>();
	}

	/** The surface's bound values as text; a plain surface has none. */
	public Map<BindingKey, String> getBindingValues() {
		return new LinkedHashMap<>();
	}

	public Stream<BindingKey> getBindingKeys() {
		return Stream.empty();
	}

	/** The bound value of the key; a plain surface has none. */
	public Object getBinding(BindingKey key) {
		return null;
	}

	/** Sets the bound value of the key; a plain surface takes none. */
	public boolean setBinding(BindingKey key, Object value, boolean snap) {
		return false;
	}

	/** The surface's label and value pairs for a report in the language; a plain surface has none. */
	public List<Pair<String, String>> getPairs(String langCode) {
		return new ArrayList<>();
	}

	/** The paths a surface may be given from the preset list; null when none are preset. */
	public static String[] presetPaths;

	/**
	 * Kept apart from properties: rules and measures are read from here, and the source data from
	 * properties.
	 */
	private final PropertyBag attributes = new PropertyBag();
	private boolean persistent;
	private String path;

	/** The surface's own attributes by name. */
	public PropertyBag getAttributes() {
		return attributes;
	}

	/** The document the surface is shown in: its own, else the one now shown. */
	public Document2 getDocument() {
		// With no document of its own the surface follows whichever document is shown when this is
		// called.
		return document != null ? document : Document2.getInstance();
	}

	/** Whether the surface can be shown again: it is hidden. */
	public boolean canRestore() {
		return !isVisible();
	}

	/** Shows the surface again. */
	public void restore() {
		setVisible(true);
		getDocument().refresh(this);
	}

	/** Whether the surface is kept when its view closes. */
	public boolean isPersistent() {
		return persistent;
	}

	/** Keeps the surface when its view closes, or not; {@code notify} redraws the document. */
	public void setPersistent(boolean persistent, boolean notify) {
		this.persistent = persistent;
		if (notify)
			getDocument().refresh(this);
	}

	/** The path the surface is stored at, or null. */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The bounds of the surface: its position. */
	@Override
	public Metadata getMetadata() {
		Metadata bounds = new Metadata();
		// The bounds hold one point, the position; getBounds uses the corners instead.
		bounds.add(getPosition());
		return bounds;
	}

	/** The project the surface belongs to. */
	public AppContext6 getOwner() {
		return project;
	}

	/** The box of the surface's bounds in its project, or null when the bounds hold nothing. */
	public CuboidSolid getSolid() {
		return CuboidSolid.create(getMetadata(), getOwner());
	}

	/** As {@link #markDirty()}. */
	public void invalidate() {
		markDirty();
	}

	/** Builds the surface's geometry anew. */
	public void rebuild() {
		dirty = false;
	}

	/** Takes the surface out of its document; {@code notify} tells the document's views. */
	public void delete(boolean notify) {
		Document2 doc = getDocument();
		// The surface is removed before the event, so listeners already see it gone.
		doc.getModels().remove(this);
		if (notify)
			doc.fireItemChanged(new ModificationEvent(this, ModificationType.ITEM_MOVED_TO_OR_FROM_TRASH));
	}

	/** Adds the surface's geometry to the group of the canvas's scene; a plain surface has none. */
	public void buildGeometry(org.jogamp.java3d.BranchGroup group, Canvas canvas, ItemMatch match) {
	}

	@Override
	public String getGroupName() {
		return getTypeName();
	}

	/** Writes the surface's name and position. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws java.io.IOException {
		geometry.Point3 p = DefaultFilter.transform(new geometry.Point3(new org.jogamp.vecmath.Point3f(getPosition())), frame);
		writer.writeLine(getName() + ' ' + p.x + ' ' + p.y + ' ' + p.z);
	}

	/** The name of the surface's class, as the rule groups name it. */
	public String getClassName() {
		return getTypeName();
	}

	/** The surface's value of the measure as text; "" when it has none. */
	public String formatValue(String name) {
		Object value = getAttributes().get(name);
		if (value instanceof Number)
			return CollectionUtil.format(CollectionUtil.round(((Number) value).doubleValue(), Settings4.precisionDigits));
		return value == null ? "" : value.toString();
	}

	/** The outcome of the surface's rule of the key: 1 when it holds, 0 when it fails, -1 when the surface has no such rule. */
	public int evaluateRule(String key) {
		Object outcome = getAttributes().get(key);
		// Only Boolean values count as rules: a number or text under the key gives -1, just as a
		// missing key does.
		return outcome instanceof Boolean ? ((Boolean) outcome ? 1 : 0) : -1;
	}

	/** 1 when the surface has rules, 0 when it has none. */
	public int getRuleLevel() {
		// Any Boolean attribute counts as a rule.
		return getAttributes().values().stream().anyMatch(v -> v instanceof Boolean) ? 1 : 0;
	}

	/** 1 when all of the surface's rules hold, 0 when one fails, -1 when it has none. */
	public int getCheckState() {
		if (getRuleLevel() == 0)
			return -1;
		// Once there are rules, a single false makes 0; attributes that are not Boolean are
		// ignored.
		return getAttributes().values().stream().noneMatch(v -> Boolean.FALSE.equals(v)) ? 1 : 0;
	}

	/** 1 when the surface is locked, 0 when it is not. */
	public int getLockState(int mode) {
		return isLocked() ? 1 : 0;
	}

	/** The outcome of the surface's main rule of the key, as {@link #evaluateRule(String)}. */
	public int getPrimaryState(String key) {
		return evaluateRule(key);
	}

	/** Whether the surface can be read in the mode: it has the mode's flag. */
	public boolean isReadable(int mode) {
		// The cast keeps only the low 8 bits of mode: mode 3 checks bits 0b011, and mode 256
		// becomes flag 0, which hasFlag always finds.
		return hasFlag((byte) mode);
	}

	/** The segment the speed limits of the surface are looked up by: its type. */
	public String getSpeed() {
		return getTypeName();
	}

	/** The segment the range of the surface is looked up by: its type. */
	public String getRange() {
		return getTypeName();
	}

	/** The segment the ranges of the surface's zones are looked up by: its type. */
	public String getRanges() {
		return getTypeName();
	}

	/** The unit of the measure. */
	public String getUnit(String name) {
		return Settings4.unitText();
	}

	/** The surface's value of the column, as text; null when it has none. */
	@Override
	public String findLabel(String label) {
		// A key whose value is null counts as missing.
		return getAttributes().get(label) == null ? null : formatValue(label);
	}

	@Override
	public String toString() {
		return getName();
	}

	/** The kind of the surface, as its type name. */
	public String getKindName() {
		return getTypeName();
	}

	/** The category of the surface: its kind. */
	@Override
	public String getCategory() {
		return getKindName();
	}

	@Override
	public Object getAttribute(String key) {
		return getAttributes().get(key);
	}

	private boolean cached;

	/** Builds the surface anew when it is marked to be; true when it was. */
	@Override
	public boolean tryRefresh() {
		// The surface is rebuilt only when dirty. rebuild clears the mark, so a second call in a
		// row gives false.
		if (!isDirty())
			return false;
		rebuild();
		return true;
	}

	/** Builds the surface anew, unless it is locked; true when it was. */
	@Override
	public boolean tryRebuild() {
		// Unlike tryRefresh, this does not wait for the dirty mark.
		if (isLocked())
			return false;
		rebuild();
		return true;
	}

	/** Dates the surface's last change; {@code invalidate} marks it to be built anew. */
	@Override
	public void setModified(java.util.Date date, boolean invalidate) {
		setModifiedDate(date);
		if (invalidate)
			invalidate();
	}

	/** Whether what was drawn of the surface may be drawn again as it is. */
	@Override
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public boolean isCached() {
		return cached;
	}

	/** Marks the surface changed; {@code notify} tells the document's views. */
	@Override
	public void markChanged(ChangeType type, boolean notify) {
		markDirty();
		if (notify)
			getDocument().fireItemChanged(new ModificationEvent(this, ModificationType.STRUCTURE_MODIFIED));
	}

	/** Takes the options' values among the surface's attributes. */
	@Override
	public void applyOptions(PropertyBag options, boolean showLabels) {
		if (options != null)
			getAttributes().putAll(options);
	}

	/** Whether the surface is left out: it is hidden. */
	@Override
	public boolean isExcluded() {
		return !isVisible();
	}

	/** The bounds of the surface. */
	@Override
	public Metadata getGeometry() {
		return getMetadata();
	}

	/** The key of the surface's kind among its properties. */
	public static final String KIND = "kind";

	/** The surface's settings. */
	protected PropertyBag settings;
	protected int state;
	protected int defaultState;
	/** Whether the corners were fitted to a frame. */
	protected boolean computed;
	protected float handleSize;
	protected double depthExtent;
	private TextureInfo textureInfo;

	/** Puts the surface in the document and the project. */
	public void setup(Document2 document, AppContext6 project) {
		this.document = document;
		this.project = project;
	}

	/** Takes the surface's frame and size from its properties; the surface is to be built anew. */
	public void update(EventType event) {
		initialize(event);
		markDirty();
	}

	/** Forgets the fit of the corners. */
	public void reset() {
		computed = false;
		// The state goes back to defaultState as well.
		state = defaultState;
	}

	public boolean hasSettings() {
		// Null settings and empty settings both count as none.
		return settings != null && !settings.isEmpty();
	}

	/** The surface's kind, as its properties give it; "" when they give none. */
	public String getKey() {
		Object kind = properties != null ? properties.get(KIND) : null;
		return kind != null ? kind.toString() : "";
	}

	/** The project the surface belongs to. */
	public AppContext6 getContext() {
		return project;
	}

	/** 1 when the corners were fitted, 0 when not. */
	public int getStatus() {
		return computed ? 1 : 0;
	}

	public double getSizeX() {
		return width;
	}

	public double getSizeY() {
		return height;
	}

	/** Draws the surface again in its document's views; {@code rebuild} builds it anew first. */
	public void refresh(boolean rebuild) {
		// The surface is marked dirty before the refresh is asked for.
		if (rebuild)
			markDirty();
		getDocument().refresh(this);
	}

	/** As {@link #isFrozen()}. */
	public boolean isBusy() {
		return isFrozen();
	}

	/** Tells the document's views that the surface changed. */
	public void notifyChanged() {
		getDocument().fireItemChanged(new ModificationEvent(this, ModificationType.STRUCTURE_MODIFIED));
	}

	/** How far the offset outline lies from the corners: the surface's depth. */
	public double getOffset() {
		return depth;
	}

	public geometry.Point33 vertexAt(int index) {
		return getCorner(index);
	}

	/** The corners' points of the scene. */
	public java.util.List<geometry.Point32> convertVertices(java.util.List<geometry.Point33> points) {
		java.util.List<geometry.Point32> converted = new java.util.ArrayList<>();
		if (points != null)
			for (geometry.Point33 p : points)
				converted.add(Account2.toAppPoint(p, project));
		return converted;
	}

	/** The corner's point of the scene, or null. */
	public geometry.Point32 getVertex(int index) {
		// A null list or an index out of range gives null rather than throwing.
		return vertices == null || index < 0 || index >= vertices.size() ? null : Account2.toAppPoint(vertices.get(index), project);
	}

	/** Places the surface on its fitted frame. */
	public void computeTransform() {
		if (header != null)
			setFrame(header.getOrigin(), header.getAxisX(), header.getAxisY(), header.getAxisZ());
	}

	/** The transform from the fitted frame into the scene, or the other way when {@code inverse}; null without a frame. */
	public geometry.Matrix42 getTransform(boolean inverse) {
		if (header == null)
			return null;
		geometry.Matrix42 m = new geometry.Matrix42(header.toTransform());
		if (inverse)
			m.invert();
		return m;
	}

	/** Adds the axes of the fitted frame to the group. */
	public void drawAxes(org.jogamp.java3d.BranchGroup group, Canvas canvas) {
		if (header == null)
			return;
		geometry.Point32 o = header.getOrigin();
		geometry.Vector3[] axes = { header.getAxisX(), header.getAxisY(), header.getAxisZ() };
		java.awt.Color[] colors = { java.awt.Color.red, java.awt.Color.green, java.awt.Color.blue };
		// Each axis runs from the origin to the origin plus the axis vector, so a unit axis is
		// drawn 1 long.
		for (int i = 0; i < 3; i++)
			Probe.drawLine(group, o.x, o.y, o.z, o.x + axes[i].x, o.y + axes[i].y, o.z + axes[i].z, colors[i], getTypeName(), false, 0, false, canvas,
					false, false, false, "");
	}

	public boolean hasEdges() {
		return true;
	}

	public boolean hasFaces() {
		return Settings4.showFaces;
	}

	/** The surface's name in the view of the label. */
	public String describe(String label) {
		// A null or empty label gives the name alone; label "Wall" with name "A" gives "Wall A".
		return label == null || label.isEmpty() ? getName() : label + " " + getName();
	}

	/** As {@link #getStrokeStyle()}. */
	public java.awt.Color getStrokeColor() {
		return getStrokeStyle();
	}

	/** As {@link #getHighlightStyle()}. */
	public java.awt.Color getDefaultColor() {
		return getHighlightStyle();
	}

	/** As {@link #getSelectionStyle(HandleType)}. */
	public java.awt.Color getStateColor(HandleType state) {
		return getSelectionStyle(state);
	}

	/** As {@link #moveHandle(TransformHandle, Header, geometry.Point32, geometry.Point32, boolean)}. */
	public boolean dragTo(TransformHandle handle, Header frame, geometry.Point32 start, geometry.Point32 end, boolean constrained) {
		return moveHandle(handle, frame, start, end, constrained);
	}

	/** Draws the outline of the surface's frame over the canvas. */
	public void drawBase(Canvas canvas, java.awt.Graphics2D g) {
		// convertVertices gives an empty list for a null outline, so a plain surface draws
		// nothing.
		java.util.List<geometry.Point32> points = convertVertices(getBaseVertices());
		for (int i = 0; i < points.size(); i++)
			Painter.drawSegment(points.get(i), points.get((i + 1) % points.size()), .01, getStrokeColor(), canvas, g);
	}

	/** Writes the surface's name at its fitted frame's origin, when labels are shown. */
	public void drawLabels(Canvas canvas, java.awt.Graphics2D g) {
		if (header == null || !Settings4.showLabels || getName() == null)
			return;
		geometry.Angles2 at = canvas.toScreen(Account2.toApp(header.getOrigin(), project));
		java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
		g2.setColor(getDefaultColor());
		g2.drawString(getName(), (float) at.x, (float) at.y);
		g2.dispose();
	}

	/** Draws the line between the points of the scene. */
	protected void drawGuide(geometry.Point33 from, geometry.Point33 to, Header frame, Canvas canvas, java.awt.Graphics2D g, java.awt.Color color) {
		Painter.drawSegment(Account2.toAppPoint(from, project), Account2.toAppPoint(to, project), .01, color, canvas, g);
	}

	/** Whether the corners close a polygon. */
	public boolean isClosed() {
		// Three or more corners are needed, since two corners make a line, not a polygon.
		return vertices != null && vertices.size() > 2;
	}

	public int getPointCount() {
		return vertices == null ? 0 : vertices.size();
	}

	/** 0 when the surface's rule of the label fails, else 1. */
	public int checkLabel(String label) {
		return evaluateRule(label) == 0 ? 0 : 1;
	}

	/** The surface's property of the name, or null. */
	public Object getParameter(String name) {
		return properties != null ? properties.get(name) : null;
	}

	/** The surface's frame. */
	public Header getOrigin() {
		return frame;
	}

	/** The surface's frame. */
	public Header getHeader() {
		return frame;
	}

	/** As {@link #getSelectionHeaderAt(int)}. */
	public Header getHeaderAt(int level) {
		return getSelectionHeaderAt(level);
	}

	public boolean hasFrame() {
		return frame != null;
	}

	/** How the surface's image maps onto it, or null when it has none. */
	public TextureInfo getTextureInfo() {
		return textureInfo;
	}

	public void setTextureInfo(TextureInfo textureInfo) {
		this.textureInfo = textureInfo;
	}

	/** As {@link #getImageSource(int)}. */
	public SurfacePlane getImageAt(int index) {
		return getImageSource(index);
	}

	/** Adds an image taken in the surface's plane. */
	public void addImage(SurfacePlane image) {
		images.add(image);
	}

	public String getNameText() {
		return getName();
	}

	/** The surface's value of the property as text, or null. */
	public String getPropertyValue(String key) {
		return getAttributes().get(key) == null ? null : formatValue(key);
	}

	/** The length around the corners, as text. */
	public String getPerimeterText() {
		double length = 0;
		// isClosed sits in the loop test, so fewer than three corners give length 0. A square of
		// side 2 gives 8.
		for (int i = 0; isClosed() && i < vertices.size(); i++)
			length += vertices.get(i).distance(vertices.get((i + 1) % vertices.size()));
		return CollectionUtil.format(CollectionUtil.round(length, Settings4.precisionDigits));
	}

	/** The area the corners enclose, as text. */
	public String getAreaText() {
		// Fewer than three corners, or no normal, give an area of 0.
		geometry.Vector3 normal = isClosed() ? Bootstrap.normalOf(vertices) : null;
		return CollectionUtil.format(CollectionUtil.round(normal == null ? 0 : normal.length(), Settings4.precisionDigits));
	}

	/** The surface's value of the report key, as text; "" when it has none. */
	public String resolve(String key) {
		return formatValue(key);
	}

	/** Sets the bound value; {@code update} tells the document's views. */
	public boolean setValue(BindingKey key, Object value, boolean update) {
		// The views are told only when the value was actually set.
		boolean set = setValue(key, value);
		if (set && update)
			notifyChanged();
		return set;
	}

	/** 1 when the surface is valid, 0 when not, -1 when it can't be told. */
	public int checkValidity() {
		return 1;
	}

	/** Puts the corners at those of the frame's quad of the size, fitted. */
	public void layoutOn(Header frame, double width, double height) {
		// computed marks the corners as fitted, and rebuild clears the dirty mark.
		vertices = frame.sample(0, 0, 0, width, height);
		computed = true;
		rebuild();
	}

	/** The corners of the surface's frame: its primary outline. */
	public java.util.List<geometry.Point33> getBaseVertices() {
		return getPrimaryOutline();
	}

	public java.util.List<geometry.Point33> getVertices() {
		return vertices;
	}

	/** Takes a drag of the pointer; a plain surface takes none. */
	public boolean applyDrag(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, geometry.Point32 hit, boolean localHit,
			Config config) {
		return false;
	}

	/** Paints the surface over the canvas: its outline and its label. */
	public void drawOverlay(Canvas canvas, java.awt.Graphics2D g) {
		drawBase(canvas, g);
		drawLabels(canvas, g);
	}

	/** The lines that describe the surface: its name. */
	public java.util.List<String> getDescriptionLines() {
		java.util.List<String> lines = new java.util.ArrayList<>();
		lines.add(getName());
		return lines;
	}

	/** Takes the settings of key=value lines. */
	public void readSettings(java.util.List<String> lines, AccountUtils units) {
		settings = new PropertyBag();
		settings.putValue(String.join("\n", lines));
	}

	/** As {@link #getTypeId()}. */
	public int getTypeCode() {
		return getTypeId();
	}

	/** How far the point is off the plane of the fitted frame; infinitely far without one. */
	public double distanceAt(double x, double y, double z) {
		if (header == null)
			return Double.POSITIVE_INFINITY;
		geometry.Point32 o = header.getOrigin();
		// The distance is the projection on the frame's z axis, exact when that axis is a unit
		// vector: origin (0,0,0), z axis (0,0,1) and point (3,4,5) give 5.
		return Math.abs(header.getAxisZ().dot(new geometry.Vector3(x - o.x, y - o.y, z - o.z)));
	}

	/** The box of the corners. */
	public Metadata getBounds() {
		return Metadata.of(vertices);
	}

	/** The corners as points. */
	public java.util.List<geometry.Point32> getCorners(geometry.Point32 center) {
		java.util.List<geometry.Point32> corners = new java.util.ArrayList<>();
		if (vertices != null)
			for (geometry.Point33 p : vertices)
				corners.add(new geometry.Point32(p));
		return corners;
	}

	/** Where the surface lies to the box: by its bounds. */
	public BoxRelation relation(Metadata bounds) {
		return Metadata.relation(getBounds(), bounds);
	}

	/** 1 when none of the surface's rules fails, else what the failing check gives. */
	public int findHandle() {
		return 1;
	}

	public String getDefaultTitle() {
		return getTypeName();
	}

	/** Puts the surface's display style under the hint. */
	public PropertyBag fillProperties(String hint, PropertyBag props) {
		props.put(hint, new ItemStyle());
		return props;
	}

	/** Fits the surface to its frame; a plain surface does not fit. */
	public boolean updateFrame() {
		return false;
	}

	/** As {@link #pickVertex(int, int, Canvas, Point32, double)}. */
	public int findNearestVertex(int x, int y, Canvas canvas, geometry.Point32 hit, double threshold) {
		return pickVertex(x, y, canvas, hit, threshold);
	}

	/** As {@link #pickEdge(int, int, Canvas, Point32, double)}. */
	public int findNearestEdge(int x, int y, Canvas canvas, geometry.Point32 hit, double threshold) {
		return pickEdge(x, y, canvas, hit, threshold);
	}

	/** The surface's values to list: its name. */
	public PropertyBag getListProperties() {
		PropertyBag props = new PropertyBag();
		props.put(PropertyMap.NAME, getName());
		return props;
	}

	/** Takes the stored values as the surface's properties. */
	public void loadFrom(Store values, geometry.Matrix42 transform) {
		// The values go into a new bag, unlike restore, which keeps the store itself.
		properties = new PropertyBag();
		properties.putAll(values);
		// update also marks the surface dirty.
		update(null);
	}

	/** Writes the surface: its name. */
	public void save(OutputSink sink) {
		try {
			// String.valueOf turns a null name into the text "null", and load reads it back as
			// that text.
			sink.getStream().writeUTF(String.valueOf(getName()));
		} catch (java.io.IOException e) {
			// A write failure is logged, and nothing of the surface is written.
			Log.LOGGER.error(Log.describe(e));
		}
	}

	/** Reads the surface as {@link #save(OutputSink)} writes it; false when it could not be read. */
	public boolean load(java.io.DataInputStream in, String path, String extension) {
		try {
			setName(in.readUTF());
			return true;
		} catch (java.io.IOException e) {
			// A read failure is logged only at debug level and gives false.
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}
	}

	/** As {@link #getBindingNames()}. */
	public java.util.Map<BindingKey, String> getLabels() {
		return getBindingNames();
	}

	/** As {@link #getBindingValues()}. */
	public java.util.Map<BindingKey, String> getDimensions() {
		return getBindingValues();
	}

	/** Puts the surface's image onto it; a plain surface has none. */
	public boolean bakeTexture() {
		return false;
	}

	/** The surface's size as text; a plain surface has none. */
	public String getSizeText() {
		return "";
	}

	/** The surface's label and value pairs for a report; a plain surface has its name. */
	public java.util.List<javafx.util.Pair<String, String>> getPropertyPairs(String hint) {
		java.util.List<javafx.util.Pair<String, String>> pairs = new java.util.ArrayList<>();
		pairs.add(new javafx.util.Pair<>(PropertyMap.NAME, getNameText()));
		return pairs;
	}

	/** As {@link #rangeText(String)}. */
	public String stringValue(String key) {
		return rangeText(key);
	}

	/** As {@link #rangeText(String)}. */
	public String resolveText(String key) {
		return rangeText(key);
	}

	/** The layer of the surface's shapes in the view: the views share the scene's layer. */
	public String layerKey(CaptureSource view) {
		return "";
	}

	/** Whether the pointer rests on the surface: the transform handle holds it highlighted. */
	public boolean isHovered() {
		TransformHandle handle = TransformHandle.getInstance();
		// True only while this surface is the handle's selected node and the handle is
		// highlighted.
		return handle.getSelectedNode() == this && handle.isHighlighted();
	}

	/** Whether the surface is placed: it has its frame. */
	@Override
	public boolean isAnchored() {
		return isReady();
	}

	/** The boundary of the fitted corners, when the surface keeps one apart from its own. */
	protected ShapeSource fittedBoundary;

	/** The keys of the surface's notes and comments in its source data. */
	public static final String NOTES = "notes";
	public static final String COMMENTS = "comments";

	/** The surface's notes, or null. */
	public String getNotes() {
		return fieldValue(NOTES);
	}

	/** The surface's comments, or null. */
	public String getComments() {
		return fieldValue(COMMENTS);
	}

	private static long lastUid;
	/**
	 * The first surface built in a run gets 1, the next 2, and so on; the count starts over each
	 * run.
	 */
	private final long uid = ++lastUid;

	/** The surface's number, unique while the program runs. */
	public long getUid() {
		return uid;
	}

	/** The frame a surface is placed in when it has none: the scene's. */
	public Header getDefaultFrame() {
		return new Header();
	}

	/** How far the surface reaches above the surface paired with it; a plain surface does not. */
	public double getHeightOffset() {
		return 0;
	}

	/** The transforms the handle offers for the surface in the canvas. */
	public TransformType[] getHandles(Canvas canvas) {
		return getTransformTypes();
	}

	/** The shape the surface is cut with, or null; a plain surface has none. */
	public Item getChildShape() {
		return null;
	}

	/** When the surface's work started, or null; a plain surface has no dates. */
	public java.util.Date getStartDate() {
		return null;
	}

	/** When the surface's work ended, or null. */
	public java.util.Date getEndDate() {
		return null;
	}

	/** The property the surface shows for the given one, or null to hide it; a plain surface shows each as it is. */
	protected LabelParser remapProperty(LabelParser property) {
		return property;
	}

	/** The name of the surface together with that of its pair; a plain surface has its own. */
	public String getCombinedName() {
		return getName();
	}

	/** The notes of the surface together with those of its pair; a plain surface has its own. */
	public String getCombinedNotes() {
		return getNotes();
	}

	/** The comments of the surface together with those of its pair; a plain surface has its own. */
	public String getCombinedComments() {
		return getComments();
	}

	/** Puts the settings of the surface's export under the name. */
	public PropertyBag writeProperties(String name, PropertyBag properties) {
		properties.put(name, new ExportSettings());
		return properties;
	}

	/** Moves the surface by the transform from the state its drag began in; a plain surface does not move. */
	public void applyTransform(SelectionState state, geometry.Matrix42 transform) {
	}

	/** The mesh of the surface for an export; a plain surface has none. */
	public Mesh createMesh(boolean outline, boolean filled, double margin, int segments, double offset, boolean closed, boolean flipped) {
		return null;
	}

	/** Where the ray from {@code origin} along {@code direction} meets the surface; a plain surface is not hit. */
	@Override
	public Hit intersectRay(geometry.Point32 origin, geometry.Vector3 direction) {
		return null;
	}

	/** As {@link #getHighlightStyle()}. */
	public Color getZoom() {
		return getHighlightStyle();
	}

	/** As {@link #getProject()}. */
	public AppContext6 getDepthValue() {
		return getProject();
	}

	/** As {@link #recomputeGeometry()}. */
	public void updateGeometry() {
		recomputeGeometry();
	}

	/** As {@link #getSelectionHeaderAt(int)}. */
	public Header getFrame(int level) {
		return getSelectionHeaderAt(level);
	}

	/** The radius of the sphere around the surface that holds it. */
	protected float boundingRadius;

	/** As {@link #getHighlightStyle()}. */
	public Color getColor() {
		return getHighlightStyle();
	}

	/** The name the surface's shapes are given in the scene: its type's. */
	public String getRenderLayer() {
		return getTypeName();
	}

	/** Whether the surface is drawn highlighted in the view: while it is selected. */
	public boolean isHighlighted(CaptureSource view, boolean hovered, boolean selectedOnly) {
		// The selection is always highlighted; a hover counts only when it is asked for,
		// selectedOnly is off, and the pointer rests on this surface.
		return isSelected() || (hovered && !selectedOnly && isHovered());
	}

	/** The point the surface is placed by: the centre of its frame, or null without one. */
	public Point33 getReferenceObject() {
		return frame != null ? frame.getCenter() : null;
	}

	/** Aligns the surface with the axis of the scene it lies nearest to; a plain surface does not snap. */
	public boolean snapToAxis() {
		return false;
	}

	/** Lets go of the shapes the surface keeps; a plain surface keeps none. */
	public void clearReferences(boolean all) {
	}
}
