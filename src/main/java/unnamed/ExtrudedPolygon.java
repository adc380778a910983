/*
 * Models a closed prism made by pushing a planar base outline along its plane normal by a stored
 * height. rebuild() reads the base vertices from the vertex table in local space and offsets each
 * one by the height to get the top vertices. It also fills the render-space point lists, one side
 * quad per base edge and one side plane per edge; picking, 2D drawing, area, volume, dragging and
 * export all read these caches, so they depend on a rebuild after any change. Vertices use a
 * combined numbering: base 0..n-1, then top n..2n-1. Faces are 0 for the base, 1..n for the sides
 * and n+1 for the top; edges are 0..n-1 vertical, n..2n-1 base and 2n..3n-1 top.
 */
package unnamed;

import geometry.Account;
import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Locatable;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;
import geometry.VectorLike;

import annotations.NonNull;
import annotations.Nullable;
import annotations.Exposed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class ExtrudedPolygon extends ShapeBase {

	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;

	/**
	 * Returned by getTypeId, which getTypeLabel passes to formatType.
	 */
	public static final int TYPE_ID = 0x0d5b;

	/**
	 * Extrusion distance in local units. The setters store abs(height) clamped to at least
	 * Tolerance.MIN_LENGTH and then divided by getScale(); getHeight(false) multiplies the scale
	 * back in.
	 */
	private float height = 0.f;
	
	// cache
	private List<Point33> baseVertices;
	/**
	 * Base vertices offset by height along basePlane's normal, in the same order and with the same
	 * count as baseVertices; filled by rebuild.
	 */
	private List<Point33> topVertices;
	/**
	 * Render-space copies of baseVertices under getRenderTransform(), used by draw and overlaps;
	 * the entry at index i matches base vertex i.
	 */
	private List<Point32> basePoints;
	/**
	 * Render-space copies of topVertices, aligned index by index with basePoints so that pairs
	 * (basePoints[i], topPoints[i]) form the vertical edges.
	 */
	private List<Point32> topPoints;
	/**
	 * One four-point side quad per base edge, built by buildSideQuad in local space; its entries
	 * are the stored vertex objects, not copies.
	 */
	private List<List<Point33>> sideEdges;
	/**
	 * Render-space versions of sideEdges, one list per side quad and four points per list.
	 */
	private List<List<Point32>> sideEdgePoints;
	/**
	 * One plane per side quad, in the same order as sideEdges; a null entry marks an edge whose
	 * direction could not be computed, and the list is read through getSidePlane.
	 */
	private List<Header> sidePlanes;

	/**
	 * Text and key table read by index throughout the class; it is filled once, when the class is
	 * initialised.
	 */
	private static final String[] STRINGS;

	static {
		// Decodes up to two packed texts, each split into segments whose length is given by the
		// character that precedes them, into consecutive slots of a 150-entry table; the loop
		// stops when the current packed text has length zero or the second pass ends.
		String[] decoded = new String[150];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0011';
		int offset = -1;
		boolean secondPart = false;
		// Slots that are never filled hold empty strings instead of null, so indexing the table
		// cannot yield null.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (packedLength == 0) { break; }
			int key = secondPart ? 106 : 44;
			offset++;
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			// every character is masked with the key and a repeating table
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 73; break;
					case 1: mask = 127; break;
					case 2: mask = 76; break;
					case 3: mask = 95; break;
					case 4: mask = 127; break;
					case 5: mask = 111; break;
					default: mask = 65; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < packedLength) {
				partLength = packed.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\u001e';
			offset = -1;
			secondPart = true;
		}
		STRINGS = decoded;
	}

	@Override
	public boolean hasAreaProperty() { return false; }

	@Override
	public boolean isOpen() { return false; }

	@Override
	public boolean isPath() { return false; }

	@Override
	public boolean hasComponentsProperty() { return false; }

	/**
	 * Reported as solid so callers treat the prism as a closed volume; the overrides just above
	 * report no area or components property and neither an open shape nor a path.
	 */
	@Override
	public boolean isSolid() { return true; }

	/**
	 * With local true the stored height comes back unchanged; otherwise it is multiplied by
	 * getScale(), so a stored 0.5 at scale 2 reports 1.0.
	 */
	public float getHeight(boolean local) {
		return height * (local ? 1.f : getScale());
	}

	@Override
	public void refresh() {
		// The old state is invalidated first, then rebuild refills the vertex, render-point and
		// side caches, and only then is the shape marked dirty for redrawing.
		invalidate();
		rebuild();
		setDirty(true);
	}

	public ExtrudedPolygon() {
		super();
		initDefaults();
	}

	public ExtrudedPolygon(Document2 shapeFile, AppContext6 project) {
		super(shapeFile, project);
		initDefaults();
	}

	/**
	 * Both constructors call this after super(), so these flags replace whatever the base class
	 * set.
	 */
	private void initDefaults() {
		closed = true;
		planar = true;
		filled = true;
		volumetric = true;
		flat = false;
	}

	/**
	 * Builds the prism from an outline. ShapeData supplies ordered indices and a primary plane,
	 * and the outline is reassembled in that index order. The extrusion direction is the given
	 * vector or the plane normal, negated for a negative height. If the outline normal points away
	 * from that direction, the outline and all holes are reversed so the base winding agrees with
	 * the extrusion. The result goes to super.setVertices. The height is stored as abs(height),
	 * clamped to MIN_LENGTH and divided by scale: height -3 at scale 2 flips the direction and
	 * stores 1.5.
	 */
	public void setPolygon(List<Point33> vertices, List<Contour> zs, ExternalVector direction, double height, boolean addPadding) {

		// A null or empty list returns at once and leaves the shape as it was.
		if (CollectionUtil.isEmpty(vertices)) {
			return;
		}

		ShapeData shell = new ShapeData(vertices, false);
		List<Integer> indices = shell.getIndices();
		Header plane = shell.getPrimaryData();

		// Without usable indices or a plane there is no outline order or normal to extrude along,
		// so the call does nothing.
		if (CollectionUtil.isEmpty(indices) || plane == null) {
			return;
		}

		List<Point33> shellList = new ArrayList<>();
		// The indices point into the caller's list, so a repeated index puts the same point into
		// the outline twice.
		for (int i : indices) {
			shellList.add(vertices.get(i));
		}
		ExternalVector normal = plane.getNormal();

		if (direction == null) {
			// A new vector is built in both branches, so the negate() below changes this object
			// and not the caller's argument or the plane's normal.
			direction = new ExternalVector(normal);
		} else {
			direction = new ExternalVector(direction);
		}
		if (height < 0) {
			direction.negate();
		}

		// reverse the outline when it faces away from the extrusion direction
		if (Distance.dot((VectorLike) normal, (VectorLike) direction) < 0) {
			// Each hole contour is reversed as well, so the holes keep their winding relative to
			// the reversed outline.
			shellList = Bootstrap.reverse(shellList, 0);
			if (!CollectionUtil.isEmpty(zs)) {
				List<Contour> zs2 = new ArrayList<>();
				for (Contour l : zs) {
					List<Point33> rl = Bootstrap.reverse(l.getPoints(), 0);
					zs2.add(new Contour(rl));
				}
				zs = zs2;
			}
		}

		super.setVertices(shellList, zs, false);

		// The flag is only ever set here, never cleared: a non-rectangular outline leaves any
		// earlier rectangular state in place.
		if (ShapeCheck.isRectangular(shellList, Tolerance.MIN_LENGTH) && addPadding) {
			rectangular = true;
		}

		// The cast applies to the clamped value before the division by scale; for example height
		// 0.0001 below MIN_LENGTH is raised to MIN_LENGTH first.
		this.height = (float) Math.max(Math.abs(height), Tolerance.MIN_LENGTH) / getScale();
	}

	@Override
	@Deprecated
	public boolean applyDimensions(String mesh) {

		// Null or empty input counts as valid and changes nothing.
		if (mesh == null || "".equals(mesh)) {
			return true;
		}

		PropertyBag info = Probe.parse(mesh);
		boolean valid = true;

		if (info == null) {
			return valid;
		}

		// NEGATIVE_INFINITY marks a dimension that was not supplied; a value that parses to
		// negative infinity is therefore treated as missing too.
		float height = Float.NEGATIVE_INFINITY;
		float dimX = Float.NEGATIVE_INFINITY;
		float dimY = Float.NEGATIVE_INFINITY;

		for (Object item : info.entries()) {

			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();

			String name = key.toLowerCase();
			if (name.equals(STRINGS[145])) {
				dimX = Float.parseFloat(value);
			} else if (name.equals(STRINGS[10])) {
				dimY = Float.parseFloat(value);
			} else if (name.equals(STRINGS[6])) {
				height = Float.parseFloat(value);
			} else {
				valid = false;
			}
		}

		if (height != Float.NEGATIVE_INFINITY && dimX != Float.NEGATIVE_INFINITY && dimY != Float.NEGATIVE_INFINITY) {
			// Each dimension is stored as abs(value) clamped to MIN_LENGTH and divided by scale,
			// the same rule that setPolygon uses for height.
			super.setDimensions(Math.max(Math.abs(dimX), Tolerance.MIN_LENGTH) / getScale(), Math.max(Math.abs(dimY), Tolerance.MIN_LENGTH) / getScale());
			this.height = (float) Math.max(Math.abs(height), Tolerance.MIN_LENGTH) / getScale();
		}

		return valid;
	}

	/**
	 * Returns the side quad for edge i as top, base, base, top. The first pair belongs to vertex
	 * ri(i) and the second to ri(i+1), where ri(i) = n-1-i, so side faces walk the outline
	 * backwards. For n=4, i=0 gives top[3], base[3], base[2], top[2], and i=3 wraps to top[0],
	 * base[0], base[3], top[3].
	 */
	private List<Point33> buildSideQuad(int i, boolean includeAxis) {

		List<Point33> vertices1 = baseVertices;
		List<Point33> vertices2 = topVertices;

		// Returns null when the caches are missing or i is past the end; a negative i is not
		// checked and makes get() throw.
		if (vertices1 == null || i >= vertices1.size()) {
			return null;
		}

		if (vertices2 == null || i >= vertices2.size()) {
			return null;
		}

		int num = vertices1.size();
		List<Integer> ri = reverseIndices(num);

		List<Point33> out = new ArrayList<>();
		// These are the stored vertex objects themselves, so a caller that changes the local quad
		// changes the cache.
		out.add(vertices2.get(ri.get(i)));
		out.add(vertices1.get(ri.get(i)));
		out.add(vertices1.get(ri.get((i + 1) % num)));
		out.add(vertices2.get(ri.get((i + 1) % num)));

		if (!includeAxis) {
			// With includeAxis false the quad is given in global space; true keeps it local.
			Account axis = getGlobalTransform();
			// transform copies, the stored vertices stay local
			for (int j = 0; j < out.size(); j++) {
				Point33 p = new Point33(out.get(j));
				axis.transform(p);
				out.set(j, p);
			}
		}

		return out;
	}

	/**
	 * Returns the outline's side offset for edge i, read at the reversed index that buildSideQuad
	 * uses. With addPadding false the offset is multiplied by scale. A null outline gives 0, and
	 * baseVertices must already exist.
	 */
	private double getSideDistance(int i, boolean addPadding) {
		if (outline == null) {
			return 0.d;
		}
		List<Integer> ri = reverseIndices(baseVertices.size());
		return outline.getSideOffset(ri.get(i)) * (addPadding ? 1.f : getScale());
	}

	/**
	 * Returns null until rebuild has filled sidePlanes; the entry can also be null for a
	 * degenerate edge.
	 */
	private Header getSidePlane(int i) {
		if (sidePlanes == null) {
			return null;
		}
		List<Integer> ri = reverseIndices(baseVertices.size());
		return sidePlanes.get(ri.get(i));
	}

	/**
	 * Maps position i to n-1-i; for n=4 the list is [3, 2, 1, 0], and for n=0 it is empty.
	 */
	private static List<Integer> reverseIndices(int num) {

		List<Integer> indices = new ArrayList<>();

		for (int i=0; i < num; i++) {
			indices.add(num - 1 - i);
		}

		return indices;
	}

	@Override
	public EditState getEditState(BindingKey key, Object parentKey) {

		PrismProperty id = key.as(PrismProperty.class);

		if (id != null) {
			switch (id) {
				case AREA:
				case AREAUV:
				case VOLUME:
					return EditState.READ_ONLY;
				default:
					return isLocked() ? EditState.READ_ONLY : EditState.ENABLED;
			}
		}

		return super.getEditState(key, parentKey);
	}

	@Override
	public Stream<BindingKey> getKeys() {
		// Every PrismProperty value is listed after the superclass keys.
		return Stream.concat(super.getKeys(), Stream.of(PrismProperty.values()));
	}

	@Override
	public Object getValue(BindingKey key) {

		Account axis;
		List<Point33> vertices;
		PrismProperty id = key.as(PrismProperty.class);

		if (id == null) {
			return super.getValue(key);
		}

		switch (id) {
			case HEIGHT:
				return new Quantity<>(LengthUnit.METRE, getHeight(false));
			case AREA:
				return new Quantity<>(LengthUnit2.METRE2, getArea());
			case AREAUV:
				return new Quantity<>(LengthUnit2.METRE2, getBaseArea());
			case VOLUME:
				return new Quantity<>(VolumeUnit.METRE3, getVolume());
			case TOP_VERTEX_TABLE:
				axis = getGlobalTransform();
				vertices = new ArrayList<>();
				// topVertices is used without a null check, so this case needs a completed
				// rebuild; null entries stay null and keep their slots.
				for (Point33 pt : topVertices) {
					pt = pt != null ? new Point33(pt) : null;
					if (pt != null && axis != null) {
						axis.transform(pt);
					}
					vertices.add(pt);
				}
				VertexList<Point33> kv = new VertexList<>(vertices, getSelectedTopIndex());
				return new TableChange(TableAction.FULL_LIST, kv);
		}

		Log.logger.error(STRINGS[1] + getClass().getSimpleName() + STRINGS[53] + key);
		return null;
	}

	@Override
	public boolean setValue(BindingKey key, Object value, boolean repaint) {

		double height;
		PrismProperty id = key.as(PrismProperty.class);

		if (id == null) {
			return super.setValue(key, value, repaint);
		}

		// The old value is read before any change so the event fired at the end can carry it.
		Object oldVal = getValue(key);

		switch (id) {
			// Heights arrive as a LENGTH Quantity and are converted to metres before setHeight;
			// any other value or kind is rejected with false.
			case HEIGHT:
				// values arrive as quantity
				if (!(value instanceof Quantity)) {
					return false;
				}
				Quantity j = (Quantity) value;
				if (j.getKind() != ChangeKind.LENGTH) {
					return false;
				}
				height = j.convertTo(LengthUnit.METRE).doubleValue();
				setHeight(height, repaint);
				break;
			case AREA:
			case AREAUV:
			case VOLUME:
				// read-only
				return false;
			case TOP_VERTEX_TABLE:
				// replace top vertices first
				if (!applyTopVertexTable(value)) {
					return false;
				}
				break;
			default:
				Log.logger.error(STRINGS[120] + getClass().getSimpleName() + STRINGS[29] + key);
				return false;
		}

		// Reached only when a case has applied its change; the read-only and unknown keys return
		// false earlier.
		fireChange(key, oldVal, true, repaint, repaint);
		return true;
	}

	/**
	 * A VertexList gives new top vertices. Each one is moved down by height along the base normal
	 * to recover its base point, and the prism is rebuilt with the same height through setPolygon.
	 * A SELECT_INDEX change selects a top vertex. Any other action is logged and rejected.
	 */
	private boolean applyTopVertexTable(Object value) {

		if (value instanceof VertexList) {
			VertexList<Point33> vertices = (VertexList<Point33>) value;
			List<Point33> list = new ArrayList<>();
			for (Point33 p : vertices) {
				list.add(basePlane != null ? Distance.offset(p, basePlane.getNormal(), -height) : new Point33(p));
			}
			setPolygon(list, null, null, height, true);
		} else {

			if (!(value instanceof TableChange)) {
				return false;
			}

			TableChange table = (TableChange) value;

			switch (table.getAction()) {
				case SELECT_INDEX:
					// top vertices are numbered after the base vertices
					int index = toTableIndex(table.getIndex()) + baseVertices.size();
					select(index, true);
					break;
				default:
					Log.logger.error(STRINGS[36] + table.getAction());
					return false;
			}
		}

		// Both checks return false in this class, so these notifications run only where a subclass
		// overrides them.
		if (hasComponentsProperty()) {
			notifyChanged((BindingKey) ShapeProperty.COMPONENTS, (Object) null);
		}

		if (hasAreaProperty()) {
			notifyChanged((BindingKey) ShapeProperty.AREA, (Object) null);
		}

		return true;
	}

	@Override
	public boolean insertVertex(@NonNull EventContext context, @Nullable Point32 convexVertex)  {

		if (baseVertices == null || baseVertices.size() < 2) {
			return false;
		}

		if (topVertices == null || topVertices.size() < 2) {
			return false;
		}

		if (basePlane == null) {
			return false;
		}

		Canvas id = context.source != null ? context.source.getCanvas() : null;
		if (id == null) {
			return false;
		}

		AppContext6 project = getProject();
		Account axis2global = getGlobalTransform();
		Account axis2local = getLocalTransform();
		Matrix42 toRenderSpaceHandle = project.getRenderMatrix(false);
		Angles2 mouseCoord = new Angles2(context.x, context.y);
		PickRay space = new PickRay(id, null, mouseCoord, project);

		// base and top vertices in global space
		List<Point33> baseTemp = new ArrayList<>();
		for (Point33 pt : baseVertices) {
			Point33 copy = new Point33(pt);
			if (axis2global != null) {
				axis2global.transform(copy);
			}
			baseTemp.add(copy);
		}

		List<Point33> topTemp = new ArrayList<>();
		for (Point33 pt : topVertices) {
			Point33 copy = new Point33(pt);
			if (axis2global != null) {
				axis2global.transform(copy);
			}
			topTemp.add(copy);
		}

		// baseA lies on the plane through the first top vertex and baseB on the plane through the
		// first base vertex; both planes use the base normal.
		Point32 baseA = Distance.intersectPlane(topTemp.get(0), basePlane.getNormal(), space.origin, space.direction);
		Point32 baseB = Distance.intersectPlane(baseTemp.get(0), basePlane.getNormal(), space.origin, space.direction);

		Hit baseHit = new ShapeData(baseTemp, false).intersect(space.origin, space.direction, false, Double.POSITIVE_INFINITY);
		Hit topHit = new ShapeData(topTemp, false).intersect(space.origin, space.direction, false, Double.POSITIVE_INFINITY);

		// nearest edges of both outlines
		NearestEdge closeA = EdgeSearch.findNearest(baseA, topTemp, true);
		NearestEdge closeB = EdgeSearch.findNearest(baseB, baseTemp, true);

		if (closeA == null || closeB == null) {
			return false;
		}

		Point32 closestPoint = null;
		int vertexIndex = -1;

		// When the ray crosses both caps, the cap whose hit point is closer to the ray origin
		// decides between base and top.
		if (topHit != null && baseHit != null) {

			// mouse ray hit points
			double distBase = Distance.distance(space.origin, baseHit.getPoint());
			double distTop = Distance.distance(space.origin, topHit.getPoint());

			if (distBase < distTop) {
				closestPoint = baseB;
				vertexIndex = closeB.getIndex();
			} else {
				closestPoint = Distance.offset(new Point32(baseA), basePlane.getNormal(), -height);
				vertexIndex = closeA.getIndex();
			}

		} else {

			// Without two face hits, screen-space distance to each nearest segment decides; the
			// base is checked first and the top replaces it only if strictly closer.
			double minDistance = Double.POSITIVE_INFINITY;

			// check base points
			double distB = PickPairs.screenDistance(mouseCoord, closeB.getSegment(), toRenderSpaceHandle, id);
			if (distB < minDistance) {
				minDistance = distB;
				closestPoint = new Point32(baseB);
				vertexIndex = closeB.getIndex();
			}

			// check top points
			double distA = PickPairs.screenDistance(mouseCoord, closeA.getSegment(), toRenderSpaceHandle, id);
			if (distA < minDistance) {
				minDistance = distA;
				closestPoint = Distance.offset(new Point32(baseA), basePlane.getNormal(), -height);
				vertexIndex = closeA.getIndex();
			}
		}

		if (closestPoint == null || vertexIndex == -1) {
			return false;
		}

		// insert after the nearest vertex
		vertexIndex = (vertexIndex + 1) % baseVertices.size();

		Config godFile = null;
		if (id.getDocument() != null) {
			godFile = id.getDocument().getConfig();
		}
		// The material comes from the canvas document's config when there is one, otherwise it is
		// null.
		String mat = godFile != null ? godFile.getMaterial() : null;

		// The table is prepared for the index before the point is inserted, using the local
		// transform to bring the global point into shape space.
		vertexTable.prepareInsert(vertexIndex);

		vertexTable.insert(vertexIndex, axis2local, closestPoint, false, mat);

		// The caches are rebuilt before the modification event so listeners see the new vertex in
		// base and top lists.
		rebuild();
		invalidate();
		notifyModified(ModificationType.VERTEX_INSERTED, false);
		return true;
	}

	@Override
	public void rebuild() {

		// Runs first, so everything below reads the vertexTable and basePlane as the base rebuild
		// leaves them.
		super.rebuildBase(false);

		if (height <= 0.f) {
			// A non-positive stored height is replaced: -2 at scale 1 becomes 2, and 0 becomes
			// MIN_LENGTH divided by scale.
			height = (float) Math.max(Math.abs(height), Tolerance.MIN_LENGTH / getScale());
		}

		// Fewer than three base vertices returns early, leaving topVertices and the side caches as
		// they were before.
		baseVertices = vertexTable.getPoints(STRINGS[121], (Account) null);
		if (baseVertices == null || baseVertices.size() < 3) {
			return;
		}

		Account axis = getGlobalTransform();
		topVertices = new ArrayList<>();
		// One scratch point is reused for every global-space transform, so the loop allocates only
		// the new top points.
		Point33 vertex = new Point33();

		// extend vertices to top
		for (Point33 v : baseVertices) {

			// Local bounds collect the untransformed base and top points, and global bounds
			// collect the same points after the global transform.
			localBounds.add(v);

			vertex.set(v);
			if (axis != null) {
				axis.transform(vertex);
			}
			globalBounds.add(vertex);

			// move base vertex to top
			Point33 p = basePlane != null ? Distance.offset(v, basePlane.getNormal(), height) : new Point33(v);
			topVertices.add(p);
			localBounds.add(p);

			vertex.set(p);
			if (axis != null) {
				axis.transform(vertex);
			}
			globalBounds.add(vertex);
		}

		// computeAxes yields scale, local axis and inverse local axis in that order; on null the
		// previous frames are kept.
		Account[] axes = computeAxes(axis, localBounds);
		if (axes != null) {
			scaleTransform = axes[0];
			localAxis = axes[1];
			inverseLocalAxis = axes[2];
		}

		// update render points
		Matrix42 toRender = getRenderTransform();
		basePoints = toRenderPoints(baseVertices, toRender);
		topPoints = toRenderPoints(topVertices, toRender);

		// process side faces
		int count = baseVertices.size();
		sideEdges = new ArrayList<>(count);
		sideEdgePoints = new ArrayList<>(count);
		sidePlanes = new ArrayList<>(count);

		// buildSideQuad cannot return null here, because both vertex lists were just built with
		// count entries and i stays below count.
		for (int i = 0; i < count; i++) {

			List<Point33> edge = buildSideQuad(i, true);
			sideEdges.add(edge);

			List<Point32> edgePoints = new ArrayList<>();
			for (Point33 p : edge) {
				Point32 rp = new Point32(p);
				if (toRender != null) {
					toRender.transform(rp);
				}
				edgePoints.add(rp);
			}
			sideEdgePoints.add(edgePoints);

			// get side plane intersection infos
			ExternalVector v0 = Distance.direction(edge.get(2), edge.get(1));
			if (v0 == null) {
				// store invalid option
				sidePlanes.add(null);
				continue;
			}

			ExternalVector v1 = basePlane.getNormal();

			Header sidePlane = new Header();
			// The plane origin is the midpoint of the quad's diagonal from its first top point to
			// its second base point, which is the quad's centre; its axes are the edge direction
			// and the base normal.
			sidePlane.setOrigin((Tuple3f) Distance.midpoint(edge.get(0), edge.get(2)));
			sidePlane.setAxes(v0, v1, false, false);
			sidePlanes.add(sidePlane);
		}

		updatePoints();

	}

	@Override
	public BranchGroup createSceneGraph(Canvas id) {

		if (id == null) {
			return null;
		}

		// check state
		checkState(false);

		// get rendering style
		TransformHandle handle = TransformHandle.getInstance();
		TransformType transformMode = handle.transformMode;
		boolean useAlpha = isAlphaEnabled();
		boolean useTextures = isTextureEnabled();
		// Gouraud shading is used only together with alpha rendering.
		boolean useGouraudShading = !useAlpha ? false : isShadingEnabled();
		PickInfo pickInfo = null;
		// Pick information, and with it the highlighting, is read only in alpha mode and when the
		// handle is visible or in its default mode.
		if (useAlpha && (handle == null || handle.isVisible()
				|| transformMode == TransformType.DEFAULT)) {
			pickInfo = getPickInfo();
		}

		BranchGroup groupNode = new BranchGroup();

		List<Point33> vertices = baseVertices;
		List<Point33> topVertices = this.topVertices;

		int num = vertices.size();

		String texFile = getTextureFile(id.getName());

		// draw outlines
		for (int i = 0; i < num; i++) {

			// vertical edges
			Point33 p0 = vertices.get(i);
			Point33 p1 = topVertices.get(i);

			String geoAppearanceKey = "";
			if (pickInfo != null) {
				if (pickInfo.type == PickType.EDGE && pickInfo.index != -1) {
					if (i == pickInfo.index) {
						geoAppearanceKey = STRINGS[130];
					}
				}
			}

			Shape3D outline = Probe.createLine(p0, p1, getColor(), geoAppearanceKey, isPickable(), 0.f, true, id, useAlpha, useTextures, useGouraudShading, texFile);
			if (outline != null) {
				groupNode.addChild(outline);
			}

			// base line
			p0 = vertices.get(i);
			p1 = vertices.get((i + 1) % num);

			geoAppearanceKey = "";
			if (pickInfo != null) {
				if (pickInfo.type == PickType.EDGE && pickInfo.index != -1) {
					if (i + num == pickInfo.index) {
						geoAppearanceKey = STRINGS[15];
					}
				}
			}

			outline = Probe.createLine(p0, p1, getColor(), geoAppearanceKey, isPickable(), 0.f, true, id, useAlpha, useTextures, useGouraudShading, texFile);
			if (outline != null) {
				groupNode.addChild(outline);
			}

			// top line
			p0 = topVertices.get(i);
			p1 = topVertices.get((i + 1) % num);

			geoAppearanceKey = "";
			if (pickInfo != null) {
				if (pickInfo.type == PickType.EDGE && pickInfo.index != -1) {
					if (i + 2 * num == pickInfo.index) {
						geoAppearanceKey = STRINGS[15];
					}
				}
			}

			outline = Probe.createLine(p0, p1, getColor(), geoAppearanceKey, isPickable(), 0.f, true, id, useAlpha, useTextures, useGouraudShading, texFile);
			if (outline != null) {
				groupNode.addChild(outline);
			}
		}

		String shapeAppearance = STRINGS[90];

		List<Integer> faces = new ArrayList<>();
		List<Integer> indices = new ArrayList<>();
		int count = vertices.size();

		int hitFace = -1;
		if (pickInfo != null
				&& pickInfo.type == PickType.FACE) {
			hitFace = pickInfo.index;
		}

		// only a hit base or top face is drawn separately
		if (hitFace != -1 && (hitFace == 0 || hitFace == count + 1)) {
			for (int i = 0; i < count + 2; i++) {
				if (i != hitFace) {
					faces.add(i);
				} else {
					indices.add(i);
				}
			}
		} else {
			faces = null;
			indices = null;
		}

		ShapeStyle style = new ShapeStyle(shapeAppearance, true, id);

		Appearance appearance = style.alpha(useAlpha).textures(useTextures).shading(useGouraudShading)
				.texture(texFile).material(getMaterial()).color(getColor()).build();

		Shape3D faceShape = new Shape3D();
		// getGeometries with null builds every face; otherwise it builds only the listed face
		// indices.
		ItemList.setGeometries(faceShape, getGeometries(faces));

		faceShape.setCapability(12);
		faceShape.setCapability(15);
		faceShape.setUserData(this);
		faceShape.setPickable(isPickable());
		faceShape.setAppearance(appearance);
		groupNode.addChild(faceShape);

		// highlight in different color
		if (!CollectionUtil.isEmpty(indices)) {

			appearance = new ShapeStyle(STRINGS[92], true, id).alpha(useAlpha).textures(useTextures).shading(useGouraudShading)
					.texture(getTextureFile(id != null ? id.getName() : null)).material(getMaterial())
					.color(getColor()).build();

			faceShape = new Shape3D();
			ItemList.setGeometries(faceShape, getGeometries(indices));

			faceShape.setCapability(12);
			faceShape.setCapability(15);
			faceShape.setUserData(this);
			faceShape.setPickable(isPickable());
			faceShape.setAppearance(appearance);
			groupNode.addChild(faceShape);
		}

		// render target coordinate axes
		Account origObject = getObjectTransform();
		// The axes are drawn with the inverse of a copy of the object transform, so the object's
		// own transform is left unchanged.
		Account scaledAxis = new Account(origObject);
		scaledAxis.invert();

		TransformHandle.drawAxes(groupNode, id, useAlpha, useTextures, texFile, getColor(), scaledAxis, AppContext4.getActiveDocument());

		return groupNode;
	}

	@Override
	public Object createGeometry() {
		return getGeometries(null);
	}

	private List<Geometry> getGeometries(List<Integer> indices) {
		// Geometry is built in local space from the base face, its holes and the local height;
		// null indices means all faces.
		return ItemList.build(getFace(0, true), getHoles(true), getHeight(true), indices);
	}

	@Override
	public List<String> getHeaderLines() {

		List<String> vStrings = super.getHeaderLines();

		// header contains the height
		float typeFloat = height;
		// The stored local height is written, not the scaled one, so readHeader restores the same
		// value.
		vStrings.add(STRINGS[19] + typeFloat);
		return vStrings;
	}

	@Override
	public void readHeader(List<String> lines, ContentModel ms) {

		String dimension;

		super.readHeader(lines, ms);

		// Each line is split on the separator; the height is taken only when the first token
		// matches and there is exactly one separator, otherwise parseFloat receives no number and
		// throws.
		for (String ll : lines) {

			String[] tokens = ll.split(STRINGS[74]);
			String key = tokens[0];
			if (tokens.length == 2) {
				dimension = tokens[1];
			} else {
				dimension = "";
			}
			if (key.equals(STRINGS[114])) {
				height = Float.parseFloat(dimension.trim());
			}
		}
		// The caches are cleared and rebuilt after parsing so they reflect the new height; a
		// non-positive value read here is raised by rebuild.
		resetCache();
		rebuild();
	}

	@Override
	public String getTypeKey() {
		return STRINGS[94];
	}

	@Override
	public String getTypeName() { return getTypeKey(); }


	@Override
	@Exposed
	public String getTypeLabel() {
		return formatType(getTypeId());
	}

	@Override
	public int getTypeId() { return TYPE_ID; }

	@Override
	public double distanceTo(double x, double y, double z) {
		if (height == 0.f) {
			return super.distanceTo(x, y, z);
		}

		if (basePlane == null) {
			return Double.POSITIVE_INFINITY;
		}

		if (outline == null) {
			return Double.POSITIVE_INFINITY;
		}

		Account base = getLocalTransform();

		// The fourth argument 1.0 treats the input as a point, so the transform's translation
		// applies.
		double px = AngleMath.transformX(x, y, z, 1.0, base);
		double py = AngleMath.transformY(x, y, z, 1.0, base);
		double pz = AngleMath.transformZ(x, y, z, 1.0, base);

		double minDistance = 0.d;

		// distances
		double height = Math.abs(this.height);
		double deltaZ = basePlane.signedDistance(px, py, pz);
		double distance = outline.distanceTo(px, py, pz);

		// point is outside prism?
		if (deltaZ < 0 || deltaZ > height) {

			// The top vertices supply the cap plane above the slab and the base vertices the one
			// below; inside the slab the cap term stays 0.
			List<Point33> planePoints = deltaZ > height ? topVertices : baseVertices;
			Point33 p = planePoints.get(0);
			ExternalVector n = basePlane.getNormal();
			minDistance = Distance.planeDistance(px, py, pz, p.x, p.y, p.z, n.x, n.y, n.z);
		}

		// pythagoras
		distance = Math.sqrt(distance * distance + minDistance * minDistance);

		return distance * getScale();
	}

	@Override
	public Hit pick(Point32 origin, Vector3 direction) {

		List<Pair<Integer, Hit>> hits = pickAll(origin, direction, true);
		if (CollectionUtil.isEmpty(hits)) {
			return null;
		}

		// closest?
		double minDistance = Double.POSITIVE_INFINITY;
		Hit shortestHit = null;
		for (Pair<Integer, Hit> pair : hits) {
			Hit hit = pair.getValue();
			if (hit == null) {
				continue;
			}
			double dist = Distance.distance(hit.getLocalPoint(), origin);
			if (dist >= minDistance) {
				continue;
			}
			minDistance = dist;
			shortestHit = hit;
		}

		if (shortestHit == null) {
			return null;
		}

		int rgb = 0;
		if (getColor() != null) {
			rgb = getColor().getRGB();
		}
		shortestHit.setColor(rgb);

		return shortestHit;
	}

	/**
	 * Casts a ray against the base, each side and the top, tagging hits with face indices 0, 1+i
	 * and n+1. It returns null when the shape is not hittable, not planar or not yet built; an
	 * empty list means a miss.
	 */
	private List<Pair<Integer, Hit>> pickAll(Point32 position, Vector3 direction, boolean allHits) {

		if (!isHittable()) {
			return null;
		}

		if (!planar) {
			return null;
		}

		if (baseVertices == null || topVertices == null) {
			return null;
		}

		int ctV = baseVertices.size();

		// transform position to local frame
		Account axis = getLocalTransform();
		double px = AngleMath.transformX(position.x, position.y, position.z, 1.0, axis);
		double py = AngleMath.transformY(position.x, position.y, position.z, 1.0, axis);
		double pz = AngleMath.transformZ(position.x, position.y, position.z, 1.0, axis);
		// Direction components use 0.0 as the fourth argument, so the translation is not applied
		// to the vector.
		double vx = AngleMath.transformX(direction.x, direction.y, direction.z, 0.0, axis);
		double vy = AngleMath.transformY(direction.x, direction.y, direction.z, 0.0, axis);
		double vz = AngleMath.transformZ(direction.x, direction.y, direction.z, 0.0, axis);

		Point32 pos = new Point32(px, py, pz);
		Vector3 dir = new Vector3(vx, vy, vz);

		List<Pair<Integer, Hit>> outList = new ArrayList<>();

		// check local plane intersection first
		Hit hit = outline.intersect(pos, dir, false, Double.POSITIVE_INFINITY);
		if (hit != null) {
			ExternalVector n = hit.getNormal();
			// A base hit is kept only when its normal points along the ray; it is then flipped to
			// face the viewer and quantised before being stored.
			if (n != null && Distance.dot(direction, n) > 0.0) {
				n.negate();
				hit.setNormal(ColorMath.quantize(n.x, n.y, n.z, 10));
				hit.setTransform(getGlobalTransform());
				outList.add(new Pair<>(0, hit));
			}
		}

		// check side faces
		for (int i = 0; i < ctV; i++) {

			// offset of the side plane
			double k = getSideDistance(i, true);

			Header facePlane = getSidePlane(i);
			if (facePlane == null) {
				continue;
			}

			// Each side plane tests the ray within its offset from the outline and within the
			// local height.
			hit = facePlane.intersectSide(pos, dir, allHits, k, height);
			if (hit == null) {
				continue;
			}

			hit.setTransform(getGlobalTransform());
			outList.add(new Pair<>(1 + i, hit));
		}

		// check top plane last
		Point32 topPos = Distance.offset(pos, basePlane.getNormal(), -height);
		hit = outline.intersect(topPos, dir, allHits, Double.POSITIVE_INFINITY);
		if (hit != null) {
			// move point to given location
			hit.setLocalPoint(Distance.offset(hit.getLocalPoint(), basePlane.getNormal(), height));
			hit.setTransform(getGlobalTransform());
			outList.add(new Pair<>(ctV + 1, hit));
		}

		return outList;
	}

	@Override
	public boolean intersects(ViewVolume direction) {
		if (height == 0.f) {
			return super.intersects(direction);
		}
		if (basePlane == null) {
			return false;
		}
		if (outline == null) {
			return false;
		}

		if (globalBounds != null && globalBounds.isValid()) {
			return globalBounds.intersects(direction);
		}

		return false;
	}

	@Override
	public boolean contains(double x, double y, double z) {

		if (height == 0.f) {
			return super.contains(x, y, z);
		}

		if (basePlane == null) {
			return false;
		}

		if (outline == null) {
			return false;
		}

		double height = Math.abs(this.height);

		// transform position to local frame
		Account axis = getLocalTransform();
		double px = AngleMath.transformX(x, y, z, 1.0, axis);
		double py = AngleMath.transformY(x, y, z, 1.0, axis);
		double pz = AngleMath.transformZ(x, y, z, 1.0, axis);

		// distances
		double deltaZ = basePlane.signedDistance(px, py, pz);

		// point is outside prism?
		if (deltaZ < 0 || deltaZ > height) {
			return false;
		}

		boolean returnValue = false;

		returnValue = outline.contains(px, py, pz);

		return returnValue;
	}

	/**
	 * Changes the height when there are at least three vertices, storing abs(height) clamped to
	 * MIN_LENGTH and divided by scale. Old area, base area, volume and height are captured first,
	 * so the notifications after the change carry the previous values; HEIGHT is fired last with
	 * the repaint flag.
	 */
	public void setHeight(double height, boolean repaint) {

		if (getVertexCount() < 3) {
			return;
		}

		Quantity ov = new Quantity<>(LengthUnit.METRE, this.height);
		Quantity ov1 = new Quantity<>(LengthUnit.METRE, getArea());
		Quantity ov2 = new Quantity<>(LengthUnit.METRE, getBaseArea());
		Quantity ov3 = new Quantity<>(LengthUnit.METRE, getVolume());

		this.height = (float) Math.max(Math.abs(height), Tolerance.MIN_LENGTH) / getScale();

		notifyChanged(PrismProperty.AREA, ov1);
		notifyChanged(PrismProperty.AREAUV, ov2);
		notifyChanged(PrismProperty.VOLUME, ov3);

		fireChange(PrismProperty.HEIGHT, ov, true, repaint, repaint);
	}

	public double getVolume() {
		return computeVolume();
	}

	@Override
	public double computeArea() {
		// A flat shape or one with no base vertices falls back to the plain surface area.
		if (height == 0.f || baseVertices == null) {
			return super.computeArea();
		}

		// The surface is two caps plus one side rectangle per base edge: a unit-square base with
		// height 2 at scale 1 gives 2 + 4 × 2 = 10.
		double area = getBaseArea();
		area *= 2.d;

		// extrusion height
		double deltaZ = getScale() * Math.abs(height);

		int num = baseVertices.size();

		for (int i = 0; i < num; i++) {
			double w = deltaZ * (getScale() * Distance.distance((Point2) baseVertices.get(i), (Point2) baseVertices.get((i + 1) % num)));
			area += w;	// length of perimeter line multiplied by extrude height
		}

		return area;
	}

	@Override
	public double computeVolume() {
		// Volume is scale × abs(height) × base area; a base area of 1 with height 2 at scale 1
		// gives 2.
		return getScale() * Math.abs(height) * getBaseArea();
	}

	@Override
	public double getArea() {
		return computeArea();
	}

	/**
	 * The inherited area of the outline alone, without the extrusion.
	 */
	public double getBaseArea() {
		return super.computeArea();
	}

	@Override
	public boolean overlaps(Bounds2 bounds2) {

		if (height == 0.f) {
			return super.overlaps(bounds2);
		}

		if (bounds2.containsAny(basePoints, true)) {
			return true;
		}

		if (bounds2.containsAny(topPoints, true)) {
			return true;
		}

		for (int i=0; i < basePoints.size(); i++) {
			if (bounds2.crosses(basePoints.get(i), topPoints.get(i))) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Map<BindingKey, String> getPropertyLabels() {
		Map<BindingKey, String> map = super.getPropertyLabels();
		map.put(ShapeProperty.NUM_POINTS, Messages.get(STRINGS[141], new Object[0]));
		map.put(PrismProperty.HEIGHT, Messages.get(STRINGS[9], new Object[0]));
		map.put(PrismProperty.AREAUV, Messages.get(STRINGS[106], new Object[0]));
		map.put(PrismProperty.VOLUME, Messages.get(STRINGS[119], new Object[0]));
		return map;
	}

	@Override
	public Map<BindingKey, String> getPropertyValues() {
		Map<BindingKey, String> map = super.getPropertyValues();
		ReportExporter.putFormatted(ShapeProperty.NUM_POINTS, getVertexCount(), map);
		ReportExporter.putFormatted(PrismProperty.HEIGHT, getHeight(false), map);
		ReportExporter.putFormatted(PrismProperty.AREAUV, getArea(), map);
		ReportExporter.putFormatted(PrismProperty.VOLUME, getVolume(), map);
		return map;
	}

	@Override
	public int getMeshVertexCount() {
		// Base plus top vertices: a square prism has 8.
		return 2 * getVertexCount();
	}

	@Override
	public int getMeshTriangleCount() {
		int num = getVertexCount();
		// Two triangulated caps of n-2 triangles each and two triangles per side: n=4 gives 4 + 8
		// = 12.
		return 2 * (num - 2) + 2 * num;
	}

	@Override
	public int getExportVertexCount() {
		return 2 * getVertexCount();
	}

	@Override
	public int getExportTriangleCount() {
		int num = getVertexCount();
		return 2 * (num - 2) + 2 * num;
	}

	@Override
	public int toTableIndex(int index) {
		return index;
	}

	@Override
	public int fromTableIndex(int index) {
		return index;
	}

	@Override
	public int getSelectedRow() {
		return getSelectedIndex();
	}

	/**
	 * Converts the combined selection index into a top-vertex index: with n=4, selection 6 gives
	 * 2, while a base selection or -1 gives -1.
	 */
	public int getSelectedTopIndex() {

		int num = baseVertices.size();
		int index = getSelectedIndex();

		if (index < num) {
			return -1;
		}

		return index - num;
	}

	@Override
	public int pickVertex(int x, int y, Canvas id, Point32 oldPoint, double oldDistance) {

		Matrix42 renderMatrix = getRenderTransform();
		List<Point32> base32 = toRenderPoints(baseVertices, renderMatrix);
		List<Point32> top32 = toRenderPoints(topVertices, renderMatrix);

		if (base32 == null || top32 == null) {
			return -1;
		}

		int count = base32.size();

		if (count == 0) {
			return -1;
		}

		double minValue = Double.POSITIVE_INFINITY;
		int pos = -1;

		Pair<Integer, Double> keyData = PickPairs.pickNearest(x, y, base32, null, id, oldDistance);
		if (keyData != null) {
			if (keyData.getValue() < minValue) {
				minValue = keyData.getValue();
				pos = keyData.getKey();
			}
		}
		keyData = PickPairs.pickNearest(x, y, top32, null, id, oldDistance);
		if (keyData != null) {
			if (keyData.getValue() < minValue) {
				minValue = keyData.getValue();
				pos = count + keyData.getKey();
			}
		}

		return pos;
	}

	@Override
	public Point33 getVertex(int index, boolean isLocal) {

		if (baseVertices == null || topVertices == null) {
			return null;
		}

		int count = baseVertices.size();
		if (count == 0) {
			return null;
		}

		Point33 p = new Point33();
		if (index < count) {
			p.set(baseVertices.get(index));
		}
		else {
			p.set(topVertices.get(index - count));
		}

		if (!isLocal) {
			Account localAxis = getWorldTransform();
			localAxis.transform(p);
		}

		return p;
	}	

	@Override
	public int pickEdge(int x, int y, Canvas id, Point32 oldPoint, double oldDistance) { return -1; }

	@Override
	public int pickFace(int x, int y, Canvas id, Point32 oldPoint1, double oldDistance1) {

		PickRay space = new PickRay(id, null, new Angles2(x, y), getProject());
		Point32 position = space.origin;

		List<Pair<Integer, Hit>> hits = pickAll(position, space.direction, true);
		if (CollectionUtil.isEmpty(hits)) {
			return -1;
		}

		double minDistance = Double.POSITIVE_INFINITY;
		int index = -1;

		for (Pair<Integer, Hit> pair : hits) {

			int i = pair.getKey();

			if (i != 0 && i != getVertexCount() + 1) {
				continue;	// ignore side hits
			}

			Hit hit = pair.getValue();

			if (hit == null) {
				continue;
			}

			double dist = Distance.distanceBetween((Locatable) position, (Locatable) hit.getPoint());
			if (dist < minDistance) {
				minDistance = dist;
				index = i;
			}
		}

		return index;
	}

	@Override
	public boolean dragVertex(TransformHandle id, Canvas canvas, EventContext c, int prevMouseX,
		int prevMouseY, Point32 oldPoint, boolean shiftKeyDown, Config userFile) {

		VertexList<Point33> oldValue = getVertexTable(false);

		PickInfo the = getPickInfo();
		if (the == null || the.type != PickType.VERTEX
				|| the.space != PickSpace.SCENE || the.index == -1) {
			return false;
		}
		int index = the.index;

		TransformType mode = id.transformMode;
		Selection.getInstance().begin(mode, null, this, id.getTarget());
		SelectionState selection = Selection.getInstance().getState();

		PickRay space = new PickRay(canvas, new Angles2(prevMouseX, prevMouseY), new Angles2(c.x, c.y), getProject());

		boolean ok = moveVertex(index, selection, space.origin, space.direction, space.viewDirection);
		if (ok) {
			vertexTableChanged(oldValue);
		}

		return ok;
	}

	@Override
	protected void vertexTableChanged(VertexList<Point33> oldPoints) {
		super.vertexTableChanged(oldPoints);
		notifyChanged((BindingKey) PrismProperty.AREA, (Object) null);
		notifyChanged((BindingKey) PrismProperty.AREAUV, (Object) null);
		notifyChanged((BindingKey) PrismProperty.VOLUME, (Object) null);
	}

	@Override
	public boolean dragFace(TransformHandle handle, Canvas id, EventContext c, int prevMouseX,
		int prevMouseY, Point32 oldPoint, boolean shiftKeyDown, Config userFile) {

		VertexList<Point33> oldValue = getVertexTable(false);

		PickInfo the = getPickInfo();
		if (the == null || the.type != PickType.FACE
				|| the.space != PickSpace.SCENE || the.index == -1) {
			return false;
		}

		int index = the.index;
		if (index == -1) {
			return false;
		}

		if (index != 0 && index != getVertexCount() + 1) {
			return false;
		}

		TransformType mode = handle.transformMode;
		Selection.getInstance().begin(mode, null, this, handle.getTarget());
		PropertyBag selection = Selection.getInstance().getProperties();

		PickRay space = new PickRay(id, new Angles2(prevMouseX, prevMouseY), new Angles2(c.x, c.y), getProject());

		boolean ok = moveFace(index, selection, space.origin, space.direction, space.viewDirection);
		if (ok) {
			vertexTableChanged(oldValue);
		}

		return ok;
	}

	private boolean moveVertex(int index, SelectionState selection, Point32 mouseOrigin, Vector3 mouseDir, Vector3 cameraDir) {

		if (index == -1 || selection == null) {
			return false;
		}

		if (baseVertices == null) {
			return false;
		}

		// The modulo maps a top vertex onto its base vertex: with n=4, index 6 moves base corner
		// 2.
		return applyVertexMove(index % baseVertices.size(), selection, mouseOrigin, mouseDir, cameraDir);
	}

	@Override
	public void deleteVertex(TransformHandle handle, int selectedCornerIndex, boolean addPadding) {

		if (rectangular || fixed) {
			return;
		}

		if (baseVertices == null) {
			return;
		}

		int numCorners = baseVertices.size();

		if (numCorners <= 3) {
			return;
		}

		VertexList<Point33> oldCorners = getVertexTable(false);

		selectedCornerIndex = selectedCornerIndex % numCorners;

		List<Point33> newPoints = new ArrayList<>();
		newPoints.addAll(baseVertices);
		newPoints.remove(selectedCornerIndex);

		setPolygon(newPoints, getHoles(true), null, height, true);

		// The old table goes with the change so the edit can be compared or undone against the
		// earlier corners.
		fireChange(ShapeProperty.VERTEX_TABLE, oldCorners, true, false, false);

	}

	@Override
	public void deleteCorner(TransformHandle handle, int selectedCornerIndex, boolean addPadding) {

		if (rectangular || fixed) {
			return;
		}

		if (baseVertices == null) {
			return;
		}

		int numCorners = baseVertices.size();

		if (numCorners <= 3) {
			return;
		}

		// only base corners can be deleted
		if (selectedCornerIndex < numCorners) {
			deleteVertex(handle, selectedCornerIndex, addPadding);
		}
	}

	/**
	 * Moves a corner using the state captured when the drag began. The base points and the plane
	 * normal are read under the same keys that getState writes them under. The mouse ray and the
	 * view direction are moved into the captured local space. A corner index gives a constrained
	 * move of that corner, while a larger index slides the whole edge that starts at it.
	 */
	private boolean applyVertexMove(int selectedCornerIndex, SelectionState previousState, Point32 mouseOrigin, Vector3 mouseDir, Vector3 normal) {

		boolean moved = false;

		if (selectedCornerIndex == -1 || previousState == null || normal == null || mouseDir == null || mouseOrigin == null) {
			return false;
		}

		List<Point33> points = (List<Point33>) previousState.get(STRINGS[47]);
		if (points == null) {
			return false;
		}
		int numCorners = points.size();

		if (!planar || points.size() < 3) {
			return false;
		}

		// restore plane from state
		Vector3 planeNormal = (Vector3) previousState.get(STRINGS[112]);
		if (planeNormal == null) {
			return false;
		}
		ExternalVector planeNormalCopy = new ExternalVector(planeNormal);

		Account toGlobal = (Account) previousState.get(STRINGS[116]);
		if (toGlobal == null) {
			return false;
		}

		Account localSpace = (Account) previousState.get(STRINGS[71]);
		if (localSpace == null) {
			return false;
		}

		Point33 mouseOriginLocal = new Point33(mouseOrigin);
		localSpace.transform(mouseOriginLocal);

		ExternalVector mouseDirLocal = new ExternalVector(mouseDir);
		localSpace.transform(mouseDirLocal);

		ExternalVector normalLocal = new ExternalVector(normal);
		localSpace.transform(normalLocal);

		if (selectedCornerIndex < numCorners) {

			Point33 corner = points.get(selectedCornerIndex);
			ExternalVector cornerNormal = new ExternalVector(planeNormalCopy);

			// intersect the plane with the view ray, or with the mouse ray when looking along the plane
			double alignment = Math.abs(Distance.dot((VectorLike) normalLocal, (VectorLike) cornerNormal));
			Point32 planePoint;
			// When the view looks almost straight along the plane normal (abs(dot) > 0.99), the
			// view ray is intersected with the plane; otherwise the closest point between view ray
			// and plane is used.
			if (alignment > 0.99) {
				planePoint = Distance.intersectPlane(corner, cornerNormal, mouseOriginLocal, normalLocal);
			} else {
				planePoint = Distance.closestPoint(mouseOriginLocal, normalLocal, corner, cornerNormal);
			}
			Point32 target = Distance.intersectPlane(planePoint, cornerNormal, mouseOriginLocal, mouseDirLocal);

			if (planePoint == null || target == null) {
				return false;
			}

			// The solver returns new positions per index under the rectangular and planar rules;
			// null means no solution, and nothing moves.
			PropertyBag solved = VertexTable.constrain(points, selectedCornerIndex, new Point32(target), rectangular, planar, cornerNormal, null);
			if (solved == null) {
				return moved;
			}

			List<Point33> newPoints = new ArrayList<>();
			newPoints.addAll(points);
			for (Object item : solved.entries()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
				int key = (Integer) entry.getKey();
				Point33 value = (Point33) entry.getValue();
				if (value != null && key != -1) {
					newPoints.set(key, value);
				}
			}

			// keep the orientation of the outline
			Vector3 oldArea = Bootstrap.normalOf(points);
			Vector3 newArea = Bootstrap.normalOf(newPoints);
			// The move is committed only if the outline normal keeps its direction (positive dot),
			// which rejects drags that would fold the outline inside out.
			if (oldArea != null && newArea != null && Distance.dot((VectorLike) oldArea, (VectorLike) newArea) > 0.0) {
				Point33 globalTarget = new Point33(target);
				toGlobal.transform(globalTarget);
				this.vertexTable.move(selectedCornerIndex, new Point32(globalTarget), getWorldTransform(), getInverseTransform(), fixed, rectangular, planar, basePlane);
				moved = true;
			}
			return moved;
		}

		// slide the edge starting at the corner
		int cornerIndex = selectedCornerIndex % numCorners;
		int nextIndex = (cornerIndex + 1) % numCorners;
		Point33 p0 = points.get(cornerIndex);
		Point33 p1 = points.get(nextIndex);
		// The edge slides along the in-plane direction perpendicular to it, the cross product of
		// the plane normal and the edge direction.
		ExternalVector selectedPlaneNormal = Distance.cross(planeNormalCopy, Distance.direction(p0, p1));

		// intersect: side with mouse ray
		Point32 ip = Distance.intersectPlane(p0, selectedPlaneNormal, mouseOriginLocal, normalLocal);
		double delta = Distance.dot(Distance.subtract(ip, Distance.closestPoint(mouseOriginLocal, mouseDirLocal, ip, selectedPlaneNormal)), selectedPlaneNormal);

		// Both ends of the edge are shifted by the same delta, and each gets one reset call and
		// one set call on the vertex table.
		vertexTable.set(cornerIndex, STRINGS[86], (Point33) null, (Account) null, (String) null);
		Point33 newPos = Distance.offset(p0, selectedPlaneNormal, delta);
		this.vertexTable.set(cornerIndex, STRINGS[121], newPos, null, null);

		this.vertexTable.set(nextIndex, STRINGS[86], (Point33) null, (Account) null, (String) null);
		newPos = Distance.offset(p1, selectedPlaneNormal, delta);
		this.vertexTable.set(nextIndex, STRINGS[121], newPos, null, null);

		invalidate();
		moved = true;
		return moved;
	}

	/**
	 * Moves a cap or side face using the captured state: the base points, the plane normal, the
	 * old height and the local space. The drag distance, delta, is measured along the face normal
	 * between the plane hit and the closest point on the mouse ray. Caps change the height through
	 * setPolygon, and side faces shift their two corners.
	 */
	private boolean moveFace(int selectionIndex, PropertyBag selectionConfig, Point32 mouseOrigin, Vector3 mouseDir, Vector3 normal) {

		boolean moved = false;

		if (selectionIndex == -1 || selectionConfig == null) {
			return false;
		}

		List<Point33> points = (List<Point33>) selectionConfig.get(STRINGS[115]);

		if (points == null || !planar || points.size() < 3) {
			return false;
		}

		// restore plane from state
		Vector3 planeNormal = (Vector3) selectionConfig.get(STRINGS[2]);
		if (planeNormal == null) {
			return false;
		}
		ExternalVector planeNormalCopy = new ExternalVector(planeNormal);

		double oldHeight = selectionConfig.getDouble(STRINGS[85], 0.0);

		Account oldLocalFrame = (Account) selectionConfig.get(STRINGS[33]);
		if (oldLocalFrame == null) {
			return false;
		}

		Account localSpace = (Account) selectionConfig.get(STRINGS[18]);
		if (localSpace == null) {
			return false;
		}

		Point33 mouseOriginLocal = new Point33(mouseOrigin);
		localSpace.transform(mouseOriginLocal);

		ExternalVector mouseDirLocal = new ExternalVector(mouseDir);
		localSpace.transform(mouseDirLocal);

		ExternalVector normalLocal = new ExternalVector(normal);
		localSpace.transform(normalLocal);

		int numCorners = points.size();

		ExternalVector selectedPlaneNormal;
		Point33 p0;

		if (selectionIndex == 0) {

			// select base plane
			selectedPlaneNormal = planeNormalCopy;
			p0 = points.get(0);
		}
		else if (selectionIndex == numCorners + 1) {

			// select top plane
			selectedPlaneNormal = planeNormalCopy;
			p0 = Distance.offset(points.get(0), planeNormalCopy, oldHeight);
		}
		else {

			// select side plane
			List<Point33> face = getFace(selectionIndex, true);
			Vector3 faceNormal = Bootstrap.normalOf(face);
			if (faceNormal == null) {
				return false;
			}
			selectedPlaneNormal = new ExternalVector(faceNormal);
			selectedPlaneNormal.normalize();
			p0 = face.get(0);
		}

		// intersect: plane with mouse ray
		Point32 ip = Distance.intersectPlane(p0, selectedPlaneNormal, mouseOriginLocal, normalLocal);
		Point32 rayPoint = Distance.closestPoint(mouseOriginLocal, mouseDirLocal, ip, selectedPlaneNormal);

		if (ip == null || rayPoint == null) {
			return false;
		}

		double delta = Distance.dot(Distance.subtract(ip, rayPoint), selectedPlaneNormal);

		if (selectionIndex == 0) {

			// Dragging the base keeps the top fixed: with old height 2 and delta 0.5 the base
			// moves up 0.5 and the height becomes 1.5. If the height would fall below MIN_LENGTH,
			// delta is cut so that exactly MIN_LENGTH remains.
			double newHeight = oldHeight - delta;
			// keep a minimal height
			if (newHeight < Tolerance.MIN_LENGTH) {
				newHeight = Tolerance.MIN_LENGTH;
				delta = oldHeight - newHeight;
			}

			List<Point33> newPoints = new ArrayList<>();
			for (int i = 0; i < numCorners; i++) {
				newPoints.add(Distance.offset(points.get(i), planeNormalCopy, delta));
			}

			setPolygon(newPoints, getHoles(true), null, newHeight, true);
			moved = true;
			return moved;
		}

		if (selectionIndex == numCorners + 1) {

			// Dragging the top leaves the base points and changes only the height, clamped to at
			// least MIN_LENGTH.
			double newHeight = oldHeight + delta;
			if (newHeight < Tolerance.MIN_LENGTH) {
				newHeight = Tolerance.MIN_LENGTH;
			}

			setPolygon(points, getHoles(true), null, newHeight, true);
			moved = true;
			return moved;
		}

		// index handling: elements of 2 edges
		int index = selectionIndex - 1;
		List<Integer> ri = reverseIndices(numCorners);
		int selectedCornerIndex = ri.get(index);
		int selectedCornerIndexP1 = ri.get((index + 1) % numCorners);
		Point33 corner = points.get(selectedCornerIndex);
		Point33 nextCorner = points.get(selectedCornerIndexP1);

		Point33 slide = Distance.offset(corner, selectedPlaneNormal, delta);
		Point33 slide2 = Distance.offset(nextCorner, selectedPlaneNormal, delta);

		List<Point33> newPoints = new ArrayList<>();
		newPoints.addAll(points);
		newPoints.set(selectedCornerIndex, slide);
		newPoints.set(selectedCornerIndexP1, slide2);

		Vector3 oldArea = Bootstrap.normalOf(points);
		Vector3 newArea = Bootstrap.normalOf(newPoints);

		// As with corner moves, the change is applied only when the outline winding does not flip.
		if (oldArea != null && newArea != null && Distance.dot((VectorLike) oldArea, (VectorLike) newArea) > 0.0) {

			vertexTable.set(selectedCornerIndex, STRINGS[21], (Point33) null, (Account) null, (String) null);
			this.vertexTable.set(selectedCornerIndex, STRINGS[0], slide, null, null);

			this.vertexTable.set(selectedCornerIndexP1, STRINGS[86], (Point33) null, (Account) null, (String) null);
			this.vertexTable.set(selectedCornerIndexP1, STRINGS[121], slide2, null, null);

			invalidate();
			moved = true;
		}

		return moved;
	}

	@Override
	public PropertyBag getState() {

		PropertyBag shapeData = super.getState();

		List<Point33> baseList = baseVertices;
		List<Point33> topList = topVertices;

		if (CollectionUtil.isEmpty(baseList) || CollectionUtil.isEmpty(topList)) {
			return shapeData;
		}

		Vector3 localZ = new Vector3(basePlane.getNormal());

		int size = baseList.size();
		List<Point33> baseCopy = new ArrayList<>();
		List<Point33> topCopy = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			baseCopy.add(new Point33((Tuple3f) baseList.get(i)));
			topCopy.add(new Point33((Tuple3f) topList.get(i)));
		}

		shapeData.put(STRINGS[47], baseCopy);
		shapeData.put(STRINGS[14], topCopy);
		shapeData.put(STRINGS[112], localZ);
		shapeData.put(STRINGS[136], Float.valueOf(Math.abs(height)));

		return completeState(shapeData);
	}

	@Override
	public Point33[] getEdge(int index, boolean isLocal) {

		if (index == -1) {
			return null;
		}

		if (baseVertices == null || topVertices == null) {
			return null;
		}

		int count = baseVertices.size();
		if (count == 0) {
			return null;
		}

		Point33[] line = new Point33[2];
		line[0] = new Point33();
		line[1] = new Point33();

		if (index < count) {
			line[0].set(baseVertices.get(index));
			line[1].set(topVertices.get(index));
		}

		else if (index < 2 * count) {
			line[0].set(baseVertices.get(index - count));
			line[1].set(baseVertices.get((index - count + 1) % count));
		}
		else {
			line[0].set(topVertices.get(index - 2 * count));
			line[1].set(topVertices.get((index - 2 * count + 1) % count));
		}

		if (!isLocal) {
			Account localAxis = getWorldTransform();
			localAxis.transform(line[0]);
			localAxis.transform(line[1]);
		}

		return line;
	}

	@Override
	public List<Point33> getFace(int index, boolean isLocal) {

		if (!planar) {
			return null;
		}

		if (baseVertices == null || baseVertices.size() < 3) {
			return null;
		}

		if (topVertices == null || topVertices.size() < 3) {
			return null;
		}

		int num = baseVertices.size();
		if (index < 0 || index > num + 1) {
			return null;
		}

		Account axis = getGlobalTransform();

		if (index == 0 || index == num + 1) {

			List<Point33> list = index == 0 ? baseVertices : topVertices;
			List<Point33> output = new ArrayList<>();

			for (Point33 l : list) {
				Point33 copy = new Point33(l);
				if (!isLocal) {
					axis.transform(copy);
				}
				output.add(copy);
			}

			return output;
		}

		return buildSideQuad(index - 1, isLocal);
	}

	@Override
	public void draw(Canvas id, Graphics2D gc) {

		if (CollectionUtil.isEmpty(baseVertices) || CollectionUtil.isEmpty(topVertices)) {
			super.draw(id, gc);
			return;
		}

		AppContext4 space = AppContext4.getInstance();

		boolean isSelected = isSelected(id.getName(), false, true);
		Color curve = AppearanceStyles.resolvePrimaryColor(HandleType.SELECTED_VERTEX, "", getColor(), null);

		Color fill = Color.DARK_GRAY;
		Color stroke = Color.WHITE;
		if (isSelected) {
			stroke = getColor();
			fill = curve;
		}
		int selection = getSelectedIndex();

		int edgeCount = baseVertices.size();

		Point32 p0 = new Point32();
		Point32 p1 = new Point32();

		TransformHandle handle = TransformHandle.getInstance();

		if (showsHandles() && getVertexCount() > 1) {

			// Vertex markers are hidden while the transform handle is active.
			if (!handle.active) {
				for (int i = 0; i < edgeCount; i++) {

					Point32 p = basePoints.get(i);

					if (i != selection) {
						IconLoader2.drawMarker(p, 6, id, gc, stroke, fill, true, true, AppearanceStyles.normalComposite);
					}
					else {
						IconLoader2.drawMarker(p, 12, id, gc, stroke, fill, true, true, AppearanceStyles.highlightComposite);
					}
				}

				for (int i = 0; i < edgeCount; i++) {

					Point32 p = topPoints.get(i);

					if (i + edgeCount != selection) {
						IconLoader2.drawMarker(p, 6, id, gc, stroke, fill, true, true, AppearanceStyles.normalComposite);
					}
					else {
						IconLoader2.drawMarker(p, 12, id, gc, stroke, fill, true, true, AppearanceStyles.highlightComposite);
					}
				}
			}

			if (rectangular) {
				if (edgeCount == 4) {
					Point32 c3D = id.getCursorPoint(null);
					double minDist = Double.POSITIVE_INFINITY;
					int baseIndex = -1;
					for (int i = 0; i < edgeCount; i++) {
						double dist = Distance.distanceBetween(c3D, (Locatable) basePoints.get(i));
						if (dist < minDist) {
							minDist = dist;
							baseIndex = i;
						}
					}
					// The two lines go from the base corner nearest the cursor to its neighbours
					// (i+1 and i+3 modulo 4).
					Point32 center = basePoints.get(baseIndex);
					IconLoader2.drawLine(center, basePoints.get((baseIndex + 1) % edgeCount), 0.01d, Color.white, id, gc);
					IconLoader2.drawLine(center, basePoints.get((baseIndex + 3) % edgeCount), 0.01d, Color.white, id, gc);

					// highlight height
					minDist = Double.POSITIVE_INFINITY;
					baseIndex = -1;
					for (int i = 0; i < edgeCount; i++) {
						double dist = Distance.distanceBetween(c3D, (Locatable) topPoints.get(i));
						if (dist < minDist) {
							minDist = dist;
							baseIndex = i;
						}
					}
					// The vertical edge at the top corner nearest the cursor is highlighted in
					// cyan to show the height.
					if (baseIndex != -1) {
						IconLoader2.drawLine(basePoints.get(baseIndex), topPoints.get(baseIndex), 0.01d, Color.cyan, id, gc);
					}
				}
			} else {

				// The loop stops one short of the end, so the closing segment is drawn only when
				// the shape is closed.
				for (int i = 0; i < edgeCount - 1; i++) {
					IconLoader2.drawLine(basePoints.get(i), basePoints.get((i + 1) % edgeCount), 0.01d, Color.white, id, gc);
				}

				// close the shape
				if (closed) {
					IconLoader2.drawLine(basePoints.get(edgeCount - 1), basePoints.get(0), 0.01d, Color.white, id, gc);
				}

			}

			if (getSelectedIndex() != -1) {
				p0 = getVertexPoint(getSelectedIndex());
				Color selectionColorRoom = getHandleColor(HandleType.SELECTED);
				IconLoader2.drawLine(p0, null, space.getHandleSize(), selectionColorRoom, id, gc);
			}
		}

		super.drawLabels(id, gc);
	}

	@Override
	public int getCursorType() {

		if (!planar) {
			return -1;
		}

		if (!rectangular) {
			return 11;
		}

		return 2;
	}

	@Override
	public Account getHandleTransform() {

		if (!planar) {
			return null;
		}

		if (!rectangular) {
			return getWorldTransform();
		}

		Header tempPlane = new Header();
		Point32 center = getBounds().getPosition();

		if (center == null) {
			return null;
		}

		tempPlane.copyFrom(basePlane);
		tempPlane.setOrigin((Tuple3d) center);

		return tempPlane.toTransform();
	}

	@Override
	public List<String> getDimensionLines() {

		if (!planar) {
			return null;
		}

		List<String> vs = new ArrayList<>();

		if (rectangular) {
			// Global width, length and height are multiplied by 1000, and formatting uses
			// Locale.US so the decimal separator does not depend on the user's locale.
			double width = getWidth(false) * 1000.f;
			double length = getLength(false) * 1000.f;
			double height = getHeight(false) * 1000.f;

			Locale locale = Locale.US;
			String widthString = String.format(locale, STRINGS[75], width);
			String lengthString = String.format(Locale.US, STRINGS[7], length);
			String heightString = String.format(Locale.US, STRINGS[7], height);

			vs.add(STRINGS[17] + widthString + STRINGS[51] + lengthString
					+ STRINGS[139] + heightString);
			return vs;
		}

		Tuning obj = getTuning(false);
		if (obj != null) {
			vs = obj.getInfoLines();
		}

		return vs;
	}

	@Override
	public void write(@NonNull StreamSink output) {

		super.write(output);

		// write optional flags
		try {
			// A true flag followed by the local height is written after the inherited data; read
			// expects this same order.
			output.getStream().writeBoolean(true);
			output.getStream().writeFloat(this.height);
		} catch (Exception ex) {
			Log.logger.error(Log.stackTrace(ex));
		}
	}

	@Override
	public boolean read(DataInputStream in, String headline, String url) {

		super.read(in, headline, url);

		try {
			// read optional flag
			this.height = 0.f;
			boolean readList = in.readBoolean();
			if (readList) {
				float w = in.readFloat();
				this.height = w;
			}

			resetCache();
			rebuild();
			return true;

		} catch (Exception ex) {
			// A failed read, such as an early end of stream, is logged at debug level and returns
			// false without rebuilding the caches.
			Log.logger.debug(Log.stackTrace(ex));
			return false;
		}
	}

	@Override
	public Mesh createMesh(boolean c, boolean beveled, double labelScale, int index,
			double uvAngle, boolean cylinderUV, boolean check2D) {

		List<Point33> vertices = baseVertices;
		List<Point33> topVertices = this.topVertices;

		if (vertices == null || vertices.size() < 3 || topVertices == null || topVertices.size() < 3) {
			return null;
		}

		if (basePlane == null) {
			return null;
		}
		
		String shapeAppearance = getMaterial() != null ? getMaterial() : "";
		List texProjection = AppContext5.getProjections();

		IndexLists faceSet;

		int num = vertices.size();

		Mesh m = new Mesh(null);
		m.vertices = new Point32[2 * num];
		int pointCount = 0;
		if (c) {
			m.texCoords = new TexCoord2f[2 * num + 4 * num];
		}

		Account axis = getGlobalTransform();
		m.setTransform(new Matrix42(axis));

		// vertex coordinates: base first, then top
		for (int i = 0; i < num; i++) {
			m.vertices[i] = new Point32((Tuple3f) vertices.get(i));
			m.vertices[num + i] = new Point32((Tuple3f) topVertices.get(i));
		}

		for (int i = 0; i < num; i++) {
			List<Point33> side = new ArrayList<>();
			side.add(vertices.get(i));
			side.add(vertices.get((i + 1) % num));
			side.add(topVertices.get((i + 1) % num));
			side.add(topVertices.get(i));
		}

		m.groups = new ArrayList<>();

		FaceGroup basePolygon = new FaceGroup("");
		m.groups.add(basePolygon);

		// side faces
		for (int i = num - 1; i >= 0; i--) {

			faceSet = new IndexLists();
			basePolygon.add(faceSet);

			faceSet.addId(i);
			faceSet.addId((i + 1) % num);
			faceSet.addId(num + (i + 1) % num);
			faceSet.addId(num + i);
		}

		// top face
		faceSet = new IndexLists();
		basePolygon.add(faceSet);

		for (int i = 0; i < num; i++) {
			faceSet.addId(num + i);
		}

		// base face in reverse order
		faceSet = new IndexLists();
		basePolygon.add(faceSet);

		// The base indices are listed in reverse so its winding is opposite to the top's, making
		// the two caps face opposite ways.
		for (int i = 0; i < num; i++) {
			faceSet.addId(num - 1 - i);
		}

		// Faces are added to the mesh only when beveled is set; each one gets its own layer name
		// from the next id, and pointCount carries over from one addFace call to the next.
		if (beveled) {

			for (Object entry : basePolygon.faces) {

				IndexLists face = (IndexLists) entry;
				String layerName = STRINGS[102] + String.valueOf(Log.nextId());

				pointCount = m.addFace(face, getProject(), shapeAppearance, layerName, pointCount,
						texProjection, beveled, labelScale, uvAngle, index,
						false, null);
			}
		}

		m.finish();
		return m;
	}

	@Override
	public boolean isClosedShape() {
		return true;
	}

	@Override
	public boolean isExportable() { return true; }

	@Override
	public boolean isPrintable() {
		return true;
	}

	@Override
	public int getBinarySize() {
		List<Point33> vertices = baseVertices;

		if (CollectionUtil.isEmpty(vertices)) {
			return 0;
		}

		int num = vertices.size();
		// Grows linearly with the vertex count: n=4 gives 1 + 2 × 45 + 180 = 271.
		return 1 + 2 * (17 + 7 * num) + num * 45;
	}

	@Override
	public boolean writeBinary(ByteBuffer buffer) {
		List<Point33> vertices = baseVertices;
		int num = vertices.size();

		ShapeData data = new ShapeData(vertices, false);
		if (!data.isValid()) {
			return false;
		}

		// extrusion height
		float height = Math.abs(this.height);

		buffer.putFloat(height);

		ShapeData.parseBuffer(buffer, vertices);
		ShapeData.parseBuffer(buffer, topVertices);

		for (int i=0; i < num; i++) {
			ShapeData.parseBuffer(buffer, buildSideQuad(i, true));
		}

		return true;
	}

	/**
	 * Lists description text from the table in a fixed order; some entries appear more than once,
	 * and the empty entries stand for blank lines.
	 */
	public static List<String> getDescriptionLines() {

		List<String> lines = new ArrayList<>();

		lines.add(STRINGS[122]);
		lines.add("");
		lines.add(STRINGS[52]);
		lines.add(STRINGS[22]);
		lines.add(STRINGS[82]);
		lines.add(STRINGS[89]);
		lines.add(STRINGS[149]);
		lines.add(STRINGS[62]);
		lines.add(STRINGS[131]);
		lines.add(STRINGS[40]);
		lines.add(STRINGS[35]);
		lines.add(STRINGS[3]);
		lines.add(STRINGS[76]);
		lines.add(STRINGS[8]);
		lines.add(STRINGS[56]);
		lines.add(STRINGS[93]);
		lines.add(STRINGS[50]);
		lines.add(STRINGS[128]);
		lines.add(STRINGS[30]);
		lines.add(STRINGS[101]);
		lines.add(STRINGS[55]);
		lines.add(STRINGS[83]);
		lines.add(STRINGS[13]);
		lines.add(STRINGS[111]);
		lines.add(STRINGS[46]);
		lines.add(STRINGS[16]);
		lines.add(STRINGS[129]);
		lines.add(STRINGS[69]);
		lines.add(STRINGS[123]);
		lines.add(STRINGS[124]);
		lines.add(STRINGS[64]);
		lines.add(STRINGS[41]);
		lines.add(STRINGS[78]);
		lines.add(STRINGS[77]);
		lines.add(STRINGS[38]);
		lines.add(STRINGS[11]);
		lines.add(STRINGS[31]);
		lines.add(STRINGS[48]);
		lines.add(STRINGS[97]);
		lines.add(STRINGS[27]);
		lines.add(STRINGS[34]);
		lines.add(STRINGS[66]);
		lines.add(STRINGS[104]);
		lines.add(STRINGS[79]);
		lines.add(STRINGS[60]);
		lines.add(STRINGS[107]);
		lines.add(STRINGS[118]);
		lines.add(STRINGS[144]);
		lines.add(STRINGS[88]);
		lines.add(STRINGS[70]);
		lines.add(STRINGS[125]);
		lines.add(STRINGS[5]);
		lines.add(STRINGS[98]);
		lines.add(STRINGS[96]);
		lines.add(STRINGS[25]);
		lines.add(STRINGS[73]);
		lines.add(STRINGS[148]);
		lines.add(STRINGS[81]);
		lines.add(STRINGS[57]);
		lines.add(STRINGS[103]);
		lines.add(STRINGS[135]);
		lines.add(STRINGS[140]);
		lines.add(STRINGS[23]);
		lines.add(STRINGS[127]);
		lines.add(STRINGS[49]);
		lines.add(STRINGS[4]);
		lines.add(STRINGS[54]);
		lines.add(STRINGS[105]);
		lines.add(STRINGS[49]);
		lines.add(STRINGS[72]);
		lines.add("");

		return lines;
	}

	public static String getDescription() {

		List<String> lines = new ArrayList<>();

		// Starts with the description lines and adds a closing block; the result is joined with
		// newlines, so the empty entries become blank lines and trailing line breaks.
		lines.addAll(getDescriptionLines());

		lines.add(STRINGS[20]);
		lines.add("");
		lines.add(STRINGS[138]);
		lines.add(STRINGS[39]);
		lines.add(STRINGS[123]);
		lines.add(STRINGS[84]);
		lines.add(STRINGS[65]);
		lines.add(STRINGS[133]);
		lines.add(STRINGS[80]);
		lines.add(STRINGS[110]);
		lines.add("");
		lines.add("");
		lines.add("");

		return String.join("\n", lines);
	}

	/**
	 * Tooltip text taken from the table in a fixed order; entries may repeat, and the empty ones
	 * separate blocks.
	 */
	public static List<String> getTooltipLines() {

		List<String> lines = new ArrayList<>();

		lines.add(STRINGS[42]);
		lines.add("");
		lines.add(STRINGS[68]);
		lines.add(STRINGS[58]);
		lines.add(STRINGS[143]);
		lines.add(STRINGS[28]);
		lines.add(STRINGS[99]);
		lines.add(STRINGS[67]);
		lines.add(STRINGS[134]);
		lines.add(STRINGS[26]);
		lines.add(STRINGS[61]);
		lines.add(STRINGS[12]);
		lines.add(STRINGS[24]);
		lines.add(STRINGS[100]);
		lines.add(STRINGS[142]);
		lines.add(STRINGS[87]);
		lines.add(STRINGS[32]);
		lines.add(STRINGS[95]);
		lines.add(STRINGS[91]);
		lines.add(STRINGS[54]);
		lines.add(STRINGS[113]);
		lines.add(STRINGS[117]);
		lines.add(STRINGS[137]);
		lines.add(STRINGS[127]);
		lines.add(STRINGS[49]);
		lines.add(STRINGS[43]);
		lines.add(STRINGS[126]);
		lines.add(STRINGS[108]);
		lines.add(STRINGS[54]);
		lines.add(STRINGS[146]);
		lines.add(STRINGS[109]);
		lines.add(STRINGS[117]);
		lines.add(STRINGS[59]);
		lines.add(STRINGS[147]);
		lines.add(STRINGS[63]);
		lines.add(STRINGS[132]);
		lines.add(STRINGS[127]);
		lines.add(STRINGS[44]);
		lines.add(STRINGS[37]);
		lines.add(STRINGS[49]);
		lines.add(STRINGS[45]);
		lines.add("");

		return lines;
	}

	@Override
	public Account getLocalAxis() {
		return localAxis;
	}

	@Override
	public void setLocalAxis(Account newAxis) {

		localAxis.set(newAxis);
		inverseLocalAxis.set(localAxis);
		inverseLocalAxis.invert();

		// replace local scaled frame
		Account scaledAxis = new Account(localAxis);
		scaledAxis.mul(scaleTransform);
		setTransform(scaledAxis);
	}

	@Override
	public boolean canMerge() {
		return false;
	}
}
