package unnamed;

import selection.ExcludeMode;

import geometry.Angles2;
import geometry.ExternalVector;
import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.TransformGroup;

public class ScenePanel extends CaptureSource implements SceneView, ActionListener, KeyHandler2, DetectionListener {
    public static final String LABEL_HINT;
    public static final String LABEL_TITLE;
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    public static final int VIEW_DEFAULT = 1;
    public static final int VIEW_ALTERNATE = 2;
    public static final double ZOOM_STEP = 0.25d;
    public static final int ZOOM_MAX = 5;
    private static final double ZOOM_LIMIT = 10.0d;
    private int[] location = new int[2];
    private int panelWidth = 500;
    private int panelHeight = 500;
    private TransformGroup rootGroup;
    private BranchGroup contentGroup;
    private SurfaceRenderer renderer;
    InfoPanel2 selectionListener;
    private MainToolBar toolBar;
    private MainWindow3 mainWindow;
    private SceneDocumentListener documentListener;
    private BaseSurface selectedSurface = null;
    private int primaryMode = 1;
    private int viewKind = 1;
    private int secondaryMode = 2;
    private boolean autoFit = true;
    private boolean showAxes = true;
    private boolean showLabels = false;
    private boolean showHidden = false;
    private boolean locked = false;
    private static final String[] strings;

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean v) {
        if (this.locked == v) {
            return;
        }
        this.locked = v;
        updateView(true);
        alignCamera();
    }

    public BaseSurface getSelectedNode() {
        return this.selectedSurface;
    }

    public boolean isCpEnabled() {
        return Settings4.cpEnabled;
    }

    public boolean isAutoFit() {
        return this.autoFit;
    }

    public boolean isShowAxes() {
        return this.showAxes;
    }

    public boolean isShowLabels() {
        return this.showLabels;
    }

    public boolean isShowHidden() {
        return this.showHidden;
    }

    public int getPrimaryMode() {
        return this.primaryMode;
    }

    public int getViewKind() {
        return this.viewKind;
    }

    public int getSecondaryMode() {
        return this.secondaryMode;
    }

    public void setAutoFit(boolean b) {
        this.autoFit = b;
    }

    public void setShowAxes(boolean b) {
        this.showAxes = b;
    }

    public void setShowLabels(boolean b) {
        this.showLabels = b;
    }

    public void setShowHidden(boolean b) {
        this.showHidden = b;
    }

    public void setPrimaryMode(int c) {
        this.primaryMode = c;
    }

    public void setViewKind(int c) {
        this.viewKind = c;
    }

    public void setSecondaryMode(int c) {
        this.secondaryMode = c;
    }

    public void setSelectionListener(InfoPanel2 listener) {
        this.selectionListener = listener;
    }

    public void setCpEnabled(boolean v) {
        Settings4.cpEnabled = v;
        if (this.selectedSurface != null) {
            this.selectedSurface.invalidate();
        }
        this.mainWindow.updateSurface(this.selectedSurface);
    }

    public boolean isRenderReady() {
        return this.renderer != null && this.renderer.isReady();
    }

    public SurfaceRenderer getRenderer() {
        return this.renderer;
    }

    public ScenePanel(MainWindow3 parent, Document2 doc, boolean flag) {
        super(doc, false, true, ViewType.VIEW3D);
        this.getCanvasPanel().setNavigatorVisible(false);
        this.getCanvasPanel().setCompassVisible(false);
        this.setContextMenuEnabled(false);
        this.dragEnabled = false;
        this.setRotateEnabled(false);
        this.setPanEnabled(false);
        this.setZoomEnabled(false);
        this.scanMode = ScanMode.MANUAL;
        this.setTitleKey(strings[12]);
        this.setHintKey(strings[8]);
        this.mainWindow = parent;
        PropertyBag settings = this.getContext().getSettings();
        this.location = settings.getAs(strings[10], int[].class);
        this.panelWidth = settings.getInt(strings[16], 500);
        this.panelHeight = settings.getInt(strings[9], 500);
        this.getCanvasPanel().setViewMode(ViewMode2.ESON);
        this.getCanvasPanel().setGridVisible(false);
        this.setPickingEnabled(true);
        this.setMeasureEnabled(false);
        this.setSelectionEnabled(true);
        this.setEditingEnabled(false);
        this.addAction(ViewAction.CHANGE_SCREEN_SCALE);
        this.documentListener = new SceneDocumentListener(this);
        Document2.getInstance().addListener(this.documentListener);
        this.buildScene(flag);
        setBounds(this.location[0], this.location[1], this.panelWidth, this.panelHeight);
        this.setCameraPreset(CameraPreset.BIRDS_EYE);
        if (SessionInfo.getCurrent() == null) {
            MainToolBar.setKey("");
        }
    }

    private void buildScene(boolean flag) {
        TransformGroup sceneRoot = canvas.getSceneRoot();
        this.rootGroup = ItemLookup.createTransformGroup(strings[20], true);
        this.rootGroup.setCapability(18);
        sceneRoot.addChild(this.rootGroup);
        this.contentGroup = new BranchGroup();
        this.contentGroup.setPickable(true);
        this.contentGroup.setCapability(17);
        this.contentGroup.setCapability(13);
        this.contentGroup.setCapability(14);
        this.rootGroup.addChild(this.contentGroup);
        this.renderer = new SurfaceRenderer();
        this.contentGroup.addChild(this.renderer);
        canvas.setNearClip(0.01d);
        canvas.setFarClip(1000.0d);
        canvas.setColors(Settings4.highlightColor, Settings4.highlightColor);
        canvas.setAnimated(false);
        canvas.setProjection(ProjectionMode.ORTHOGRAPHIC);
        canvas.getView().setScreenScale(0.25d);
        this.getCanvasPanel().setAxesVisible(false);
        this.getCanvasPanel().refreshLayout();
        this.toolBar = new MainToolBar(this);
        if (flag) {
            setLayout(new BorderLayout());
            JToolBar bar = this.toolBar.getToolBar();
            add(strings[1], bar);
            add(strings[7], this.getCanvasPanel());
            this.toolBar.refreshState();
        } else {
            setLayout(new BorderLayout());
            add(strings[14], this.getCanvasPanel());
        }
        if (this.getFooter() != null) {
            this.getFooter().setVisible(false);
        }
        this.toolBar.refreshState();
        Header header = new Header();
        header.setAxes(new Vector3(1.0d, 0.0d, 0.0d), new Vector3(0.0d, 0.0d, -1.0d), false, false);
        canvas.applyTransform(header.toTransform(), null, false);
        // Look from the current eye position along the current direction, with +Z as up
        Point32 eye = new Point32();
        Vector3 up = new Vector3();
        Vector3 direction = new Vector3();
        canvas.readCamera(direction, eye, up, null);
        Point32 target = new Point32(eye);
        target.add(direction);
        up.z = 1.0d;
        canvas.lookAt(eye, null, target, null, up, null, true, true);
    }

    @Override
    public ToolType getDefaultTool() {
        return ToolType.TRANSLATE;
    }

    @Override
    protected ToolType getToolFor(EventContext sel) {
        if (sel == null) {
            return null;
        }
        return ToolType.TRANSLATE;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
    }

    public void addSelectedToEditorList() {
        if (this.selectedSurface == null) {
            return;
        }
        if (this.mainWindow == null) {
            return;
        }
        if (!this.selectedSurface.hasFlag((byte) 2)) {
            return;
        }
        List<BaseSurface> surfaces = new ArrayList<>();
        surfaces.add(this.selectedSurface);
        this.mainWindow.addToEditorList(surfaces);
    }

    public void addSelectedToEditor() {
        if (this.selectedSurface == null) {
            return;
        }
        if (this.mainWindow == null) {
            return;
        }
        if (!this.selectedSurface.hasFlag((byte) 2)) {
            return;
        }
        this.mainWindow.addToEditor(this.selectedSurface);
    }

    public void removeSelectedFromEditor() {
        if (this.selectedSurface == null) {
            return;
        }
        if (this.mainWindow == null) {
            return;
        }
        if (!this.selectedSurface.hasFlag((byte) 2)) {
            return;
        }
        this.mainWindow.removeFromEditor(this.selectedSurface);
    }

    public void refreshSelected() {
        if (this.selectedSurface == null) {
            return;
        }
        if (this.selectedSurface.isDirty()) {
            this.selectedSurface.rebuild();
        }
    }

    public void confirmDelete() {
        if (this.selectedSurface == null) {
            return;
        }
        Messages msg = new Messages(strings[6]);
        Messages title = new Messages(strings[2]);
        if (JOptionPane.showConfirmDialog(this, msg.toString(), title.toString(), 2) == 0) {
            this.selectedSurface.delete(true);
        }
    }

    public void resetView() {
        canvas.setProjection(ProjectionMode.ORTHOGRAPHIC);
        updateView(false);
        alignCamera();
        if (this.selectionListener != null) {
            this.selectionListener.showSurface(this.selectedSurface);
        }
        canvas.repaintView();
    }

    public void refresh(boolean updateGeometry, boolean alignView) {
        updateView(updateGeometry);
        if (alignView) {
            alignCamera();
        }
    }

    public void updateView(boolean updateGeometry) {
        canvas.getSceneManager().forEachLayer((Consumer<SceneLayer>) layer -> {
            layer.reset();
        });
        if (this.selectedSurface != null) {
            String s = getViewName();
            // These two views also show the solid isolated, offset along the view direction
            if (s.equals(strings[11]) || s.equals(strings[13])) {
                CuboidSolid selPrism = this.selectedSurface.getSolid();
                if (selPrism != null && selPrism.isVisible()) {
                    AppContext6 owner = this.selectedSurface.getOwner();
                    Material2 mat = this.selectedSurface.getOwner().getMaterial();
                    if (mat != null) {
                        Header frame = AxisFrameBuilder.buildFrameFor(this.selectedSurface, getViewName(), this.locked);
                        Vector3 direction = frame != null ? new Vector3(frame.getDirection()) : null;
                        if (direction != null) {
                            double len = -100.0d;
                            Matrix42 tr = AngleMath.newTransform();
                            tr.setTranslation(new Vector3(len * direction.x, len * direction.y, len * direction.z));
                            String viewName = getViewName();
                            Stage overlay = new Stage(mat, tr, true, strings[5] + viewName);
                            overlay.add(selPrism, ExcludeMode.ISOLATE);
                            canvas.getSceneManager().getLayer(owner).add(overlay, true);
                        }
                    }
                }
            }
        }
        this.renderer.update(this.selectedSurface, getViewName(), isShowAxes(), isShowHidden(), isShowLabels(), isLocked(), updateGeometry);
    }

    public void refreshAll() {
        this.renderer.redraw(this.selectedSurface, getViewName(), isShowAxes(), isShowHidden(), isShowLabels(), isLocked());
        this.toolBar.refreshState();
        if (this.selectionListener != null) {
            this.selectionListener.showSurface(this.selectedSurface);
        }
        if (this.selectedSurface != null) {
            AppContext4.getInstance().notifyChanged(this.selectedSurface);
        }
    }

    public String getViewName() {
        if (this.viewKind == 1) {
            return this.primaryMode == 1 ? strings[0] : strings[19];
        } else if (this.secondaryMode == 2) {
            return strings[17];
        } else {
            return strings[3];
        }
    }

    private void animateCamera(Point32 start, Point32 finish) {
        if (this.selectedSurface == null) {
            return;
        }
        Header frame = AxisFrameBuilder.buildFrameFor(this.selectedSurface, getViewName(), isLocked());
        if (frame == null) {
            return;
        }
        ExternalVector axis = frame.getUp();
        Matrix42 tr = canvas.computeLookAt(start, null, finish, null, new Vector3(axis), this.selectedSurface.getOwner());
        if (tr == null) {
            return;
        }
        canvas.applyTransform(tr, null, false);
    }

    public void alignCamera() {
        if (this.selectedSurface == null) {
            return;
        }
        Header frame = AxisFrameBuilder.buildFrameFor(this.selectedSurface, getViewName(), isLocked());
        if (frame == null) {
            return;
        }
        Point33 startGlobal = new Point33(frame.getOrigin());
        ExternalVector axis = frame.getNormal();
        Point32 startAppCtx = new Point32(startGlobal);
        Point32 startApp = Account2.toAppPoint(startGlobal, this.selectedSurface.getOwner());
        Point32 start = Account2.toApp(startAppCtx, this.selectedSurface.getOwner());
        Vector3 finishApp = Account2.toAppVector(axis, this.selectedSurface.getOwner());
        start.x += 10.0d * finishApp.x;
        start.y += 10.0d * finishApp.y;
        start.z += 10.0d * finishApp.z;
        Point32 finish = new Point32(startApp);
        animateCamera(start, finish);
    }

    @Override
    public void handleEvent(ModificationEvent evt) {
    }

    @Override
    public CurveItem pick(int screenX, int screenY, PickContext context, boolean ctrlDown, boolean altDown, int count, boolean left) {
        if (!new AxisFrameBuilder(canvas).isOmSource()) {
            return null;
        }
        CurveItem markup = null;
        new Angles2(screenX, screenY);
        if (this.renderer == null || this.selectedSurface == null) {
            return null;
        }
        PropertyBag loc = this.renderer.pickAt(getCanvasPanel(), screenX, screenY);
        if (loc != null ? loc.getBoolean(strings[18], false) : false) {
            Point32 p = (Point32) loc.get(strings[15]);
            Account2.toApp(p, this.selectedSurface.getOwner());
            markup = new CurveItem(new OffsetCurve(p));
        }
        return markup;
    }

    @Override
    protected void afterCreate() {
        super.afterCreate();
        SwingUtilities.invokeLater(new SceneStartupTask(this));
    }

    @Override
    public void onSelectionChanged(SelectionEvent2 ev) {
        switch (ev.getType()) {
            case SELECTION_CHANGED:
                this.selectedSurface = null;
                Set<Item> selItems = ev.getItems();
                if (!CollectionUtil.isEmpty((Collection<?>) selItems) && selItems.size() == 1) {
                    Item item = CollectionUtil.first(selItems);
                    this.selectedSurface = item instanceof BaseSurface ? (BaseSurface) item : null;
                }
                updateView(false);
                alignCamera();
                this.toolBar.refreshState();
                if (this.selectionListener != null) {
                    this.selectionListener.showSurface(this.selectedSurface);
                }
                this.mainWindow.refreshSelection();
                return;
            default:
                return;
        }
    }

    @Override
    public void onModelChanged(DetectionEvent ev) {
        BaseSurface affectedFolder = ev.getSurface();
        if (this.selectedSurface == affectedFolder) {
            switch (ev.getState()) {
                case DETECTION_FINISHED:
                    this.renderer.redraw(this.selectedSurface, getViewName(), isShowAxes(), isShowHidden(), isShowLabels(), isLocked());
                    alignCamera();
                    return;
                default:
                    return;
            }
        }
    }

    // Decodes the string table
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char pieceLength = '\u0005';
        int offset = -1;
        int key = 49;
        boolean secondPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            offset++;
            char[] chars = data.substring(offset, offset + pieceLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 78;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 28;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 105;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += pieceLength) < dataLength) {
                pieceLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            pieceLength = '\u0004';
            offset = -1;
            key = 109;
            secondPart = true;
        }
        strings = decoded;
        LABEL_HINT = strings[8];
        LABEL_TITLE = strings[4];
    }
}
