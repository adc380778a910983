package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.util.Path;

/** A panel of buttons in the main window, working on its context. */
public class BasePanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Size of the buttons' icons. */
	protected static final int ICON_SIZE = 32;
	private static int currentFlag = 1;
	private static int flags;

	protected final Font buttonFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
	private final AppContext7 context;
	/** The context that performs the panel's actions. */
	protected final AppContext7 controller;
	/** For a view: its identifier, toolbar, dock of its content and options. */
	protected Path id;
	protected JToolBar toolBar;
	protected Dock dock;
	protected PropertyBag options = new PropertyBag();

	public BasePanel(AppContext7 context, int border) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.context = context;
		// The same object as context, so getController, getContext and getApp all give it.
		this.controller = context;
		// An empty margin of the same width in pixels on all four sides.
		setBorder(BorderFactory.createEmptyBorder(border, border, border, border));
	}

	/** A view known by {@code id}, with the given options. */
	public BasePanel(AppContext7 context, Path id, PropertyBag options) {
		// A view gets no margin.
		this(context, 0);
		this.id = id;
		// With null options the view keeps the empty bag it was built with.
		if (options != null)
			this.options = options;
	}

	public static int currentFlag() {
		return currentFlag;
	}

	public static int getFlags() {
		return flags;
	}

	/** Builds the panel's content; false if it could not be built. */
	public boolean initialize() {
		return true;
	}

	/** Brings the buttons' state up to date; false if it could not. */
	public boolean refreshState() {
		return true;
	}

	public AppContext7 getController() {
		return context;
	}

	public AppContext7 getContext() {
		return context;
	}

	/** Size of the buttons' icons. */
	public int getIconSize() {
		return ICON_SIZE;
	}

	public String getPanelName() {
		return getClass().getSimpleName();
	}

	public int getButtonContext() {
		return ICON_SIZE;
	}

	public JSplitPane getSplitPane() {
		return context.getSplitPane();
	}

	/** Adds the settings stored in the view's data file to its options. */
	protected void loadSettings() {
		java.nio.file.Path file = getDataPath();
		// A view without a data file, or whose file is missing or not a regular file, keeps its
		// options as they are.
		if (file == null || !Files.isRegularFile(file))
			return;
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(file)) {
			settings.load(reader);
			// Keys become strings, and values go in as Properties read them. Options with the same
			// key are overwritten.
			settings.forEach((key, value) -> options.put(key.toString(), value));
		} catch (IOException e) {
			// A read failure is logged, not thrown. Nothing is added then, since the options are
			// filled only after load has finished.
			Log.logger.error(e.getMessage());
		}
	}

	/** Hooks the view to the events it follows. */
	protected void registerListeners() {
	}

	protected JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		// The toolbar can't be dragged out of the view.
		bar.setFloatable(false);
		return bar;
	}

	protected Dock createDock(PropertyBag settings) {
		Dock created = new Dock(null, getTitleText());
		created.setTitleToolTip(getDescription());
		return created;
	}

	/** Puts the toolbar on top of the view and its dock below. */
	protected void layoutComponents() {
		// Replaces the FlowLayout the constructor set; toolBar and dock must both be built before
		// this runs.
		setLayout(new BorderLayout());
		add(toolBar, BorderLayout.NORTH);
		add(dock.getComponent(), BorderLayout.CENTER);
	}

	protected DockActionSource createActions() {
		return new DefaultDockActionSource();
	}

	public void setActionOffers(DockActionSource actions) {
		// The dock must be built before this is called.
		dock.setActionOffers(actions);
	}

	/** The panel that holds the toolbar and the dock. */
	public JPanel getPanel() {
		return this;
	}

	/** The file of the view's settings, or null. */
	protected java.nio.file.Path getDataPath() {
		return null;
	}

	public String getDescription() {
		return "";
	}

	public String getTitleText() {
		return "";
	}

	/** Builds the panel's content again. */
	public void reload() {
		refreshState();
	}

	protected void updateButton(AbstractButton button, boolean selected, boolean enabled) {
		button.setSelected(selected);
		button.setEnabled(enabled);
	}

	private final javax.swing.ButtonGroup buttonGroup = new javax.swing.ButtonGroup();

	/** The group of the panel's radio buttons, one of which is selected at a time. */
	public javax.swing.ButtonGroup getButtonGroup() {
		return buttonGroup;
	}

	/** The context that performs the panel's actions. */
	public AppContext7 getApp() {
		return context;
	}

	/** The name the panel's buttons get: the panel's. */
	public String getButtonStyle() {
		return getPanelName();
	}

	/** Shows the buttons that the features and modes allow; false if it could not. */
	public boolean updateVisibility() {
		return true;
	}
}
