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

    private void onSizeChanged(double newSize) {
        this.refresh();
        this.fireModified(ModificationType.APPEARANCE_MODIFIED, true);
    }

    private void rebuildShape(CuboidSolid box) {
        int[] DEBUG = Flags3.get();
        if (box != null && box.isSized()) {
            Header frame = box.getFrame();
            double sizeX = box.getSizeX(false);
            double sizeY = box.getSizeY(false);
            double sizeZ = box.getSizeZ(false);
            if (ConstraintSolver.DEBUG) {
                Console2.INSTANCE.log(stringTable[28] + sizeX + stringTable[14] + sizeY + stringTable[30] + sizeZ);
            }

            Header shapeFrame = new Header();
            shapeFrame.setFromVector((Tuple3f) frame.getTranslation());
            ExternalVector xAxis = frame.getXAxis();
            ExternalVector zAxis = frame.getZAxis();
            zAxis.negate();
            shapeFrame.setAxes(xAxis, zAxis, false, false);
            Item shape;
            if (this.getProperty(LABEL_B) instanceof Item) {
                shape = (Item) this.getProperty(LABEL_B);
            } else {
                shape = CuboidSolid.create(shapeFrame, this.getProject(), sizeX, sizeY, sizeZ, "", this.getStyle(), false, false, this.getParamA(), this.getParamB(), this.getParamC());
                shape.build();
                this.setProperty(LABEL_B, shape, false);
            }

            if (shape instanceof CuboidSolid) {
                CuboidSolid cuboid = (CuboidSolid) shape;
                cuboid.setBounds(shapeFrame, sizeX * -0.5, sizeY * -0.5, sizeZ * -0.5, sizeX * 0.5, sizeY * 0.5, sizeZ * 0.5);
                if (DEBUG != null) {
                    Log.LOGGER.debug(stringTable[44]);
                }
            } else {
                Log.LOGGER.debug(stringTable[44]);
            }

            shape.updateBounds();
            shape.refresh();
            this.fireModified(ModificationType.STRUCTURE_MODIFIED, true);
        }
    }

    @Override
    public int getStepIndex() {
        return this.stepIndex;
    }

    public Sphere2() {
    }

    public Sphere2(Document2 ownerDocument, AppContext6 ownerProject) {
        super(ownerDocument, ownerProject);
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
            Point33 center = this.getCenter();
            double centerX = center.x;
            double centerY = center.y;
            double centerZ = center.z;
            float radius = this.getRadius(false);
            this.worldBounds.extend(centerX - radius, centerY - radius, centerZ - radius);
            this.worldBounds.extend(centerX + radius, centerY + radius, centerZ + radius);
            if (this.worldBounds.isValid()) {
                this.boundRadius = 1.1F * this.getScale() * (float) Math.min(this.localBounds.getWidth(), Math.max(this.localBounds.getHeight(), this.localBounds.getDepth()));
            }

            this.refreshTransform();
        }
    }

    @Override
    @Deprecated
    public boolean applyProperties(String text) {
        int[] DEBUG = Flags3.get();
        if (text != null && !"".equals(text)) {
            PropertyBag parsed = Probe.parse(text);
            boolean allApplied = true;
            if (parsed == null) {
                return allApplied;
            } else {
                Iterator entries = parsed.entries().iterator();
                boolean checkNext = DEBUG == null;

                while (true) {
                    if (checkNext) {
                        if (!entries.hasNext()) {
                            this.refresh();
                            this.updateBounds();
                            return allApplied;
                        }

                        checkNext = false;
                        continue;
                    }

                    checkNext = true;
                    Map.Entry entry = (Map.Entry) entries.next();
                    String entryKey = (String) entry.getKey();
                    String entryValue = (String) entry.getValue();
                    String lowerKey = entryKey.toLowerCase();
                    byte keyIndex = -1;
                    switch (lowerKey.hashCode()) {
                        case -1364013995:
                            if (lowerKey.equals(stringTable[4])) {
                                keyIndex = 0;
                            }
                            break;
                        case -938578798:
                            if (lowerKey.equals(stringTable[0])) {
                                keyIndex = 1;
                            }
                            break;
                        case 1369963679:
                            if (lowerKey.equals(stringTable[16])) {
                                keyIndex = 2;
                            }
                    }

                    String[] coordinates = null;
                    switch (keyIndex) {
                        case 1:
                            this.halfExtent = Float.parseFloat(entryValue);
                            if (DEBUG == null) {
                                continue;
                            }
                        case 0:
                            // The source axes are swapped and the first one is mirrored.
                            coordinates = entryValue.split(" ");
                            this.setCoordinates(-Float.parseFloat(coordinates[0].trim()), Float.parseFloat(coordinates[2].trim()), Float.parseFloat(coordinates[1].trim()));
                            if (DEBUG == null) {
                                continue;
                            }
                        case 2:
                            this.state = entryValue;
                            if (DEBUG == null) {
                                continue;
                            }
                        default:
                            allApplied = false;
                    }
                }
            }
        } else {
            return true;
        }
    }

    @Override
    public EditState getPropertyState(BindingKey bindingKey, Object value) {
        MeasureProperty measure = bindingKey.get(MeasureProperty.class);
        if (measure == null) {
            return super.getPropertyState(bindingKey, value);
        } else {
            EditState editState = this.isReadOnly() ? EditState.READ_ONLY : EditState.ENABLED;
            switch (measure) {
                case AREA:
                    return EditState.READ_ONLY;
                case VOLUME:
                    return editState;
                default:
                    Log.LOGGER.error(stringTable[37] + this.getClass().getSimpleName() + stringTable[23] + bindingKey + "");
                    return EditState.READ_ONLY;
            }
        }
    }

    @Override
    public Object getPropertyValue(BindingKey bindingKey) {
        MeasureProperty measure = bindingKey.get(MeasureProperty.class);
        if (measure == null) {
            return super.getPropertyValue(bindingKey);
        } else {
            switch (measure) {
                case AREA:
                    return new Quantity<>(LengthUnit2.PIVOT, this.getArea(false));
                case VOLUME:
                    return new Quantity<>(VolumeUnit.PIVOT, this.getVolume(false));
                default:
                    Log.LOGGER.error(stringTable[3] + this.getClass().getSimpleName() + stringTable[6] + bindingKey + "");
                    return null;
            }
        }
    }

    @Override
    public boolean setPropertyValue(BindingKey bindingKey, Object value, boolean notify) {
        int[] DEBUG = Flags3.get();
        MeasureProperty measure = bindingKey.get(MeasureProperty.class);
        if (measure == null) {
            return super.setPropertyValue(bindingKey, value, notify);
        } else {
            Object oldValue = this.getPropertyValue(bindingKey);
            switch (measure) {
                case AREA:
                    return false;
                case VOLUME:
                    if (value instanceof Quantity) {
                        Quantity quantity = (Quantity) value;
                        if (quantity.hasKind(ChangeKind.VOLUME)) {
                            this.setRadius(Math.pow(quantity.convertTo(VolumeUnit.METRE3).doubleValue() / 4.1887902047863905, 0.3333333333333333), notify);
                            if (DEBUG != null) {
                                return false;
                            }

                            this.firePropertyChanged(bindingKey, oldValue, true, notify, notify);
                            return true;
                        }

                        return false;
                    } else {
                        return false;
                    }
                default:
                    Log.LOGGER.error(stringTable[37] + this.getClass().getSimpleName() + stringTable[35] + bindingKey + "");
                    return false;
            }
        }
    }

    @Override
    public void setRadius(double radius, boolean notify) {
        if (radius < 0.0) {
            radius = -radius;
        }

        if (radius < Constants.MIN_LENGTH / 2.0) {
            radius = Constants.MIN_LENGTH / 2.0;
        }

        Quantity oldArea = new Quantity<>(LengthUnit2.METRE2, this.getArea(false));
        Quantity oldVolume = new Quantity<>(VolumeUnit.METRE3, this.getVolume(false));
        super.setRadius(radius, notify);
        this.setPreviousValue(MeasureProperty.AREA, oldArea);
        this.setPreviousValue(MeasureProperty.VOLUME, oldVolume);
    }

    public double getArea(boolean local) {
        if (!this.isSized()) {
            return 0.0;
        } else {
            double area = this.computeArea();
            if (local) {
                area /= (double) (this.getScale() * this.getScale());
            }

            return area;
        }
    }

    public double computeArea() {
        if (!this.isSized()) {
            return -1.0;
        } else {
            double radius = this.getRadius(false);
            return 12.566370614359172 * radius * radius;
        }
    }

    public double getVolume(boolean local) {
        if (!this.isSized()) {
            return 0.0;
        } else {
            double volume = this.computeVolume();
            if (local) {
                volume /= (double) (this.getScale() * this.getScale() * this.getScale());
            }

            return volume;
        }
    }

    @Override
    public double computeVolume() {
        if (!this.isSized()) {
            return -1.0;
        } else {
            double radius = this.getRadius(false);
            return 12.566370614359172 * radius * radius * radius / 3.0;
        }
    }

    public boolean moveCenterTo(Point32 target) {
        if (target == null) {
            return false;
        } else {
            Point33 oldCenter = this.getCenter();
            this.setPosition(target);
            this.setAnchorPoint(Anchor.CENTER, oldCenter);
            return true;
        }
    }

    @Override
    public void onPressAt(TransformHandle handle, Canvas canvas, Point32 point, Vector3 ray, Config config, boolean dragging) {
        int[] DEBUG = Flags3.get();
        Point32 localPoint = Account2.toLocal(point, this.getProject());
        Log.LOGGER.debug(stringTable[19]);
        if (this.stepIndex == 0) {
            this.moveCenterTo(localPoint);
            ++this.stepIndex;
            if (DEBUG == null) {
                return;
            }
        }

        if (this.stepIndex == 1) {
            Angles2 angles = canvas.toAngles(point);
            this.setRadiusFromPoint(canvas, (int) angles.x, (int) angles.y);
            ++this.stepIndex;
            this.refresh();
        }
    }

    @Override
    public void onStepAt(TransformHandle handle, Canvas canvas, Point32 point, int step, Config config, boolean dragging) {
        if (step != -1 && step < this.getStepIndex() && point != null) {
            Point32 localPoint = Account2.toLocal(point, this.getProject());
            boolean changed = false;
            if (step == 0) {
                this.moveCenterTo(localPoint);
                changed = true;
            }

            if (step == 1) {
                Angles2 angles = canvas.toAngles(point);
                this.setRadiusFromPoint(canvas, (int) angles.x, (int) angles.y);
                changed = true;
            }

            if (changed) {
                this.refresh();
                if (STATE_NONE.equals(this.state) && this.isSized()) {
                    this.attachConstraints(false);
                }
            }
        }
    }

    final void attachConstraints(boolean keep) {
        Material2 material = this.getProject().getMaterial();
        if ((material != null ? material.getTarget() : null) != null && this.isSized()) {
            Selection2 selection = AppContext4.getInstance().getSelection();
            if (this.constraintSolver == null) {
                this.constraintSolver = new ConstraintSolver();
                Consumer<Double> sizeListener = (size) -> {
                    this.onSizeChanged(size);
                };
                Consumer<CuboidSolid> shapeListener = (box) -> {
                    this.rebuildShape(box);
                };
                this.constraintListener = new ConstraintListener(this, sizeListener, shapeListener);
                TransformHandle.getInstance().addListener(this.constraintListener);
                this.constraintSolver.addListener(this.constraintListener);
                TransformHandle.getInstance().setConstrainedY(true);
                TransformHandle.getInstance().setConstrainedX(true);
                if (Document2.getCurrent() != null) {
                    Document2.getCurrent().dispatch(ActionType.EDIT_CONSTRAINTS_CHANGED, null);
                }

                this.eventListener = new Listener2(this, selection);
                Toolkit.getDefaultToolkit().addAWTEventListener(this.eventListener, 131120L);
            }

            System.out.println(stringTable[46]);
            this.constraintSolver.attach(new Point32(this.getCenter()), this.getRadius(false), ConstraintSolver.toleranceFor(this.getRadius(false)), Constants.SNAP_DISTANCE, this.getProject(), selection, TransformHandle.getInstance().getConstraints(), this.linkMap, keep);
        }
    }

    @Override
    public void afterRestore(Object savedState, AccountUtils frames) {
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
    public Point33 getHandlePoint(int index, boolean local) {
        if (!this.isSized()) {
            return null;
        } else if (index == 0) {
            return local ? new Point33() : this.getCenter();
        } else {
            return index == 1 ? null : this.getCornerPoint(index - 2, local);
        }
    }

    // Corners of the bounding cube, the lower face first.
    private Point33 getCornerPoint(int corner, boolean local) {
        Account shapeTransform = this.getTransform();
        float half = this.halfExtent;
        Point33 point = new Point33();
        if (corner == 0) {
            point.set(-half, -half, -half);
        }

        if (corner == 1) {
            point.set(half, -half, -half);
        }

        if (corner == 2) {
            point.set(half, half, -half);
        }

        if (corner == 3) {
            point.set(-half, half, -half);
        }

        if (corner == 4) {
            point.set(-half, -half, half);
        }

        if (corner == 5) {
            point.set(half, -half, half);
        }

        if (corner == 6) {
            point.set(half, half, half);
        }

        if (corner == 7) {
            point.set(-half, half, half);
        }

        if (!local && shapeTransform != null) {
            shapeTransform.transform(point);
        }

        return point;
    }

    private List<Point33> getFacePoints(int face, boolean local) {
        Account shapeTransform = this.getTransform();
        float half = this.halfExtent;
        float zSign = face == 0 ? -1.0F : 1.0F;
        Point33 point = new Point33();
        List<Point33> points = new ArrayList<>();
        point = new Point33(-half, -half, zSign * half);
        if (!local && shapeTransform != null) {
            shapeTransform.transform(point);
        }

        points.add(point);
        point = new Point33(half, -half, zSign * half);
        if (!local && shapeTransform != null) {
            shapeTransform.transform(point);
        }

        points.add(point);
        point = new Point33(half, half, zSign * half);
        if (!local && shapeTransform != null) {
            shapeTransform.transform(point);
        }

        points.add(point);
        point = new Point33(-half, half, zSign * half);
        if (!local && shapeTransform != null) {
            shapeTransform.transform(point);
        }

        points.add(point);
        return points;
    }

    @Override
    public float getDisplayRadius() {
        return this.getRadius(true);
    }

    @Override
    public Object getMenuItems() {
        List items = new ArrayList<>();
        if (!STATE_NONE.equals(this.state)) {
            items = ItemList.append(items, ItemList.createEntry(stringTable[22]));
        }

        return items;
    }

    @Override
    public BranchGroup buildSceneGraph(Canvas canvas) {
        int[] DEBUG = Flags3.get();
        if (canvas != null) {
            Object shapeProperty = this.getProperty(LABEL_B);
            if (shapeProperty instanceof Item) {
                Item shapeItem = (Item) shapeProperty;
                if (DEBUG != null) {
                    return null;
                }

                Account itemTransform = shapeItem.getWorldTransform();
                Account relativeTransform = this.getWorldTransform();
                relativeTransform = AngleMath.invert(relativeTransform);
                relativeTransform = AngleMath.multiply(new Account[]{relativeTransform, itemTransform});
                BranchGroup branch = new BranchGroup();
                TransformGroup transformGroup = ItemLookup.buildTransformGroup(relativeTransform, false);
                transformGroup.setUserData(this);
                branch.addChild(transformGroup);
                Object itemGeometry = shapeItem.getGeometry();
                if (itemGeometry != null) {
                    Shape3D shape3d = new Shape3D();
                    ItemList.setGeometry(shape3d, itemGeometry);
                    shape3d.setCapability(13);
                    shape3d.setCapability(15);
                    shape3d.setUserData(this);
                    shape3d.setPickable(this.isPickable());
                    shape3d.setAppearance(this.buildAppearance(canvas));
                    transformGroup.addChild(shape3d);
                }

                return branch;
            }
        }

        return null;
    }

    @Override
    public void paintOverlay(Canvas canvas, Graphics2D g) {
        int[] DEBUG = Flags3.get();
        AppContext4 appContext = AppContext4.getInstance();
        boolean shapeSelected = this.isSelected(canvas.getView(), false, true);
        Color selectedColor = Canvas.resolveColor(HandleType.SELECTED_VERTEX, "", this.getColor(), null, canvas);
        Color darkGray = Color.DARK_GRAY;
        Color unselectedColor = Canvas.resolveColor(HandleType.UNSELECTED, "", this.getColor(), null, canvas);
        TransformHandle transformHandle = TransformHandle.getInstance();
        AppContext6 projectContext = this.getProject();
        drawing:
        if (this.isDrawable() && this.isSized()) {
            if (STATE_NONE.equals(this.state)) {
                Point2D mousePosition = canvas.getView().getMousePosition();
                if (!(this.getProperty(LABEL_B) instanceof Item) || mousePosition == null) {
                    break drawing;
                }

                Point32 pointerPoint = Distance.projectOntoPlane((Point2) canvas.getEyePosition(null), (Plane) canvas.getRay((int) mousePosition.getX(), (int) mousePosition.getY(), null));
                Point32 centerWorld = Account2.toWorld(this.getCenter(), this.getProject());
                Color lineColor = Color.ORANGE;
                BasicStroke dashStroke = new BasicStroke(2.0F, 0, 0, 5.0F, new float[]{5.0F}, 0.0F);
                IconLoader2.drawLine(centerWorld.x, centerWorld.y, centerWorld.z, pointerPoint.x, pointerPoint.y, pointerPoint.z, false, false, 0.0, false, true, lineColor, lineColor, null, dashStroke, null, null, canvas, g);
                if (this.constraintSolver == null || !this.constraintSolver.isActive() || this.constraintListener == null) {
                    break drawing;
                }

                IconLoader2.drawArc(mousePosition, 20.0, this.constraintSolver.getProgress(this.constraintListener.getValue()) * 6.283185307179586, Color.GREEN, canvas, g);
                if (DEBUG == null) {
                    break drawing;
                }
            }

            Color handleEdge = darkGray;
            Color handleFill = Color.WHITE;
            if (shapeSelected) {
                handleFill = this.getColor();
                handleEdge = selectedColor;
            }

            if (!transformHandle.active) {
                int face = 0;

                while (face < 2) {
                    int firstCorner = face * 4;
                    int cornerOfFace = 0;

                    while (true) {
                        if (cornerOfFace >= 4) {
                            ++face;
                            break;
                        }

                        Point32 cornerPoint = Account2.toWorld(this.getCornerPoint(firstCorner + cornerOfFace, false), projectContext);
                        if (2 + cornerOfFace + firstCorner != this.getActiveHandle()) {
                            IconLoader2.drawHandle(cornerPoint, 6, canvas, g, handleFill, handleEdge, true, true, AppearanceStyles.NORMAL);
                            if (DEBUG != null) {
                                IconLoader2.drawHandle(cornerPoint, 12, canvas, g, handleFill, handleEdge, true, true, AppearanceStyles.HIGHLIGHTED);
                            }
                        } else {
                            IconLoader2.drawHandle(cornerPoint, 12, canvas, g, handleFill, handleEdge, true, true, AppearanceStyles.HIGHLIGHTED);
                        }

                        ++cornerOfFace;
                    }
                }
            }

            Point32 centerPoint = Account2.toWorld(this.getCenter(), projectContext);
            IconLoader2.drawHandle(centerPoint, 3, canvas, g, darkGray, unselectedColor, true, true, AppearanceStyles.NORMAL);
            if (this.getActiveHandle() > 1) {
                String positionLabel = IconLoader2.formatLabel(centerPoint, null, appContext.getSelection());
                String prefix = stringTable[42] + positionLabel + stringTable[43];
                String diameterText = CollectionUtil.formatNumber((double) (2.0F * this.getRadius(false)), 3, 0);
                IconLoader2.drawText(centerPoint, prefix + stringTable[24] + diameterText, true, true, null, null, 0, 0, 5, null, canvas, g, true);
            }
        }

        if (Item.showOverlays) {
            this.paintLabels(canvas, g);
        }

        this.paintDecorations(canvas, g);
    }

    @Override
    public void restoreState(List<String> lines, AccountUtils frames) {
        int[] DEBUG = Flags3.get();
        this.setTransform(AngleMath.identity());
        boolean withoutFrame = false;
        Iterator lineIterator = lines.iterator();
        boolean checkNext = DEBUG == null;

        while (true) {
            if (checkNext) {
                if (!lineIterator.hasNext()) {
                    this.updateBounds();
                    this.setCoordinatesFromRadius(true);
                    return;
                }

                checkNext = false;
                continue;
            }

            checkNext = true;
            String line = (String) lineIterator.next();
            String[] parts = line.split(stringTable[20]);
            String entryKey = parts[0];
            String entryValue = "";
            if (parts.length == 2) {
                entryValue = parts[1];
                if (DEBUG != null) {
                    entryValue = "";
                }
            }

            String switchKey = entryKey;
            byte keyIndex = -1;
            switch (switchKey.hashCode()) {
                case -1885249390:
                    if (switchKey.equals(stringTable[12])) {
                        keyIndex = 0;
                    }
                    break;
                case -1810661438:
                    if (switchKey.equals(stringTable[38])) {
                        keyIndex = 1;
                    }
                    break;
                case 1984282709:
                    if (switchKey.equals(stringTable[21])) {
                        keyIndex = 2;
                    }
            }

            switch (keyIndex) {
                case 1:
                    withoutFrame = "".equals(entryValue.trim());
                    if (DEBUG == null) {
                        break;
                    }
                case 0:
                    this.halfExtent = Float.parseFloat(entryValue.trim());
                    if (DEBUG == null) {
                        break;
                    }
                case 2:
                    this.setPosition(MetadataReader.parse(entryValue, withoutFrame ? null : frames.lookup(this.defaultKey)));
            }
        }
    }

    @Override
    public List<String> saveState() {
        List<String> lines = new ArrayList<>();
        lines.add(stringTable[39]);
        float radius = this.getRadius(false);
        lines.add(stringTable[15] + radius);
        Point33 center = this.getCenter();
        if (center == null) {
            center = new Point33();
        }

        String centerText = MetadataReader.formatPoint(center);
        lines.add(stringTable[11] + centerText);
        return lines;
    }

    @Override
    public void createDependentItem() {
        super.createDependentItem();
        Object dependent = this.getProperty(stringTable[31]);
        if (dependent instanceof Item) {
            Item dependentItem = (Item) dependent;
            this.clearProperty(stringTable[26], false);
            this.clearProperty(stringTable[34], false);
            dependentItem.setDate(new Date());
            dependentItem.setKey(dependentItem.getKey(), false);
            dependentItem.setFlag(stringTable[34], false);
            Document2 currentDocument = this.getDocument();
            if (currentDocument != null) {
                dependentItem.setName(currentDocument.getName());
            }

            dependentItem.setStyle(this.getStyle(), false);
            if (this.getProject() != null && this.getSceneHost() != null) {
                dependentItem.setSource(this.getSceneHost().getRoot(true), null, this.getParamA(), this.getParamB(), this.getParamC(), false);
            }

            dependentItem.setLabel(this.getLabel());
            dependentItem.setAttributes(this.getAttributes(), false);
            if (this.getFolder() != null) {
                dependentItem.setFolder(this.getFolder(), true, false);
            }

            Scene2 scene = this.getScene();
            if (scene == null) {
                scene = this.getSceneHost().getDefaultScene();
            }

            dependentItem.build();
            dependentItem.refresh();
            scene.getEventBus().getDispatcher().fire(ModificationType.ITEM_ADDED, scene.getEventBus(), false, dependentItem);
            AppContext4.getInstance().addItem(dependentItem);
            if (currentDocument != null) {
                currentDocument.dispatch(ActionType.CREATE_ITEM, dependentItem);
            }

            if (currentDocument != null) {
                currentDocument.removeItem(this);
            }
        }
    }

    @Override
    public boolean isMovable() {
        return !STATE_NONE.equals(this.state) || !this.isSized();
    }

    @Override
    public boolean isEditable(TransformHandle handle, Canvas canvas) {
        return !this.sizeFixed;
    }

    @Override
    public boolean handleKeyEvent(String keyName, TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
        boolean handled = false;
        if (this.pressCount == 2) {
            handled = true;
            if (STATE_NONE.equals(this.state) && this.isSized()) {
                this.attachConstraints(false);
            }
        }

        return handled;
    }

    @Override
    public boolean onClick(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
        boolean handled = false;
        Vector3 ray = canvas.getRay(event.mouseX, event.mouseY, null);
        canvas.getRay(x, y, null);
        this.onPressAt(handle, canvas, point, ray, config, false);
        handled = true;
        this.updateBounds();
        return handled;
    }

    @Override
    public boolean onDragEnd(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
        boolean handled = false;
        if (this.getStepIndex() <= 1) {
            return false;
        } else {
            this.setRadiusFromPoint(canvas, event.mouseX, event.mouseY);
            handled = true;
            this.updateBounds();
            this.refresh();
            if (STATE_NONE.equals(this.state) && this.isSized()) {
                this.attachConstraints(false);
            }

            return handled;
        }
    }

    @Override
    public boolean handleCreate(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, Point32 point, boolean shift, Config config) {
        boolean handled = false;
        byte action = -1;
        if (this.getActiveHandle() == -1) {
            return false;
        } else if (this.getActiveHandle() == 1) {
            return false;
        } else {
            if (this.getActiveHandle() == 0 && point != null) {
                action = 0;
            }

            handled = true;
            switch (action) {
                case 0:
                    this.setPosition(Account2.toLocal(point, this.getProject()));
                    this.updateBounds();
                    break;
                default:
                    handled = this.adjustRadius(handle, canvas, event, x, y, this.getActiveHandle() >= 2 ? this.getActiveHandle() - 2 : 0);
            }

            return handled;
        }
    }

    private boolean adjustRadius(TransformHandle handle, Canvas canvas, EventContext event, int x, int y, int corner) {
        PropertyBag dragState = handle != null ? handle.getUndoStack() : null;
        if (dragState == null) {
            return false;
        } else {
            AppContext6 projectContext = this.getProject();
            Point32 startPoint = (Point32) dragState.get(stringTable[17]);
            float startRadius = dragState.getFloat(stringTable[53], 0.0F);
            if (startPoint == null) {
                startPoint = new Point32(this.getCornerPoint(corner, false));
                dragState.put(stringTable[27], startPoint);
                startRadius = this.getRadius(true);
                dragState.put(stringTable[7], Float.valueOf(startRadius));
            }

            double factor = Probe.measure(event.mouseX, event.mouseY, x, y, canvas, startPoint, new Point32(this.getCenter()), projectContext);
            boolean changed = false;
            if (factor > 0.0) {
                this.setRadius(factor * (double) startRadius, false);
                changed = true;
                this.firePropertyChanged(LengthProperty.RADIUS, Float.valueOf(startRadius), true, false, false);
            }

            return changed;
        }
    }

    private boolean setRadiusFromPoint(Canvas canvas, int x, int y) {
        AppContext6 projectContext = this.getProject();
        Point32 pickOrigin = new Point32();
        Point32 pickFar = new Point32();
        Vector3 pickDirection = new Vector3();
        Vector3 pickFarDirection = new Vector3();
        canvas.view(projectContext).pick(x, y, 0, 0, projectContext, pickOrigin, pickFar, pickDirection, pickFarDirection);
        Vector3 viewRight = new Vector3();
        Vector3 viewUp = new Vector3();
        canvas.unproject(viewRight, new Point32(), viewUp, projectContext);
        Point32 center = new Point32(this.getCenter());
        Point32 closest = Distance.closestPoint(center, viewRight, pickOrigin, pickDirection);
        boolean changed = false;
        if (closest != null) {
            double oldRadius = this.getRadius(true);
            this.setRadius(Distance.distance(center, closest), false);
            changed = true;
            this.firePropertyChanged(LengthProperty.RADIUS, Double.valueOf(oldRadius), true, false, false);
        }

        return changed;
    }

    @Override
    public boolean containsPoint(double x, double y, double z) {
        if (!this.isSized()) {
            return false;
        } else {
            Point33 center = this.getCenter();
            return CurveFitter.sphereContains(center.x, center.y, center.z, this.getRadius(false), x, y, z);
        }
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        if (!this.isSized()) {
            return Double.MAX_VALUE;
        } else {
            Account inverse = this.getInverseTransform();
            double localDistance = Distance.distanceBetween(AngleMath.transformX(x, y, z, 1.0, inverse), AngleMath.transformY(x, y, z, 1.0, inverse), AngleMath.transformZ(x, y, z, 1.0, inverse), 0.0, 0.0, 0.0);
            return this.getScale() * (localDistance - this.halfExtent);
        }
    }

    @Override
    public Hit intersectRay(Point32 origin, Vector3 direction) {
        if (!this.isSized()) {
            return null;
        } else {
            Hit hit = CurveFitter.intersectSphere(origin, direction, this.getOrigin(), this.getRadius(false));
            if (hit == null) {
                return null;
            } else {
                hit.setColor(this.getColor() != null ? this.getColor().getRGB() : 0);
                return hit;
            }
        }
    }

    @Override
    public boolean intersectsBox(Metadata box) {
        if (!this.isSized()) {
            return false;
        } else {
            Point33 center = this.getCenter();
            return CurveFitter.sphereIntersectsBox(box, center.getX(), center.getY(), center.getZ(), this.getRadius(false));
        }
    }

    @Override
    public BoxRelation getBoxRelation(Metadata box) {
        if (!this.isSized()) {
            return BoxRelation.EXCLUDED;
        } else {
            Point33 center = this.getCenter();
            return CurveFitter.classifyBox(center.getX(), center.getY(), center.getZ(), this.getRadius(false), box);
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
    public List<String> getInfoLines(Matrix42 frame, String index, String fallback) {
        List<String> infoLines = new ArrayList<>();
        String diameterText = ReportExporter.formatLength(2.0F * this.getRadius(false), frame);
        String radiusText = ReportExporter.formatLength(this.getRadius(false), frame);
        String title = "" + CollectionUtil.sanitize(CollectionUtil.isEmpty(this.getDefaultLabel()) ? (CollectionUtil.isEmpty(fallback) ? "" : fallback) : this.getDefaultLabel());
        infoLines.add(stringTable[25] + index + " " + title);
        if (!CollectionUtil.isEmpty(this.getLabel())) {
            String labelText = ReportExporter.cleanText(this.getLabel());
            infoLines.add(stringTable[47] + labelText + "");
        }

        infoLines.add(stringTable[9]);
        String positionText = this.formatPosition(this.getCenter(), frame, null);
        infoLines.add(stringTable[10] + positionText);
        infoLines.add(stringTable[49] + diameterText);
        infoLines.add(stringTable[8] + radiusText);
        infoLines.add(stringTable[33]);
        positionText = this.formatPosition(this.getCenter(), frame, null);
        infoLines.add(stringTable[55] + positionText);
        infoLines.add(stringTable[45]);
        infoLines.add(stringTable[52] + diameterText);
        infoLines.add(stringTable[40] + radiusText);
        infoLines.add(stringTable[54]);
        return infoLines;
    }

    @Override
    public int getDisplayOrder() {
        return 9;
    }

    @Override
    public int pickHandle(int x, int y, Canvas canvas, Point32 hit, double tolerance) {
        if (!this.isSized()) {
            return -1;
        } else {
            int bestHandle = -1;
            double bestDistance = Double.POSITIVE_INFINITY;
            Pair<Integer, Double> picked = PickPairs.pick(x, y, this.getFacePoints(0, false), null, canvas, tolerance);
            if (picked != null) {
                double lowerDistance = picked.getValue();
                if (lowerDistance < bestDistance) {
                    bestHandle = picked.getKey() + 2;
                    bestDistance = lowerDistance;
                }
            }

            picked = PickPairs.pick(x, y, this.getFacePoints(1, false), null, canvas, tolerance);
            if (picked != null) {
                double upperDistance = picked.getValue();
                if (upperDistance < bestDistance) {
                    bestHandle = picked.getKey() + 2 + 4;
                    bestDistance = upperDistance;
                }
            }

            return bestHandle;
        }
    }

    @Override
    public Mesh createMesh() {
        return this.createMeshOfKind(3);
    }

    public Mesh createMeshOfKind(int kind) {
        Mesh mesh = MeshFactory.create(kind, this.halfExtent);
        mesh.setTransform(new Matrix42(this.getTransform()));
        return mesh;
    }

    @Override
    public Mesh buildDefaultMesh(boolean closed, boolean smooth, double tolerance, int segments, double angle, boolean flip, boolean weld) {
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
    public Intersection intersectWith(List<ShapeSource> sources, List<AbstractTool> tools, boolean visibleOnly, int depth) {
        Sphere2 outerSphere = new Sphere2(null, this.getProject());
        Point33 center = this.getCenter();
        double radius = this.getRadius(false);
        double outerRadius = radius + Constants.OFFSET_DISTANCE;
        outerSphere.setCoordinatesFromPoint(center);
        outerSphere.setRadius(outerRadius, false);
        outerSphere.build();
        List includes = new ArrayList<>();
        includes.add(new Shell(outerSphere));
        List excludes = new ArrayList<>();
        if (tools != null) {
            excludes.addAll(tools);
        }

        Sphere2 innerSphere = new Sphere2(null, this.getProject());
        double innerRadius = Math.max(Constants.MIN_LENGTH, radius - Constants.OFFSET_DISTANCE);
        innerSphere.setCoordinatesFromPoint(center);
        innerSphere.setRadius(innerRadius, false);
        innerSphere.build();
        excludes.add(new Shell(innerSphere, ExcludeMode.EXCLUDE));
        double[] samples = CurveFitter.computeSamples(center.x, center.y, center.z, radius);
        Intersection intersection = new CurveFitter();
        intersection.setSamples(samples);
        intersection.intersect(sources, includes, excludes, visibleOnly, depth, CurveFitter.sampleCount(radius));
        return intersection;
    }

    public Item createOffsetCopy(double offset) {
        offset *= (double) this.getScale();
        Sphere2 copy = new Sphere2(null, this.getProject());
        copy.setRadiusRaw(this.halfExtent + offset, true);
        copy.setTransform(this.getTransform());
        copy.build();
        return copy;
    }

    @Override
    public boolean hasFixedSize() {
        return false;
    }

    @Override
    public void scatterSamples(@NonNull SampleSink sink, @Nullable PanelModel progress, double share) {
        if (this.isSized()) {
            double spacing = sink.getSpacing();
            double jitter = sink.getJitter();
            Random random = sink.getRandom();
            double area = this.computeArea();
            int sampleCount = (int) (area / (spacing * spacing));
            if (sampleCount != 0) {
                double progressStep = share / (double) sampleCount;
                double done = progress != null ? progress.getProgress() : 0.0F;
                int percent = (int) (100.0 * done);
                double radius = this.getRadius(false);
                Point32 origin = this.getOrigin();
                Point32 direction = new Point32();
                int sampleIndex = 0;

                while (true) {
                    if (sampleIndex >= sampleCount) {
                        return;
                    }

                    double longitude = random.nextDouble() * 2.0 * 3.141592653589793;
                    double latitude = (random.nextDouble() - 0.5) * 3.141592653589793;
                    double sampleRadius = radius + (random.nextDouble() - 0.5) * jitter;
                    Angles2 angles = new Angles2(longitude, latitude);
                    AngleMath.toVector(angles, direction);
                    ExternalVector normal = new ExternalVector(direction);
                    normal.normalize();
                    double sampleX = origin.x + sampleRadius * normal.x;
                    double sampleY = origin.y + sampleRadius * normal.y;
                    double sampleZ = origin.z + sampleRadius * normal.z;
                    Hit particle = new Particle();
                    particle.setPoint((float) sampleX, (float) sampleY, (float) sampleZ, this.getColor() != null ? this.getColor().getRGB() : 0);
                    particle.setNormal(ColorMath.encodeNormal(normal.x, normal.y, normal.z, 10));
                    sink.add(particle);
                    if (progress != null) {
                        done += progressStep;
                        if ((int) (100.0 * done) > percent) {
                            percent = (int) (100.0 * done);
                            PanelModel.setProgress(progress, done);
                        }
                    }

                    ++sampleIndex;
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
