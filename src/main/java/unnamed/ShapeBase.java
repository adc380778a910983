package unnamed;

import geometry.Account;
import geometry.Angles2;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.BranchGroup;
/**
 * A shape of a document drawn through its points: a polygon (its vertex table) in its own coordinates, placed in the
 * project by its transform, with its plane, its outline and its bounds kept for picking and drawing.
 */
public class ShapeBase implements Item, Item2 {

	/**
	 * getTypeId returns this number, and getTypeCode and getTypeLabel are derived from getTypeId.
	 */
	public static final int CLASS_ID = 3411;

	protected boolean closed;
	protected boolean planar;
	protected boolean filled;
	protected boolean volumetric;
	protected boolean flat = true;
	protected boolean rectangular;
	protected boolean fixed;

	/** The vertices, in the shape's own coordinates. */
	protected VertexTable vertexTable = new VertexTable();
	/** The plane of the vertices, null for fewer than three or vertices on one line. */
	protected Header basePlane;
	/** The polygon of the vertices in its plane. */
	protected ShapeData outline;
	/** The boxes of the shape in its own coordinates and in the project's. */
	protected Metadata localBounds = new Metadata();
	protected Metadata globalBounds = new Metadata();
	/** The shape's scale, its placement without the scale, and that placement's inverse. */
	protected Account scaleTransform = identity();
	protected Account localAxis = identity();
	protected Account inverseLocalAxis = identity();

	private final Document2 document;
	private final AppContext6 project;
	/**
	 * The full transform from the shape's coordinates into the project. It is final, so
	 * setTransform writes into it. Getters return new Account objects built from it.
	 */
	private final Account transform = identity();
	private List<Contour> holes = new ArrayList<>();
	private List<Point32> renderPoints;
	private PickInfo pickInfo;
	private int selectedIndex = -1;
	/**
	 * Starts true, so the first checkState builds the shape.
	 */
	private boolean dirty = true;
	private final Color color = Color.LIGHT_GRAY;
	private final boolean pickable = true;

	protected ShapeBase() {
		// The document is the singleton one and there is no project. getRenderTransform then
		// starts from AngleMath.newTransform.
		this(Document2.getInstance(), null);
	}

	public ShapeBase(Document2 document, AppContext6 project) {
		this.document = document;
		this.project = project;
	}

	/** The number of the shape's type. */
	public int getTypeId() {
		return CLASS_ID;
	}

	@Override
	public String getGroupName() {
		return getTypeKey();
	}

	/** Writes the shape as a line: its type and its vertices in the frame's coordinates (null: the project's). */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		StringBuilder line = new StringBuilder(getTypeKey());
		for (Point33 p : getPoints(false)) {
			if (frame != null) {
				frame.transform(p);
			}
			line.append(' ').append(p.x).append(' ').append(p.y).append(' ').append(p.z);
		}
		writer.writeLine(line.toString());
	}

	/** The shape's vertices in the project, the first one again at the end when {@code closed}. */
	public List<Point33> getPoints(boolean closed) {
		List<Point33> points = new ArrayList<>();
		// The points come already in the project's frame. A null table gives an empty list.
		List<Point33> local = vertexTable.getPoints(VertexTable.POSITION, getGlobalTransform());
		if (local != null) {
			points.addAll(local);
			// An empty table gets no closing point.
			if (closed && !local.isEmpty()) {
				points.add(new Point33(local.get(0)));
			}
		}
		return points;
	}

	/** Whether the shape is locked against changes; a shape is not unless its kind locks it. */
	public boolean isLocked() {
		return false;
	}

	public Document2 getDocument() {
		return document;
	}

	public AppContext6 getProject() {
		return project;
	}

	public boolean hasAreaProperty() {
		return true;
	}

	public boolean isOpen() {
		return !closed;
	}

	public boolean isPath() {
		return false;
	}

	public boolean hasComponentsProperty() {
		return false;
	}

	public boolean isSolid() {
		return false;
	}

	public boolean isClosedShape() {
		return closed;
	}

	public boolean isExportable() {
		return false;
	}

	public boolean isPrintable() {
		return false;
	}

	/** Whether the shape may be merged with another; a plain shape may. */
	public boolean canMerge() {
		return true;
	}

	/** The shape's scale. */
	public float getScale() {
		return (float) scaleTransform.getScale();
	}

	/** Makes the shape's vertices the outline and the holes; the shape is built anew when it is next drawn. */
	public void setVertices(List<Point33> outline, List<Contour> holes, boolean notify) {
		// The old table is taken in local coordinates before the change, so listeners get what was
		// there.
		VertexList<Point33> old = getVertexTable(true);
		vertexTable.setPositions(outline);
		// A null list means no holes. The shape keeps its own list, so later changes to the
		// caller's list do not reach it.
		this.holes = holes != null ? new ArrayList<>(holes) : new ArrayList<>();
		// The old indices may not match the new vertices, so the selection is cleared.
		selectedIndex = -1;
		invalidate();
		if (notify) {
			fireChange(ShapeProperty.VERTEX_TABLE, old, true, true, true);
		}
	}

	/** The holes of the shape, in its own coordinates or (not {@code local}) in the project's. */
	public List<Contour> getHoles(boolean local) {
		List<Contour> result = new ArrayList<>();
		for (Contour hole : holes) {
			List<Point33> points = new ArrayList<>();
			for (Point33 p : hole.getPoints()) {
				Point33 q = new Point33(p);
				if (!local) {
					transform.transform(q);
				}
				points.add(q);
			}
			result.add(new Contour(points));
		}
		return result;
	}

	/** Makes a rectangle of the shape: the width along its first side, the length along its second, from its first corner. */
	public void setDimensions(double width, double length) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		Point33 origin = points != null ? points.get(0) : new Point33();
		// Both directions come from the first three vertices. With fewer than three, the default X
		// and Y axes are used.
		geometry.ExternalVector u = points != null && points.size() > 1 ? Distance.direction(points.get(0), points.get(1)) : null;
		geometry.ExternalVector v = points != null && points.size() > 2 ? Distance.direction(points.get(1), points.get(2)) : null;
		if (u == null || v == null) {
			u = Distance.defaultXAxis();
			v = Distance.defaultYAxis();
		}
		// Corners run origin, origin + w·u, then + l·v, then origin + l·v. If u and v are unit x
		// and y, origin (0,0,0), width 2 and length 3 give (0,0), (2,0), (2,3), (0,3).
		Point33 b = Distance.offset(origin, u, width);
		vertexTable.setPositions(Arrays.asList(new Point33(origin), b, Distance.offset(b, v, length), Distance.offset(origin, v, length)));
		rectangular = true;
		invalidate();
	}

	/** The length of the shape's first side, in its own coordinates when {@code local}, else scaled. */
	public double getWidth(boolean local) {
		// Example: a first side of 2 with scale 1.5 gives 3 when not local.
		return sideLength(0) * (local ? 1.f : getScale());
	}

	/** The length of the shape's second side, in its own coordinates when {@code local}, else scaled. */
	public double getLength(boolean local) {
		return sideLength(1) * (local ? 1.f : getScale());
	}

	private double sideLength(int i) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		// The index wraps: with three vertices, side 2 runs from the last vertex back to the
		// first. Fewer than two vertices give 0.
		return points == null || points.size() < 2 ? 0 : points.get(i % points.size()).distance(points.get((i + 1) % points.size()));
	}

	/** Builds the plane, the outline and empty bounds of the vertices; {@code withBounds} puts the vertices in the bounds. */
	protected void rebuildBase(boolean withBounds) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		// The bounds are reset on every build. Without withBounds they stay empty, which leaves
		// getBounds, intersects and drawLabels with an empty box.
		localBounds = new Metadata();
		globalBounds = new Metadata();
		Map<String, Object> parts = points != null ? PixelMath.extract(points, false, false) : null;
		basePlane = parts != null ? (Header) parts.get(PixelMath.FRAME) : null;
		// planar is only ever set to true here. Once true, it stays true even when a later build
		// finds no plane.
		planar = basePlane != null || planar;
		outline = points != null ? new ShapeData(points, false) : null;
		if (withBounds && points != null) {
			for (Point33 p : points) {
				localBounds.add(p);
				Point33 q = new Point33(p);
				// The global box holds the transformed vertices, which can be tighter than a
				// transformed local box.
				transform.transform(q);
				globalBounds.add(q);
			}
		}
		// Cleared here; rebuild refills it through updatePoints.
		renderPoints = null;
	}

	/** Builds the shape anew from its vertices. */
	public void rebuild() {
		rebuildBase(true);
		updatePoints();
	}

	/** The scale, the placement without the scale and its inverse, of the transform (null: none) of a shape. */
	protected Account[] computeAxes(Account axis, Metadata bounds) {
		Account scale = identity();
		scale.setScale(getScale());
		Account local = axis != null ? new Account(axis) : identity();
		// A zero scale is not divided by; local then keeps the axis with its scale. With scale 2,
		// local is the axis times a scale of 0.5.
		if (getScale() != 0) {
			Account unscale = identity();
			unscale.setScale(1.0 / getScale());
			local.mul(unscale);
		}
		Account inverse = new Account(local);
		inverse.invert();
		return new Account[] { scale, local, inverse };
	}

	/** Takes the vertices into the render frame again. */
	protected void updatePoints() {
		renderPoints = toRenderPoints(vertexTable.getPoints(VertexTable.POSITION, null), getRenderTransform());
		// The only place that clears dirty apart from setDirty.
		dirty = false;
	}

	/** Drops what was built of the shape, so that it is built anew when it is next drawn. */
	public void invalidate() {
		dirty = true;
		renderPoints = null;
	}

	/** Drops the cached points of the shape. */
	public void resetCache() {
		invalidate();
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Builds the shape anew when it changed, or when {@code force}. */
	protected void checkState(boolean force) {
		if (force || dirty) {
			rebuild();
		}
	}

	@Override
	public void refresh() {
		// Always rebuilds, whether or not the shape changed.
		invalidate();
		rebuild();
	}

	/** The transform of the shape into the project. */
	public Account getGlobalTransform() {
		return new Account(transform);
	}

	/** As {@link #getGlobalTransform()}. */
	public Account getWorldTransform() {
		return getGlobalTransform();
	}

	/** The transform of the shape into the project, with its scale. */
	public Account getObjectTransform() {
		return getGlobalTransform();
	}

	/** The transform from the project into the shape's coordinates. */
	public Account getLocalTransform() {
		Account inverse = new Account(transform);
		inverse.invert();
		return inverse;
	}

	/** As {@link #getLocalTransform()}. */
	public Account getInverseTransform() {
		return getLocalTransform();
	}

	@Override
	public Account getTransform() {
		return getGlobalTransform();
	}

	@Override
	public void setTransform(Account transform) {
		this.transform.set(transform);
		invalidate();
	}

	/** The transform from the shape's coordinates into the scene it is drawn in. */
	public Matrix42 getRenderTransform() {
		Matrix42 toRender = project != null ? project.getRenderMatrix(false) : AngleMath.newTransform();
		// Points go from the shape into the project, then through the project's render matrix.
		toRender.mul(transform);
		return toRender;
	}

	/** The points taken through the transform (null: none); null for no points. */
	protected List<Point32> toRenderPoints(List<Point33> points, Matrix42 toRender) {
		if (points == null) {
			return null;
		}
		List<Point32> result = new ArrayList<>();
		for (Point33 p : points) {
			Point32 q = new Point32(p);
			if (toRender != null) {
				toRender.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	public Account getLocalAxis() {
		return localAxis;
	}

	/** Places the shape by the axis, keeping its scale. */
	public void setLocalAxis(Account axis) {
		localAxis.set(axis);
		// The inverse is kept in step with the local axis.
		inverseLocalAxis.set(localAxis);
		inverseLocalAxis.invert();
		Account placed = new Account(localAxis);
		// The scale is applied first, then the placement: transform = localAxis × scaleTransform.
		// setTransform also invalidates the shape.
		placed.mul(scaleTransform);
		setTransform(placed);
	}

	/** The handle the shape is moved by: its transform. */
	public Account getHandleTransform() {
		return getWorldTransform();
	}

	/** The box of the shape in the project. */
	public Metadata getBounds() {
		return globalBounds;
	}

	public int getVertexCount() {
		return vertexTable.size();
	}

	/** The vertex, in the shape's coordinates or (not {@code isLocal}) in the project's; null for none. */
	public Point33 getVertex(int index, boolean isLocal) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, isLocal ? null : getWorldTransform());
		// An index out of range gives null rather than throwing.
		return points == null || index < 0 || index >= points.size() ? null : points.get(index);
	}

	/** The vertex in the render frame; null for none. */
	public Point32 getVertexPoint(int index) {
		Point33 p = getVertex(index, true);
		if (p == null) {
			return null;
		}
		Point32 q = new Point32(p);
		getRenderTransform().transform(q);
		return q;
	}

	/** The edge from the vertex to the next, in the shape's coordinates or the project's; null for none. */
	public Point33[] getEdge(int index, boolean isLocal) {
		int n = getVertexCount();
		if (index < 0 || n < 2 || index >= n) {
			return null;
		}
		// The edge after the last vertex runs back to vertex 0, whether or not the shape is
		// closed.
		return new Point33[] { getVertex(index, isLocal), getVertex((index + 1) % n, isLocal) };
	}

	/** The face: a flat shape has one, its vertices; null for other indices. */
	public List<Point33> getFace(int index, boolean isLocal) {
		return index == 0 ? vertexTable.getPoints(VertexTable.POSITION, isLocal ? null : getGlobalTransform()) : null;
	}

	/** The vertices as a table shows them, in the shape's coordinates or (not {@code local}) in the project's. */
	public VertexList<Point33> getVertexTable(boolean local) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, local ? null : getGlobalTransform());
		// The selected index goes with the list, so a table can keep its selection.
		return new VertexList<>(points != null ? points : new ArrayList<>(), selectedIndex);
	}

	/** Tells that the vertex table changed from the old one. */
	protected void vertexTableChanged(VertexList<Point33> oldPoints) {
		fireChange(ShapeProperty.VERTEX_TABLE, oldPoints, true, true, true);
	}

	/** Removes the vertex, unless the shape is rectangular or fixed or would keep fewer than three. */
	public void deleteVertex(TransformHandle handle, int index, boolean notify) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		// Shapes of three vertices or fewer are left alone, so the polygon keeps at least three.
		if (rectangular || fixed || points == null || points.size() <= 3 || index < 0 || index >= points.size()) {
			return;
		}
		VertexList<Point33> old = getVertexTable(false);
		points.remove(index);
		vertexTable.setPositions(points);
		// Always rebuilds; the document is told and the shape redrawn only when notify.
		fireChange(ShapeProperty.VERTEX_TABLE, old, true, notify, notify);
	}

	/** As {@link #deleteVertex(TransformHandle, int, boolean)}. */
	public void deleteCorner(TransformHandle handle, int index, boolean notify) {
		deleteVertex(handle, index, notify);
	}

	/** Puts a vertex where the pointer is; a plain shape takes none. */
	public boolean insertVertex(EventContext context, Point32 near) {
		return false;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Selects the vertex; {@code notify} redraws the document. */
	public void select(int index, boolean notify) {
		selectedIndex = index;
		if (notify) {
			document.refresh(this);
		}
	}

	public int getSelectedRow() {
		return getSelectedIndex();
	}

	public int toTableIndex(int index) {
		return index;
	}

	public int fromTableIndex(int index) {
		return index;
	}

	/** Whether the shape is selected in the named view (any view) of the program. */
	public boolean isSelected(String viewName, boolean only, boolean withParts) {
		List<Object> selected = Selection.getInstance().selectedItems;
		// viewName and withParts are not used. With only, this shape must be the single selected
		// item.
		return selected.contains(this) && (!only || selected.size() == 1);
	}

	/** Whether the shape's handles are drawn: while it is selected. */
	public boolean showsHandles() {
		return isSelected(null, false, true);
	}

	/** The part of the shape last picked, or null. */
	public PickInfo getPickInfo() {
		return pickInfo;
	}

	public void setPickInfo(PickInfo pickInfo) {
		this.pickInfo = pickInfo;
	}

	public Color getColor() {
		return color;
	}

	/** The colour of the shape's handles in the state. */
	public Color getHandleColor(HandleType state) {
		return AppearanceStyles.resolvePrimaryColor(state, "", getColor(), null);
	}

	/** The name of the shape's material: that of its document's settings, or null. */
	public String getMaterial() {
		return document != null && document.getConfig() != null ? document.getConfig().getMaterial() : null;
	}

	/** The image file of the shape's texture in the named view; a plain shape has none. */
	public String getTextureFile(String viewName) {
		return null;
	}

	public boolean isPickable() {
		return pickable;
	}

	/** Whether rays can hit the shape: when it can be picked and has vertices. */
	public boolean isHittable() {
		return pickable && getVertexCount() > 0;
	}

	/** Whether the shape is drawn see-through: a filled shape is. */
	public boolean isAlphaEnabled() {
		return filled;
	}

	/** Whether the shape is drawn with its texture: when it has one. */
	public boolean isTextureEnabled() {
		return getTextureFile(null) != null;
	}

	/** Whether the shape is shaded smoothly: a solid one is. */
	public boolean isShadingEnabled() {
		return volumetric;
	}

	/** The shape as a tuned shape, or null when it is none. */
	public Tuning getTuning(boolean create) {
		// create is not used. Only a shape that is itself a Tuning gives one.
		return this instanceof Tuning ? (Tuning) this : null;
	}

	public String getTypeKey() {
		return getClass().getSimpleName();
	}

	public String getTypeName() {
		return getTypeKey();
	}

	public String getTypeLabel() {
		return formatType(getTypeId());
	}

	/** The label of a type number. */
	protected String formatType(int typeId) {
		return Item.kindName(typeId);
	}

	@Override
	public int getTypeCode() {
		return getTypeId();
	}

	public EditState getEditState(BindingKey key, Object parentKey) {
		return isLocked() ? EditState.READ_ONLY : EditState.ENABLED;
	}

	public Stream<BindingKey> getKeys() {
		return Stream.of(ShapeProperty.values());
	}

	/** The value of the key; null for a key the shape has not. */
	public Object getValue(BindingKey key) {
		ShapeProperty id = key.as(ShapeProperty.class);
		// Keys that are not shape properties give null.
		if (id == null) {
			return null;
		}
		switch (id) {
			case NUM_POINTS:
				return getVertexCount();
			case AREA:
				return new Quantity<>(LengthUnit2.METRE2, getArea());
			case COMPONENTS:
				// The outer polygon plus each hole: two holes give 3.
				return holes.size() + 1;
			case VERTEX_TABLE:
				return new TableChange(TableAction.FULL_LIST, getVertexTable(false));
			default:
				return null;
		}
	}

	/** Sets the value of the key: the vertex table takes a list of vertices in the project; false for other keys. */
	public boolean setValue(BindingKey key, Object value, boolean repaint) {
		if (key.as(ShapeProperty.class) != ShapeProperty.VERTEX_TABLE || !(value instanceof VertexList)) {
			return false;
		}
		List<Point33> points = new ArrayList<>();
		// Rows come in project coordinates and are taken back into the shape's before they are
		// stored.
		Account toLocal = getLocalTransform();
		for (Object p : (VertexList<?>) value) {
			Point33 q = new Point33((Point33) p);
			toLocal.transform(q);
			points.add(q);
		}
		VertexList<Point33> old = getVertexTable(false);
		// notify is false, so setVertices sends no event. The single event below carries the old
		// table in project coordinates and the repaint flag.
		setVertices(points, holes, false);
		fireChange(ShapeProperty.VERTEX_TABLE, old, true, repaint, repaint);
		return true;
	}

	/** The labels of the shape's own values; a plain shape reports none. */
	public Map<BindingKey, String> getPropertyLabels() {
		return new LinkedHashMap<>();
	}

	/** The shape's own values as text; a plain shape reports none. */
	public Map<BindingKey, String> getPropertyValues() {
		return new LinkedHashMap<>();
	}

	/** Tells the document that the value of the key changed from the old one. */
	protected void notifyChanged(BindingKey key, Object oldValue) {
		document.refresh(this);
	}

	/** Tells the document that the shape was modified. */
	protected void notifyModified(ModificationType type, boolean structural) {
		document.refresh(this);
	}

	/**
	 * Tells that the value of the key changed from the old one: the shape is built anew when {@code rebuild}, the
	 * document told when {@code notify}, and drawn again when {@code repaint}.
	 */
	protected void fireChange(BindingKey key, Object oldValue, boolean rebuild, boolean notify, boolean repaint) {
		if (rebuild) {
			// The shape is rebuilt before the document is told, so listeners see the new state.
			refresh();
		}
		if (notify) {
			notifyChanged(key, oldValue);
		}
		if (repaint) {
			// Set after the rebuild cleared it, so the next checkState builds the shape again.
			setDirty(true);
		}
	}

	/** The area of the shape's polygon less its holes, scaled. */
	public double computeArea() {
		// The length of the polygon's normal is taken as its area, and each hole's is subtracted.
		// Local area 3 with scale 2 gives 12.
		Vector3 area = Bootstrap.normalOf(vertexTable.getPoints(VertexTable.POSITION, null));
		if (area == null) {
			return 0;
		}
		double total = area.length();
		for (Contour hole : holes) {
			Vector3 h = Bootstrap.normalOf(hole.getPoints());
			total -= h != null ? h.length() : 0;
		}
		return total * getScale() * getScale();
	}

	/** The volume of the shape: a flat shape has none. */
	public double computeVolume() {
		return 0;
	}

	public double getArea() {
		return computeArea();
	}

	/** How far the point of the project lies from the shape: in its plane from its outline, and off its plane. */
	public double distanceTo(double x, double y, double z) {
		if (outline == null || basePlane == null) {
			// A shape with no outline or plane is farther than any finite distance.
			return Double.POSITIVE_INFINITY;
		}
		Account toLocal = getLocalTransform();
		double px = AngleMath.transformX(x, y, z, 1.0, toLocal);
		double py = AngleMath.transformY(x, y, z, 1.0, toLocal);
		double pz = AngleMath.transformZ(x, y, z, 1.0, toLocal);
		double inPlane = outline.distanceTo(px, py, pz);
		double offPlane = basePlane.signedDistance(px, py, pz);
		// In-plane 3 and off-plane 4 give 5 in the shape's coordinates, then times the scale.
		return Math.sqrt(inPlane * inPlane + offPlane * offPlane) * getScale();
	}

	/** Whether the point of the project lies on the shape's polygon. */
	public boolean contains(double x, double y, double z) {
		if (outline == null) {
			return false;
		}
		Account toLocal = getLocalTransform();
		return outline.contains(AngleMath.transformX(x, y, z, 1.0, toLocal), AngleMath.transformY(x, y, z, 1.0, toLocal),
				AngleMath.transformZ(x, y, z, 1.0, toLocal));
	}

	/** Where the ray of the project hits the shape's polygon, or null. */
	public Hit pick(Point32 origin, Vector3 direction) {
		if (outline == null || !isHittable()) {
			return null;
		}
		Account toLocal = getLocalTransform();
		Point32 o = new Point32(origin);
		toLocal.transform(o);
		Vector3 d = new Vector3(direction);
		toLocal.transform(d);
		// The hit is found in the shape's coordinates; the global transform is attached to it.
		Hit hit = outline.intersect(o, d, false, Double.POSITIVE_INFINITY);
		if (hit != null) {
			hit.setTransform(getGlobalTransform());
		}
		return hit;
	}

	/** Whether some of the shape lies inside the volume. */
	public boolean intersects(ViewVolume volume) {
		return globalBounds.intersects(volume);
	}

	/** Whether the shape lies partly inside the box: a vertex in it, or an edge through it. */
	public boolean overlaps(Bounds2 bounds) {
		// Uses the built render points when there are some. Otherwise it works them out without
		// keeping them.
		List<Point32> points = renderPoints != null ? renderPoints : toRenderPoints(vertexTable.getPoints(VertexTable.POSITION, null), getRenderTransform());
		if (points == null || points.isEmpty()) {
			return false;
		}
		if (bounds.containsAny(points, true)) {
			return true;
		}
		for (int i = 0; i < points.size(); i++) {
			// Edges include the closing one from the last vertex back to the first.
			if (bounds.crosses(points.get(i), points.get((i + 1) % points.size()))) {
				return true;
			}
		}
		return false;
	}

	/** The vertex nearest the pixel (x, y) within the distance in pixels, -1 for none. */
	public int pickVertex(int x, int y, Canvas canvas, Point32 near, double maxDistance) {
		// Vertex picking is told whether the shape is closed; edge picking below is not.
		return PickPairs.nearestVertex(x, y, toRenderPoints(vertexTable.getPoints(VertexTable.POSITION, null), getRenderTransform()), null,
				closed, canvas, maxDistance);
	}

	/** The edge nearest the pixel (x, y) within the distance in pixels, -1 for none. */
	public int pickEdge(int x, int y, Canvas canvas, Point32 near, double maxDistance) {
		return PickPairs.nearestEdge(x, y, toRenderPoints(vertexTable.getPoints(VertexTable.POSITION, null), getRenderTransform()), null,
				canvas, maxDistance);
	}

	/** The face under the pixel: 0 when the ray of the pixel hits the polygon, else -1. */
	public int pickFace(int x, int y, Canvas canvas, Point32 near, double maxDistance) {
		PickRay ray = new PickRay(canvas, null, new Angles2(x, y), project);
		// A ray through the pixel that hits the polygon gives 0; a miss gives -1.
		return pick(ray.origin, ray.direction) != null ? 0 : -1;
	}

	/** Moves the picked vertex with the pointer; a plain shape does not move. */
	public boolean dragVertex(TransformHandle handle, Canvas canvas, EventContext context, int previousX, int previousY,
			Point32 previous, boolean shiftDown, Config settings) {
		return false;
	}

	/** Moves the picked face with the pointer; a plain shape does not move. */
	public boolean dragFace(TransformHandle handle, Canvas canvas, EventContext context, int previousX, int previousY,
			Point32 previous, boolean shiftDown, Config settings) {
		return false;
	}

	/** The shape's state, for a drag to start from: its vertices, its plane's normal, its transforms. */
	public PropertyBag getState() {
		PropertyBag state = new PropertyBag();
		state.put(VertexTable.POSITION, vertexTable.getPoints(VertexTable.POSITION, null));
		return completeState(state);
	}

	/** Adds the shape's transforms and selected vertex to the state. */
	protected PropertyBag completeState(PropertyBag state) {
		state.put("transform", getGlobalTransform());
		state.put("inverse", getLocalTransform());
		state.put("selected", selectedIndex);
		return state;
	}

	/** The shape's scene: its outline, closed when the shape is. */
	public BranchGroup createSceneGraph(Canvas canvas) {
		if (canvas == null) {
			return null;
		}
		// Builds the shape when it is dirty. The polyline itself is taken straight from the vertex
		// table.
		checkState(false);
		BranchGroup group = new BranchGroup();
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, getGlobalTransform());
		if (points != null) {
			Probe.drawPolyline(group, points, getColor(), getTypeKey(), isPickable(), closed, canvas, isAlphaEnabled(),
					isTextureEnabled(), isShadingEnabled(), "");
		}
		return group;
	}

	/** The geometry of the shape's polygon. */
	public Object createGeometry() {
		return ItemList.build(vertexTable.getPoints(VertexTable.POSITION, null), holes, 0f, Arrays.asList(0));
	}

	/** Draws the shape's handles over the canvas while it is selected, and its labels. */
	public void draw(Canvas canvas, Graphics2D g) {
		List<Point32> points = renderPoints != null ? renderPoints : toRenderPoints(vertexTable.getPoints(VertexTable.POSITION, null), getRenderTransform());
		if (points != null && showsHandles()) {
			for (int i = 0; i < points.size(); i++) {
				boolean selected = i == selectedIndex;
				// The selected vertex is drawn at 12, the others at 6.
				IconLoader2.drawMarker(points.get(i), selected ? 12 : 6, canvas, g, Color.WHITE, getColor(), true, true,
						selected ? AppearanceStyles.highlightComposite : AppearanceStyles.normalComposite);
			}
		}
		drawLabels(canvas, g);
	}

	/** Writes the shape's name at the centre of its box. */
	protected void drawLabels(Canvas canvas, Graphics2D g) {
		// Nothing is written when the box is empty or the shape has no name.
		if (!globalBounds.isValid() || getName() == null) {
			return;
		}
		Angles2 at = canvas.toScreen(globalBounds.getPosition());
		// A copy of the graphics, so the colour change does not reach the caller; it is disposed
		// after.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(getColor());
		g2.drawString(getName(), (float) at.x, (float) at.y);
		g2.dispose();
	}

	/** The cursor shown over the shape: the default one. */
	public int getCursorType() {
		return java.awt.Cursor.DEFAULT_CURSOR;
	}

	/** The lines that describe the shape's size; a plain shape has the lines of its tuning. */
	public List<String> getDimensionLines() {
		Tuning tuning = getTuning(false);
		// With no tuning, the list is empty.
		return tuning != null ? tuning.getInfoLines() : new ArrayList<>();
	}

	/** The lines written before the shape's data: its type. */
	public List<String> getHeaderLines() {
		List<String> lines = new ArrayList<>();
		lines.add(getTypeKey());
		return lines;
	}

	/** Reads the header lines; a plain shape takes nothing from them. */
	public void readHeader(List<String> lines, ContentModel model) {
	}

	/** Takes the size from a text; a plain shape takes none and finds nothing wrong. */
	@Deprecated
	public boolean applyDimensions(String text) {
		return true;
	}

	/** Writes the shape: its flags, its vertices, its transform. */
	public void write(StreamSink output) {
		try {
			DataOutputStream out = output.getStream();
			// Format: two booleans, an int count, three floats a vertex, then 16 doubles row by
			// row. Four vertices take 1 + 1 + 4 + 48 + 128 = 182 bytes.
			out.writeBoolean(closed);
			out.writeBoolean(rectangular);
			List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
			// A null table is written as a count of 0.
			out.writeInt(points != null ? points.size() : 0);
			if (points != null) {
				for (Point33 p : points) {
					out.writeFloat(p.x);
					out.writeFloat(p.y);
					out.writeFloat(p.z);
				}
			}
			for (int r = 0; r < 4; r++) {
				for (int c = 0; c < 4; c++) {
					out.writeDouble(transform.getElement(r, c));
				}
			}
		} catch (IOException ex) {
			// An IOException is logged, not thrown, so the output may hold part of the shape.
			Log.logger.error(Log.stackTrace(ex));
		}
	}

	/** Reads the shape as {@link #write} wrote it; false when the data ends early. */
	public boolean read(DataInputStream in, String headline, String url) {
		try {
			// Must read in exactly the order write used.
			closed = in.readBoolean();
			rectangular = in.readBoolean();
			int n = in.readInt();
			List<Point33> points = new ArrayList<>();
			for (int i = 0; i < n; i++) {
				points.add(new Point33(in.readFloat(), in.readFloat(), in.readFloat()));
			}
			// Holes and the other flags are not in the data, so they keep their values.
			vertexTable.setPositions(points);
			for (int r = 0; r < 4; r++) {
				for (int c = 0; c < 4; c++) {
					transform.setElement(r, c, in.readDouble());
				}
			}
			// The shape is built anew when it is next drawn.
			invalidate();
			return true;
		} catch (IOException ex) {
			// Fields read before the failure keep their new values.
			Log.logger.debug(Log.stackTrace(ex));
			return false;
		}
	}

	/** The mesh of the shape's polygon for export. */
	public Mesh createMesh(boolean textured, boolean beveled, double labelScale, int index, double uvAngle, boolean cylinderUV,
			boolean check2D) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		// Fewer than three vertices give no mesh.
		if (points == null || points.size() < 3) {
			return null;
		}
		MeshBuilder builder = new MeshBuilder(getTypeKey());
		builder.loops = Arrays.asList(new OutlineLoop(points));
		return builder.build(true, new Matrix42(transform), getMaterial(), true, false);
	}

	public int getMeshVertexCount() {
		return getVertexCount();
	}

	public int getMeshTriangleCount() {
		// Example: 5 vertices give 3 triangles; 0 to 2 vertices give 0.
		return Math.max(0, getVertexCount() - 2);
	}

	public int getExportVertexCount() {
		return getMeshVertexCount();
	}

	public int getExportTriangleCount() {
		return getMeshTriangleCount();
	}

	/** The size of the shape's binary form: its polygon as {@link ShapeData} writes it. */
	public int getBinarySize() {
		int n = getVertexCount();
		// Example: 4 vertices give 4 × (20 + 3 × 2) = 104 bytes; fewer than three give 0.
		return n < 3 ? 0 : 4 * (20 + 3 * (n - 2));
	}

	/** Writes the shape's polygon into the buffer; false when it has none or the buffer is too small. */
	public boolean writeBinary(ByteBuffer buffer) {
		List<Point33> points = vertexTable.getPoints(VertexTable.POSITION, null);
		return points != null && ShapeData.parseBuffer(buffer, points);
	}

	private static Account identity() {
		Account m = new Account();
		m.setIdentity();
		return m;
	}

	/**
	 * Starts as a zero vector, so isSupported is false until setDirection.
	 */
	private Vector3 direction = new Vector3();

	/** The project the shape's coordinates are given in. */
	public AppContext6 getContext() {
		return project;
	}

	/** The shape's place in the project: the translation of its transform. */
	public Point33 getPosition() {
		org.jogamp.vecmath.Vector3d t = new org.jogamp.vecmath.Vector3d();
		transform.get(t);
		// The translation is narrowed from double to float.
		return new Point33((float) t.x, (float) t.y, (float) t.z);
	}

	public void setPosition(Point32 position) {
		// Only the translation changes; the rotation and scale of the transform stay.
		transform.setTranslation(new org.jogamp.vecmath.Vector3d(position.x, position.y, position.z));
		invalidate();
	}

	/** The direction of a straight shape: along a line, or across a plane. */
	public Vector3 getDirection() {
		return new Vector3(direction);
	}

	public void setDirection(Vector3 direction) {
		this.direction = new Vector3(direction);
	}

	/** Whether the shape has a direction, so that it can cut other shapes. */
	public boolean isSupported() {
		// A zero direction means the shape cannot cut.
		return direction.lengthSquared() > 0.0;
	}
}
