/*
 * Renders a point cloud as a Java 3D branch holding one Shape3D, whose per-instance
 * ShaderAppearance is driven through shader uniforms set by a shared ShaderFactory. The static
 * initializer fills a string table first; the key constants, the settings listener and the shader
 * helper are all taken from it, so it must finish before any instance is built. Every constructor
 * chains to the no-argument one, which binds the uniform handles and creates the shape before any
 * geometry is applied. Point size and antialiasing live in one static PointAttributes that every
 * instance's appearance shares and that application settings keep up to date.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import geometry.ColorSwatch;
import geometry.Extent;
import geometry.Point4f;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointGroup extends BranchGroup {
    private static final float defaultPointSize = 1;
    private static final boolean defaultAntialias = false;

    protected static final PointAttributes pickPointAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    protected static final PointAttributes drawPointAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    protected static final PointAttributes highlightPointAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    /**
     * Shared by every instance, because createAppearance attaches this same object, so a change
     * here affects all groups at once.
     */
    protected static final PointAttributes pointAttributes = new PointAttributes(defaultPointSize, defaultAntialias);
    protected static final double inversePi = 0.31830987334251404;

    private static final String pointKey;
    private static final String lineKey;
    public static final String sizeKey;

    @NotImplemented
    @Deprecated
    public static final String deprecatedSizeKey;

    @NotImplemented
    @Deprecated
    public static final String deprecatedModeKey;

    public static final String antialiasKey;

    public static final String colorKey;

    public static final String userDataKey;


    /**
     * Built by the field initializer, which runs before the no-argument constructor body, so the
     * uniform bindings there already have an appearance to target.
     */
    private ShaderAppearance appearance = createAppearance();

    /**
     * Vertex count of the last applied GeometryInfo, or 0 when it was null.
     */
    private int count = 0;

    private GeometryBuilder builder;

    private Shape3D shape;

    private ScheduledFuture<?> pendingTask;

    private boolean selected;

    public int getCount() {
        return count;
    }

 
    /**
     * Bound in the no-argument constructor; setPointSizeValue binds it itself if it is still null.
     */
    private ShaderAttribute pointSizeAttr;



    public void setSelected(boolean value) {
        selected = value;
        // The shader receives the flag as a float, 1 for selected and 0 otherwise.
        helper.setUniform(appearance, strings[26], selected ? 1f : 0);
    }

    public boolean isSelected() {
        return selected;
    }

    public GeometryBuilder getBuilder() {
        return builder;
    }



    private ShaderAppearance createAppearance() {
        ShaderAppearance result = helper.createAppearance((Canvas3D) null);
        result.setPointAttributes(pointAttributes);
        return result;
    }


    @Override
    public void detach() {
        // cancel(false) stops a queued run but lets one already running finish.
        super.detach();
        if (pendingTask != null) {
            pendingTask.cancel(false);
        }
    }

    /**
     * Returns isAbove. A null value clears the reference, sets the flag uniform to 0 and uploads a
     * zero point, yet still returns false. A higher value is stored with w set to 0 and turns the
     * flag on. A lower or equal value changes nothing. Example: with a reference at y=2, a value
     * at y=3 replaces it and returns true, while y=2 or y=1 keeps it and returns false.
     */
    public boolean updateReference(ColorSwatch value) {
        Point4f p = null;
        boolean isAbove = isAbove(value, referencePoint);
        if (value == null || isAbove) {
            if (value == null) {
                p = new Point4f();
            } else {
                p = new Point4f(value.x, value.y, value.z, 0);
            }
            referencePoint = value == null ? null : p;
            float f = value == null ? 0 : 1;
            helper.setUniform(appearance, strings[21], f);
            helper.setUniform(appearance, strings[7], p);
        }
        return isAbove;
    }

    private static boolean isAbove(ColorSwatch value, Point4f referencePoint) {
        // The comparison is strict, and when no reference is stored, any non-null value counts as
        // above.
        if (value != null && (referencePoint == null || value.getY() > referencePoint.getY())) {
            return true;
        }
        return false;
    }

    private Point4f referencePoint;

    /**
     * The builder gets a source only when geominfo is non-null, while applyGeometryInfo handles
     * null itself. The group then starts with the visibility uniform off.
     */
    public PointGroup(GeometryInfo geominfo, boolean selected) {
        this();
        this.selected = selected;

        this.builder = new GeometryBuilder();
        if (geominfo != null) {
            this.builder.setSource(geominfo.source);
        }
        applyGeometryInfo(geominfo);
        setVisibleState(false);
    }

    public void applyGeometryInfo(GeometryInfo value) {
        String name = value != null ? value.getName() : null;
        this.count = value != null ? value.vertexCount : 0;

        // The group's own appearance is reattached even for a null value, which replaces anything
        // set through setAppearance.
        shape.setAppearance(appearance);

        Geometry pointArray = (value != null) ? value.geometry : null;
        if (pointArray != null) {
            // Geometry is swapped only when it is a different instance, so reapplying the same
            // GeometryInfo leaves the shape's geometry alone.
            if (shape.getGeometry() != pointArray) {
                shape.setGeometry(pointArray);
            }
            shape.setUserData(name);
        }
    }


    public PointGroup(List<Candidate> source, ItemKey key) {
        this();
        this.builder = new GeometryBuilder();
        // The geometry is loaded only for a non-empty list. With null or empty input the shape
        // keeps no geometry and count stays 0.
        if (source != null && !source.isEmpty()) {
            this.builder.addAll(source);
            loadList(source, key);
        }
    }


    private void loadList(List<Candidate> source, ItemKey key) {
        if (CollectionUtil.isEmpty(source)) {
            return;
        }

        GeometryInfo geominfo = new GeometryInfo(source.stream(), source.size(), new float[]{},
                false, false, 10);
        // Invalid info is dropped, which leaves the shape and count as they were.
        if (geominfo.isValid()) {
            applyGeometryInfo(geominfo);
        }
    }

    public void setAppearance(Appearance value) {
        if (shape != null) {
            // Uniform setters write to the appearance field, not the shape's current appearance,
            // so they do not reach an appearance passed in here.
            shape.setAppearance(value);
        }
    }

    /**
     * Runs as the settings listener. It takes only the point size from the context and keeps the
     * current antialias flag.
     */
    public static void applyTo(AppContext appContext) {
        boolean antialias = pointAttributes.getPointAntialiasingEnable();
        setPointStyle(appContext.getPointSize(), antialias);
    }

    /**
     * Static, so it restyles every PointGroup at once.
     */
    public static void setPointStyle(float size, boolean antialias) {
        setPointSize(size);
        setAntialias(antialias);
    }

    public static void setPointSize(float value) {
        pointAttributes.setPointSize(value);
    }

    public static void setAntialias(boolean antialias) {
        pointAttributes.setPointAntialiasingEnable(antialias);
    }

    public static boolean isAntialias() {
        return pointAttributes.getPointAntialiasingEnable();
    }

    public static PointAttributes getPointAttributes() {
        return pointAttributes;
    }

    public PointGroup() {
        NodeRegistry.getNodes();
        this.builder = null;

        // The group cannot be picked.
        setPickable(false);

        // Java 3D requires this capability before a live BranchGroup can be detached, which
        // detach() relies on.
        setCapability(ALLOW_DETACH);

        setUserData(strings[35]);

        String str = strings[0];
        pointSizeAttr = helper.bindUniform(appearance, str, Float.class);

        positionAttr = helper.bindUniform(appearance, strings[10], Extent.class);
        scaleAttr = helper.bindUniform(appearance, strings[20], Float.class);
        rotationAttr = helper.bindUniform(appearance, strings[19], Float.class);
        offsetAttr = helper.bindUniform(appearance, strings[17], Float.class);
        depthAttr = helper.bindUniform(appearance, strings[28], Float.class);
        modeAttr = helper.bindUniform(appearance, strings[3], Integer.class);
        thicknessAttr = helper.bindUniform(appearance, strings[24], Float.class);

        helper.setUniform(appearance, strings[30], 1f);
        helper.setUniform(appearance, strings[1], 1f);

        helper.setUniform(appearance, strings[9], 1f);

        // Write capabilities must be set before the shape goes live, so that applyGeometryInfo and
        // setAppearance can change it afterwards.
        shape = new Shape3D();
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setAppearance(appearance);
        addChild(shape);

        // When no current Config2 exists, a registry of five empty slots is installed.
        if (Config2.getCurrent() == null) {
            Config2[] nodeArray = new Config2[5];
            Config2[] n = nodeArray;
            NodeRegistry.setNodes(n);
        }

    }
    private ShaderAttribute positionAttr;
    private ShaderAttribute scaleAttr;
    private ShaderAttribute rotationAttr;
    private ShaderAttribute offsetAttr;
    private ShaderAttribute depthAttr;
    private ShaderAttribute modeAttr;
    private ShaderAttribute thicknessAttr;



    public void handle(float pointSize, boolean antialiasEnabled
            , double thicknessPercent
            , ColorSwatch head, PropertyMap values) {

    }

    /**
     * Arguments go to attributes that do not match by name: scale goes to positionAttr, baseSize
     * to scaleAttr, and pointSize to depthAttr. Thickness is left unchanged.
     */
    public void setState(Extent scale, float rotation
            , float baseSize, float offset, float pointSize, int colorMode) {
        positionAttr.set(scale);
        rotationAttr.set(rotation);
        scaleAttr.set(baseSize);
        offsetAttr.set(offset);
        depthAttr.set(pointSize);
        modeAttr.set(colorMode);
    }

    public void setThickness(double newValue) {
        // The value is narrowed to float for the uniform.
        thicknessAttr.set((float) newValue);
    }

    public void setPointSizeValue(float value) {
        if (pointSizeAttr == null) {
            // Lazy binding uses a different table entry than the one the constructor binds.
            pointSizeAttr = helper.bindUniform(appearance, strings[22], Float.class);
        }
        pointSizeAttr.set(value);
    }

    /**
     * With use true, the ramp's start, end, values and count are uploaded, and the method returns
     * only if the node registry is non-null. Otherwise it falls through and also writes default
     * ramp values to a separate set of uniforms. With use false, ramp is never read.
     */
    public void applyMaterial(boolean use, ColorRamp ramp) {

        Config2[] nodes = NodeRegistry.getNodes();
        float flag;
        if (use) {
            flag = 1;
            helper.setUniform(appearance, strings[4], flag);
            helper.setUniform(appearance, strings[23], ramp.getStart());
            helper.setUniform(appearance, strings[2], ramp.getEnd());
            helper.setUniform(appearance, strings[5], ShaderFactory.toUniform(ramp.getValues()));
            helper.setUniform(appearance, strings[29], ramp.getCount());
            if (nodes != null) {
                return;
            }
        }
        flag = 0;
        helper.setUniform(appearance, strings[27], flag);
        helper.setUniform(appearance, strings[13], ColorRamp.DEFAULT_START);
        helper.setUniform(appearance, strings[16], ColorRamp.DEFAULT_END);
        helper.setUniform(appearance, strings[25], ShaderFactory.DEFAULT_UNIFORM);
        helper.setUniform(appearance, strings[33], 0);
    }



    public void refresh() {
        // Pushes the pending uniform values of this group's appearance through the helper.
        helper.apply(appearance);
    }
    
    /**
     * Loaded at the end of the static initializer. Every uniform bind and set in this class goes
     * through it.
     */
    private static ShaderFactory helper;

    public void setHighlight(boolean visible) {
        helper.setUniform(appearance, strings[18], visible ? 1f : 0);
    }

    public void setVisibleState(boolean visible) {
        // Unlike the other flags, the visibility flag is passed as a boolean, not as a float.
        helper.setUniform(appearance, strings[14], visible);
    }
    
    private static final String[] strings;

    static {
        // Must come first, because every key, the setting key and the shader name below are read
        // from the table.
        strings = decodeStrings();
        pointKey = PointGroup.strings[8];
        lineKey = PointGroup.strings[6];
        userDataKey = PointGroup.strings[36];
        deprecatedModeKey = PointGroup.strings[31];
        antialiasKey = PointGroup.strings[34];
        sizeKey = PointGroup.strings[15];
        colorKey = PointGroup.strings[32];
        deprecatedSizeKey = PointGroup.strings[11];

        // Without these capabilities, setPointSize and setAntialias could not change the
        // attributes once they are live.
        pointAttributes.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
        pointAttributes.setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);

        // keep the shared point style in sync with the application settings
        Consumer<AppContext> listener = PointGroup::applyTo;
        // The listener is registered before the helper loads, which is fine because applyTo only
        // touches pointAttributes.
        AppContext.addListener(listener, new SettingKey(strings[12]));
        helper = ShaderFactory.load(strings[37]);
    }

    // Decodes the class's string table from two encoded parts.
    private static String[] decodeStrings() {
        final String[] stringArray = new String[38];
        // Every slot starts non-null, whether or not a part fills it.
        java.util.Arrays.fill(stringArray, "");
        // The second part continues at the index the first one returned.
        int n = decodePart(stringArray, 0, "", '\f', 12);
        decodePart(stringArray, n, "", ' ', 27);
        return stringArray;
    }

    // Each chunk is followed by a char holding the length of the next chunk.
    private static int decodePart(String[] stringArray, int n, String encoded, int chunkLength, int key) {
        int position = -1;
        while (true) {
            if (encoded.length() == 0) return n;
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
                i++;
            } while (i < chars.length);
            stringArray[n++] = new String(chars).intern();
            position += chunkLength;
            if (position >= encoded.length()) {
                return n;
            }
            chunkLength = encoded.charAt(position);
        }
    }

    /**
     * Indexes 0 to 5 have their own values. Index 6, the last reached through i % 7, takes the
     * default.
     */
    private static int mask(int index) {
        switch (index) {
            case 0:
                return 117;
            case 1:
                return 87;
            case 2:
                return 114;
            case 3:
                return 69;
            case 4:
                return 45;
            case 5:
                return 84;
            default:
                return 9;
        }
    }
}
