package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

/** The context of the main window's panels: their controller and the split they share. */
public class AppContext7 implements FilterContextProvider {

	private final Map<ActionType, Object> performed = new EnumMap<>(ActionType.class);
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
		setBusy(true);
	}

	/** Gives the main window the current look and feel again. */
	public void rebuildUi() {
		if (getFrame() != null) {
			javax.swing.SwingUtilities.updateComponentTreeUI(getFrame());
		}
	}

	public void finishUiUpdate() {
		setBusy(false);
	}

	/** The tool window opened for this context, or null. */
	public ToolWindow getToolWindow() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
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
			window.setVisible(true);
			if (toFront)
				window.toFront();
		}
	}
}
