package unnamed;

import selection.ExcludeMode;

import filter.Shell;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Account;
import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import unnamed.Plane;
import geometry.Point2;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple3f;

public class Sphere2 extends ScenePrimitive {
    public static final int CLASS_ID = 3408;
    private static final int MODE_A = 2;
    private static final int MAX_SEGMENTS = 32;
    private static final String LABEL_A;
    private static final String LABEL_B;
    private static final int WIRE_TYPE_A = 2112;
    private static final int WIRE_TYPE_B = 2048;
    private static final String STATE_NONE;
    @Deprecated
    public static final String PROP_KEY_A;
    @Deprecated
    public static final String PROP_KEY_B;
    @Deprecated
    public static final String PROP_KEY_C;
    @Deprecated
    public static final String PROP_KEY_D;
    @Deprecated
    public static final String PROP_KEY_E;
    @Deprecated
    public static final String PROP_KEY_F;

    protected ConstraintSolver constraintSolver;
    protected AWTEventListener eventListener;
    Map<LinkRegistry, LinkRegistry> linkMap = new HashMap<>();
    private ConstraintListener constraintListener;
    private String state;
    private int stepIndex = 0;
    private static final String[] stringTable;

    @Override
    public int getTypeId() {
        return CLASS_ID;
    }

    @Override
    public Stream<BindingKey> getPropertyKeys() {
        return Stream.concat(super.getPropertyKeys(), Stream.of(MeasureProperty.values()));
    }

    @Override
    public Map<BindingKey, String> getPropertyLabels() {
        Map<BindingKey, String> labels = super.getPropertyLabels();
        labels.put(LengthProperty.AREA, Messages.get(stringTable[41], new Object[0]));
        labels.put(MeasureProperty.AREA, Messages.get(stringTable[13], new Object[0]));
        labels.put(MeasureProperty.VOLUME, Messages.get(stringTable[50], new Object[0]));
        return labels;
    }

    @Override
    public Map<BindingKey, String> getEditableProperties() {
        Map<BindingKey, String> labels = super.getEditableProperties();
        this.addEditableKeys(labels, new BindingKey[]{LengthProperty.AREA, MeasureProperty.VOLUME});
        this.addEditableKey(MeasureProperty.VOLUME, labels);
        return labels;
    }

    private void onSizeChanged(double var1) {
        this.refresh();
        this.fireModified(ModificationType.APPEARANCE_MODIFIED, true);
    }

    private void rebuildShape(CuboidSolid var1) {
        int[] DEBUG = Flags3.get();
        if (var1 != null && var1.isSized()) {
            Header var4 = var1.getFrame();
            double var5 = var1.getSizeX(false);
            double var7 = var1.getSizeY(false);
            double var9 = var1.getSizeZ(false);
            if (ConstraintSolver.DEBUG) {
                Console2.INSTANCE.log(stringTable[28] + var5 + stringTable[14] + var7 + stringTable[30] + var9);
            }

            Header var11 = new Header();
            var11.setFromVector((Tuple3f) var4.getTranslation());
            ExternalVector var12 = var4.getXAxis();
            ExternalVector var13 = var4.getZAxis();
            var13.negate();
            var11.setAxes(var12, var13, false, false);
            Item var14;
            if (this.getProperty(LABEL_B) instanceof Item) {
                var14 = (Item) this.getProperty(LABEL_B);
            } else {
                var14 = CuboidSolid.create(var11, this.getProject(), var5, var7, var9, "", this.getStyle(), false, false, this.getParamA(), this.getParamB(), this.getParamC());
                var14.build();
                this.setProperty(LABEL_B, var14, false);
            }

            if (var14 instanceof CuboidSolid) {
                CuboidSolid var15 = (CuboidSolid) var14;
                var15.setBounds(var11, var5 * -0.5, var7 * -0.5, var9 * -0.5, var5 * 0.5, var7 * 0.5, var9 * 0.5);
                if (DEBUG != null) {
                    Log.LOGGER.debug(stringTable[44]);
                }
            } else {
                Log.LOGGER.debug(stringTable[44]);
            }

            var14.updateBounds();
            var14.refresh();
            this.fireModified(ModificationType.STRUCTURE_MODIFIED, true);
        }
    }

    @Override
    public int getStepIndex() {
        return this.stepIndex;
    }

    public Sphere2() {
    }

    public Sphere2(Document2 var1, AppContext6 var2) {
        super(var1, var2);
    }

    @Override
    public boolean isSized() {
        return this.sizeFixed && this.halfExtent != 0.0F;
    }

    @Override
    public void updateBounds() {
        this.setTransform(this.getBaseTransform());
        this.localBounds = new Metadata();
        this.worldBounds = new Metadata();
        if (this.halfExtent == 0.0F) {
            this.halfExtent = (float) Constants.MIN_LENGTH;
        }

        this.boundRadius = 1.1F * this.getScale() * this.halfExtent;
        if (this.isSized()) {
            this.localBounds.extend(-this.halfExtent, -this.halfExtent, -this.halfExtent);
            this.localBounds.extend(this.halfExtent, this.halfExtent, this.halfExtent);
            Point33 var1 = this.getCenter();
            double var2 = var1.x;
            double var4 = var1.y;
            double var6 = var1.z;
            float var8 = this.getRadius(false);
            this.worldBounds.extend(var2 - var8, var4 - var8, var6 - var8);
            this.worldBounds.extend(var2 + var8, var4 + var8, var6 + var8);
            if (this.worldBounds.isValid()) {
                this.boundRadius = 1.1F * this.getScale() * (float) Math.min(this.localBounds.getWidth(), Math.max(this.localBounds.getHeight(), this.localBounds.getDepth()));
            }

            this.refreshTransform();
        }
    }

    @Override
    @Deprecated
    public boolean applyProperties(String var1) {
        int[] DEBUG = Flags3.get();
        if (var1 != null && !"".equals(var1)) {
            PropertyBag var5 = Probe.parse(var1);
            boolean var3 = true;
            if (var5 == null) {
                return var3;
            } else {
                Iterator var7 = var5.entries().iterator();
                boolean var11 = DEBUG == null;

                while (true) {
                    if (var11) {
                        if (!var7.hasNext()) {
                            this.refresh();
                            this.updateBounds();
                            return var3;
                        }

                        var11 = false;
                        continue;
                    }

                    var11 = true;
                    Map.Entry var8 = (Map.Entry) var7.next();
                    String var9 = (String) var8.getKey();
                    String var10 = (String) var8.getValue();
                    String var2 = var9.toLowerCase();
                    byte var12 = -1;
                    switch (var2.hashCode()) {
                        case -1364013995:
                            if (var2.equals(stringTable[4])) {
                                var12 = 0;
                            }
                            break;
                        case -938578798:
                            if (var2.equals(stringTable[0])) {
                                var12 = 1;
                            }
                            break;
                        case 1369963679:
                            if (var2.equals(stringTable[16])) {
                                var12 = 2;
                            }
                    }

                    String[] var4 = null;
                    switch (var12) {
                        case 1:
                            this.halfExtent = Float.parseFloat(var10);
                            if (DEBUG == null) {
                                continue;
                            }
                        case 0:
                            // The source axes are swapped and the first one is mirrored.
                            var4 = var10.split(" ");
                            this.setCoordinates(-Float.parseFloat(var4[0].trim()), Float.parseFloat(var4[2].trim()), Float.parseFloat(var4[1].trim()));
                            if (DEBUG == null) {
                                continue;
                            }
                        case 2:
                            this.state = var10;
                            if (DEBUG == null) {
                                continue;
                            }
                        default:
                            var3 = false;
                    }
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public EditState getPropertyState(BindingKey var1, Object var2) {
        MeasureProperty var3 = var1.get(MeasureProperty.class);
        if (var3 == null) {
            return super.getPropertyState(var1, var2);
        } else {
            EditState var4 = this.isReadOnly() ? EditState.READ_ONLY : EditState.ENABLED;
            switch (var3) {
                case AREA:
                    return EditState.READ_ONLY;
                case VOLUME:
                    return var4;
                default:
                    Log.LOGGER.error(stringTable[37] + this.getClass().getSimpleName() + stringTable[23] + var1 + "");
                    return EditState.READ_ONLY;
            }
        }
    }

    @Override
    public Object getPropertyValue(BindingKey var1) {
        MeasureProperty var2 = var1.get(MeasureProperty.class);
        if (var2 == null) {
            return super.getPropertyValue(var1);
        } else {
            switch (var2) {
                case AREA:
                    return new Quantity<>(LengthUnit2.PIVOT, this.getArea(false));
                case VOLUME:
                    return new Quantity<>(VolumeUnit.PIVOT, this.getVolume(false));
                default:
                    Log.LOGGER.error(stringTable[3] + this.getClass().getSimpleName() + stringTable[6] + var1 + "");
                    return null;
            }
        }
    }

    @Override
    public boolean setPropertyValue(BindingKey var1, Object var2, boolean var3) {
        int[] DEBUG = Flags3.get();
        MeasureProperty var4 = var1.get(MeasureProperty.class);
        if (var4 == null) {
            return super.setPropertyValue(var1, var2, var3);
        } else {
            Object var5 = this.getPropertyValue(var1);
            switch (var4) {
                case AREA:
                    return false;
                case VOLUME:
                    if (var2 instanceof Quantity) {
                        Quantity var6 = (Quantity) var2;
                        if (var6.hasKind(ChangeKind.VOLUME)) {
                            this.setRadius(Math.pow(var6.convertTo(VolumeUnit.METRE3).doubleValue() / 4.1887902047863905, 0.3333333333333333), var3);
                            if (DEBUG != null) {
                                return false;
                            }

                            this.firePropertyChanged(var1, var5, true, var3, var3);
                            return true;
                        }

                        return false;
                    } else {
                        return false;
                    }
                default:
                    Log.LOGGER.error(stringTable[37] + this.getClass().getSimpleName() + stringTable[35] + var1 + "");
                    return false;
            }
        }
    }

    @Override
    public void setRadius(double var1, boolean var3) {
        if (var1 < 0.0) {
            var1 = -var1;
        }

        if (var1 < Constants.MIN_LENGTH / 2.0) {
            var1 = Constants.MIN_LENGTH / 2.0;
        }

        Quantity var4 = new Quantity<>(LengthUnit2.METRE2, this.getArea(false));
        Quantity var5 = new Quantity<>(VolumeUnit.METRE3, this.getVolume(false));
        super.setRadius(var1, var3);
        this.setPreviousValue(MeasureProperty.AREA, var4);
        this.setPreviousValue(MeasureProperty.VOLUME, var5);
    }

    public double getArea(boolean var1) {
        if (!this.isSized()) {
            return 0.0;
        } else {
            double var2 = this.computeArea();
            if (var1) {
                var2 /= (double) (this.getScale() * this.getScale());
            }

            return var2;
        }
    }

    public double computeArea() {
        if (!this.isSized()) {
            return -1.0;
        } else {
            double var1 = this.getRadius(false);
            return 12.566370614359172 * var1 * var1;
        }
    }

    public double getVolume(boolean var1) {
        if (!this.isSized()) {
            return 0.0;
        } else {
            double var2 = this.computeVolume();
            var2 /= (double) (this.getScale() * this.getScale() * this.getScale());
            return var2;
        }
    }

    @Override
    public double computeVolume() {
        if (!this.isSized()) {
            return -1.0;
        } else {
            double var1 = this.getRadius(false);
            return 12.566370614359172 * var1 * var1 * var1 / 3.0;
        }
    }

    public boolean moveCenterTo(Point32 var1) {
        if (var1 == null) {
            return false;
        } else {
            Point33 var2 = this.getCenter();
            this.setPosition(var1);
            this.setAnchorPoint(Anchor.CENTER, var2);
            return true;
        }
    }

    @Override
    public void onPressAt(TransformHandle var1, Canvas var2, Point32 var3, Vector3 var4, Config var5, boolean var6) {
        int[] DEBUG = Flags3.get();
        Point32 var8 = Account2.toLocal(var3, this.getProject());
        Log.LOGGER.debug(stringTable[19]);
        if (this.stepIndex == 0) {
            this.moveCenterTo(var8);
            ++this.stepIndex;
            if (DEBUG == null) {
                return;
            }
        }

        if (this.stepIndex == 1) {
            Angles2 var9 = var2.toAngles(var3);
            this.setRadiusFromPoint(var2, (int) var9.x, (int) var9.y);
            ++this.stepIndex;
            this.refresh();
        }
    }

    @Override
    public void onStepAt(TransformHandle var1, Canvas var2, Point32 var3, int var4, Config var5, boolean var6) {
        if (var4 != -1 && var4 < this.getStepIndex() && var3 != null) {
            Point32 var8 = Account2.toLocal(var3, this.getProject());
            boolean var9 = false;
            if (var4 == 0) {
                this.moveCenterTo(var8);
                var9 = true;
            }

            if (var4 == 1) {
                Angles2 var10 = var2.toAngles(var3);
                this.setRadiusFromPoint(var2, (int) var10.x, (int) var10.y);
                var9 = true;
            }

            if (var9) {
                this.refresh();
                if (STATE_NONE.equals(this.state) && this.isSized()) {
                    this.attachConstraints(false);
                }
            }
        }
    }

    final void attachConstraints(boolean var1) {
        Material2 var2 = this.getProject().getMaterial();
        if ((var2 != null ? var2.getTarget() : null) != null && this.isSized()) {
            Selection2 var4 = AppContext4.getInstance().getSelection();
            if (this.constraintSolver == null) {
                this.constraintSolver = new ConstraintSolver();
                Consumer<Double> var5 = (var1x) -> {
                    this.onSizeChanged(var1x);
                };
                Consumer<CuboidSolid> var6 = (var1x) -> {
                    this.rebuildShape(var1x);
                };
                this.constraintListener = new ConstraintListener(this, var5, var6);
                TransformHandle.getInstance().addListener(this.constraintListener);
                this.constraintSolver.addListener(this.constraintListener);
                TransformHandle.getInstance().setConstrainedY(true);
                TransformHandle.getInstance().setConstrainedX(true);
                if (Document2.getCurrent() != null) {
                    Document2.getCurrent().dispatch(ActionType.EDIT_CONSTRAINTS_CHANGED, null);
                }

                this.eventListener = new Listener2(this, var4);
                Toolkit.getDefaultToolkit().addAWTEventListener(this.eventListener, 131120L);
            }

            System.out.println(stringTable[46]);
            this.constraintSolver.attach(new Point32(this.getCenter()), this.getRadius(false), ConstraintSolver.toleranceFor(this.getRadius(false)), Constants.SNAP_DISTANCE, this.getProject(), var4, TransformHandle.getInstance().getConstraints(), this.linkMap, var1);
        }
    }

    @Override
    public void afterRestore(Object var1, AccountUtils var2) {
        this.releaseConstraints();
    }

    @Override
    public boolean detach() {
        this.releaseConstraints();
        return super.detach();
    }

    private void releaseConstraints() {
        if (stringTable[5].equals(this.state)) {
            if (Document2.getCurrent() != null) {
                Document2.getCurrent().dispatch(ActionType.RELEASE_EDIT_CONSTRAINTS, null);
            }

            LinkRegistry.release(this.linkMap);
            if (this.constraintSolver != null) {
                TransformHandle.getInstance().removeListener(this.constraintListener);
                this.constraintSolver.dispose();
                Toolkit.getDefaultToolkit().removeAWTEventListener(this.eventListener);
                this.constraintListener = null;
            }
        }
    }

    @Override
    public Point33 getHandlePoint(int var1, boolean var2) {
        if (!this.isSized()) {
            return null;
        } else if (var1 == 0) {
            return var2 ? new Point33() : this.getCenter();
        } else {
            return var1 == 1 ? null : this.getCornerPoint(var1 - 2, var2);
        }
    }

    // Corners of the bounding cube, the lower face first.
    private Point33 getCornerPoint(int var1, boolean var2) {
        Account var4 = this.getTransform();
        float var5 = this.halfExtent;
        Point33 var6 = new Point33();
        if (var1 == 0) {
            var6.set(-var5, -var5, -var5);
        }

        if (var1 == 1) {
            var6.set(var5, -var5, -var5);
        }

        if (var1 == 2) {
            var6.set(var5, var5, -var5);
        }

        if (var1 == 3) {
            var6.set(-var5, var5, -var5);
        }

        if (var1 == 4) {
            var6.set(-var5, -var5, var5);
        }

        if (var1 == 5) {
            var6.set(var5, -var5, var5);
        }

        if (var1 == 6) {
            var6.set(var5, var5, var5);
        }

        if (var1 == 7) {
            var6.set(-var5, var5, var5);
        }

        if (!var2 && var4 != null) {
            var4.transform(var6);
        }

        return var6;
    }

    private List<Point33> getFacePoints(int var1, boolean var2) {
        Account var4 = this.getTransform();
        float var5 = this.halfExtent;
        float var6 = var1 == 0 ? -1.0F : 1.0F;
        Point33 var7 = new Point33();
        List<Point33> var8 = new ArrayList<>();
        var7 = new Point33(-var5, -var5, var6 * var5);
        if (!var2 && var4 != null) {
            var4.transform(var7);
        }

        var8.add(var7);
        var7 = new Point33(var5, -var5, var6 * var5);
        if (!var2 && var4 != null) {
            var4.transform(var7);
        }

        var8.add(var7);
        var7 = new Point33(var5, var5, var6 * var5);
        if (!var2 && var4 != null) {
            var4.transform(var7);
        }

        var8.add(var7);
        var7 = new Point33(-var5, var5, var6 * var5);
        if (!var2 && var4 != null) {
            var4.transform(var7);
        }

        var8.add(var7);
        return var8;
    }

    @Override
    public float getDisplayRadius() {
        return this.getRadius(true);
    }

    @Override
    public Object getMenuItems() {
        List var1 = new ArrayList<>();
        if (!STATE_NONE.equals(this.state)) {
            var1 = ItemList.append(var1, ItemList.createEntry(stringTable[22]));
        }

        return var1;
    }

    @Override
    public BranchGroup buildSceneGraph(Canvas var1) {
        int[] DEBUG = Flags3.get();
        if (var1 != null) {
            Object var3 = this.getProperty(LABEL_B);
            if (var3 instanceof Item) {
                Item var4 = (Item) var3;
                if (DEBUG != null) {
                    return null;
                }

                Account var5 = var4.getWorldTransform();
                Account var6 = this.getWorldTransform();
                var6 = AngleMath.invert(var6);
                var6 = AngleMath.multiply(new Account[]{var6, var5});
                BranchGroup var7 = new BranchGroup();
                TransformGroup var8 = ItemLookup.buildTransformGroup(var6, false);
                var8.setUserData(this);
                var7.addChild(var8);
                Object var9 = var4.getGeometry();
                if (var9 != null) {
                    Shape3D var10 = new Shape3D();
                    ItemList.setGeometry(var10, var9);
                    var10.setCapability(13);
                    var10.setCapability(15);
                    var10.setUserData(this);
                    var10.setPickable(this.isPickable());
                    var10.setAppearance(this.buildAppearance(var1));
                    var8.addChild(var10);
                }

                return var7;
            }
        }

        return null;
    }

    @Override
    public void paintOverlay(Canvas var1, Graphics2D var2) {
        int[] DEBUG = Flags3.get();
        AppContext4 var3 = AppContext4.getInstance();
        boolean var8 = this.isSelected(var1.getView(), false, true);
        Color var9 = Canvas.resolveColor(HandleType.SELECTED_VERTEX, "", this.getColor(), null, var1);
        Color var10 = Color.DARK_GRAY;
        Color var11 = Canvas.resolveColor(HandleType.UNSELECTED, "", this.getColor(), null, var1);
        TransformHandle var12 = TransformHandle.getInstance();
        AppContext6 var14 = this.getProject();
        drawing:
        if (this.isDrawable() && this.isSized()) {
            if (STATE_NONE.equals(this.state)) {
                Point2D var15 = var1.getView().getMousePosition();
                if (!(this.getProperty(LABEL_B) instanceof Item) || var15 == null) {
                    break drawing;
                }

                Point32 var16 = Distance.projectOntoPlane((Point2) var1.getEyePosition(null), (Plane) var1.getRay((int) var15.getX(), (int) var15.getY(), null));
                Point32 var17 = Account2.toWorld(this.getCenter(), this.getProject());
                Color var19 = Color.ORANGE;
                BasicStroke var18 = new BasicStroke(2.0F, 0, 0, 5.0F, new float[]{5.0F}, 0.0F);
                IconLoader2.drawLine(var17.x, var17.y, var17.z, var16.x, var16.y, var16.z, false, false, 0.0, false, true, var19, var19, null, var18, null, null, var1, var2);
                if (this.constraintSolver == null || !this.constraintSolver.isActive() || this.constraintListener == null) {
                    break drawing;
                }

                IconLoader2.drawArc(var15, 20.0, this.constraintSolver.getProgress(this.constraintListener.getValue()) * 6.283185307179586, Color.GREEN, var1, var2);
                if (DEBUG == null) {
                    break drawing;
                }
            }

            Color var23 = var10;
            Color var16 = Color.WHITE;
            if (var8) {
                var16 = this.getColor();
                var23 = var9;
            }

            if (!var12.active) {
                int var24 = 0;

                while (var24 < 2) {
                    int var17 = var24 * 4;
                    int var25 = 0;

                    while (true) {
                        if (var25 >= 4) {
                            ++var24;
                            break;
                        }

                        Point32 var21 = Account2.toWorld(this.getCornerPoint(var17 + var25, false), var14);
                        if (2 + var25 + var17 != this.getActiveHandle()) {
                            IconLoader2.drawHandle(var21, 6, var1, var2, var16, var23, true, true, AppearanceStyles.NORMAL);
                            if (DEBUG != null) {
                                IconLoader2.drawHandle(var21, 12, var1, var2, var16, var23, true, true, AppearanceStyles.HIGHLIGHTED);
                            }
                        } else {
                            IconLoader2.drawHandle(var21, 12, var1, var2, var16, var23, true, true, AppearanceStyles.HIGHLIGHTED);
                        }

                        ++var25;
                    }
                }
            }

            Point32 var27 = Account2.toWorld(this.getCenter(), var14);
            IconLoader2.drawHandle(var27, 3, var1, var2, var10, var11, true, true, AppearanceStyles.NORMAL);
            if (this.getActiveHandle() > 1) {
                String var28 = IconLoader2.formatLabel(var27, null, var3.getSelection());
                String var20 = stringTable[42] + var28 + stringTable[43];
                String var29 = CollectionUtil.formatNumber((double) (2.0F * this.getRadius(false)), 3, 0);
                IconLoader2.drawText(var27, var20 + stringTable[24] + var29, true, true, null, null, 0, 0, 5, null, var1, var2, true);
            }
        }

        if (Item.showOverlays) {
            this.paintLabels(var1, var2);
        }

        this.paintDecorations(var1, var2);
    }

    @Override
    public void restoreState(List<String> var1, AccountUtils var2) {
        int[] DEBUG = Flags3.get();
        this.setTransform(AngleMath.identity());
        boolean var4 = false;
        Iterator var8 = var1.iterator();
        boolean var11 = DEBUG == null;

        while (true) {
            if (var11) {
                if (!var8.hasNext()) {
                    this.updateBounds();
                    this.setCoordinatesFromRadius(true);
                    return;
                }

                var11 = false;
                continue;
            }

            var11 = true;
            String var9 = (String) var8.next();
            String[] var5 = var9.split(stringTable[20]);
            String var6 = var5[0];
            String var7 = "";
            if (var5.length == 2) {
                var7 = var5[1];
                if (DEBUG != null) {
                    var7 = "";
                }
            }

            String var12 = var6;
            byte var13 = -1;
            switch (var12.hashCode()) {
                case -1885249390:
                    if (var12.equals(stringTable[12])) {
                        var13 = 0;
                    }
                    break;
                case -1810661438:
                    if (var12.equals(stringTable[38])) {
                        var13 = 1;
                    }
                    break;
                case 1984282709:
                    if (var12.equals(stringTable[21])) {
                        var13 = 2;
                    }
            }

            switch (var13) {
                case 1:
                    var4 = "".equals(var7.trim());
                    if (DEBUG == null) {
                        break;
                    }
                case 0:
                    this.halfExtent = Float.parseFloat(var7.trim());
                    if (DEBUG == null) {
                        break;
                    }
                case 2:
                    this.setPosition(MetadataReader.parse(var7, var4 ? null : var2.lookup(this.defaultKey)));
            }
        }
    }

    @Override
    public List<String> saveState() {
        List<String> var1 = new ArrayList<>();
        var1.add(stringTable[39]);
        float var2 = this.getRadius(false);
        var1.add(stringTable[15] + var2);
        Point33 var3 = this.getCenter();
        if (var3 == null) {
            var3 = new Point33();
        }

        String var4 = MetadataReader.formatPoint(var3);
        var1.add(stringTable[11] + var4);
        return var1;
    }

    @Override
    public void createDependentItem() {
        super.createDependentItem();
        Object var1 = this.getProperty(stringTable[31]);
        if (var1 instanceof Item) {
            Item var2 = (Item) var1;
            this.clearProperty(stringTable[26], false);
            this.clearProperty(stringTable[34], false);
            var2.setDate(new Date());
            var2.setKey(var2.getKey(), false);
            var2.setFlag(stringTable[34], false);
            Document2 var3 = this.getDocument();
            if (var3 != null) {
                var2.setName(var3.getName());
            }

            var2.setStyle(this.getStyle(), false);
            if (this.getProject() != null && this.getSceneHost() != null) {
                var2.setSource(this.getSceneHost().getRoot(true), null, this.getParamA(), this.getParamB(), this.getParamC(), false);
            }

            var2.setLabel(this.getLabel());
            var2.setAttributes(this.getAttributes(), false);
            if (this.getFolder() != null) {
                var2.setFolder(this.getFolder(), true, false);
            }

            Scene2 var4 = this.getScene();
            if (var4 == null) {
                var4 = this.getSceneHost().getDefaultScene();
            }

            var2.build();
            var2.refresh();
            var4.getEventBus().getDispatcher().fire(ModificationType.ITEM_ADDED, var4.getEventBus(), false, var2);
            AppContext4.getInstance().addItem(var2);
            if (var3 != null) {
                var3.dispatch(ActionType.CREATE_ITEM, var2);
            }

            if (var3 != null) {
                var3.removeItem(this);
            }
        }
    }

    @Override
    public boolean isMovable() {
        return !STATE_NONE.equals(this.state) || !this.isSized();
    }

    @Override
    public boolean isEditable(TransformHandle var1, Canvas var2) {
        return !this.sizeFixed;
    }

    @Override
    public boolean handleKeyEvent(String var1, TransformHandle var2, Canvas var3, EventContext var4, int var5, int var6, Point32 var7, boolean var8, Config var9) {
        boolean var11 = false;
        if (this.pressCount == 2) {
            var11 = true;
            if (STATE_NONE.equals(this.state) && this.isSized()) {
                this.attachConstraints(false);
            }
        }

        return var11;
    }

    @Override
    public boolean onClick(TransformHandle var1, Canvas var2, EventContext var3, int var4, int var5, Point32 var6, boolean var7, Config var8) {
        boolean var10 = false;
        Vector3 var11 = var2.getRay(var3.mouseX, var3.mouseY, null);
        var2.getRay(var4, var5, null);
        this.onPressAt(var1, var2, var6, var11, var8, false);
        var10 = true;
        this.updateBounds();
        return var10;
    }

    @Override
    public boolean onDragEnd(TransformHandle var1, Canvas var2, EventContext var3, int var4, int var5, Point32 var6, boolean var7, Config var8) {
        boolean var10 = false;
        if (this.getStepIndex() <= 1) {
            return false;
        } else {
            this.setRadiusFromPoint(var2, var3.mouseX, var3.mouseY);
            var10 = true;
            this.updateBounds();
            this.refresh();
            if (STATE_NONE.equals(this.state) && this.isSized()) {
                this.attachConstraints(false);
            }

            return var10;
        }
    }

    @Override
    public boolean handleCreate(TransformHandle var1, Canvas var2, EventContext var3, int var4, int var5, Point32 var6, boolean var7, Config var8) {
        boolean var10 = false;
        byte var11 = -1;
        if (this.getActiveHandle() == -1) {
            return false;
        } else if (this.getActiveHandle() == 1) {
            return false;
        } else {
            if (this.getActiveHandle() == 0 && var6 != null) {
                var11 = 0;
            }

            var10 = true;
            switch (var11) {
                case 0:
                    this.setPosition(Account2.toLocal(var6, this.getProject()));
                    this.updateBounds();
                    break;
                default:
                    var10 = this.adjustRadius(var1, var2, var3, var4, var5, this.getActiveHandle() >= 2 ? this.getActiveHandle() - 2 : 0);
            }

            return var10;
        }
    }

    private boolean adjustRadius(TransformHandle var1, Canvas var2, EventContext var3, int var4, int var5, int var6) {
        PropertyBag var9 = var1 != null ? var1.getUndoStack() : null;
        if (var9 == null) {
            return false;
        } else {
            AppContext6 var10 = this.getProject();
            Point32 var11 = (Point32) var9.get(stringTable[17]);
            float var12 = var9.getFloat(stringTable[53], 0.0F);
            if (var11 == null) {
                var11 = new Point32(this.getCornerPoint(var6, false));
                var9.put(stringTable[27], var11);
                var12 = this.getRadius(true);
                var9.put(stringTable[7], Float.valueOf(var12));
            }

            double var14 = Probe.measure(var3.mouseX, var3.mouseY, var4, var5, var2, var11, new Point32(this.getCenter()), var10);
            boolean var8 = false;
            if (var14 > 0.0) {
                this.setRadius(var14 * (double) var12, false);
                var8 = true;
                this.firePropertyChanged(LengthProperty.RADIUS, Float.valueOf(var12), true, false, false);
            }

            return var8;
        }
    }

    private boolean setRadiusFromPoint(Canvas var1, int var2, int var3) {
        AppContext6 var6 = this.getProject();
        Point32 var7 = new Point32();
        Point32 var8 = new Point32();
        Vector3 var9 = new Vector3();
        Vector3 var10 = new Vector3();
        var1.view(var6).pick(var2, var3, 0, 0, var6, var7, var8, var9, var10);
        Vector3 var11 = new Vector3();
        Vector3 var12 = new Vector3();
        var1.unproject(var11, new Point32(), var12, var6);
        Point32 var13 = new Point32(this.getCenter());
        Point32 var14 = Distance.closestPoint(var13, var11, var7, var9);
        boolean var5 = false;
        if (var14 != null) {
            double var15 = this.getRadius(true);
            this.setRadius(Distance.distance(var13, var14), false);
            var5 = true;
            this.firePropertyChanged(LengthProperty.RADIUS, Double.valueOf(var15), true, false, false);
        }

        return var5;
    }

    @Override
    public boolean containsPoint(double var1, double var3, double var5) {
        if (!this.isSized()) {
            return false;
        } else {
            Point33 var7 = this.getCenter();
            return CurveFitter.sphereContains(var7.x, var7.y, var7.z, this.getRadius(false), var1, var3, var5);
        }
    }

    @Override
    public double distanceTo(double var1, double var3, double var5) {
        if (!this.isSized()) {
            return Double.MAX_VALUE;
        } else {
            Account var7 = this.getInverseTransform();
            double var8 = Distance.distanceBetween(AngleMath.transformX(var1, var3, var5, 1.0, var7), AngleMath.transformY(var1, var3, var5, 1.0, var7), AngleMath.transformZ(var1, var3, var5, 1.0, var7), 0.0, 0.0, 0.0);
            return this.getScale() * (var8 - this.halfExtent);
        }
    }

    @Override
    public Hit intersectRay(Point32 var1, Vector3 var2) {
        if (!this.isSized()) {
            return null;
        } else {
            Hit var6 = CurveFitter.intersectSphere(var1, var2, this.getOrigin(), this.getRadius(false));
            if (var6 == null) {
                return null;
            } else {
                var6.setColor(this.getColor() != null ? this.getColor().getRGB() : 0);
                return var6;
            }
        }
    }

    @Override
    public boolean intersectsBox(Metadata var1) {
        if (!this.isSized()) {
            return false;
        } else {
            Point33 var2 = this.getCenter();
            return CurveFitter.sphereIntersectsBox(var1, var2.getX(), var2.getY(), var2.getZ(), this.getRadius(false));
        }
    }

    @Override
    public BoxRelation getBoxRelation(Metadata var1) {
        if (!this.isSized()) {
            return BoxRelation.EXCLUDED;
        } else {
            Point33 var2 = this.getCenter();
            return CurveFitter.classifyBox(var2.getX(), var2.getY(), var2.getZ(), this.getRadius(false), var1);
        }
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public String getTypeName() {
        return stringTable[29];
    }

    @Override
    public List<String> getInfoLines(Matrix42 var1, String var2, String var3) {
        List<String> var5 = new ArrayList<>();
        String var8 = ReportExporter.formatLength(2.0F * this.getRadius(false), var1);
        String var9 = ReportExporter.formatLength(this.getRadius(false), var1);
        String var4 = "" + CollectionUtil.sanitize(CollectionUtil.isEmpty(this.getDefaultLabel()) ? (CollectionUtil.isEmpty(var3) ? "" : var3) : this.getDefaultLabel());
        var5.add(stringTable[25] + var2 + " " + var4);
        if (!CollectionUtil.isEmpty(this.getLabel())) {
            String var6 = ReportExporter.cleanText(this.getLabel());
            var5.add(stringTable[47] + var6 + "");
        }

        var5.add(stringTable[9]);
        String var10 = this.formatPosition(this.getCenter(), var1, null);
        var5.add(stringTable[10] + var10);
        var5.add(stringTable[49] + var8);
        var5.add(stringTable[8] + var9);
        var5.add(stringTable[33]);
        var10 = this.formatPosition(this.getCenter(), var1, null);
        var5.add(stringTable[55] + var10);
        var5.add(stringTable[45]);
        var5.add(stringTable[52] + var8);
        var5.add(stringTable[40] + var9);
        var5.add(stringTable[54]);
        return var5;
    }

    @Override
    public int getDisplayOrder() {
        return 9;
    }

    @Override
    public int pickHandle(int var1, int var2, Canvas var3, Point32 var4, double var5) {
        if (!this.isSized()) {
            return -1;
        } else {
            int var7 = -1;
            double var8 = Double.POSITIVE_INFINITY;
            Pair<Integer, Double> var10 = PickPairs.pick(var1, var2, this.getFacePoints(0, false), null, var3, var5);
            if (var10 != null) {
                double var11 = var10.getValue();
                if (var11 < var8) {
                    var7 = var10.getKey() + 2;
                    var8 = var11;
                }
            }

            var10 = PickPairs.pick(var1, var2, this.getFacePoints(1, false), null, var3, var5);
            if (var10 != null) {
                double var12 = var10.getValue();
                if (var12 < var8) {
                    var7 = var10.getKey() + 2 + 4;
                    var8 = var12;
                }
            }

            return var7;
        }
    }

    @Override
    public Mesh createMesh() {
        return this.createMeshOfKind(3);
    }

    public Mesh createMeshOfKind(int var1) {
        Mesh var2 = MeshFactory.create(var1, this.halfExtent);
        var2.setTransform(new Matrix42(this.getTransform()));
        return var2;
    }

    @Override
    public Mesh buildDefaultMesh(boolean var1, boolean var2, double var3, int var5, double var6, boolean var8, boolean var9) {
        return this.createMesh();
    }

    @Override
    public boolean isVolumetric() {
        return true;
    }

    @Override
    public boolean isLinear() {
        return false;
    }

    @Override
    public boolean supportsCsg() {
        return true;
    }

    @Override
    public boolean supportsBoolean() {
        return true;
    }

    @Override
    public Intersection intersectWith(List<ShapeSource> var1, List<AbstractTool> var2, boolean var3, int var4) {
        Sphere2 var6 = new Sphere2(null, this.getProject());
        Point33 var7 = this.getCenter();
        double var8 = this.getRadius(false);
        double var15 = var8 + Constants.OFFSET_DISTANCE;
        var6.setCoordinatesFromPoint(var7);
        var6.setRadius(var15, false);
        var6.build();
        List var10 = new ArrayList<>();
        var10.add(new Shell(var6));
        List var11 = new ArrayList<>();
        if (var2 != null) {
            var11.addAll(var2);
        }

        Sphere2 var12 = new Sphere2(null, this.getProject());
        double var16 = Math.max(Constants.MIN_LENGTH, var8 - Constants.OFFSET_DISTANCE);
        var12.setCoordinatesFromPoint(var7);
        var12.setRadius(var16, false);
        var12.build();
        var11.add(new Shell(var12, ExcludeMode.EXCLUDE));
        double[] var13 = CurveFitter.computeSamples(var7.x, var7.y, var7.z, var8);
        Intersection var14 = new CurveFitter();
        var14.setSamples(var13);
        var14.intersect(var1, var10, var11, var3, var4, CurveFitter.sampleCount(var8));
        return var14;
    }

    public Item createOffsetCopy(double var1) {
        var1 *= (double) this.getScale();
        Sphere2 var3 = new Sphere2(null, this.getProject());
        var3.setRadiusRaw(this.halfExtent + var1, true);
        var3.setTransform(this.getTransform());
        var3.build();
        return var3;
    }

    @Override
    public boolean hasFixedSize() {
        return false;
    }

    @Override
    public void scatterSamples(@NonNull SampleSink var1, @Nullable PanelModel var2, double var3) {
        if (this.isSized()) {
            double var6 = var1.getSpacing();
            double var8 = var1.getJitter();
            Random var10 = var1.getRandom();
            double var11 = this.computeArea();
            int var13 = (int) (var11 / (var6 * var6));
            if (var13 != 0) {
                double var14 = var3 / (double) var13;
                double var17 = var2 != null ? var2.getProgress() : 0.0F;
                int var19 = (int) (100.0 * var17);
                double var20 = this.getRadius(false);
                Point32 var25 = this.getOrigin();
                Point32 var27 = new Point32();
                int var16 = 0;

                while (true) {
                    if (var16 >= var13) {
                        return;
                    }

                    double var22 = var10.nextDouble() * 2.0 * 3.141592653589793;
                    double var24 = (var10.nextDouble() - 0.5) * 3.141592653589793;
                    double var28 = var20 + (var10.nextDouble() - 0.5) * var8;
                    Angles2 var26 = new Angles2(var22, var24);
                    AngleMath.toVector(var26, var27);
                    ExternalVector var30 = new ExternalVector(var27);
                    var30.normalize();
                    double var31 = var25.x + var28 * var30.x;
                    double var33 = var25.y + var28 * var30.y;
                    double var35 = var25.z + var28 * var30.z;
                    Hit var37 = new Particle();
                    var37.setPoint((float) var31, (float) var33, (float) var35, this.getColor() != null ? this.getColor().getRGB() : 0);
                    var37.setNormal(ColorMath.encodeNormal(var30.x, var30.y, var30.z, 10));
                    var1.add(var37);
                    if (var2 != null) {
                        var17 += var14;
                        if ((int) (100.0 * var17) > var19) {
                            var19 = (int) (100.0 * var17);
                            PanelModel.setProgress(var2, var17);
                        }
                    }

                    ++var16;
                }
            }
        }
    }

    @Override
    public int getWireTypeA() {
        return WIRE_TYPE_A;
    }

    @Override
    public int getWireTypeB() {
        return WIRE_TYPE_B;
    }

    @Override
    public int getWireTypeC() {
        return WIRE_TYPE_A;
    }

    @Override
    public int getWireTypeD() {
        return WIRE_TYPE_B;
    }

    static {
        // Decodes the string table.
        String[] decoded = new String[57];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0006';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (true) {
            if (sourceLength == 0) {
                stringTable = decoded;
                PROP_KEY_E = stringTable[36];
                PROP_KEY_F = stringTable[51];
                STATE_NONE = stringTable[2];
                PROP_KEY_A = stringTable[18];
                PROP_KEY_B = stringTable[32];
                LABEL_A = stringTable[56];
                LABEL_B = stringTable[34];
                PROP_KEY_C = stringTable[48];
                PROP_KEY_D = stringTable[1];
                break;
            }
            int key = 48;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int section = -1;
            while (true) {
                int currentSection = section;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int currentKey = key;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentSection) {
                                case 0: {
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    stringTable = decoded;
                                    PROP_KEY_E = stringTable[36];
                                    PROP_KEY_F = stringTable[51];
                                    STATE_NONE = stringTable[2];
                                    PROP_KEY_A = stringTable[18];
                                    PROP_KEY_B = stringTable[32];
                                    LABEL_A = stringTable[56];
                                    LABEL_B = stringTable[34];
                                    PROP_KEY_C = stringTable[48];
                                    PROP_KEY_D = stringTable[1];
                                    break outer;
                                }
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            key = 13;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            section = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int xorKey = currentKey;
                    int charIndex = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 81;
                                break;
                            case 1:
                                mask = 31;
                                break;
                            case 2:
                                mask = 5;
                                break;
                            case 3:
                                mask = 37;
                                break;
                            case 4:
                                mask = 44;
                                break;
                            case 5:
                                mask = 104;
                                break;
                            default:
                                mask = 3;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                        index++;
                        if (currentKey != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorKey = currentKey;
                        charIndex = currentKey;
                    }
                }
            }
        }
    }

    /** The edges of the sphere's mesh: a sphere has none. */
    public List<int[]> getEdges(boolean world) {
        return new ArrayList<>();
    }

    /** The box around the sphere, in the scene. */
    public Metadata getBounds() {
        Metadata bounds = new Metadata();
        bounds.include(this.worldBounds);
        return bounds;
    }

    /** The points the pointer snaps to on the sphere: its centre. */
    public List<Point32> getSnapPoints(Point32 near) {
        List<Point32> points = new ArrayList<>();
        points.add(new Point32(this.getCenter()));
        return points;
    }
}
