package unnamed;

import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations.NonNull;
import annotations.Exposed;

import styling.Mode;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class QuadFace extends BaseSurface {

	public static final int TYPE_CODE = 3501;
	private boolean useDefaultSize = true;
	private static final float HANDLE_SCALE = .15f;
	private int subdivisions = 1;
	private List<Point33> offsetVertices = new ArrayList<Point33>();
	private List<Point33> innerVertices = new ArrayList<Point33>();
	private ShapeSource surface;
	protected List<Integer> surfaceIndices = null;
	private List<Point33> baseVertices = null;
	private String savedName = null;
	private double edgeLength1 = 0;
	private double edgeLength2 = 0;
	private List<Point32> controlPoints = null;
	private Header controlFrame = null;
	private static final String[] strings;

	static {
		// Strings are stored as length-prefixed encoded parts in two blocks with different keys
		String[] decoded = new String[110];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\n';
		int pos = -1;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + partLength), 4);
			if ((pos += partLength) >= dataLength) {
				break;
			}
			partLength = data.charAt(pos);
		}
		data = "";
		dataLength = "".length();
		partLength = '\u000b';
		pos = -1;
		while (true) {
			if (dataLength == 0) { break; }
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + partLength), 41);
			if ((pos += partLength) >= dataLength) {
				break;
			}
			partLength = data.charAt(pos);
		}
		strings = decoded;
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int pos = 0;
		do {
			int mask;
			switch (pos % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 24;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 63;
					break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}
	
	public QuadFace() {
		super();
	}
	
	public QuadFace(Document2 ctx, AppContext6 app) {

		super(ctx, app);
	}
	
	@Override
	public void setup(Document2 ctx, AppContext6 app) {
		super.setup(ctx, app);
	}
	
	@Override
	public void update(EventType et) {
		super.update(et);
		if (properties == null) {
			return;
		}
		
		String name = (String) properties.get(strings[83]);
		if (getName() == null || getName().isEmpty()) {
			setName(name, false);
		}
		savedName = name;

		if (frame != null) {
			baseVertices = frame.sample(0, 0, 0, width, height);
			surface = new PlaneSurface(baseVertices.get(0), baseVertices.get(1), baseVertices.get(2));
			surfaceIndices = surface.getIndices(true);
		}

	}
	
	public ShapeSource getSurface() {
		return surface;
	}
	
	@Override
	public void reset() {
		super.reset();
		edgeLength1 = 0;
		edgeLength2 = 0;
		controlPoints = null;
		controlFrame = null;
		if (!hasSettings()) {
			return;
		}
		
		String points = (String)settings.get(strings[77]);
		controlPoints = new ArrayList<Point32>();
		String[] parts = points.trim().split(" ");
		int i = 0;
		
		Point32 p0 = new Point32(-Double.parseDouble(parts[i].trim()), Double.parseDouble(parts[i + 2].trim()),
				Double.parseDouble(parts[i + 1].trim()));
		i += 3;
		controlPoints.add(p0);
		
		Point32 p1 = new Point32(-Double.parseDouble(parts[i].trim()), Double.parseDouble(parts[i + 2].trim()),
				Double.parseDouble(parts[i + 1].trim()));
		i += 3;
		controlPoints.add(p1);

		Point32 p2 = new Point32(-Double.parseDouble(parts[i].trim()), Double.parseDouble(parts[i + 2].trim()),
				Double.parseDouble(parts[i + 1].trim()));
		i += 3;
		controlPoints.add(p2);
		
		Point32 p3 = new Point32(-Double.parseDouble(parts[i].trim()), Double.parseDouble(parts[i + 2].trim()),
				Double.parseDouble(parts[i + 1].trim()));
		i += 3;
		controlPoints.add(p3);
		
		edgeLength1 = Distance.distance(p0, p1);
		edgeLength2 = Distance.distance(p1, p2);

		controlFrame = new Header();
		Vector3 v1 = new Vector3(p1.x - p0.x, p1.y - p0.y, p1.z - p0.z);
		v1.normalize();
		Vector3 v2 = new Vector3(p2.x - p1.x, p2.y - p1.y, p2.z - p1.z);
		v2.normalize();
		Vector3 v3 = Distance.cross(Distance.cross(v1, v2), v1);
		controlFrame.setAxes(v1, v3, false, false);
		controlFrame.setOrigin((Tuple3d) Distance.midpoint(new Point32(p0), new Point32(p2)));
		

	}
	
	@Override
	public PropertyBag createProperties() {
		PropertyBag props = new PropertyBag();
		addGeometryProperties(props, -1, getKey(), frame, width, height, header,
				getContext());
		if (header != null) {
			Vector3 vx = header.toWorldVector(width, 0, 0);
			Vector3 vy = header.toWorldVector(0, height, 0);
			double ux = frame.measure(vx.x, vx.y, vx.z);
			double uy = frame.measure(vy.x, vy.y, vy.z);
			props.put(LabelParser.buildName(strings[74], -1, -1, false, false, false, false, false),
					Double.valueOf(ux));
			props.put(LabelParser.buildName(strings[28], -1, -1, false, false, false, false, false),
					Double.valueOf(uy));
		}
		if (QuadFace.strings[30].equals(getKey())) {
			BaseSurface sibling = Settings4.findSibling(this);
			if (sibling != null && sibling instanceof QuadFace &&
					QuadFace.strings[30].equals(sibling.getKey())) {
				
				QuadFace quad = (QuadFace)sibling;
				PropertyBag p = SurfaceUtils.mergeProperties(frame, quad.getOrigin(), header, 
						quad.getHeaderAt(1), width, height, quad.getSizeX(), quad.getSizeY(), 
						getContext());
				if (p != null) {
					props.putAll(p);
				}
			}
		}
		return props;
	}
	
	@Override
	public int checkValidity() {
		
		if (!hasSettings()) {
			if (getStatus() == 0) {
				return 1;
			}
			return -1;
		}
		
		if (ShapeChecks.fits(width, height, edgeLength1, edgeLength2, Settings4.tolerance)) {
			return 1;
		}

		return 0;
	}

	@Override
	public void layoutOn(Header header, double width,
			double height) {

		if (baseVertices.size() != 4) {
			return;
		}
		
		double w = getSizeX();
		double h = getSizeY();
		List<Point33> corners = header.sample(0, 0, 0, w, h);
		int offs = 0;
		if (w == h) {
			
			double[] scores = new double[4];
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					double d = Distance.distance(corners.get((j + i) % 4), baseVertices.get(j));
					scores[i] += d * d;
				}
				scores[i] /= 4;
			}
			
			double best = scores[0];
			
			for (int i = 1; i < 4; i++) {
				if (scores[i] < best) {
					best = scores[i];
					offs = i;
				}
			}
			
		}
		else {
			double[] scores = new double[2];
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 4; j++) {
					double d = Distance.distance(corners.get((j + 2 * i) % 4), baseVertices.get(j));
					scores[i] += d * d;
				}
				scores[i] /= 4;
			}
			
			if (scores[1] < scores[0]) {
				offs = 2;
			}
			
		}
		vertices = new ArrayList<Point33>();
		for (int i = 0; i < 4; i++) {
			Point33 corner = corners.get((i + offs) % 4);
			vertices.add(corner);
		}
		subdivisions = 1;
		rebuild();
		state = defaultState;
		computed = true;
		refresh(true);

	}

	@Override
	public List<Point33> getBaseVertices() {
		return baseVertices;
	}
	
	@Override
	public List<Point33> getVertices() {
		return vertices;
	}
	
	@Override
	public boolean canEdit(TransformHandle th, Canvas canvas) {

		if (isBusy()) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean applyDrag(TransformHandle transform, Canvas canvas, EventContext event,
			int x1, int y1, Point32 hit, boolean localHit, Config config) {

		boolean change = false;
		AxisFrameBuilder orientation = new AxisFrameBuilder(canvas);
		int orientationType = orientation.startIndex;
		Header tempHeader = (orientation.isOmSource()) ? orientation.buildFrame(this) : header;
		Angles2 a1 = new Angles2(x1, y1);
		Angles2 a2 = new Angles2(event.x, event.y);
		PointPicker picker = new PointPicker(canvas, a1, a2, getContext());
		Point32 start = picker.getStart();
		Point32 end = picker.getEnd();
		List<Point33> v = vertices;
		if (((transform == null) ? null : transform.getUndoStack()) == null) {
			return false;
		}
		
		Point32 start2 = tempHeader.toLocal(start);
		Point32 end2 = tempHeader.toLocal(end);
		tempHeader.toWorldVector(end2.x - start2.x, end2.y - start2.y, 0);
		
		switch(orientationType) {
			case 2:
				change = dragTo(transform, tempHeader, start, end, false);
				break;
			default:
				change = dragTo(transform, tempHeader, start, end, (transform.getTarget() == null) ?
						false : transform.getTarget().reversed);
				break;
		}

		if (change) {
			notifyChanged();
			markDirty();
			rebuild();
		}
		
		return change;
	}
	
	private void createHeader() {
		header = new Header();
	}
	
	@Override
	public void rebuild() {
		super.rebuild();
		offsetVertices.clear();
		innerVertices.clear();
		header = null;
		double offset = getOffset();
		if (vertices != null && vertices.size() > 3) {
			List<Point33> plane = new ArrayList<Point33>();
			plane.add(vertexAt(0));
			plane.add(vertexAt(1));
			plane.add(vertexAt(2));
			
			Vector3 normal = Bootstrap.normalOf(plane);
			ExternalVector faceNormal = (normal == null) ? null :
				new ExternalVector(normal);
			if (Distance.dot(faceNormal, frame.getZAxis()) < 0) {
				faceNormal.negate();
			}
			
			ExternalVector v1 = Distance.direction(vertexAt(0), vertexAt(1));
			ExternalVector v2 = Distance.direction(vertexAt(1), vertexAt(2));
			
			double add = offset * subdivisions;
			
			for (int i = 0; i < 4; i++) {
				offsetVertices.add(new Point33((float)(vertexAt(i).x - add * faceNormal.x), 
						(float)(vertexAt(i).y - add * faceNormal.y), (float)(vertexAt(i).z - add * faceNormal.z)));
			}
			
			for (int i = 0; i < 4; i++) {
				innerVertices.add(new Point33(vertexAt(i).x, vertexAt(i).y, 
						vertexAt(i).z));
			}

			if (v1 != null && v2 != null) {
				
				ExternalVector v3 = frame.getXAxis();
				ExternalVector v4 = frame.getYAxis();
				if (Distance.dot(v1, v3) < 0 ||
					Distance.dot(v2, v4) < 0) {
					v1.negate();
					v2.negate();
				}
				
				createHeader();
				
				header.setAxes(v1, v2, false, false);
				header.setOrigin((Tuple3f) Distance.midpoint(vertexAt(0), vertexAt(2)));

				double minx = Double.POSITIVE_INFINITY;
				double miny = Double.POSITIVE_INFINITY;
				double minz = Double.POSITIVE_INFINITY;
				double maxx = Double.NEGATIVE_INFINITY;
				double maxy = Double.NEGATIVE_INFINITY;
				double maxz = Double.NEGATIVE_INFINITY;
				for (Point33 q : vertices) {
					
					Point33 r = header.toLocal(q);
					if (r.x < minx) {
						minx = r.x;
					}
					if (r.y < miny) {
						miny = r.y;
					}
					if (r.z < minz) {
						minz = r.z;
					}
					if (r.x > maxx) {
						maxx = r.x;
					}
					if (r.y > maxy) {
						maxy = r.y;
					}
					if (r.z > maxz) {
						maxz = r.z;
					}
				}
				handleSize = HANDLE_SCALE * (float)Math.max(maxx - minx, Math.max(
						maxy - miny, maxz - minz));
			}
			
			computeTransform();
		}
	}
	
	@Override
	public void buildGeometry(BranchGroup groupDetails, Canvas canvas, ItemMatch match) {
		buildGeometry(groupDetails, canvas, Settings4.showFaces, true, true,
				true, false, false, true);
		drawAxes(groupDetails, canvas);
	}
	
	private boolean buildGeometry(BranchGroup groupDetails, Canvas canvas, 
			boolean showFaces, boolean labels, boolean showLabels, 
			boolean showNames, boolean invert, boolean stackElevation,
			boolean shrink) {
		
		boolean edges = (invert) ? false : hasEdges();
		boolean faces = (invert) ? false : hasFaces();
		String detailsLabel = (stackElevation || canvas == null) ? "" : describe(canvas.getLabel());
		if (!SurfaceUtils.build(groupDetails, frame, header, width, height, depth, width, height, depth, 
				canvas, showFaces, labels, showLabels, showNames, 
				getStrokeColor(), detailsLabel, shrink, edges, faces, getTransform(true), 
				getDefaultColor(), getActiveIndex(), getKey(), subdivisions)) {
			return false;
		}
		return true;
		
	}
	
	private Point32 cornerPoint(int i) {
		
		if (header == null) {
			return null;
		}
		
		if (i == 0) {
			return header.toWorld(-.5 * width, -.5 * height, 0);
		}
		else if (i == 1) {
			return header.toWorld(.5 * width, -.5 * height, 0);
		}
		else if (i == 2) {
			return header.toWorld(.5 * width, .5 * height, 0);
		}
		else if (i == 3) {
			return header.toWorld(-.5 * width, .5 * height, 0);
		}
		
		return null;
	}
	
	@Override
	public void drawOverlay(Canvas canvas, Graphics2D graphics) {

		drawBase(canvas, graphics);
		AppContext4 app = AppContext4.getInstance();
		Color v = Canvas.getHandleColor(HandleType.SELECTED_VERTEX, "", 
				getDefaultColor(),
				null, canvas);
		TransformHandle handle = TransformHandle.getInstance();
		List<Point32> projectedVertices = convertVertices(vertices);
		if (!CollectionUtil.isEmpty(projectedVertices) && 
				frame != null) {
			AxisFrameBuilder o = new AxisFrameBuilder(canvas);
			int ot = o.startIndex;
			if (o.isOmSource()) {
				for (int i = 0; i < projectedVertices.size(); i++) {
					int size = (i == getActiveIndex()) ? 12 :
						6;
					Composite cv = i == getActiveIndex() ? 
							AppearanceStyles.highlightComposite :
							AppearanceStyles.normalComposite;
					Painter.drawVertex(projectedVertices.get(i), size, canvas,
							graphics, getDefaultColor(), v, true,
							true, cv);
				}

				switch (ot) {
					case 1:
						
						if (!handle.active) {
							if (QuadFace.strings[30].equals(getKey())) {
								Painter.drawSegment(projectedVertices.get(0), projectedVertices.get(1),
										.01, Color.white, canvas, graphics);
								
							}
							else {
								for (int i = 0; i < projectedVertices.size(); i++) {
									if (i < projectedVertices.size() - 1 ||
											projectedVertices.size() == 4) {
										Painter.drawSegment(projectedVertices.get(i), 
												projectedVertices.get((i + 1) % vertices.size()),
												.01, Color.white, canvas, graphics);
									}
								}
							}
							
							int selected = getSelectedIndex();
							if (selected != -1) {
								Painter.drawMarker(getVertex(selected), null, app.getSelection(),
										getStateColor(HandleType.SELECTED), canvas, graphics);
							}
							
							if (frame != null && Settings4.showFaces) {
								for (int i = 0; i < vertices.size(); i++) {
									if (!QuadFace.strings[30].equals(getKey()) || i == 0 || i == 1) {
										Point32 corner = cornerPoint(i);
										Point33 dot = baseVertices.get(i);
										Point32 app32 = frame.toLocal(corner);
										Point32 banner = frame.toWorld(app32.x, 
											app32.y, 0);
										drawGuide(new Point33(banner), dot, frame, canvas, graphics, Color.cyan);
									}
								}
								
								if (baseVertices != null && computed && 
										vertices.size() > 2 && !QuadFace.strings[30].equals(getKey())) {

									Point33 q1 = Distance.midpoint(vertices.get(0),
										vertices.get(2));
									Point33 q2 = Distance.midpoint(baseVertices.get(0),
										baseVertices.get(2));
									Point32 a1 = frame.toLocal(new Point32(q1));
									Point32 a2 = frame.toWorld(a1.x, a1.y, 0);
									drawGuide(new Point33(a2), q2, frame, canvas, graphics, Color.cyan);
									
								}
							}
						}
						
						break;
						
					case 2:
					
						if (!handle.active && frame != null && Settings4.showFaces) {
							Metadata bounds = Metadata.fromFrames(header, frame, width, height);
							if (Metadata.isValid(bounds)) {
								double minx = bounds.min().x;
								double miny = bounds.min().y;
								double minz = bounds.min().z;
								
								double maxx = bounds.max().x;
								double maxy = bounds.max().y;
								double maxz = bounds.max().z;

								if (!QuadFace.strings[30].equals(getKey())) {
									Point32 a1c = frame.toWorld(minx, miny, minz);
									Point33 q1 = new Point33(a1c);
									Point32 a2c = frame.toWorld(minx, miny, maxz);
									Point33 q2 = new Point33(a2c);
									drawGuide(q1, q2, frame, canvas, graphics, Color.cyan);
									
									Point32 a3c = frame.toWorld(minx, maxy, minz);
									Point33 q3 = new Point33(a3c);
									Point32 a4c = frame.toWorld(minx, maxy, maxz);
									Point33 q4 = new Point33(a4c);
									drawGuide(q3, q4, frame, canvas, graphics, Color.cyan);
									
									Point32 a5c = frame.toWorld(maxx, maxy, minz);
									Point33 q5 = new Point33(a5c);
									Point32 a6c = frame.toWorld(maxx, maxy, maxz);
									Point33 q6 = new Point33(a6c);
									drawGuide(q5, q6, frame, canvas, graphics, Color.cyan);
									
									Point32 a7c = frame.toWorld(maxx, miny, minz);
									Point33 q7 = new Point33(a7c);
									Point32 a8c = frame.toWorld(maxx, miny, maxz);
									Point33 q8 = new Point33(a8c);
									drawGuide(q7, q8, frame, canvas, graphics, Color.cyan);
									
									break;
								}
								
								Point32 a1c = frame.toWorld(minx, miny, minz);
								Point33 q1 = new Point33(a1c);
								Point32 a2c = frame.toWorld(minx, miny, maxz);
								Point33 q2 = new Point33(a2c);
								drawGuide(q1, q2, frame, canvas, graphics, Color.cyan);
								
								Point32 a5c = frame.toWorld(maxx, maxy, minz);
								Point33 q5 = new Point33(a5c);
								Point32 a6c = frame.toWorld(maxx, maxy, maxz);
								Point33 q6 = new Point33(a6c);
								drawGuide(q5, q6, frame, canvas, graphics, Color.cyan);
								
							}
						}
						
						break;

					default:
			
						break;

				}
				
				drawLabels(canvas, graphics);
				return;
			}
			
			if (isClosed() && getPointCount() > 1) {

				for (int i = 0; i < projectedVertices.size(); i++) {
					int size = (i == getActiveIndex()) ? 12 :
						6;
					Composite cv = i == getActiveIndex() ?
							AppearanceStyles.highlightComposite :
							AppearanceStyles.normalComposite;
					Painter.drawVertex(projectedVertices.get(i), size, canvas,
							graphics, getDefaultColor(), v, true,
							true, cv);
					if (!handle.active &&
							(i < projectedVertices.size() - 1 || 
							projectedVertices.size() == 4)) {
						Painter.drawSegment(projectedVertices.get(i), 
								projectedVertices.get((i + 1) % 
								vertices.size()), .01, 
								Color.white, canvas, graphics);
					}
				}
				
				if (!handle.active) {
					int i = getSelectedIndex();
					if (i != -1) {
						Painter.drawMarker(getVertex(i), null, app.getSelection(),
								getStateColor(HandleType.SELECTED), canvas, graphics);
					}
				}
			}
			
			drawLabels(canvas, graphics);
		}
		else {
			drawLabels(canvas, graphics);
		}
		
	}
	
	@Override
	public List<String> getDescriptionLines() {
		
		List<String> lines = super.getDescriptionLines();
		int intersects = subdivisions;
		lines.add(strings[81] + intersects);
		String b = (useDefaultSize) ? "" : "";
		lines.add(strings[31] + b);
		return lines;
	}
	
	@Override
	public void readSettings(List<String> lines, AccountUtils units) {
		
		super.readSettings(lines, units);
		useDefaultSize = true;
		for (String line : lines) {
			String[] parts = line.split(strings[104]);
			String label = parts[0];
			String value = (parts.length == 2) ? parts[1] : "";
			
			if (label.equals(strings[41])) {
					
				if (value.trim().equals("")) {
					useDefaultSize = true;
				}
				else {
					useDefaultSize = false;
					subdivisions = Integer.parseInt(value.trim());
				}
			}
			else if (label.equals(strings[14])) {
				
				int i = Integer.parseInt(value.trim()); 
				subdivisions = i;
			}
		}
		
		update(null);
		rebuild();
		reset();
		
	}
	
	@Override
	public int getTypeCode() {
		return TYPE_CODE;
	}
	
	@Override
	public double distanceAt(double x, double y, double z) {
		
		if (computed) {
			return super.distanceAt(x, y, z);
		}
		
		if (surface == null || !surface.isReady()) {
			return Double.POSITIVE_INFINITY;
		}
		
		return surface.distanceTo(x, y, z);
	}
	
	@Override
	public Metadata getBounds() {
		if (computed && !CollectionUtil.isEmpty(vertices)) {
			return Metadata.of(vertices);
		}
		return Metadata.of(baseVertices);
	}
	
	@Override
	public List<Point32> getCorners(Point32 center) {
			
		if (computed) {
			return super.getCorners(center);
		}
		
		List<Point32> corners = new ArrayList<Point32>();
		for (Point33 corner : baseVertices) {
			corners.add(new Point32(corner));
		}
		
		return corners;
	}
	
	@Override
	public boolean intersects(Metadata bounds) {

		BoxRelation r = relation(bounds);
		return (r == BoxRelation.INCLUDED || r == BoxRelation.PARTIALLY);
		
	}
	
	@Override
	public BoxRelation relation(Metadata bounds) {
		
		if (computed) {
			return super.relation(bounds);
		}
		
		if (surface == null || !surface.isReady()) {
			return BoxRelation.EXCLUDED;
		}
		
		BoxRelation relation = bounds.classify(surface, surfaceIndices, null);
		if (relation == BoxRelation.INCLUDED ||
				relation == BoxRelation.PARTIALLY) {
			return BoxRelation.PARTIALLY;
		}
		
		return BoxRelation.EXCLUDED;
	}
	
	@Override
	public String getName() {
		return (CollectionUtil.isEmpty(names)) ? ((savedName != null) ? savedName : "") :
			names.get(0);
	}
	
	@Override
	public int findHandle() {

		int i = checkLabel(LabelParser.qualify(strings[78]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[10]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[84]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[5]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[21]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[29]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[108]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[32]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[75]));
		if (i != 1) {
			return i;
		}
		
		i = checkLabel(LabelParser.qualify(strings[105]));
		if (i != 1) {
			return i;
		}

		return 1;
	}

	@Override
	@Exposed
	public String getDefaultTitle() {
		String kind = getKey();
		if (kind.equals(QuadFace.strings[30])) {
			return strings[46];
		}
		if (kind.equals(QuadFace.strings[38])) {
			return strings[99];
		}
		return super.getDefaultTitle();
	}
	
	@Override
	@Exposed
	public String getTitle() {
		String kind = getKey();
		if (kind.equals(QuadFace.strings[30])) {
			return Messages.get(strings[80]);
		}
		if (kind.equals(QuadFace.strings[38])) {
			return Messages.get(strings[64]);
		}
		return Messages.get(strings[2]);
	}
	
	@Override
	public PropertyBag fillProperties(String hint, PropertyBag props) {

		props = super.fillProperties(hint, props);
		ItemStyle style = (ItemStyle)props.get(QuadFace.strings[47]);
		if (getKey().equals(QuadFace.strings[30])) {
			style.setLeft(Settings4.padLeft);
			style.setTop(Settings4.padTop);
			style.setRight(Settings4.padRight);
			style.setBottom(Settings4.padBottom);
			style.fillEnabled = true;
			style.strokeEnabled = false;
			style.layoutMode = 2;
			style.renderMode = Mode.STANDARD;
			style.lockAspect = true;
			style.borderOn = isLocked() ? Settings4.fillWhenLocked : false;
			style.borderWidth = Settings4.borderWhenLocked;
			style.borderHeight = Settings4.flagLocked;
			style.borderColor = Settings4.extraLocked;
			return props;
		}
		
		style.setRight(Settings4.maxX);
		style.setBottom(Settings4.maxY);
		style.setLeft(Settings4.minX);
		style.setTop(Settings4.minY);
		String paramName = (String)getParameter(QuadFace.strings[33]);
		double x = 0;
		double y = 0;
		if (paramName != null) {

			List<BaseSurface> parameters = Settings4.segmentsWithName(paramName);
			if (parameters != null) {
				boolean paramsOn = true;
				Metadata bounds = new Metadata();
				
				for (BaseSurface element : parameters) {
					if (!(element instanceof QuadFace)) {
						paramsOn = false;
						break;
					}
					else if (element == this || 
						((QuadFace)element).getOrigin().isAligned(frame, 
								Settings4.alignmentTolerance, .05)) {

						for (Point33 p : ((QuadFace)element).getBaseVertices()) {
							bounds.add(frame.toLocal(p));
						}

					}
					else {
						paramsOn = false;
						break;
					}
				}
				
				if (paramsOn && bounds.hasPoints()) {
					x = 2 * bounds.getWidth();
					y = 2 * bounds.getHeight();
					style.setLeft(Math.max(x / width, Settings4.minX));
					style.setTop(Math.max(y / height, Settings4.minY));

				}

			}

		}
		
		style.opacity = 0;
		style.fillEnabled = false;
		style.strokeEnabled = true;
		style.layoutMode = 3;
		style.renderMode = Mode.STANDARD;
		style.borderOn = isLocked() ? Settings4.fillWhenUnlocked : false;
		style.borderWidth = Settings4.borderWhenUnlocked;
		style.borderHeight = Settings4.flagUnlocked;
		style.borderColor = Settings4.extraUnlocked;
		return props;
	}

	@Override
	public boolean updateFrame() {
		
		layoutOn(getHeader(), getSizeX(), getSizeY());
		return true;
	}
	
	@Override
	public int findNearestVertex(int x, int y, Canvas canvas, Point32 q, 
			double threshold) {
		
		if (CollectionUtil.isEmpty(vertices)) {
			return -1;
		}
		
		int i = PickPairs.nearestVertex(x, y, convertVertices(vertices), null, 
				true, canvas, threshold);

		return i;
	}
	
	@Override
	public int findNearestEdge(int x, int y, Canvas canvas, Point32 q, double threshold) {
		
		if (CollectionUtil.isEmpty(vertices)) {
			return -1;
		}
		
		int i = PickPairs.nearestEdge(x, y, convertVertices(vertices), null, canvas, threshold);
		
		return i;
	}
	
	@Override
	public PropertyBag getListProperties() {
		PropertyBag props = super.getListProperties();
		if (vertices == null) {
			return props;
		}
		
		List<Point33> vtxs = new ArrayList<Point33>();
		for (int i = 0; i < vertices.size(); i++) {
			vtxs.add(new Point33(vertexAt(i)));
		}
		
		props.put(strings[97], vtxs);
		return props;
	}
	
	@Override
	public void loadFrom(Store props, Matrix42 xfm) {

		List<Point33> vtxs = SurfaceUtils.transform((List<Point33>)
			props.get(strings[11]), xfm);
		if (vtxs == null) {
			return;
		}
		
		vertices = vtxs;
		markDirty();
		rebuild();
		notifyChanged();
	}
	
	@Override
	public void save(@NonNull OutputSink sink) {
		super.save(sink);
		try {
			sink.getStream().writeInt(subdivisions);
			sink.getStream().writeBoolean(useDefaultSize);
		}
		catch (Exception e) {
			Log.LOGGER.error(Log.describe(e));
		}
	}

	@Override
	public boolean load(DataInputStream in, String path, String ext) {
		
		super.load(in, path, ext);
		if (path == null) {
			path = strings[76];
		}
		path = path.trim().toLowerCase();
		try {
			subdivisions = in.readInt();
			useDefaultSize = in.readBoolean();
			update(null);
			rebuild();
			reset();
			return true;
		}
		catch (Exception e) {
			Log.LOGGER.debug(Log.describe(e));
			return false;
		}
	}
	
	@Override
	public Map<BindingKey, String> getLabels() {
		Map<BindingKey, String> labels = super.getLabels();
		labels.put(Anchor.CENTER_X, strings[102]);
		labels.put(Anchor.CENTER_Y, strings[107]);
		labels.put(Anchor.CENTER_Z, strings[15]);
		labels.put(Dimension.DIR_X_X, strings[95]);
		labels.put(Dimension.DIR_X_Y, strings[37]);
		labels.put(Dimension.DIR_X_Z, strings[58]);
		labels.put(Dimension.DIR_Y_X, strings[8]);
		labels.put(Dimension.DIR_Y_Y, strings[90]);
		labels.put(Dimension.DIR_Y_Z, strings[101]);
		labels.put(Dimension.DIR_Z_X, strings[35]);
		labels.put(Dimension.DIR_Z_Y, strings[50]);
		labels.put(Dimension.DIR_Z_Z, strings[109]);
		labels.put(Dimension.WIDTH, strings[72]);
		labels.put(Dimension.DEPTH, strings[91]);
		labels.put(Dimension.HEIGHT, strings[68]);
		return labels;
	}
	
	@Override
	public Map<BindingKey, String> getDimensions() {
		Map<BindingKey, String> dims = super.getDimensions();
		Header frame = getHeaderAt(1);
		if (frame != null) {
			Point33 origin = frame.getCenter();
			AppContext6 doc = getContext();
			Selection2 sel = AppContext4.getInstance().getSelection();
			Point32 pt = Account2.convert(new Point32(origin), doc, sel);
			ExternalVector xv = frame.getXAxis();
			ExternalVector yv = frame.getYAxis();
			ExternalVector zv = frame.getZAxis();
			Vector3 xcvt = Account2.convert(new Vector3(xv), doc, sel);
			Vector3 ycvt = Account2.convert(new Vector3(yv), doc, sel);
			Vector3 zcvt = Account2.convert(new Vector3(zv), doc, sel);
			ReportExporter.putFormatted(Anchor.CENTER_X, pt.x, dims);
			ReportExporter.putFormatted(Anchor.CENTER_Y, pt.y, dims);
			ReportExporter.putFormatted(Anchor.CENTER_Z, pt.z, dims);
			ReportExporter.putFormatted(Dimension.DIR_X_X, xcvt.x, dims);
			ReportExporter.putFormatted(Dimension.DIR_X_Y, xcvt.y, dims);
			ReportExporter.putFormatted(Dimension.DIR_X_Z, xcvt.z, dims);
			ReportExporter.putFormatted(Dimension.DIR_Y_X, ycvt.x, dims);
			ReportExporter.putFormatted(Dimension.DIR_Y_Y, ycvt.y, dims);
			ReportExporter.putFormatted(Dimension.DIR_Y_Z, ycvt.z, dims);
			ReportExporter.putFormatted(Dimension.DIR_Z_X, zcvt.x, dims);
			ReportExporter.putFormatted(Dimension.DIR_Z_Y, zcvt.y, dims);
			ReportExporter.putFormatted(Dimension.DIR_Z_Z, zcvt.z, dims);
			ReportExporter.putFormatted(Dimension.WIDTH, width, dims);
			ReportExporter.putFormatted(Dimension.HEIGHT, height, dims);
			ReportExporter.putFormatted(Dimension.DEPTH, depthExtent, dims);
		}
		
		return dims;
	}
	
	@Override
	public boolean bakeTexture() {

		String kind = getKey();
		if (!QuadFace.strings[38].equals(kind) && 
				!QuadFace.strings[30].equals(kind)) {
			return false;
		}

		if (!hasFrame()) {
			return false;
		}
		
		if (header == null) {
			return false;
		}
		
		TextureInfo info = getTextureInfo();
		if (info == null) {
			return false;
		}
		
		Header frame2 = getHeader();
		
		BufferedImage image = getImageAt(0).getImage();
		if (image == null) {
			return false;
		}
		
		int w = image.getWidth();
		if (!applyTexture(image, info.scale / w,
				frame2, header, vertices, width, height, kind)) {
			return false;
		}
		
		if (controlPoints != null && settings != null &&
				getStatus() == 1) {
			Point32 q = header.getOriginPoint();
			Vector3 l = header.getAxisX();
			Vector3 lv = frame2.getAxisX();
			
			List<Point33> ctrlPts = new ArrayList<Point33>();
			for (Point32 c : controlPoints) {
				ctrlPts.add(new Point33(c));
			}
			SurfaceUtils.buildPoints(l, q, lv, ctrlPts, edgeLength1, 
					edgeLength2, 0);
			
			controlPoints.clear();
			for (Point33 p : ctrlPts) {
				controlPoints.add(new Point32(p));
			}
			
			double factor = 1000;
			String val = "";
			for (Point32 c : controlPoints) {
				
				double x = -(Math.round(c.x * factor) / factor);
				double y = Math.round(c.y * factor) / factor;
				double z = Math.round(c.z * factor) / factor;
				String part = x + " " + z + " " + y;
				
				if (val.equals("")) {
					val = part;
				}
				else {
					val += " " + part;
				}
			}
			
			settings.put(strings[60], val);
			reset();
		}
		markDirty();
		rebuild();
		
		return true;
	}
	
	private static boolean applyTexture(BufferedImage image, 
			double scale, Header frame2, Header frame, List<Point33> vertices,
			double width, double height, String kind) {
		
		if (frame == null || frame2 == null || vertices == null
				|| image == null) {
			return false;
		}

		Angles2 uv = null;
		Angles2 imageUv = null;
		
		if (QuadFace.strings[30].equals(kind)) {
			uv = new Angles2(.5 * width + Settings4.pad + Settings4.innerPad,
					.5 * height + Settings4.pad + Settings4.innerPad);
			imageUv = new Angles2(.5 * width + Settings4.pad, .5 * height + Settings4.pad);
		}
		else {
			if (width < 2 * Settings4.frameGap) {
				return false;
			}
			
			if (height < 2 * Settings4.frameGap) {
				return false;
			}
			uv = new Angles2(.5 * width - Settings4.frameGap, .5 * height - Settings4.frameGap);

		}

		return SurfaceUtils.texture(image, scale, frame2,
				Settings4.frameOffset, frame, vertices, width, height, 0, uv, imageUv);
	}
	
	@Override
	@Deprecated
	public String getKindName() {
		
		String kind = getKey();
		if (QuadFace.strings[30].equals(kind) && Settings4.findSibling(this) != null) {
			kind = strings[103];
		}
		
		return kind;
	}
	
	@Override
	public String getSizeText() {

		String kind = getKindName();
		if (kind.equals(strings[43])) {
			return strings[62];
		}
		if (kind.equals(strings[85])) {
			if (width == height) {
				return "" + (int)Math.max(1000 * width, 1000 * height);
			}
			else {
				return strings[52] + (int)Math.min(1000 * width, 1000 * height);
			}
		}
		if (kind.equals(strings[88])) {
			return strings[59];
		}
		return "";
	}
	
	@Override
	public Stream<BindingKey> getBindingKeys() {
		
		return Stream.concat(super.getBindingKeys(), Stream.of(Dimension.values()));
	}
	
	@Override
	public Object getValue(BindingKey key) {

		Dimension dimension = key.as(Dimension.class);
		if (dimension == null) {
			return super.getValue(key);
		}
		
		Log.LOGGER.error(strings[79] + getClass().getSimpleName() +
				strings[4] + String.valueOf(key) + "");
		return null;
	}
	
	@Override
	public boolean setValue(BindingKey param, Object value, boolean update) {

		Dimension dimension = param.as(Dimension.class);
		if (dimension == null) {
			return super.setValue(param, value, update);
		}
		
		Log.LOGGER.error(strings[94] + getClass().getSimpleName() +
				strings[67] + String.valueOf(param) + "");
		return false;
	}
	
	@Override
	public List<Pair<String, String>> getPropertyPairs(String hint) {

		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		items.add(new Pair<String, String>(strings[49], getNameText()));
		
		for (String key : new String[] { strings[39], strings[63] }) {
			String value = getPropertyValue(key);
			items.add(new Pair<String, String>(key, (value != null) ? 
					value : ""));
		}
		
		items.add(new Pair<String, String>(strings[54], getPerimeterText()));
		items.add(new Pair<String, String>(strings[89], getAreaText()));

		String id = "";
		String kind = getKey();
		if (kind.equals(QuadFace.strings[30])) {
			int units = 1000;
			id = (int)(units * width) + "" + (int)(units * height) +
				 "" + (int)(units * depth);
		}
		else if (kind.equals(QuadFace.strings[38])) {
			int units = 1000;
			id = (int)(units * width) + "" + (int)(units * height);
		}
		items.add(new Pair<String, String>(strings[36], id));
		items.add(new Pair<String, String>(strings[13], resolve(strings[3])));
		
		kind = getKey();
		if (kind.equals(QuadFace.strings[30])) {
			items.add(new Pair<String, String>(strings[17], resolve(strings[96])));
			items.add(new Pair<String, String>(strings[92], resolve(strings[1])));
			items.add(new Pair<String, String>(strings[87], resolve(strings[22])));
			items.add(new Pair<String, String>(strings[98], resolve(strings[55])));
			items.add(new Pair<String, String>(strings[0], resolve(strings[69])));
			items.add(new Pair<String, String>(strings[57], resolve(strings[16])));
			items.add(new Pair<String, String>(strings[51], resolve(strings[45])));
			items.add(new Pair<String, String>(strings[34], resolve(strings[7])));
			items.add(new Pair<String, String>(strings[19], resolve(strings[56])));
			items.add(new Pair<String, String>(strings[48], resolve(strings[65])));
			items.add(new Pair<String, String>(strings[93], resolve(strings[9])));
			items.add(new Pair<String, String>(strings[66], resolve(strings[27])));
			items.add(new Pair<String, String>(strings[61], resolve(strings[82])));
		}
		else if (kind.equals(QuadFace.strings[38])) {
			items.add(new Pair<String, String>(strings[20], resolve(strings[106])));
			items.add(new Pair<String, String>(strings[71], resolve(strings[86])));
			items.add(new Pair<String, String>(strings[42], resolve(strings[23])));
			items.add(new Pair<String, String>(strings[6], resolve(strings[24])));
			items.add(new Pair<String, String>(strings[73], resolve(strings[12])));
			items.add(new Pair<String, String>(strings[53], resolve(strings[25])));
			items.add(new Pair<String, String>(strings[40], resolve(strings[100])));
			items.add(new Pair<String, String>(strings[70], resolve(strings[44])));
			items.add(new Pair<String, String>(strings[18], resolve(strings[26])));
		}
		return items;
	}
}
