package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

/** The context of the main window's panels: their controller and the split they share. */
public class AppContext7 implements FilterContextProvider {

	/**
	 * Null values are allowed. getPerformed then gives null both for a type never performed and
	 * for one performed with null.
	 */
	private final Map<ActionType, Object> performed = new EnumMap<>(ActionType.class);
	/**
	 * A shared array of length zero, so it holds no state that could change.
	 */
	private static final int[] state = new int[0];
	private JSplitPane splitPane;
	private Rectangle toolWindowBounds;
	private final List<Runnable> stateListeners = new ArrayList<>();
	private boolean busy;
	private Quality quality = Quality.NORMAL;
	private boolean displayMode;

	/** Performs {@code type} with {@code value}: it becomes the current value of that action. */
	public void perform(ActionType type, Object value) {
		performed.put(type, value);
	}

	/** The value last performed with {@code type}, or null. */
	public Object getPerformed(ActionType type) {
		return performed.get(type);
	}

	public boolean isPluginActive() {
		return ClientInfo.getClient().isPluginActive();
	}

	public boolean isSplitView() {
		return ClientInfo.isSplitView();
	}

	public Quality getQuality() {
		return quality;
	}

	/** True while the 3-D view is shown docked. */
	public boolean getDisplayMode() {
		return displayMode;
	}

	/** The split between the 3-D view and its side panel. */
	public JSplitPane getSplitPane() {
		return splitPane;
	}

	public void setSplitPane(JSplitPane splitPane) {
		this.splitPane = splitPane;
	}

	public static int[] getState() {
		return state;
	}

	/** Listeners told each time the context becomes busy or idle. */
	public List<Runnable> getStateListeners() {
		return stateListeners;
	}

	/** True while the context works on a task and its panels must wait. */
	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		// The listeners are copied before they run, so a listener may add or remove listeners
		// while being told. Every call tells them, even when the value is unchanged.
		for (Runnable listener : new ArrayList<>(stateListeners)) {
			listener.run();
		}
	}

	/** The bounds last given to the context's tool window, or null. */
	public Rectangle getToolWindowBounds() {
		return toolWindowBounds;
	}

	public void setToolWindowBounds(Rectangle bounds) {
		this.toolWindowBounds = bounds;
	}

	/** The application whose panels this context serves. */
	public AppContext3 getController() {
		return AppContext3.getInstance();
	}

	/**
	 * Read once from the user preferences of AppContext2's package under "layoutMode", with 32
	 * when it is unset. setLayoutMode does not write it back.
	 */
	private int layoutMode = java.util.prefs.Preferences.userNodeForPackage(AppContext2.class).getInt("layoutMode", 32);

	/** The program's preferences. */
	public AppContext2 getPreferences() {
		return AppContext2.getInstance();
	}

	/** The document of the application. */
	public Document2 getDocument() {
		return getController();
	}

	/** The main window, or the shared frame of the option panes when no window shows the application. */
	public java.awt.Window getFrame() {
		java.awt.Window frame = getController() == null ? null : getController().getFrame();
		return frame != null ? frame : javax.swing.JOptionPane.getRootFrame();
	}

	/** The size of the tool icons: 16, 32 or 48. */
	public int getLayoutMode() {
		return layoutMode;
	}

	public void setLayoutMode(int layoutMode) {
		this.layoutMode = layoutMode;
	}

	/** Marks the context busy while its windows are rebuilt. */
	public void prepareUiUpdate() {
		// Must be paired with finishUiUpdate, even when rebuilding fails, or the context stays
		// busy.
		setBusy(true);
	}

	/** Gives the main window the current look and feel again. */
	public void rebuildUi() {
		if (getFrame() != null) {
			// Only the main window and its children take the new look. Other windows keep the old
			// one.
			javax.swing.SwingUtilities.updateComponentTreeUI(getFrame());
		}
	}

	public void finishUiUpdate() {
		setBusy(false);
	}

	/** The tool window opened for this context, or null. */
	public ToolWindow getToolWindow() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			// Matched by identity, so only a tool window opened for this very context counts. The
			// first one found is returned.
			if (window instanceof ToolWindow && ((ToolWindow) window).owner == this) {
				return (ToolWindow) window;
			}
		}
		return null;
	}

	private final FilterContext filterContext = new FilterContext();

	/** The settings of the 3-D display effect. */
	@Override
	public FilterContext getContext() {
		return filterContext;
	}

	private boolean zoomSelected;
	private boolean fitSelected;
	private boolean cropSelected;
	private boolean rotateSelected;
	private boolean fitDisabled;
	private boolean viewOnly;

	/** Whether the context's panels may show its state: when it is not busy. */
	public boolean isReady() {
		return !busy;
	}

	/** Whether the scene may only be looked at. */
	public boolean isViewOnly() {
		return viewOnly;
	}

	public boolean isZoomSelected() {
		return zoomSelected;
	}

	public boolean isFitSelected() {
		return fitSelected;
	}

	public void setFitSelected(boolean fitSelected) {
		this.fitSelected = fitSelected;
	}

	public boolean isFitDisabled() {
		return fitDisabled;
	}

	public boolean isCropSelected() {
		return cropSelected;
	}

	public boolean isRotateSelected() {
		return rotateSelected;
	}

	public void actionZoom() {
		selectMode(true, false, false, false, TransformType.DEFAULT, false);
	}

	public void actionFit() {
		selectMode(false, true, false, false, TransformType.DEFAULT, false);
	}

	public void actionCrop() {
		selectMode(false, false, true, false, TransformType.DEFAULT, false);
	}

	public void actionRotate() {
		selectMode(false, false, false, true, TransformType.DEFAULT, false);
	}

	/** Snaps the pointer to the scene's points. */
	public void actionSnap() {
		selectMode(false, false, false, false, TransformType.DEFAULT, true);
	}

	/** Moves the selected element with the transform handle. */
	public void actionTranslate() {
		selectMode(false, false, false, false, TransformType.TRANSLATE, false);
	}

	/** Turns the selected element with the transform handle. */
	public void actionRotateMode() {
		selectMode(false, false, false, false, TransformType.ROTATE, false);
	}

	/**
	 * At most one of zoom, fit, crop and rotate ends up selected. The transform handle is one
	 * shared instance, so its mode and snapping change for every context.
	 */
	private void selectMode(boolean zoom, boolean fit, boolean crop, boolean rotate, TransformType transform, boolean snap) {
		zoomSelected = zoom;
		fitSelected = fit;
		cropSelected = crop;
		rotateSelected = rotate;
		TransformHandle handle = TransformHandle.getInstance();
		handle.transformMode = transform;
		handle.setSnapping(snap);
		// Copied before running for the same reason as in setBusy.
		for (Runnable listener : new ArrayList<>(stateListeners)) {
			listener.run();
		}
	}

	/** Draws the application's document again. */
	public void refresh() {
		Document2 document = getDocument();
		if (document != null)
			document.refresh(null);
	}

	private boolean readOnlyMode;
	private boolean extendedMode;
	private boolean editing;
	private String creationExtra;

	/** Whether the scene may be looked at only. */
	public boolean isReadOnlyMode() {
		return readOnlyMode;
	}

	/** Whether the extended creation modes are offered. */
	public boolean isExtendedMode() {
		return extendedMode;
	}

	/** Whether an element is being edited now. */
	public boolean isEditing() {
		return editing;
	}

	/** The command of the scene's own pointer handling, which creates nothing. */
	public String getDefaultCommand() {
		return "";
	}

	/** Runs the command: the default command ends any creation. */
	public void activate(String command) {
		// Only the default command clears the creation mode. Any other command, and null, does
		// nothing.
		if (getDefaultCommand().equals(command)) {
			perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
		}
	}

	/** The selected item of the scene, or null. */
	public Item getSelectedItem() {
		// The first Item in selection order is returned. Entries of other types are skipped.
		for (Object item : Selection.getInstance().selectedItems) {
			if (item instanceof Item) {
				return (Item) item;
			}
		}
		return null;
	}

	/** Starts the creation of scene elements of the type code, with its extra value; true when it started. */
	public boolean handleSelection(int typeCode, String extra) {
		// The code is stored boxed, so createElement matches it with Integer.valueOf. Any other
		// kind of value matches no type.
		perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, typeCode);
		creationExtra = extra;
		return true;
	}

	/** The extra value of the creation started last, or null. */
	public String getCreationExtra() {
		return creationExtra;
	}

	/** A new scene element of the creation mode started last, in the document of the project; null when the mode makes none. */
	public Object createElement(Document2 document, AppContext6 project) {
		Object typeCode = getPerformed(ActionType.SET_ITEM_CREATE_MODE_CLASS);
		// The checks run in order, so if two types shared a code, the earlier one would be built.
		if (Integer.valueOf(Sphere2.CLASS_ID).equals(typeCode)) {
			return new Sphere2(document, project);
		}
		if (Integer.valueOf(ExtrudedPolygon.TYPE_ID).equals(typeCode)) {
			return new ExtrudedPolygon(document, project);
		}
		if (Integer.valueOf(QuadSelection.TYPE_ID).equals(typeCode)) {
			return new QuadSelection(document, project);
		}
		if (Integer.valueOf(PlanarShape.TYPE_ID).equals(typeCode)) {
			return new PlanarShape(document, project);
		}
		if (Integer.valueOf(CurveDimension.TYPE_CODE).equals(typeCode)) {
			return new CurveDimension(document, project);
		}
		if (Integer.valueOf(VertexMarkerNode.TYPE_CODE).equals(typeCode)) {
			return new VertexMarkerNode(document, project);
		}
		return null;
	}

	private final ContextHolder holder = new ContextHolder();
	private boolean previewA, previewB;

	/** The holder of the page view that the display preferences apply to. */
	public ContextHolder getHolder() {
		return holder;
	}

	/** Shows the first preview of the views, or not. */
	public void setPreviewA(boolean previewA) {
		this.previewA = previewA;
	}

	public void setPreviewB(boolean previewB) {
		this.previewB = previewB;
	}

	private bibliothek.gui.DockStation station;
	private final PropertyBag settings = new PropertyBag();

	/** The station of the main window that the views dock into, or null. */
	public bibliothek.gui.DockStation getStation() {
		return station;
	}

	public void setStation(bibliothek.gui.DockStation station) {
		this.station = station;
	}

	/** The settings of the panels and views. */
	public PropertyBag getSettings() {
		return settings;
	}

	/** Shows the window of the document; with {@code toFront} it comes to the front. */
	public void showDocument(Config document, boolean select, boolean toFront) {
		java.awt.Window window = document.getFrame();
		if (window != null) {
			// Shown first because a hidden window can't come to the front.
			window.setVisible(true);
			if (toFront)
				window.toFront();
		}
	}
}
