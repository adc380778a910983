package unnamed;

import geometry.Account;
import geometry.Angles2;
import geometry.Displacement;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import annotations.Exposed;
import annotations.NonNull;

import render.ShadingMode;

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
    public List<Point33> getBasePoints() {
        return basePoints;
    }

    @Override
    public List<Point33> getCurvePoints() {
        return curvePoints;
    }

    public CurveDimension() {
        initialState = 1;
    }

    public CurveDimension(Document2 doc, AppContext6 ctx) {
        super(doc, ctx);
        initialState = 1;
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
    public PropertyBag buildProperties(String label, PropertyBag parent) {
        PropertyBag r = super.buildProperties(label, parent);

        // Set default appearance
        StyleBuilder appearance = (StyleBuilder) r.get(strings[57]);
        appearance.setEdgeColor(Settings4.edgeColor);
        appearance.setEdgeStyle(Settings4.edgeStyle);
        appearance.setFaceColor(Settings4.faceColor);
        appearance.setFaceStyle(Settings4.faceStyle);
        appearance.offset = 0.0;
        appearance.wireframe = false;
        appearance.lit = true;
        appearance.lineStyle = 3;
        appearance.shadingMode = ShadingMode.STANDARD;
        appearance.castShadows = hasSurface() ? Settings4.castShadows : false;
        appearance.receiveShadows = Settings4.receiveShadows;
        appearance.showEdges = Settings4.showEdges;
        appearance.showVertices = Settings4.showVertices;

        return r;
    }

    /* Summary: defaults the label from the source properties and rebuilds the start marker */
    @Override
    public void refreshGeometry(EventType eventType) {
        super.refreshGeometry(eventType);

        if (sourceProperties == null)
            return;

        String project = (String) sourceProperties.get(strings[14]);

        // Default the label when none is set.
        if (getLabel() == null || getLabel().isEmpty())
            setLabel(project, false);

        if (getPlacement() == null) {
            return;
        }

        // Build start point
        this.startShape = new Sphere2(null, getContext());
        this.startShape.setRadius(TOLERANCE, false);
        this.startShape.setCenter(getOrigin(), false);
        this.startShape.setOpacity(0.5f, false);
        this.startShape.rebuild();
    }

    @Override
    public PropertyBag saveState() {
        PropertyBag r = new PropertyBag();

        writeFrames(r, -1, getIdentifier(), baseFrame, width, height, frame, getContext());

        return r;
    }

    @Override
    public boolean dragEndpoint(TransformHandle ns, Canvas si, EventContext state, int mx, int my, Point32 sample, boolean wasMouseMoved, Config config) {
        boolean r = false;

        if (this.frame == null)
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
            r2 = new Header(this.frame);
            ph.put(strings[5], r2);
        }

        PickContext jj = new PickContext(si,
                new Angles2(mx, my),
                new Angles2(state.startX, state.startY),
                getContext());

        Point32 w2 = jj.getEndPoint();
        Point32 w3 = jj.getStartPoint();

        // Project both picks onto the frame plane
        final Point32 startHit = Distance.intersectPlane(r2.getLocation(), r2.getNormal(), w3, jj.startDirection);
        if (startHit == null) {
            return r;
        }

        final Point32 endHit = Distance.intersectPlane(r2.getLocation(), r2.getNormal(), w2, jj.endDirection);
        if (endHit == null) {
            return r;
        }

        this.frame.setLocation((Tuple3d) Distance.translate((Point2) endHit, (Displacement) Distance.subtract((Point2) endHit, (Point2) startHit)));
        r = true;

        if (r) {
            fireChanged();
            invalidate();
            rebuildShapes();
        }

        return r;
    }

    /* Summary: regenerates the sampled points and the end marker */
    @Override
    public void rebuildShapes() {
        super.rebuildShapes();

        if (baseFrame == null) {
            return;
        }

        // Process points
        this.basePoints = Arrays.asList(CurveSampler.sample(baseFrame, TOLERANCE, SAMPLE_COUNT));

        if (frame == null) {
            return;
        }

        this.keyPoints = new ArrayList<>();
        this.keyPoints.add(frame.getCenter());
        this.geometryChanged = true;
        this.curvePoints = Arrays.asList(CurveSampler.sample(frame, TOLERANCE, SAMPLE_COUNT));

        // Update end marker
        if (this.endShape == null) {
            this.endShape = new Sphere2(null, getContext());
        }

        this.endShape.setRadius(TOLERANCE, false);
        this.endShape.setCenter((Point2) frame.getCenter(), false);
        this.endShape.setOpacity(0.5f, false);
        this.endShape.rebuild();

        boundingRadius = 1.1f * (float) Math.max(width, height);

        updateBounds();
    }

    @Override
    public void addToScene(BranchGroup branch, Canvas si, ItemMatch jt) {
        // Render shape visualization
        appendShapes(branch, si, Settings4.showGuides, true, true, true, false, false, true);

        addDecorations(branch, si);
    }

    private boolean appendShapes(BranchGroup branch, Canvas si, boolean showPoints, boolean showBase, boolean showCurve, boolean useBounds, boolean isMultiSelect, boolean useColors, boolean wireframeMode) {
        boolean withinseq = DrawHelper.isLightweight();
        boolean source = isMultiSelect ? false : isSelected();
        boolean animating = isMultiSelect ? false : isHovered();
        String bre = (useColors || (si == null)) ? "" : getStyleSuffix(si.getViewKey());

        if (baseFrame == null) {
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
        if (countSelected(true) == 1) {
            dumpost = strings[29];
        }

        Color baseColor = AppearanceStyles.toColor(Canvas.lookupStyle(HandleType.UNSELECTED, false, dumpost, null, si));

        // Draw the path
        if (frame != null) {

            // If selected, render the wireframe further
            if (source) {
                LineAttributes attr = Canvas.createAppearance(prioritystate, dumpost, bre, false, null, getColor(), si, false).getLineAttributes();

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
                        Appearance app = Canvas.createAppearance(prioritystate, dumpost, bre, false, null, getColor(), si, wireframeMode);
                        branch.addChild(ItemList.createShape(endShape.getMesh(), endShape.getEdges(false), app, getRenderLayer(), null));
                        r = true;
                    }
                }

            } else {

                // Render end point
                final Appearance app = Canvas.createAppearance(prioritystate, dumpost, bre, false, null, getColor(), si, wireframeMode);
                branch.addChild(ItemList.createShape(endShape.getMesh(), endShape.getEdges(false), app, getRenderLayer(), null));
                r = true;
            }
        }

        // Draw guides
        if (showPoints) {

            if (showBase) {
                DrawHelper.addFrameAxes(branch, si, baseFrame, 0.03, 1, strings[43], getColor(), source, animating, bre);
            }

            // Render the start point if no transformed frame is present
            if (frame == null) {
                final Appearance app = Canvas.createAppearance(prioritystate, strings[0], bre, false, null, getColor(), si, wireframeMode);
                branch.addChild(ItemList.createShape(startShape.getMesh(), startShape.getEdges(false), app, getRenderLayer(), null));
            }

            // Draw the base sample points.
            String style = strings[47];
            boolean multicolored = false;
            if (source || animating) {
                style = strings[55];
                multicolored = true;
            }
            Probe.addPoints(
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
        drawOverlayBackground(viewer, sx);

        TransformHandle ns1 = TransformHandle.getInstance();

        Color selectedColor = Canvas.resolveColor(HandleType.SELECTED_VERTEX, "", getColor(), null, viewer);
        Color labelBackgroundColor = Color.DARK_GRAY;
        Canvas.resolveColor(HandleType.UNSELECTED, "", getColor(), null, viewer);
        final AxisFrameBuilder project = new AxisFrameBuilder(viewer);

        final boolean usesSelectedColors = isHighlighted(viewer.getViewKey(), false, true);
        project.isOmSource();

        Color backgroundColor = labelBackgroundColor;
        Color labelTextColor = Color.WHITE;
        if (usesSelectedColors) {
            labelTextColor = getColor();
            backgroundColor = selectedColor;
        }

        // Render end point handle label
        if (!ns1.overlayHidden) {
            LabelPainter.drawMarker(getLabelAnchor(), (getDisplayMode() == 0) ? 12 : 6, viewer, sx, labelTextColor, backgroundColor, true, true, AppearanceStyles.labelStyle);
        }

        drawOverlayForeground(viewer, sx);
    }

    @Override
    public List<String> getInfoLines() {
        List<String> r = super.getInfoLines();
        if (frame != null) {
            final String originName = frame.getName();
            r.add(strings[9] + originName);
        }

        return r;
    }

    @Override
    public void parseInfoLines(List<String> ls, AccountUtils model) {
        boolean withinseq = DrawHelper.isLightweight();

        super.parseInfoLines(ls, model);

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
                        frame = new Header();
                        frame.parse(tagContent.trim());
                    }
                    break;
                default:
                    break;
            }
        }

        // Rebuild spaces
        refreshGeometry((EventType) null);
        rebuildShapes();
        publishChanges();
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
    public List<Point32> getSnapPoints(final Point32 pa) {
        if (endShape != null) {
            return endShape.getSnapPoints(pa);
        } else if (startShape != null) {
            return startShape.getSnapPoints(pa);
        }

        return null;
    }

    /* Summary: returns the first rank that differs from 1, or 1 when all match */
    @Override
    public int getRank() {
        int bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[16]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[20]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[51]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[22]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[25]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[54]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        bestMatchRank = rankOf(LabelParser.qualify(strings[8]));
        if (bestMatchRank != 1)
            return bestMatchRank;
        return 1;
    }

    @Override
    public boolean resetFromSource() {
        final Header path = sourceProperties != null ? getSourceFrame() : baseFrame;

        if (path == null)
            return false;

        this.frame = new Header(path);
        this.geometryChanged = true;

        rebuildShapes();
        this.currentState = this.initialState;
        setEdited(true);

        return true;
    }

    /* Summary: tests whether a screen coordinate hits the frame location */
    @Override
    public int hitTest(int mx, int my, Canvas si, Point32 cameraPosition, double threshold) {
        if (frame != null && getContext() != null) {
            // Offset by base position
            final Point32 pb = new Point32(frame.getLocation());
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
    public PropertyBag saveSnapshot() {
        PropertyBag report = super.saveSnapshot();
        report.put(strings[5], new Header(frame));
        return report;
    }

    @Override
    public void applyTransform(TransformTarget target, Matrix42 totalTransform) {
        boolean modified = false;

        if (target == null || totalTransform == null) {
            return;
        }

        if (this.frame == null)
            return;

        final Header path = (Header) target.get(strings[46]);
        if (path == null)
            return;

        if (target.getSource() == null) {
            return;
        }

        this.frame.setLocation((Tuple3d) DefaultFilter.transform(path.getLocation(), totalTransform));

        // Rebuild geometry
        modified = true;
        if (modified) {
            invalidate();
            rebuildShapes();
            fireChanged();
        }
    }

    @Override
    public void writeData(@NonNull DataSink sink) {
        super.writeData(sink);
        try {
            DataOutputStream stream = sink.getStream();

            // Header is optional
            boolean n2Exists = frame != null;
            stream.writeBoolean(n2Exists);

            if (n2Exists) {
                AngleMath.write(frame.getAccount(), stream);
            }

        } catch (Exception e) {
            Log.logger.error(Log.format(e));
        }
    }

    @Override
    public boolean readData(DataInputStream stream, String id, String label) {
        super.readData(stream, id, label);

        id = (id != null) ? id : strings[37];
        id = id.trim().toLowerCase();

        try {
            boolean n2Exists = stream.readBoolean();

            if (n2Exists) {
                Account s4 = AngleMath.read(stream, false);
                this.frame = new Header(s4);
            }

            // Rebuild geometry
            refreshGeometry((EventType) null);

            // Rebuild spaces
            rebuildShapes();
            publishChanges();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
            return false;
        }
    }

    @Override
    public Point33 getReferenceObject() {
        if (frame == null) {
            return null;
        } else {
            return frame.getCenter();
        }
    }

    /* Summary: returns the labels for the center and axis direction keys */
    @Override
    public Map<BindingKey, String> getAxisLabels() {
        Map<BindingKey, String> content = super.getAxisLabels();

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
    public Map<BindingKey, String> getAxisValues() {
        Map<BindingKey, String> content = super.getAxisValues();

        if (frame != null) {
            final Point33 n2 = frame.getCenter();
            final AppContext6 ctx = getContext();
            final Selection2 display = AppContext4.getInstance().getDisplay();

            final Point32 pl = Account2.toDisplayPoint(n2.asPoint(), ctx, display);
            final ExternalVector v1 = frame.getXAxis();
            final ExternalVector v2 = frame.getYAxis();
            final ExternalVector v3 = frame.getZAxis();

            final Vector3 vl1 = Account2.toDisplayVector(v1.toVector(), ctx, display);
            final Vector3 vl2 = Account2.toDisplayVector(v2.toVector(), ctx, display);
            final Vector3 vl3 = Account2.toDisplayVector(v3.toVector(), ctx, display);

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

        if (this.frame == null) {
            return false;
        }

        boolean modified = false;

        final Intersector hit = Intersector.find(
                this.frame.getLocation(),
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
            this.frame = this.frame.alignedTo(
                    this.frame.getLocation(),
                    hit.axis);
            double d = this.frame.heightOf(hit.point);
            this.frame.setLocation((Tuple3d) this.frame.localToWorld(0.0, 0.0, d));
            modified = true;
        }

        if (!modified) {
            return false;
        }

        invalidate();
        rebuildShapes();
        return true;
    }

    @Override
    public Stream<BindingKey> getPropertyStream() {
        return Stream.concat(super.getPropertyStream(), Stream.of(ExtraProperty.values()));
    }

    @Override
    public Object getProperty(BindingKey key) {
        AxisDirection s = key.as(AxisDirection.class);
        if (s == null) {
            return super.getProperty(key);
        }

        Log.logger.error(strings[53] + this.getClass().getSimpleName() + strings[59] + String.valueOf(key) + "");

        return null;
    }

    @Override
    public boolean setProperty(BindingKey key, Object value, boolean silent) {
        AxisDirection s = key.as(AxisDirection.class);
        if (s == null) {
            return super.setProperty(key, value, silent);
        }

        Log.logger.error(strings[26] + this.getClass().getSimpleName() + strings[58] + String.valueOf(key) + "");

        return false;
    }

    /* Summary: returns the info pairs shown for this object */
    @Override
    public List<Pair<String, String>> getInfoPairs(String preferredUnits) {
        List<Pair<String, String>> r = new ArrayList<>();
        boolean withinseq = DrawHelper.isExtended();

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
            String data = getUserProperty(targetKey);
            r.add(new Pair<>(targetKey, (data != null ? data : "")));
        }

        r.add(new Pair(strings[6], getCreated()));
        r.add(new Pair(strings[34], getModified()));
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
    public Hit pickIntersection(Point32 d, Vector3 e) {
        // Ignore if hidden
        if (!isVisible()) {
            return null;
        }

        Hit best = null;

        if (startShape != null) {
            final Hit trip = startShape.intersectRay(d, e);

            if (trip != null && (best == null || Distance.between((Point2) d, (Point2) trip.getPoint()) < Distance.between((Point2) d, (Point2) best.getPoint()))) {
                best = trip;
            }
        }

        if (endShape != null) {
            final Hit trip = endShape.intersectRay(d, e);

            if (trip != null && (best == null || Distance.between((Point2) d, (Point2) trip.getPoint()) < Distance.between((Point2) d, (Point2) best.getPoint()))) {
                best = trip;
            }
        }

        return best;
    }

    @Override
    public void clearReferences(boolean all) {
        this.endShape = null;
        this.curvePoints = null;
        this.frame = null;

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
        outer:
        while (true) {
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
