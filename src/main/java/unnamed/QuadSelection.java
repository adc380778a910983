package unnamed;

import annotations.Exposed;
import annotations.NonNull;

import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Tuple3;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;

import render.RenderMode;

public class QuadSelection extends BaseSurface {

    public static final int TYPE_ID = 3505;
    private static final float BORDER_RATIO = 0.15F;
    private static final double OFFSET_MARGIN = 0.04D;
    private List<Point33> primaryOutline;
    private List<Point33> secondaryOutline;
    protected List<Integer> primaryIndices;
    protected List<Integer> secondaryIndices;
    private String cachedName;
    private ShapeSource secondaryShape;
    private ShapeSource primaryShape;
    private ShapeSource expandedShape;
    private List<Point33> baseOutline;

    public QuadSelection() {
        cachedName = null;
        primaryOutline = null;
        primaryIndices = null;
        secondaryOutline = null;
        secondaryIndices = null;
        baseOutline = null;
    }

    public QuadSelection(Document2 document, AppContext6 appContext) {
        super(document, appContext);
        cachedName = null;
        primaryOutline = null;
        primaryIndices = null;
        secondaryOutline = null;
        secondaryIndices = null;
        baseOutline = null;
    }

    @Override
    public void initialize(EventType event) {
        super.initialize(event);
        if (properties == null || frame == null) return;
        String name = (String) properties.get(STRINGS[4]);
        if (getDisplayName() == null || getDisplayName() == "") setName(name, false);
        cachedName = name;
        baseOutline = QuadGeometry.buildQuad(frame, width, height, 0.04D);
        primaryOutline = computeQuadCorners(frame, width, height, 0.04D, thickness, false);
        primaryShape = new ShapeData(primaryOutline, false);
        primaryIndices = primaryShape.getIndices();
    }

    @Override
    public String getLabel() {
        return getName();
    }

    public Mesh createMesh() {
        List verts = secondaryOutline != null ? secondaryOutline : primaryOutline;
        if (CollectionUtil.isEmpty((Collection) verts) || verts.size() < 3) return null;
        MeshBuilder mesh = new MeshBuilder(null);
        mesh.loops = Arrays.asList(new OutlineLoop(verts));
        return mesh.build(true, null, null, true, false);
    }

    private static List<Point33> computeQuadCorners(Header header, double w, double h, double offset, double aspectRatio, boolean offsetOutward) {
        ExternalVector u = Distance.defaultXAxis();
        ExternalVector v = Distance.defaultYAxis();
        List corners = QuadGeometry.buildQuad(null, w, h, offset);
        Point33 a = QuadGeometry.firstCorner(corners);
        Point33 b = QuadGeometry.secondCorner(corners);
        Point33 c = QuadGeometry.thirdCorner(corners);
        Point33 d = QuadGeometry.fourthCorner(corners);
        double oppositeDistance = aspectRatio * 0.3D;
        if (offsetOutward) {
            a.y = (float) (a.y + h * 0.2D);
            b.y = (float) (b.y + h * 0.2D);
            d.y = (float) (d.y + oppositeDistance);
            c.y = (float) (c.y + oppositeDistance);
            a.x = (float) (a.x - oppositeDistance);
            b.x = (float) (b.x + oppositeDistance);
            d.x = (float) (d.x - oppositeDistance);
            c.x = (float) (c.x + oppositeDistance);
        }
        double halfDist = offsetOutward ? aspectRatio - 2.0D * oppositeDistance : aspectRatio;
        Point33 aa = Distance.offset(a, u, -halfDist);
        Point33 bb = Distance.offset(b, u, halfDist);
        Point33 cc = Distance.offset(d, v, halfDist);
        Point32 dd0 = Distance.closestPoint(aa, v, cc, u);
        if (dd0 == null) return null;
        Point33 dd = new Point33(dd0);
        Point32 ee0 = Distance.closestPoint(bb, v, cc, u);
        Point33 ee = new Point33(ee0);
        List offsetCorners = new ArrayList();
        offsetCorners.add(header != null ? header.mapToWorld(a) : a);
        offsetCorners.add(header != null ? header.mapToWorld(aa) : aa);
        offsetCorners.add(header != null ? header.mapToWorld(dd) : dd);
        offsetCorners.add(header != null ? header.mapToWorld(ee) : ee);
        offsetCorners.add(header != null ? header.mapToWorld(bb) : bb);
        offsetCorners.add(header != null ? header.mapToWorld(b) : b);
        offsetCorners.add(header != null ? header.mapToWorld(c) : c);
        offsetCorners.add(header != null ? header.mapToWorld(d) : d);
        return offsetCorners;
    }

    @Override
    public PropertyMap createProperties() {
        PropertyMap props = new PropertyMap();
        addGeometryProperties(props, -1, getLabelText(), frame, width, height, header, getProject());
        if (header != null) {
            double heightSafe = 1 != 0 ? height + 0.04D : height;
            Vector3 rightWorld = header.toWorldVector(width, 0.0D, 0.0D);
            Vector3 topWorld = header.toWorldVector(0.0D, heightSafe, 0.0D);
            double widthSafe = frame.vectorLength(rightWorld.x, rightWorld.y, rightWorld.z);
            double heightWcs = frame.vectorLength(topWorld.x, topWorld.y, topWorld.z);
            props.put(LabelParser.buildName(STRINGS[54], -1, -1, false, false, false, false, false), widthSafe);
            props.put(LabelParser.buildName(STRINGS[34], -1, -1, false, false, false, false, false), heightWcs);
        }
        return props;
    }

    @Override
    public void applyFrame(Header k, double w, double h) {
        if (frame == null || k == null) return;
        Header oriented = new Header(k);
        if (Distance.angleBetween((Tuple3) frame.getAxisZ(), (Tuple3) oriented.getAxisZ()) < 0.0D) oriented.flip();
        vertices = QuadGeometry.buildQuad(oriented, w, h, 0.04D);
        recomputeGeometry();
        cachedCorners = lastCorners;
        useSecondary = true;
        setChanged(true);
    }

    @Override
    public List<Point33> getPrimaryOutline() { return primaryOutline; }

    @Override
    public List<Point33> getSecondaryOutline() { return secondaryOutline; }

    @Override
    public boolean canEdit(TransformHandle handle, Canvas canvas) {
        if (isFrozen()) return false;
        return true;
    }

    @Override
    public boolean handleInteraction(TransformHandle handle, Canvas canvas, EventContext context, int upX, int upY, Point32 tail, boolean metaHeld, Config config) {
        boolean avoidAllMode = QuadGeometry.isEnabled();
        AxisFrameBuilder pointerType = new AxisFrameBuilder(canvas);
        int pointer = pointerType.startIndex;
        Header runtime = pointerType.isOmSource() ? pointerType.buildFrame(this) : header;
        PickRay ray = new PickRay(canvas, new Angles2(upX, upY), new Angles2(context.dx, context.dy), getProject());
        Point32 start = ray.getNear();
        Point32 end = ray.getFull();
        if ((handle != null ? handle.getTarget() : null) == null) return false;
        boolean modified = false;
        switch (pointer) {
            case 2:
                modified = moveHandle(handle, runtime, start, end, false);
                if (avoidAllMode) {
                    modified = moveHandle(handle, runtime, start, end, handle.getOptions() != null && handle.getOptions().constrained);
                }
                break;
            default:
                modified = moveHandle(handle, runtime, start, end, handle.getOptions() != null && handle.getOptions().constrained);
                break;
        }
        if (modified) {
            refreshGeometry();
            markDirty();
            recomputeGeometry();
        }
        return modified;
    }

    @Override
    public void recomputeGeometry() {
        boolean avoidAllMode = QuadGeometry.isActive();
        super.recomputeGeometry();
        header = null;
        secondaryOutline = null;
        secondaryShape = null;
        secondaryIndices = null;
        expandedShape = null;
        if (vertices == null || vertices.size() <= 3) return;
        header = QuadGeometry.toHeader(vertices, 0.04D);
        if (frame == null) initialize((EventType) null);
        if (Distance.angleBetween((Tuple3) frame.getAxisZ(), (Tuple3) header.getAxisZ()) < 0.0D) header.flip();
        double minX = 1.0D / 0.0;
        double minY = 1.0D / 0.0;
        double minZ = 1.0D / 0.0;
        double maxX = -1.0D / 0.0;
        double maxY = -1.0D / 0.0;
        double maxZ = -1.0D / 0.0;
        // While the flag is clear the first element is read without a hasNext check
        boolean skipCheck = !avoidAllMode;
        for (Iterator it = vertices.iterator(); skipCheck || it.hasNext(); skipCheck = false) {
            Point33 world = (Point33) it.next();
            Point33 local = header.toLocal(world);
            if (local.x < minX) minX = local.x;
            if (local.y < minY) minY = local.y;
            if (local.z < minZ) minZ = local.z;
            if (local.x > maxX) maxX = local.x;
            if (local.y > maxY) maxY = local.y;
            if (local.z > maxZ) maxZ = local.z;
        }
        secondaryOutline = computeQuadCorners(header, width, height, 0.04D, thickness, false);
        secondaryShape = new ShapeData(secondaryOutline, false);
        secondaryIndices = primaryShape.getIndices();
        List expanded = computeQuadCorners(header, width, height, 0.04D, thickness, true);
        expandedShape = new ShapeData(expanded, false);
        double localDepth = Math.max(maxX - minX, Math.max(maxY - minY, maxZ - minZ));
        borderWidth = 0.15F * (float) localDepth;
        refreshCache();
    }

    @Override
    public void attachTo(BranchGroup scene, Canvas canvas, ToolType tool) {
        int vertexSize = getHandleSize(true);
        boolean fillEnabled = isFilled();
        boolean wireframeMode = isWireframe();
        QuadGeometry.drawOutline(scene, getSecondaryOutline(), getPrimaryOutline(), frame, canvas, Settings4.showOutline, false, false, true, getStrokeStyle(), "", true, fillEnabled, wireframeMode, vertexSize, getHighlightStyle(), -1);
        addAxes(scene, canvas);
    }

    @Override
    public void paint(Canvas canvas, Graphics2D g2d) {
        AppContext4 frameContext = AppContext4.getInstance();
        Color primary = AppearanceStyles.resolvePrimaryColor(HandleType.SELECTED_VERTEX, "", getHighlightStyle(), null);
        boolean mapMode = QuadGeometry.isEnabled();
        TransformHandle ts = TransformHandle.getInstance();
        List previewPts = getVertexList(vertices);
        paintBase(canvas, g2d);
        if (CollectionUtil.isEmpty((Collection) previewPts) || frame == null) {
            paintOverlay(canvas, g2d);
            return;
        }
        AxisFrameBuilder pointerType = new AxisFrameBuilder(canvas);
        int pointer = pointerType.startIndex;
        if (pointerType.isOmSource()) {
            // While the flag is set the first element is drawn without a bounds check
            boolean skipCheck = mapMode;
            for (int i = 0; skipCheck || i < previewPts.size(); i++, skipCheck = false) {
                int size = i == getActiveIndex() ? 12 : 6;
                Composite composite = i == getActiveIndex() ? AppearanceStyles.highlightComposite : AppearanceStyles.normalComposite;
                IconLoader2.drawMarker((Point32) previewPts.get(i), size, canvas, g2d, getHighlightStyle(), primary, true, true, composite);
            }
            switch (pointer) {
                case 1:
                    if (!ts.suppressOverlay) {
                        skipCheck = mapMode;
                        for (int i = 0; skipCheck || i < previewPts.size(); i++, skipCheck = false) {
                            if (i < previewPts.size() - 1 || previewPts.size() == 4) {
                                IconLoader2.drawLine((Point32) previewPts.get(i), (Point32) previewPts.get((i + 1) % vertices.size()), 0.01D, Color.white, canvas, g2d);
                            }
                        }
                        if (getSelectedIndex() != -1) {
                            Painter.drawPointAt(getPointAt(getSelectedIndex()), null, frameContext.getFormat(), getSelectionStyle(HandleType.SELECTED), canvas, g2d);
                        }
                        if (frame != null && Settings4.showOutline) {
                            skipCheck = mapMode;
                            for (int i = 0; skipCheck || i < vertices.size(); i++, skipCheck = false) {
                                Point33 planar = vertices.get(i);
                                Point33 endWorld = baseOutline.get(i);
                                Point33 local = frame.toLocal(planar);
                                Point33 localFlat = frame.toWorldPoint(local.x, local.y, 0.0F);
                                drawEndpoint(new Point33(localFlat), endWorld, frame, canvas, g2d, Color.cyan);
                            }
                            if (baseOutline != null && useSecondary && vertices.size() > 2) {
                                Point33 aa = vertices.get(0);
                                Point33 ab = vertices.get(2);
                                Point33 sum = Distance.sum(aa, ab);
                                Point33 ba = baseOutline.get(0);
                                Point33 bb = baseOutline.get(2);
                                Point33 bs = Distance.sum(ba, bb);
                                Point32 local = frame.toLocalPoint(new Point32(sum));
                                Point32 projected = frame.toWorld(local.x, local.y, 0.0D);
                                drawEndpoint(new Point33(projected), bs, frame, canvas, g2d, Color.cyan);
                            }
                        }
                    }
                    paintOverlay(canvas, g2d);
                    return;
                case 2:
                    if (!ts.suppressOverlay && frame != null) {
                        if (Settings4.showOutline) {
                            Metadata bounds = Metadata.fromFrames(header, frame, width, height);
                            if (Metadata.isValid(bounds)) {
                                double minx = bounds.getMin().x;
                                double miny = bounds.getMin().y;
                                double minz = bounds.getMin().z;
                                double maxx = bounds.getMax().x;
                                double maxy = bounds.getMax().y;
                                double maxz = bounds.getMax().z;
                                Point32 corner1 = frame.toWorld(minx, miny, minz);
                                Point32 corner2 = frame.toWorld(minx, miny, maxz);
                                drawEndpoint(new Point33(corner1), new Point33(corner2), frame, canvas, g2d, Color.cyan);
                                Point32 corner3 = frame.toWorld(minx, maxy, minz);
                                Point32 corner4 = frame.toWorld(minx, maxy, maxz);
                                drawEndpoint(new Point33(corner3), new Point33(corner4), frame, canvas, g2d, Color.cyan);
                                Point32 corner5 = frame.toWorld(maxx, maxy, minz);
                                Point32 corner6 = frame.toWorld(maxx, maxy, maxz);
                                drawEndpoint(new Point33(corner5), new Point33(corner6), frame, canvas, g2d, Color.cyan);
                                Point32 corner7 = frame.toWorld(maxx, miny, minz);
                                Point32 corner8 = frame.toWorld(maxx, miny, maxz);
                                drawEndpoint(new Point33(corner7), new Point33(corner8), frame, canvas, g2d, Color.cyan);
                            }
                        }
                    }
                    paintOverlay(canvas, g2d);
                    return;
                default:
                    if (!mapMode) {
                        paintOverlay(canvas, g2d);
                        return;
                    }
                    break;
            }
        }
        if (isShowingSegments() && getSegmentCount() > 1) {
            boolean skipCheck = mapMode;
            for (int i = 0; skipCheck || i < previewPts.size(); i++, skipCheck = false) {
                int size = i == getActiveIndex() ? 12 : 6;
                Composite composite = i == getActiveIndex() ? AppearanceStyles.highlightComposite : AppearanceStyles.normalComposite;
                IconLoader2.drawMarker((Point32) previewPts.get(i), size, canvas, g2d, getHighlightStyle(), primary, true, true, composite);
                if (!ts.suppressOverlay && (i < previewPts.size() - 1 || previewPts.size() == 4)) {
                    IconLoader2.drawLine((Point32) previewPts.get(i), (Point32) previewPts.get((i + 1) % vertices.size()), 0.01D, Color.white, canvas, g2d);
                }
            }
            if (!ts.suppressOverlay && getSelectedIndex() != -1) {
                Painter.drawPointAt(getPointAt(getSelectedIndex()), null, frameContext.getFormat(), getSelectionStyle(HandleType.SELECTED), canvas, g2d);
            }
        }
        paintOverlay(canvas, g2d);
    }

    @Override
    public List<String> getEditableFields() {
        return super.getEditableFields();
    }

    @Override
    public void onFieldsChanged(List<String> changed, AccountUtils source) {
        super.onFieldsChanged(changed, source);
        initialize((EventType) null);
        recomputeGeometry();
        refreshSecondary();
    }

    @Override
    public int getTypeId() { return TYPE_ID; }

    @Override
    public double evaluate(double x, double y, double z) {
        ShapeSource field = secondaryShape != null ? secondaryShape : primaryShape;
        return field != null ? field.distanceTo(x, y, z) : 1.0D / 0.0;
    }

    @Override
    public Metadata getMetadata() {
        if (useSecondary && !CollectionUtil.isEmpty((Collection) secondaryOutline)) return MetadataFactory.create(secondaryOutline);
        return MetadataFactory.create(primaryOutline);
    }

    @Override
    public List<Point32> toPoints(Point32 origin) {
        boolean mapMode = QuadGeometry.isEnabled();
        List path = !CollectionUtil.isEmpty((Collection) secondaryOutline) ? secondaryOutline : primaryOutline;
        if (CollectionUtil.isEmpty((Collection) path)) return null;
        List points = new ArrayList();
        boolean skipCheck = mapMode;
        for (Iterator it = path.iterator(); skipCheck || it.hasNext(); skipCheck = false) {
            Point33 world = (Point33) it.next();
            points.add(new Point32(world));
        }
        return points;
    }

    @Override
    public boolean intersects(Metadata bounds) {
        BoxRelation relation = relationTo(bounds);
        if (relation == BoxRelation.INCLUDED || relation == BoxRelation.PARTIALLY) return true;
        return false;
    }

    @Override
    public BoxRelation relationTo(Metadata bounds) {
        boolean mapMode = QuadGeometry.isEnabled();
        ShapeSource field = secondaryShape != null ? secondaryShape : primaryShape;
        List shapeIndices = secondaryShape != null ? secondaryIndices : primaryIndices;
        if (mapMode) {
            field = primaryShape;
            shapeIndices = primaryIndices;
        }
        if (field == null || !field.isValid()) return BoxRelation.EXCLUDED;
        BoxRelation result = bounds.classify(field, shapeIndices, null);
        if (result == BoxRelation.INCLUDED || result == BoxRelation.PARTIALLY) return BoxRelation.PARTIALLY;
        return BoxRelation.EXCLUDED;
    }

    @Override
    public String getDisplayName() {
        if (CollectionUtil.isEmpty((Collection) names)) return cachedName != null ? cachedName : "";
        return names.get(0);
    }

    @Override
    public int resolveKind() {
        int mask = indexOf(LabelParser.qualify(STRINGS[46]));
        if (mask != 1) return mask;
        mask = indexOf(LabelParser.qualify(STRINGS[15]));
        if (mask != 1) return mask;
        mask = indexOf(LabelParser.qualify(STRINGS[29]));
        if (mask != 1) return mask;
        mask = indexOf(LabelParser.qualify(STRINGS[12]));
        if (mask != 1) return mask;
        mask = indexOf(LabelParser.qualify(STRINGS[37]));
        if (mask != 1) return mask;
        mask = indexOf(LabelParser.qualify(STRINGS[56]));
        if (mask != 1) return mask;
        return 1;
    }

    @Override
    @Exposed
    public String getName() { return STRINGS[38]; }

    @Override
    @Exposed
    public String getDescription() { return Messages.format(STRINGS[17], new Object[0]); }

    @Override
    public PropertyMap fillProperties(String qualifier, PropertyMap props) {
        PropertyMap result = super.fillProperties(qualifier, props);
        Marker feature = (Marker) result.get(STRINGS[16]);
        feature.setStroke(Settings4.strokeColor);
        feature.setStrokeWidth(Settings4.strokeWidth);
        feature.setFill(Settings4.fillColor);
        feature.setFillAlpha(Settings4.fillAlpha);
        feature.offset = 0.0D;
        feature.visible = true;
        feature.selectable = true;
        feature.level = 3;
        feature.renderMode = RenderMode.STANDARD;
        feature.snapEnabled = isSnapping() ? Settings4.snapEnabled : false;
        feature.showLabel = Settings4.showLabels;
        feature.showSize = Settings4.showSize;
        feature.showArea = Settings4.showArea;
        return result;
    }

    @Override
    public boolean tryAutoFit() {
        if (baseOutline.size() != 4) return false;
        Header footprintFrame = getSelectionHeader();
        if (footprintFrame == null) return false;
        Header oriented = new Header(footprintFrame);
        if (Distance.angleBetween((Tuple3) frame.getAxisZ(), (Tuple3) oriented.getAxisZ()) < 0.0D) oriented.flip();
        vertices = QuadGeometry.buildQuad(oriented, getWidthValue(), getHeightValue(), 0.04D);
        useSecondary = true;
        recomputeGeometry();
        cachedCorners = lastCorners;
        setChanged(true);
        return true;
    }

    @Override
    public int pickVertex(int x, int y, Canvas canvas, Point32 start, double maxDist) {
        if (CollectionUtil.isEmpty((Collection) vertices)) return -1;
        return PickPairs.nearestVertex(x, y, getVertexList(vertices), null, true, canvas, maxDist);
    }

    @Override
    public int pickEdge(int x, int y, Canvas canvas, Point32 start, double maxDist) {
        if (CollectionUtil.isEmpty((Collection) vertices)) return -1;
        return PickPairs.nearestEdge(x, y, getVertexList(vertices), null, canvas, maxDist);
    }

    @Override
    public PropertyMap buildAttributes() {
        boolean mapMode = QuadGeometry.isActive();
        PropertyMap attributes = super.buildAttributes();
        if (vertices == null) return attributes;
        List pointCopies = new ArrayList();
        boolean skipCheck = !mapMode;
        for (int i = 0; skipCheck || i < vertices.size(); i++, skipCheck = false) {
            pointCopies.add(new Point33(getCorner(i)));
        }
        attributes.put(STRINGS[43], pointCopies);
        return attributes;
    }

    @Override
    public void loadFromStore(Store values, Matrix42 transform) {
        List corners = QuadGeometry.fromStore((List) values.get(STRINGS[27]), transform);
        if (corners == null) return;
        this.vertices = corners;
        markDirty();
        recomputeGeometry();
        refreshGeometry();
    }

    @Override
    public void restore(@NonNull Store context) { super.restore(context); }

    @Override
    public boolean readLegacy(DataInputStream legacy, String fallbackLabel, String textContent) { return super.readLegacy(legacy, fallbackLabel, textContent); }

    @Override
    public Map<BindingKey, String> getBindingNames() {
        Map names = super.getBindingNames();
        names.put(Anchor.CENTER_X, STRINGS[61]);
        names.put(Anchor.CENTER_Y, STRINGS[28]);
        names.put(Anchor.CENTER_Z, STRINGS[44]);
        names.put(QuadProperty.DIR_X_X, STRINGS[47]);
        names.put(QuadProperty.DIR_X_Y, STRINGS[57]);
        names.put(QuadProperty.DIR_X_Z, STRINGS[5]);
        names.put(QuadProperty.DIR_Y_X, STRINGS[14]);
        names.put(QuadProperty.DIR_Y_Y, STRINGS[26]);
        names.put(QuadProperty.DIR_Y_Z, STRINGS[33]);
        names.put(QuadProperty.DIR_Z_X, STRINGS[45]);
        names.put(QuadProperty.DIR_Z_Y, STRINGS[6]);
        names.put(QuadProperty.DIR_Z_Z, STRINGS[35]);
        names.put(QuadProperty.WIDTH, STRINGS[50]);
        names.put(QuadProperty.DEPTH, STRINGS[52]);
        names.put(QuadProperty.HEIGHT, STRINGS[24]);
        return names;
    }

    @Override
    public Map<BindingKey, String> getBindingValues() {
        Map values = super.getBindingValues();
        Header runtimeFrame = getSelectionHeaderAt(1);
        if (runtimeFrame != null) {
            Point33 org = new Point33(runtimeFrame.getOrigin());
            AppContext6 project = getProject();
            ImportFormat format = AppContext4.getInstance().getFormat();
            Point32 orgT = Account2.toDisplayPoint(org.toDoublePoint(), project, format);
            ExternalVector vx = runtimeFrame.getXAxis();
            ExternalVector vy = runtimeFrame.getYAxis();
            ExternalVector n = runtimeFrame.getZAxis();
            Vector3 vxT = Account2.toDisplayVector(vx.toDoubleVector(), project, format);
            Vector3 vyT = Account2.toDisplayVector(vy.toDoubleVector(), project, format);
            Vector3 nT = Account2.toDisplayVector(n.toDoubleVector(), project, format);
            ReportExporter.putFormatted(Anchor.CENTER_X, orgT.x, values);
            ReportExporter.putFormatted(Anchor.CENTER_Y, orgT.y, values);
            ReportExporter.putFormatted(Anchor.CENTER_Z, orgT.z, values);
            ReportExporter.putFormatted(QuadProperty.DIR_X_X, vxT.x, values);
            ReportExporter.putFormatted(QuadProperty.DIR_X_Y, vxT.y, values);
            ReportExporter.putFormatted(QuadProperty.DIR_X_Z, vxT.z, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Y_X, vyT.x, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Y_Y, vyT.y, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Y_Z, vyT.z, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Z_X, nT.x, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Z_Y, nT.y, values);
            ReportExporter.putFormatted(QuadProperty.DIR_Z_Z, nT.z, values);
            ReportExporter.putFormatted(QuadProperty.WIDTH, width, values);
            ReportExporter.putFormatted(QuadProperty.HEIGHT, height, values);
            ReportExporter.putFormatted(QuadProperty.DEPTH, depth, values);
        }
        return values;
    }

    @Override
    public Stream<BindingKey> getBindingKeys() { return Stream.concat(super.getBindingKeys(), Stream.of(QuadProperty.values())); }

    @Override
    public Object getBinding(BindingKey key) {
        QuadProperty qp = key.as(QuadProperty.class);
        if (qp == null) return super.getBinding(key);
        switch (qp.ordinal()) {
            default:
                Log.logger.error(STRINGS[58] + getClass().getSimpleName() + STRINGS[39] + key + "");
                return null;
        }
    }

    @Override
    public boolean setBinding(BindingKey key, Object value, boolean snap) {
        QuadProperty qp = key.as(QuadProperty.class);
        if (qp == null) return super.setBinding(key, value, snap);
        switch (qp.ordinal()) {
            default:
                Log.logger.error(STRINGS[53] + getClass().getSimpleName() + STRINGS[1] + key + "");
                return false;
        }
    }

    @Override
    public List<Pair<String, String>> getPairs(String langCode) {
        List pairs = new ArrayList();
        boolean mapMode = QuadGeometry.isEnabled();
        pairs.add(new Pair(STRINGS[51], getLabelValue()));
        List fields = new ArrayList();
        fields.add(STRINGS[19]);
        fields.add(STRINGS[31]);
        boolean skipCheck = mapMode;
        for (Iterator it = fields.iterator(); skipCheck || it.hasNext(); skipCheck = false) {
            String field = (String) it.next();
            String value = fieldValue(field);
            pairs.add(new Pair(field, value != null ? value : ""));
        }
        pairs.add(new Pair(STRINGS[40], getStartValue()));
        pairs.add(new Pair(STRINGS[7], getEndValue()));
        String sizeRaw = (int) (width * 1000.0D) + "" + (int) (height * 1000.0D);
        pairs.add(new Pair(STRINGS[48], sizeRaw));
        pairs.add(new Pair(STRINGS[59], rangeText(STRINGS[55])));
        pairs.add(new Pair(STRINGS[18], rangeText(STRINGS[60])));
        pairs.add(new Pair(STRINGS[3], rangeText(STRINGS[32])));
        pairs.add(new Pair(STRINGS[20], rangeText(STRINGS[36])));
        pairs.add(new Pair(STRINGS[49], rangeText(STRINGS[25])));
        pairs.add(new Pair(STRINGS[30], rangeText(STRINGS[9])));
        pairs.add(new Pair(STRINGS[41], rangeText(STRINGS[21])));
        if (Settings4.isSegmentAllowed(STRINGS[13], this)) {
            pairs.add(new Pair(STRINGS[0], rangeText(STRINGS[42])));
        }
        if (Settings4.isSegmentAllowed(STRINGS[22], this)) {
            pairs.add(new Pair(STRINGS[10], rangeText(STRINGS[8])));
        }
        if (Settings4.isSegmentAllowed(STRINGS[2], this)) {
            pairs.add(new Pair(STRINGS[23], rangeText(STRINGS[11])));
        }
        return pairs;
    }

    @Override
    public boolean autoFitFromImage() {
        if (!isReady()) return false;
        if (header == null) return false;
        if (expandedShape == null) return false;
        PrimaryRange activeWindow = getPrimaryRange();
        if (activeWindow == null) return false;
        Header baseFrame = getSelectionHeader();
        SurfacePlane plane = getImageSource(0);
        BufferedImage image = plane.getImage();
        if (image == null) return false;
        int gridStepPx = image.getWidth();
        double deltaY = activeWindow.extent / gridStepPx;
        Header expandedFrame = expandedShape.getPrimaryData();
        Predicate<Point32> insideBand = pt -> {
            double d = expandedFrame.distanceTo(pt);
            if (Math.abs(d) > Settings4.tolerance) return false;
            return expandedShape.contains(pt.x, pt.y, pt.z);
        };
        if (!QuadGeometry.sample(image, deltaY, baseFrame, header, vertices, width, height, 0.04D, insideBand)) return false;
        recomputeGeometry();
        cachedCorners = lastCorners;
        useSecondary = true;
        setChanged(true);
        markDirty();
        return true;
    }

    private static final String[] STRINGS;

    static {
        // Decodes the string table: chunks of the first payload use key 28, those of the second key 4
        String[] decoded = new String[62];
        int idx = 0;
        String payload = "";
        int length = payload.length();
        char step = '\u000e';
        int offset = -1;
        int h = 28;
        int stage = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (length == 0) { break; }
            offset += 1;
            String chunk = payload.substring(offset, offset + step);
            char[] chars = chunk.toCharArray();
            int idx2 = 0;
            do {
                int key;
                switch (idx2 % 7) {
                    case 0: {
                        key = 107;
                        break;
                    }
                    case 1: {
                        key = 69;
                        break;
                    }
                    case 2: {
                        key = 68;
                        break;
                    }
                    case 3: {
                        key = 73;
                        break;
                    }
                    case 4: {
                        key = 43;
                        break;
                    }
                    case 5: {
                        key = 57;
                        break;
                    }
                    default: {
                        key = 100;
                        break;
                    }
                }
                chars[idx2] = (char) (chars[idx2] ^ (h ^ key));
                idx2++;
            } while (idx2 < chars.length);
            String decryptedChunk = new String(chars).intern();
            decoded[idx++] = decryptedChunk;
            if ((offset += step) < length) {
                step = payload.charAt(offset);
                if (stage != 0) {
                    continue;
                }
            } else if (stage == 0) {
                break;
            } else {
                payload = "";
                length = payload.length();
                step = '\r';
                offset = -1;
            }
            h = 4;
            stage = 0;
        }
        STRINGS = decoded;
    }
}
