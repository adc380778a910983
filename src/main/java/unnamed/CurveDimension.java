package unnamed;

import geometry.Account;
import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations.Exposed;
import annotations.NonNull;

import render.RenderMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Tuple3d;

public class CurveDimension extends BaseSurface {

    public static final int TYPE_CODE = 3503;
    public static final int SAMPLE_COUNT = 32;
    public static final double TOLERANCE = 0.05;

    private List<Point33> curvePoints = new ArrayList<Point33>();
    private List<Point33> basePoints = new ArrayList<Point33>();

    private Sphere2 startShape;
    private Sphere2 endShape;

    @Override
    public List<Point33> getPrimaryOutline() {
        return basePoints;
    }

    @Override
    public List<Point33> getSecondaryOutline() {
        return curvePoints;
    }

    public CurveDimension() {
        defaultState = 1;
    }

    public CurveDimension(Document2 doc, AppContext6 ctx) {
        super(doc, ctx);
        defaultState = 1;
    }

    /* Summary: returns the unique type code for CurveDimension */
    @Override
    public int getTypeCode() {
        return TYPE_CODE;
    }

    /* Summary: human-readable type label */
    @Override
    @Exposed
    public String getTitle() {
        return strings[27];
    }

    /* Summary: description of the dimension type */
    @Override
    @Exposed
    public String getDescription() {
        return Messages.format(strings[3], new Object[0]);
    }

    /* Summary: assembles property bag with appearance defaults */
    @Override
    public PropertyMap fillProperties(String label, PropertyMap parent) {
        PropertyMap r = super.fillProperties(label, parent);

        // Set default appearance
        Marker appearance = (Marker) r.get(strings[57]);
        appearance.setStroke(Settings4.strokeColor);
        appearance.setStrokeWidth(Settings4.strokeWidth);
        appearance.setFill(Settings4.fillColor);
        appearance.setFillAlpha(Settings4.fillAlpha);
        appearance.offset = 0.0;
        appearance.visible = false;
        appearance.selectable = true;
        appearance.level = 3;
        appearance.renderMode = RenderMode.STANDARD;
        appearance.snapEnabled = isSnapping() ? Settings4.snapEnabled : false;
        appearance.showLabel = Settings4.showLabels;
        appearance.showSize = Settings4.showSize;
        appearance.showArea = Settings4.showArea;

        return r;
    }

    /* Summary: defaults the label from the source properties and rebuilds the start marker */
    @Override
    public void initialize(EventType eventType) {
        super.initialize(eventType);

        if (properties == null)
            return;

        String project = (String) properties.get(strings[14]);

        // Default the label when none is set.
        if (getLabel() == null || getLabel().isEmpty())
            setName(project, false);

        if (getSelectionHeader() == null) {
            return;
        }

        // Build start point
        this.startShape = new Sphere2(null, getContext());
        this.startShape.setRadius(TOLERANCE, false);
        this.startShape.setCenter(getSelectionHeader().getOrigin(), getContext(), false);
        this.startShape.setOpacity(0.5f, false);
        this.startShape.build();
    }

    @Override
    public PropertyBag createProperties() {
        PropertyBag r = new PropertyBag();

        addGeometryProperties(r, -1, getLabelText(), frame, width, height, header, getContext());

        return r;
    }

    @Override
    public boolean handleInteraction(TransformHandle ns, Canvas si, EventContext state, int mx, int my, Point32 sample, boolean wasMouseMoved, Config config) {
        boolean r = false;

        if (this.header == null)
            return r;

        PropertyBag ph = ns != null ? ns.getUndoStack() : null;
        if (ph == null) {
            return r;
        }

        AxisFrameBuilder project = new AxisFrameBuilder(si);
        Header r2 = project.isOmSource()
                ? project.buildFrame(this)
                : (Header) ph.get(strings[5]);

        if (r2 == null) {
            r2 = new Header(this.header);
            ph.put(strings[5], r2);
        }

        PickRay jj = new PickRay(si,
                new Angles2(mx, my),
                new Angles2(state.mouseX, state.mouseY),
                getContext());

        Point32 w2 = jj.getEndPoint();
        Point32 w3 = jj.getStartPoint();

        // Project both picks onto the frame plane
        final Point32 startHit = Distance.intersectPlane(r2.getOrigin(), r2.getNormal(), w3, jj.startDirection);
        if (startHit == null) {
            return r;
        }

        final Point32 endHit = Distance.intersectPlane(r2.getOrigin(), r2.getNormal(), w2, jj.endDirection);
        if (endHit == null) {
            return r;
        }

        this.header.setOrigin((Tuple3d) Distance.addScaled(r2.getOrigin(), Distance.subtract(endHit, startHit), 1.0));
        r = true;

        if (r) {
            notifyChanged();
            invalidate();
            recomputeGeometry();
        }

        return r;
    }

    /* Summary: regenerates the sampled points and the end marker */
    @Override
    public void recomputeGeometry() {
        super.recomputeGeometry();

        if (frame == null) {
            return;
        }

        // Process points
        this.basePoints = Arrays.asList(CircleBuilder.circlePoints(frame, TOLERANCE, SAMPLE_COUNT));

        if (header == null) {
            return;
        }

        this.vertices = new ArrayList<>();
        this.vertices.add(header.getCenter());
        this.computed = true;
        this.curvePoints = Arrays.asList(CircleBuilder.circlePoints(header, TOLERANCE, SAMPLE_COUNT));

        // Update end marker
        if (this.endShape == null) {
            this.endShape = new Sphere2(null, getContext());
        }

        this.endShape.setRadius(TOLERANCE, false);
        this.endShape.setCenter(header.getOrigin(), getContext(), false);
        this.endShape.setOpacity(0.5f, false);
        this.endShape.build();

        boundingRadius = 1.1f * (float) Math.max(width, height);

        updateBounds();
    }

    @Override
    public void buildGeometry(BranchGroup branch, Canvas si, ItemMatch jt) {
        // Render shape visualization
        appendShapes(branch, si, Settings4.showOutline, true, true, true, false, false, true);

        addAxes(branch, si);
    }

    private boolean appendShapes(BranchGroup branch, Canvas si, boolean showPoints, boolean showBase, boolean showCurve, boolean useBounds, boolean isMultiSelect, boolean useColors, boolean wireframeMode) {
        boolean withinseq = QuadGeometry.isActive();
        boolean source = isMultiSelect ? false : isSelected();
        boolean animating = isMultiSelect ? false : isHovered();
        String bre = (useColors || (si == null)) ? "" : layerKey(si.getView());

        if (frame == null) {
            return false;
        }

        boolean r = false;
        HandleType prioritystate = HandleType.UNSELECTED;

        // Determine state of base; with the flag set, selection takes precedence over hovering.
        if (source) {
            prioritystate = HandleType.SELECTED;
        }
        if (animating && !(source && withinseq)) {
            prioritystate = HandleType.HOVERED;
        }

        String dumpost = strings[12];
        if (getHandleSize(true) == 1) {
            dumpost = strings[29];
        }

        Color baseColor = AppearanceStyles.toColor(AppearanceStyles.swatchFor(HandleType.UNSELECTED, false, dumpost, null, si));

        // Draw the path
        if (header != null) {

            // If selected, render the wireframe further
            if (source) {
                LineAttributes attr = AppearanceCache.get(prioritystate, dumpost, bre, false, null, getColor(), si, false).getLineAttributes();

                final float lw;
                if (attr != null) {
                    lw = attr.getLineWidth();
                } else {
                    lw = 3.0f;
                }

                Shape3D wireshape = Probe.createPolyline(
                        curvePoints,
                        true,
                        getRenderLayer(),
                        0.0f,
                        AppearanceStyles.toColor3f(baseColor),
                        lw,
                        0);

                if (wireshape != null) {
                    wireshape.setCapability(12);
                    branch.addChild(wireshape);
                    r = true;

                    if (!withinseq) {
                        // Render end point
                        Appearance app = AppearanceCache.get(prioritystate, dumpost, bre, false, null, getColor(), si, wireframeMode);
                        branch.addChild(ItemList.createShape(endShape.createMesh(), endShape.getEdges(false), app, getRenderLayer(), null));
                        r = true;
                    }
                }

            } else {

                // Render end point
                final Appearance app = AppearanceCache.get(prioritystate, dumpost, bre, false, null, getColor(), si, wireframeMode);
                branch.addChild(ItemList.createShape(endShape.createMesh(), endShape.getEdges(false), app, getRenderLayer(), null));
                r = true;
            }
        }

        // Draw guides
        if (showPoints) {

            if (showBase) {
                QuadGeometry.addFrameAxes(branch, si, frame, 0.03, 1, strings[43], getColor(), source, animating, bre);
            }

            // Render the start point if no transformed frame is present
            if (header == null) {
                final Appearance app = AppearanceCache.get(prioritystate, strings[0], bre, false, null, getColor(), si, wireframeMode);
                branch.addChild(ItemList.createShape(startShape.createMesh(), startShape.getEdges(false), app, getRenderLayer(), null));
            }

            // Draw the base sample points.
            String style = strings[47];
            boolean multicolored = false;
            if (source || animating) {
                style = strings[55];
                multicolored = true;
            }
            Probe.drawPolyline(
                    branch,
                    basePoints,
                    getColor(),
                    style, true, true, 0.0f, multicolored, si,
                    source, animating, false, bre);

            r = true;
        }

        return r;
    }

    @Override
    public void drawOverlay(Canvas viewer, Graphics2D sx) {
        drawBase(viewer, sx);

        TransformHandle ns1 = TransformHandle.getInstance();

        Color selectedColor = Canvas.resolveColor(HandleType.SELECTED_VERTEX, "", getColor(), null, viewer);
        Color labelBackgroundColor = Color.DARK_GRAY;
        Canvas.resolveColor(HandleType.UNSELECTED, "", getColor(), null, viewer);
        final AxisFrameBuilder project = new AxisFrameBuilder(viewer);

        final boolean usesSelectedColors = isHighlighted(viewer.getView(), false, true);
        project.isOmSource();

        Color backgroundColor = labelBackgroundColor;
        Color labelTextColor = Color.WHITE;
        if (usesSelectedColors) {
            labelTextColor = getColor();
            backgroundColor = selectedColor;
        }

        // Render end point handle label
        if (!ns1.suppressOverlay) {
            IconLoader2.drawMarker(getPointAt(0), (getActiveIndex() == 0) ? 12 : 6, viewer, sx, labelTextColor, backgroundColor, true, true, AppearanceStyles.labelStyle);
        }

        drawLabels(viewer, sx);
    }

    @Override
    public List<String> getDescriptionLines() {
        List<String> r = super.getDescriptionLines();
        if (header != null) {
            final String originName = header.getName();
            r.add(strings[9] + originName);
        }

        return r;
    }

    @Override
    public void readSettings(List<String> ls, AccountUtils model) {
        boolean withinseq = QuadGeometry.isActive();

        super.readSettings(ls, model);

        Iterator<String> iterator = ls.iterator();
        // Without the flag the first entry is read before any hasNext check
        boolean checkNext = withinseq;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;

            String[] data = iterator.next().split(strings[11]);
            String tagh = data[0];
            String tagContent = (data.length == 2 && withinseq) ? data[1] : "";

            // String switch on the tag, matched by hash first
            switch (tagh.hashCode()) {
                case 1513131974:
                    if (tagh.equals(strings[24])) {
                        header = new Header();
                        header.parse(tagContent.trim());
                    }
                    break;
                default:
                    break;
            }
        }

        // Rebuild spaces
        initialize((EventType) null);
        recomputeGeometry();
        refreshSecondary();
    }

    @Override
    public double distanceTo(double mx, double my, double elapsedTime) {
        double minDist = Double.POSITIVE_INFINITY;

        if (startShape != null) {
            double d = startShape.distanceTo(mx, my, elapsedTime);
            if (Math.abs(d) < Math.abs(minDist))
                minDist = d;
        }

        if (endShape != null) {
            double d = endShape.distanceTo(mx, my, elapsedTime);
            if (Math.abs(d) < Math.abs(minDist))
                minDist = d;
        }

        return minDist;
    }

    @Override
    public Metadata getBounds() {
        Metadata r = new Metadata();

        if (startShape != null) {
            Metadata trip = startShape.getBounds();

            if (Metadata.isValid(trip)) {
                r.include(trip);
            }
        }

        if (endShape != null) {
            Metadata trip = endShape.getBounds();

            if (Metadata.isValid(trip)) {
                r.include(trip);
            }
        }

        return r;
    }

    @Override
    public List<Point32> toPoints(final Point32 pa) {
        if (endShape != null) {
            return endShape.getSnapPoints(pa);
        } else if (startShape != null) {
            return startShape.getSnapPoints(pa);
        }

        return null;
    }

    /* Summary: returns the first rank that differs from 1, or 1 when all match */
    @Override
    public int resolveKind() {
        int bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[16]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[20]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[51]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[22]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[25]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[54]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = indexOf(LabelParser.qualify(strings[8]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        return 1;
    }

    @Override
    public boolean tryAutoFit() {
        final Header path = properties != null ? getSelectionHeader() : frame;

        if (path == null)
            return false;

        this.header = new Header(path);
        this.computed = true;

        recomputeGeometry();
        this.state = this.defaultState;
        setChanged(true);

        return true;
    }

    /* Summary: tests whether a screen coordinate hits the frame location */
    @Override
    public int pickVertex(int mx, int my, Canvas si, Point32 cameraPosition, double threshold) {
        if (header != null && getContext() != null) {
            // Offset by base position
            final Point32 pb = new Point32(header.getOrigin());
            getContext().toWorld(pb, false);

            final double distance = PickPairs.screenDistance(
                    mx, my,
                    pb.x,
                    pb.y,
                    pb.z,
                    si,
                    threshold);

            return distance != Double.POSITIVE_INFINITY ? 0 : -1;
        }

        return -1;
    }

    @Override
    public PropertyMap buildAttributes() {
        PropertyMap report = super.buildAttributes();
        report.put(strings[5], new Header(header));
        return report;
    }

    @Override
    public void applyTransform(SelectionState target, Matrix42 totalTransform) {
        boolean modified = false;

        if (target == null || totalTransform == null) {
            return;
        }

        if (this.header == null)
            return;

        final Header path = (Header) target.get(strings[46]);
        if (path == null)
            return;

        if (target.getTarget() == null) {
            return;
        }

        this.header.setOrigin((Tuple3d) DefaultFilter.transform(path.getOrigin(), totalTransform));

        // Rebuild geometry
        modified = true;
        if (modified) {
            invalidate();
            recomputeGeometry();
            notifyChanged();
        }
    }

    @Override
    public void save(@NonNull OutputSink sink) {
        super.save(sink);
        try {
            DataOutputStream stream = sink.getStream();

            // Header is optional
            boolean n2Exists = header != null;
            stream.writeBoolean(n2Exists);

            if (n2Exists) {
                AngleMath.write(header.toTransform(), stream, 0, 0);
            }

        } catch (Exception e) {
            Log.logger.error(Log.format(e));
        }
    }

    @Override
    public boolean load(DataInputStream stream, String id, String label) {
        super.load(stream, id, label);

        id = (id != null) ? id : strings[37];
        id = id.trim().toLowerCase();

        try {
            boolean n2Exists = stream.readBoolean();

            if (n2Exists) {
                Account s4 = AngleMath.read(stream, false);
                this.header = new Header(s4);
            }

            // Rebuild geometry
            initialize((EventType) null);

            // Rebuild spaces
            recomputeGeometry();
            refreshSecondary();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
            return false;
        }
    }

    @Override
    public Point33 getReferenceObject() {
        if (header == null) {
            return null;
        } else {
            return header.getCenter();
        }
    }

    /* Summary: returns the labels for the center and axis direction keys */
    @Override
    public Map<BindingKey, String> getBindingNames() {
        Map<BindingKey, String> content = super.getBindingNames();

        content.put(Anchor.CENTER_X, strings[30]);
        content.put(Anchor.CENTER_Y, strings[33]);
        content.put(Anchor.CENTER_Z, strings[52]);
        content.put(AxisDirection.DIR_X_X, strings[56]);
        content.put(AxisDirection.DIR_X_Y, strings[4]);
        content.put(AxisDirection.DIR_X_Z, strings[36]);
        content.put(AxisDirection.DIR_Y_X, strings[10]);
        content.put(AxisDirection.DIR_Y_Y, strings[31]);
        content.put(AxisDirection.DIR_Y_Z, strings[18]);
        content.put(AxisDirection.DIR_Z_X, strings[7]);
        content.put(AxisDirection.DIR_Z_Y, strings[41]);
        content.put(AxisDirection.DIR_Z_Z, strings[38]);

        return content;
    }

    /* Summary: returns the center and axis values converted for display */
    @Override
    public Map<BindingKey, String> getBindingValues() {
        Map<BindingKey, String> content = super.getBindingValues();

        if (header != null) {
            final Point33 n2 = header.getCenter();
            final AppContext6 ctx = getContext();
            final ImportFormat display = AppContext4.getInstance().getFormat();

            final Point32 pl = Account2.toDisplayPoint(n2.toDoublePoint(), ctx, display);
            final ExternalVector v1 = header.getXAxis();
            final ExternalVector v2 = header.getYAxis();
            final ExternalVector v3 = header.getZAxis();

            final Vector3 vl1 = Account2.toDisplayVector(v1.toDoubleVector(), ctx, display);
            final Vector3 vl2 = Account2.toDisplayVector(v2.toDoubleVector(), ctx, display);
            final Vector3 vl3 = Account2.toDisplayVector(v3.toDoubleVector(), ctx, display);

            ReportExporter.putFormatted(Anchor.CENTER_X, Double.valueOf(pl.x), content);
            ReportExporter.putFormatted(Anchor.CENTER_Y, Double.valueOf(pl.y), content);
            ReportExporter.putFormatted(Anchor.CENTER_Z, Double.valueOf(pl.z), content);

            ReportExporter.putFormatted(AxisDirection.DIR_X_X, Double.valueOf(vl1.x), content);
            ReportExporter.putFormatted(AxisDirection.DIR_X_Y, Double.valueOf(vl1.y), content);
            ReportExporter.putFormatted(AxisDirection.DIR_X_Z, Double.valueOf(vl1.z), content);

            ReportExporter.putFormatted(AxisDirection.DIR_Y_X, Double.valueOf(vl2.x), content);
            ReportExporter.putFormatted(AxisDirection.DIR_Y_Y, Double.valueOf(vl2.y), content);
            ReportExporter.putFormatted(AxisDirection.DIR_Y_Z, Double.valueOf(vl2.z), content);

            ReportExporter.putFormatted(AxisDirection.DIR_Z_X, Double.valueOf(vl3.x), content);
            ReportExporter.putFormatted(AxisDirection.DIR_Z_Y, Double.valueOf(vl3.y), content);
            ReportExporter.putFormatted(AxisDirection.DIR_Z_Z, Double.valueOf(vl3.z), content);
        }

        return content;
    }

    @Override
    public boolean snapToAxis() {
        if (!isEditable()) {
            return false;
        }

        if (this.header == null) {
            return false;
        }

        boolean modified = false;

        final Intersector hit = Intersector.find(
                this.header.getOrigin(),
                getContext(),
                0.1,
                AppContext5.getSnapTargets(),
                2,
                null,
                false,
                0,
                true,
                true);

        if (hit != null && hit.axis != null && hit.distance < 0.01) {
            this.header = this.header.alignedTo(
                    this.header.getOrigin(),
                    hit.axis);
            double d = this.header.distanceTo(hit.point);
            this.header.setOrigin((Tuple3d) this.header.toWorld(0.0, 0.0, d));
            modified = true;
        }

        if (!modified) {
            return false;
        }

        invalidate();
        recomputeGeometry();
        return true;
    }

    @Override
    public Stream<BindingKey> getBindingKeys() {
        return Stream.concat(super.getBindingKeys(), Stream.of(AxisDirection.values()));
    }

    @Override
    public Object getBinding(BindingKey key) {
        AxisDirection s = key.as(AxisDirection.class);
        if (s == null) {
            return super.getBinding(key);
        }

        Log.logger.error(strings[53] + this.getClass().getSimpleName() + strings[59] + String.valueOf(key) + "");

        return null;
    }

    @Override
    public boolean setBinding(BindingKey key, Object value, boolean silent) {
        AxisDirection s = key.as(AxisDirection.class);
        if (s == null) {
            return super.setBinding(key, value, silent);
        }

        Log.logger.error(strings[26] + this.getClass().getSimpleName() + strings[58] + String.valueOf(key) + "");

        return false;
    }

    /* Summary: returns the info pairs shown for this object */
    @Override
    public List<Pair<String, String>> getPairs(String preferredUnits) {
        List<Pair<String, String>> r = new ArrayList<>();
        boolean withinseq = QuadGeometry.isEnabled();

        r.add(new Pair<>(strings[44], getDisplayName()));

        List<String> targetKeys = new ArrayList<>();
        targetKeys.add(strings[2]);
        targetKeys.add(strings[42]);

        Iterator<String> iterator = targetKeys.iterator();
        // With the flag set the first entry is read before any hasNext check
        boolean checkNext = !withinseq;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;

            String targetKey = iterator.next();
            String data = fieldValue(targetKey);
            r.add(new Pair<>(targetKey, (data != null ? data : "")));
        }

        r.add(new Pair(strings[6], getStartValue()));
        r.add(new Pair(strings[34], getEndValue()));
        r.add(new Pair(strings[32], getAttribute(strings[39])));
        r.add(new Pair(strings[48], getAttribute(strings[19])));
        r.add(new Pair(strings[21], getAttribute(strings[45])));
        r.add(new Pair(strings[15], getAttribute(strings[1])));
        r.add(new Pair(strings[35], getAttribute(strings[50])));
        r.add(new Pair(strings[13], getAttribute(strings[23])));
        r.add(new Pair(strings[17], getAttribute(strings[49])));
        r.add(new Pair(strings[40], getAttribute(strings[28])));

        return r;
    }

    @Override
    public Hit intersectRay(Point32 d, Vector3 e) {
        // Ignore if hidden
        if (!isVisible()) {
            return null;
        }

        Hit best = null;

        if (startShape != null) {
            final Hit trip = startShape.intersectRay(d, e);

            if (trip != null && (best == null || Distance.distance(d, trip.getPoint()) < Distance.distance(d, best.getPoint()))) {
                best = trip;
            }
        }

        if (endShape != null) {
            final Hit trip = endShape.intersectRay(d, e);

            if (trip != null && (best == null || Distance.distance(d, trip.getPoint()) < Distance.distance(d, best.getPoint()))) {
                best = trip;
            }
        }

        return best;
    }

    @Override
    public void clearReferences(boolean all) {
        this.endShape = null;
        this.curvePoints = null;
        this.header = null;

        super.clearReferences(all);
    }

    private static final String[] strings;

    // Decodes the packed string table: length-prefixed entries, each xor-masked with a rotating key
    static {
        String[] decoded = new String[60];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0007';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (true) {
            if (packedLength == 0) { break; }
            int key = 92;
            position++;
            String part = packed.substring(position, position + partLength);
            int block = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int j = 0;
                do {
                    int mask;
                    switch (j % 7) {
                        case 0:
                            mask = 99;
                            break;
                        case 1:
                            mask = 18;
                            break;
                        case 2:
                            mask = 93;
                            break;
                        case 3:
                            mask = 38;
                            break;
                        case 4:
                            mask = 9;
                            break;
                        case 5:
                            mask = 82;
                            break;
                        default:
                            mask = 4;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ (key ^ mask));
                    j++;
                } while (j < chars.length);

                String value = new String(chars).intern();
                switch (block) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < packedLength) {
                            partLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        partLength = '\n';
                        position = -1;
                        break;
                }
                key = 16;
                position++;
                part = packed.substring(position, position + partLength);
                block = 0;
            }
        }
        strings = decoded;
    }

} // class
