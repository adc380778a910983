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
public abstract class BaseSurface extends Container2 {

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
		return (flags & flag) == flag;
	}

	/** Sets or clears the bits of {@code flag}. */
	public void setFlag(byte flag, boolean on) {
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

	/** The values the surface was made from, or null. */
	protected PropertyMap sourceData;
	/** The surface's own frame, and the frame of its edited corners. */
	protected Header frame;
	protected Header quadFrame;
	protected double width;
	protected double height;
	protected double depth;
	protected double thickness;
	/** The edited corners, those the geometry was last computed from, and those kept for the secondary outline. */
	protected List<Point33> corners;
	protected List<Point33> lastCorners;
	protected List<Point33> cachedCorners;
	/** Whether the outline of the edited corners is the one shown. */
	protected boolean useSecondary;
	/** The width of the band drawn around the surface. */
	protected float borderWidth;
	/** The other names of the surface; the first is shown. */
	protected List<String> aliases = new ArrayList<>();

	private boolean dirty;
	private boolean filled = true;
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
		if (sourceData == null) {
			return;
		}
		if (sourceData.get(FRAME) instanceof Header) {
			frame = new Header((Header) sourceData.get(FRAME));
		}
		width = number(WIDTH, width);
		height = number(HEIGHT, height);
		depth = number(DEPTH, depth);
		thickness = number(THICKNESS, thickness);
	}

	private double number(String key, double otherwise) {
		Object value = sourceData.get(key);
		return value instanceof Number ? ((Number) value).doubleValue() : otherwise;
	}

	/** Makes the stored values the surface's source data and takes its frame and size from them. */
	public void restore(Store context) {
		sourceData = context;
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
		Object value = sourceData != null ? sourceData.get(name) : null;
		return value instanceof Number ? ((Number) value).intValue() : 1;
	}

	/** The kind of the surface; a plain surface is of kind 1. */
	public int resolveKind() {
		return 1;
	}

	/** The source data's value of the field as text, or null. */
	public String fieldValue(String field) {
		Object value = sourceData != null ? sourceData.get(field) : null;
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
	public PropertyMap createProperties() {
		PropertyMap props = new PropertyMap();
		props.put(PropertyMap.NAME, getLabelText());
		return props;
	}

	/**
	 * Puts the surface's geometry in the values: its label (numbered by the index unless it is -1), its frame (that of
	 * the edited corners when there is one), the frame's origin in the project's coordinates, its width and height.
	 */
	protected void addGeometryProperties(PropertyMap props, int index, String label, Header frame, double width, double height,
			Header quadFrame, AppContext6 project) {
		Header shown = quadFrame != null ? quadFrame : frame;
		props.put(PropertyMap.NAME, index == -1 ? label : label + index);
		if (shown != null) {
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
		recomputeGeometry();
	}

	/** Computes the geometry of the edited corners anew: they become the corners it was last computed from. */
	public void recomputeGeometry() {
		if (corners == null) {
			lastCorners = null;
			return;
		}
		lastCorners = new ArrayList<>();
		for (Point33 p : corners) {
			lastCorners.add(new Point33(p));
		}
	}

	/** Shows the outline of the edited corners when there is one. */
	public void refreshSecondary() {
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
		Header plane = frame != null ? frame : this.frame;
		if (corners == null || plane == null || index < 0 || index >= corners.size()) {
			return false;
		}
		Point32 hit = Distance.intersectPlane(plane.getOrigin(), plane.getNormal(), start, Distance.between(start, end));
		if (hit == null) {
			return false;
		}
		Point32 target = plane.toLocalPoint(hit);
		if (constrained) {
			Point32 from = plane.toLocalPoint(new Point32(corners.get(index)));
			if (Math.abs(target.x - from.x) > Math.abs(target.y - from.y)) {
				target.y = from.y;
			} else {
				target.x = from.x;
			}
		}
		corners.set(index, new Point33(plane.toWorld(target.x, target.y, 0)));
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
		List<Point33> outline = useSecondary && getSecondaryOutline() != null ? getSecondaryOutline() : getPrimaryOutline();
		List<Point32> points = getVertexList(outline);
		if (points == null) {
			return;
		}
		for (int i = 0; i < points.size(); i++) {
			IconLoader2.drawLine(points.get(i), points.get((i + 1) % points.size()), 1, getStrokeStyle(), canvas, g2d);
		}
	}

	/** Writes the surface's label at its frame's origin, when labels are shown. */
	protected void paintOverlay(Canvas canvas, Graphics2D g2d) {
		if (frame == null || !Settings4.showLabels || getLabelText() == null) {
			return;
		}
		geometry.Angles2 at = canvas.toScreen(frame.getOrigin());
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
		return corners.get(index);
	}

	/** The edited corner as a point of the scene; null for none. */
	public Point32 getPointAt(int index) {
		List<Point32> points = getVertexList(corners);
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
		return relationTo(bounds) != BoxRelation.EXCLUDED;
	}

	/** Where the surface lies to the box: by its bounds. */
	public BoxRelation relationTo(Metadata bounds) {
		Metadata own = getMetadata();
		if (!Metadata.isValid(bounds) || !Metadata.isValid(own)) {
			return BoxRelation.EXCLUDED;
		}
		if (own.lower.x >= bounds.lower.x && own.upper.x <= bounds.upper.x && own.lower.y >= bounds.lower.y && own.upper.y <= bounds.upper.y
				&& own.lower.z >= bounds.lower.z && own.upper.z <= bounds.upper.z) {
			return BoxRelation.INCLUDED;
		}
		boolean overlaps = own.lower.x <= bounds.upper.x && own.upper.x >= bounds.lower.x && own.lower.y <= bounds.upper.y
				&& own.upper.y >= bounds.lower.y && own.lower.z <= bounds.upper.z && own.upper.z >= bounds.lower.z;
		return overlaps ? BoxRelation.PARTIALLY : BoxRelation.EXCLUDED;
	}

	/** The frame of the surface's footprint: its own frame. */
	public Header getSelectionHeader() {
		return getSelectionHeaderAt(0);
	}

	/** The frame of the surface at the level: its own frame (0), or that of its edited corners when there is one (1). */
	public Header getSelectionHeaderAt(int level) {
		return level == 1 && quadFrame != null ? quadFrame : frame;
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

	private final PropertyBag attributes = new PropertyBag();
	private boolean persistent;
	private String path;

	/** The surface's own attributes by name. */
	public PropertyBag getAttributes() {
		return attributes;
	}

	/** The document the surface is shown in: its own, else the one now shown. */
	public Document2 getDocument() {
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
		bounds.add(getPosition());
		return bounds;
	}
}
