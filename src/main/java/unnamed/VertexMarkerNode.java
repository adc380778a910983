/*
 * Represents a single-point marker that holds one location. It draws that location as a symbol
 * scaled to the screen in 2D, and as a textured quad in 3D turned toward the viewpoint. The static
 * initializer fills the string table, which supplies names, style property keys, record keys and
 * message keys. Locations are converted between the reference frame and global space with Account2
 * on the way in and out. Clicks and drags set the location, and records or binary streams load and
 * save the same point.
 */
package unnamed;

import annotations.NonNull;

import geometry.Matrix42;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.QuadArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3f;

public class VertexMarkerNode extends AbstractNode {
    // Constants
    public static final int TYPE_CODE = 3204;
    private static final int defaultSize = 3;

    // statics
    private static final String defaultName;

    static {
        // encrypted constants initialization
        String[] ss = new String[19];
        // bv counts filled slots in ss, and each processed chunk goes to the next one; slots never
        // reached keep the value from Arrays.fill.
        int bv = 0;
        String ms = "";
        int length = ms.length();
        int chunk = 9;
        int i = -1;
        int key = 12;
        boolean lastBlock = false;
        java.util.Arrays.fill(ss, "");
        // i starts at -1, so ++i makes the first substring begin at 0; after each chunk i moves
        // past it, the character there gives the next chunk length, and the next ++i skips that
        // length character.
        while (true) {
            if (length == 0) { break; }
            String s = ms.substring(++i, i + chunk);
            char[] cs = s.toCharArray();
            int n = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position within the chunk, and
                // each char is XORed with key ^ mask, so the two blocks transform the same
                // position differently.
                switch (n % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 82;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                cs[n] = (char) (cs[n] ^ (key ^ mask));
                n++;
            } while (n < cs.length);
            ss[bv++] = new String(cs).intern();
            // Once the index passes the end of the current block, the loop switches exactly once
            // to the second block with its own key and first chunk length of '\n' (10), then stops
            // after that block ends.
            if ((i += chunk) < length) {
                chunk = ms.charAt(i);
            } else if (!lastBlock) {
                // switch to the second encrypted block
                ms = "";
                length = ms.length();
                chunk = '\n';
                i = -1;
                key = 3;
                lastBlock = true;
            } else {
                break;
            }
        }
        stringTable = ss;
        // Slot 8 is also the fallback name used by the no-argument constructor and by setName.
        defaultName = VertexMarkerNode.stringTable[8];
    }

    // Constructor
    public VertexMarkerNode() {
        // Sets only part of what applyDefaults sets; timestamp, single-point and rotation flags
        // are not touched on this path.
        setResizable(false);
        setMovable(true);
        nodeName = stringTable[8];
        setCoordinateSpace(CoordinateSpace.LOCAL);
    }

    public VertexMarkerNode(Document2 document, AppContext6 project) {
        super(document, project);
        nodeName = stringTable[17];
        // Runs after super so the fixed marker settings are applied once the node has its document
        // and project.
        applyDefaults();
    }

    @Override
    public void attach(Document2 document, AppContext6 project) {
        super.attach(document, project);
        applyDefaults();
    }

    /**
     * Fixed marker settings applied on both the attaching constructor and attach: not resizable,
     * movable, local coordinates, zero timestamp, single point, no rotation.
     */
    private void applyDefaults() {
        setResizable(false);
        setMovable(true);
        setCoordinateSpace(CoordinateSpace.LOCAL);
        setTimestamp(0L, false);
        setSinglePoint(true);
        setRotatable(false, false);
    }

    @Override
    public void initialize() {
    }

    @Override
    public void afterCreate(Object source, AccountUtils history) {
        setState(true, false, false);
        super.afterCreate(source, history);
    }

    @Override
    public boolean setName(String strValue, boolean history, boolean userUpdate) {
        // A null or empty name is replaced by the table default, so the superclass never receives
        // a blank name from here.
        if (strValue == null || strValue.equals(""))
            strValue = stringTable[8];
        return super.setName(strValue, history, userUpdate);
    }

    @Override
    public double getSize() {
        // The style property must be present and a Double; otherwise the cast or the unboxing
        // throws.
        return (Double) getStyle().getProperties().get(stringTable[18]);
    }

    @Override
    public boolean updateAppearance(ItemMatch item) {
        // Returns true in every case; a missing item, property bag or shape just skips swapping
        // the appearance.
        if (item == null)
            return true;

        PropertyBag pl = (PropertyBag) item.getProperties();
        if (pl == null)
            return true;

        Shape3D shape = (Shape3D) pl.get(stringTable[6]);
        if (shape == null)
            return true;

        Canvas canvas = item.canvas;
        Appearance app;
        app = AppearanceCache.get(stringTable[7], canvas);
        shape.setAppearance(app);

        return true;
    }

    @Override
    public ItemMatch createItem(Canvas canvas, Object obj3D) {
        ItemMatch item = super.createItem(canvas, obj3D);
        BranchGroup objRoot = item.root;

        String[] ss = stringTable;
        Appearance a = AppearanceCache.get(ss[10], canvas);
        // Used as the half width of the quad, so the marker spans twice this value in each
        // direction.
        double dSize = (Double) getStyle().getProperties().get(ss[18]);

        // Half size of the quad
        Point32 nd = canvas.getViewPoint(getReferenceFrame());
        double dOffsetX = dSize, dOffsetY = dSize, dOffsetZ = 0.0;

        // Resolve rotation matrix
        CameraView camera = canvas.getCamera();
        // Without a camera the item is returned with no shape added and no property bag set.
        if (camera == null)
            return item;
        Config projectionType = camera.getProjection();

        // The up vector comes from the projection when there is one, else a default.
        Vector3 viewDir = Distance.defaultUpVector();
        if (projectionType != null)
            viewDir = projectionType.getUpVector();

        Point33 nc = getLocation();
        // Unit direction from the viewpoint to the marker, used to orient the quad toward the
        // viewer.
        Vector3 wayNormal = new Vector3(nc.x - nd.x, nc.y - nd.y, nc.z - nd.z);
        wayNormal.normalize();

        // X lies perpendicular to both the view direction and up, and Y is up, so the quad lies in
        // a plane facing the viewpoint.
        Vector3 X = Distance.cross(wayNormal, viewDir), Y = viewDir;

        Header rm = new Header();
        rm.setOrigin((Tuple3f) nc);
        rm.setAxes(X, Y, false, false);

        // Create quad for this point
        QuadArray QA = new QuadArray(4, QuadArray.COORDINATES | QuadArray.TEXTURE_COORDINATE_2);
        // Corners go counter-clockwise in the local frame; with a size of 3 they are (-3,-3),
        // (3,-3), (3,3), (-3,3), a 6 by 6 square centred on the location.
        QA.setCoordinate(0, rm.transformPoint(-dOffsetX, -dOffsetY, dOffsetZ));
        QA.setCoordinate(1, rm.transformPoint(dOffsetX, -dOffsetY, dOffsetZ));
        QA.setCoordinate(2, rm.transformPoint(dOffsetX, dOffsetY, dOffsetZ));
        QA.setCoordinate(3, rm.transformPoint(-dOffsetX, dOffsetY, dOffsetZ));
        // Each corner maps to the matching corner of the texture, so the whole image covers the
        // quad once.
        QA.setTextureCoordinate(0, 0, new TexCoord2f(0, 0));
        QA.setTextureCoordinate(0, 1, new TexCoord2f(1, 0));
        QA.setTextureCoordinate(0, 2, new TexCoord2f(1, 1));
        QA.setTextureCoordinate(0, 3, new TexCoord2f(0, 1));

        Shape3D shape = new Shape3D(QA, a);
        // Needed so updateAppearance can replace the appearance after the shape is live.
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);

        objRoot.addChild(shape);

        PropertyBag pl = new PropertyBag();
        pl.put(VertexMarkerNode.stringTable[4], shape);
        item.setProperties(pl);
        return item;
    }

    @Override
    public boolean updateItem(ItemMatch item, int type) {
        return false;
    }

    /**
     * Moves the node to the picked 3D location.
     */
    @Override
    public void move(TransformHandle th, Canvas canvas, Point32 pInit, int nKey, Config projModel, boolean user) {
        // Only pInit is used; the picked point is converted into the reference frame, and no
        // bounds update or modified flag follows.
        setLocation(Account2.toLocal(pInit, getReferenceFrame()), false);
        invalidateView();
    }

    @Override
    public void readRecords(List<String> records, AccountUtils history) {
        PlaylistEntry[] ds = PlaylistItem.getEntries();
        boolean noReference = false;
        Iterator<String> iterator = records.iterator();
        boolean checkNext = ds != null;
        // When ds is non-null, hasNext is checked before each record.
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            String v0, v1;
            // Each record splits into a key and an optional value; a record without a second part
            // gets an empty value.
            String[] sv = iterator.next().split(stringTable[16]);
            v0 = sv[0];
            v1 = (sv.length == 2 ? sv[1] : "");
            if (ds == null) {
                v1 = "";
            }
            // A blank value on this key means the point is parsed with no history reference.
            if (v0.equals(stringTable[12])) {
                noReference = "".equals(v1.trim());
                if (ds != null)
                    continue;
            } else if (!v0.equals(stringTable[5])) {
                continue;
            }
            // Only records with the point key reach here while ds is non-null; a later record
            // replaces an earlier location.
            setLocation(MetadataReader.parsePoint(v1, noReference ? null : history.lookup(context)), false);
        }
        updateBounds();
        setModified(true);
    }

    @Override
    public List<String> writeRecords() {
        List<String> lines = new ArrayList<>();
        // Output is a fixed header line followed by a prefixed point line, which is omitted when
        // there is no location.
        lines.add(stringTable[9]);
        Point33 location = getLocation();
        if (location != null) {
            String strV = AccountUtils.formatPoint(location);
            lines.add(stringTable[0] + strV);
        }
        return lines;
    }

    @Override
    public void resetCache() {
    }

    @Override
    public boolean canEdit(TransformHandle th, Canvas canvas) {
        // Editing is refused only while a supplied handle is locked.
        if (th != null && th.isLocked())
            return false;
        return true;
    }

    @Override
    public boolean handleClick(boolean snap, Canvas canvas, EventContext e, int x3D, int y3D, Point32 p3D, boolean on, boolean cross) {
        // Editability is computed first and returned whether or not the click changes anything.
        boolean vis = canEdit(TransformHandle.getInstance(), canvas);
        if (!on)
            return vis;

        // A click that is on moves the marker to the picked point, then refreshes bounds, marks
        // the node modified and reports a structure change.
        setModifiedDate(new Date());
        setLocation(Account2.toLocal(p3D, getReferenceFrame()), false);
        invalidateView();

        // Explicit changes
        updateBounds();
        setModified(true);

        notifyChange(ModificationType.STRUCTURE_MODIFIED, true);
        return vis;
    }

    @Override
    public void onSelectionCleared(boolean performingUndo) {
    }

    @Override
    public ArrayList<Point32> getDisplayOffsets(Point32 displayOffset) {
        return null;
    }

    @Override
    public void applyTransform(RenderEngine engine, Matrix42 matrix) {
    }

    @Override
    public String getTypeName() {
        return stringTable[15];
    }

    @Override
    public String getDisplayName() {
        return getTypeName();
    }

    @Override
    public void paint(Canvas canvas, Graphics2D g2) {
        Color color = Canvas.getHandleColor(HandleType.SELECTED_VERTEX, "", getHighlightMode(), null, canvas);
        Point32 nd = Account2.toGlobal(getLocation(), getReferenceFrame());
        // Pixel scale at the marker's global position converts the style size into pixels.
        double d = canvas.getPixelScale(nd, null);

        // Size of symbol
        int iVertexSize = (int) ((d * ((Double) getStyle().getProperties().get(stringTable[2]))));
        // Highlighting forces a fixed 12-pixel symbol.
        iVertexSize = isHighlighted() ? 12 : iVertexSize;
        // Keeps the symbol at least one pixel so it never vanishes.
        if (iVertexSize == 0) iVertexSize = 1;

        Composite comp = (isHighlighted() ? AppearanceStyles.highlightComposite : AppearanceStyles.normalComposite);

        // Draws a symbol style internal vertex (marker)
        IconLoader2.drawSymbol(nd.x, nd.y, nd.z, iVertexSize, canvas, g2, getHighlightMode(), color, true, isHighlighted(), comp);
        super.paint(canvas, g2);
    }

    @Override
    public int getTypeCode() {
        return TYPE_CODE;
    }

    @Override
    public boolean isInside(Bounds2 bv) {
        // The test uses the global position, so bounds must be in global space.
        Point32 loc = Account2.toGlobal(getLocation(), getReferenceFrame());
        return bv.contains(loc);
    }

    @Override
    public Map<BindingKey, String> getVariables() {
        Map<BindingKey, String> vars = super.getVariables();
        vars.put(Anchor.CENTER_X, Messages.get(stringTable[3]));
        vars.put(Anchor.CENTER_Y, Messages.get(stringTable[13]));
        vars.put(Anchor.CENTER_Z, Messages.get(stringTable[1]));
        return vars;
    }

    @Override
    public Map<BindingKey, String> getEditableVariables() {
        Map<BindingKey, String> vars = super.getEditableVariables();
        addLocationVariables(vars);
        return vars;
    }

    @Override
    public TransformType[] getTransformTypes() {
        return EditTool.noTransform;
    }

    /**
     * Four handles and anchors laid out in two rows.
     */
    @Override
    public int getHandleCount() { return 4; }

    @Override
    public int getHandleRows() { return 2; }

    @Override
    public int getAnchorCount() { return 4; }

    @Override
    public int getAnchorRows() {
        return 2;
    }

    @Override
    public void updateBounds() {
        // With geometry disabled, bounds, offset and center keep their previous values.
        if (!geometryEnabled)
            return;
        setExtent(getExtent());
        // Fresh objects reset the offset to zero and place the center on the current location.
        offset = new Metadata();
        center = new Metadata();
        offset.set(0.0, 0.0, 0.0);
        center.setPosition(getLocation());
    }

    @Override
    public void write(@NonNull OutputTarget getFile) {
        try {
           // Any failure is logged with a message and swallowed, so callers get no error signal.
           MetadataReader.writePoint(getLocation(), null, getFile.getStream());
        } catch (Exception ex) {
            Log.logger.error(Messages.get(stringTable[11]));
        }
    }

    @Override
    public boolean read(DataInputStream dis, String ext, String x) {
        try {
            Point33 loc = new Point33();
            // The point is read into a new object and only applied if reading succeeds; on failure
            // the location is unchanged and false is returned.
            MetadataReader.readPoint(dis, ext, null, loc);
            setLocation((Point2) loc, false);
            setModified(true);
            return true;
        }
        catch (Exception e) {
            Log.logger.error(Messages.get(stringTable[14]));
            return false;
        }
    }

    @Override
    public boolean isContainer() {
        return false;
    }

    // Fields
    private static final String[] stringTable;
}
