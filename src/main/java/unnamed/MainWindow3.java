/*
 * Builds a Swing frame that shows a scene view, a locked preview viewer with an info panel, six
 * tabs of filtered item tables and a toolbar, and that rebuilds, runs and exports project items.
 * The constructor stores the context and options, then buildMainLayout creates sceneView before
 * buildLeftPane, because the info panel is handed that view. buildItemTabs creates one Group2 per
 * filter and appends it to Settings4.segmentGroups, which forEachItem and collectMatching later
 * walk to gather items for export. applyItemOptions starts a single task with this window as its
 * listener, and onTaskUpdate pushes the resulting view refreshes onto the event thread. Every
 * message key, file suffix and filter value is read by index from stringTable, which the static
 * initializer fills before any of these run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as listener for the tasks started in applyItemOptions (onTaskUpdate) and as a key filter
 * that claims navigation keys while keyNavigationEnabled is set.
 */
public class MainWindow3 extends JFrame implements TaskListener, KeyFilter {

	private static final String defaultSuffix;
	private static final String buttonIcon;
	/**
	 * Used both as the icon size for every toolbar button and as the width and height of the first
	 * toolbar separator.
	 */
	private static final int toolbarIconSize = 32;
	public static final String appTitle;
	public static final int defaultMode = 0;

	/**
	 * Accepts two item types, one of which is the type pointFilter tests, so every item
	 * pointFilter accepts is also accepted here.
	 */
	private static final Predicate<Item2> meshFilter;

	/**
	 * Tests the item's category rather than its type, unlike most of the other filters.
	 */
	private static final Predicate<Item2> lineFilter;

	private static final Predicate<Item2> pointFilter;

	private static final Predicate<Item2> solidFilter;

	private static final Predicate<Item2> curveFilter;

	/**
	 * Calls equals on the table entry, so an item with no value for the attribute simply fails the
	 * test instead of throwing.
	 */
	private static final Predicate<Item2> keyedFilter;

	private static final Predicate<Item2> splineFilter;

	/**
	 * The attribute test is negated, so an item of the matching type with no value for the
	 * attribute passes, because equals with a null argument returns false.
	 */
	private static final Predicate<Item2> hiddenFilter;

	/**
	 * Holds the most recently constructed window; getInstance returns null until a constructor has
	 * run.
	 */
	private static MainWindow3 instance;

	private PreferencesView viewer;
	private OptionsDialog exporter;

	/**
	 * Both file filters are assigned at the end of the static initializer, after the string table
	 * is complete.
	 */
	static final FileFilter primaryFileFilter;
	static final FileFilter secondaryFileFilter;

	/**
	 * Nine separators handed to each tab's FilterPanel2 whenever Settings4 has no raw separator
	 * value for that tab.
	 */
	private static final String[] defaultSeparators;

	/**
	 * Holds 131 entries; the class reads message keys, filter values, layout constraints and file
	 * name parts from it by index.
	 */
	private static final String[] stringTable;

	// Decodes the string table used throughout the class.
	static {
		// Sized for every index the class reads; slot 130 is the highest one used.
		String[] table = new String[131];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		// Length of the first chunk; each later length is read from the character that comes right
		// before its chunk.
		char chunkLength = '\u0015';
		// Starts one before the data because the loop increments before reading, which also steps
		// past each length character.
		int position = -1;
		// Key for the first encoded part; the second part switches to its own key below.
		int key = 18;
		boolean lastPart = false;
		// Prefilling with empty strings means an index that never receives a chunk reads as ""
		// rather than null.
		java.util.Arrays.fill(table, "");
		while (true) {
			if (encodedLength == 0) { break; }
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// Each character is XORed with the key combined with one of seven masks chosen by its
			// position in the chunk, so index 9 uses the case-2 mask because 9 % 7 = 2.
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 117;
						break;
					case 2:
						mask = 104;
						break;
					case 3:
						mask = 81;
						break;
					case 4:
						mask = 103;
						break;
					case 5:
						mask = 43;
						break;
					default:
						mask = 29;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries are interned so equal strings share one instance, though the code still
			// compares them with equals.
			table[count++] = new String(chars).intern();
			// Moves past the chunk just read; if data remains, the character there gives the next
			// chunk's length.
			position += chunkLength;
			if (position < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (lastPart) {
				break;
			} else {
				encoded = "";
				encodedLength = "".length();
				chunkLength = '.';
				position = -1;
				key = 123;
				lastPart = true;
			}
		}
		stringTable = table;

		// These constants are read only after the table is complete, which static final assignment
		// order inside this block guarantees.
		buttonIcon = stringTable[127];
		appTitle = stringTable[11];
		defaultSuffix = stringTable[47];

		// The lambdas index stringTable when they are evaluated, not when they are created, so
		// each test reads the finished table.
		meshFilter = item -> stringTable[128].equals(item.getType())
				|| stringTable[40].equals(item.getType());
		lineFilter = item -> stringTable[59].equals(item.getCategory());
		pointFilter = item -> stringTable[128].equals(item.getType());
		solidFilter = item -> stringTable[34].equals(item.getType());
		curveFilter = item -> stringTable[80].equals(item.getType());
		keyedFilter = item -> stringTable[59].equals(item.getType())
				&& stringTable[67].equals(item.getAttribute(stringTable[107]));
		splineFilter = item -> stringTable[84].equals(item.getCategory());
		hiddenFilter = item -> stringTable[57].equals(item.getType())
				&& !stringTable[61].equals(item.getAttribute(stringTable[85]));

		// Each filter is built only when the last encoded part read had a non-zero length;
		// otherwise the field stays null.
		primaryFileFilter = encodedLength == 0 ? null : new FileNameExtensionFilter(stringTable[31], stringTable[124]);
		secondaryFileFilter = encodedLength == 0 ? null : new FileNameExtensionFilter(stringTable[98], stringTable[44]);

		// Order matters only as the order FilterPanel2 receives the separators.
		defaultSeparators = new String[]{stringTable[82], stringTable[121], stringTable[88], stringTable[15],
			stringTable[65], stringTable[58], stringTable[18], stringTable[83], stringTable[90]};
	}

	public static MainWindow3 getInstance() {
		return instance;
	}

	/**
	 * Shared context that every view, canvas, group and table built by this window registers with.
	 */
	Document2 appContext = null;

	ScenePanel sceneView = null;

	private PropertyBag initialState = null;

	/**
	 * At most one task is tracked; applyItemOptions cancels the previous one before replacing it.
	 */
	private TaskHandle currentTask = null;

	/**
	 * Cleared and given a timestamped header at each applyItemOptions call, then handed to the new
	 * task.
	 */
	HelpInfo report = new HelpInfo();

	private String projectName = "";

	/**
	 * Placed at the end of the toolbar and kept hidden except while processItems runs.
	 */
	PageTable progressDialog = new PageTable();

	InfoPanel2 previewPanel = null;

	private PropertyBag options = new PropertyBag();

	/**
	 * While true, consumesKey claims the arrow, Home and End keys.
	 */
	boolean keyNavigationEnabled = false;

	JRadioButton alwaysOnTopButton = null;

	/**
	 * Wall-clock milliseconds recorded by beginRun at the start of each run.
	 */
	long lastRunTime;

	/**
	 * Last export directory per project key; created lazily by resolveExportDir and overwritten
	 * with the parent folder of each file the user picks.
	 */
	private Map<ItemKey, Path> exportDirs = new HashMap<ItemKey, Path>();

	public Document2 getAppContext() {
		return appContext;
	}

	public Item2 getSelectedItem() {
		// Returns null when the scene view was never built.
		return (sceneView != null) ? sceneView.getSelectedNode() : null;
	}

	public PropertyBag getOptions() {
		return options;
	}

	public String getProjectName() {
		return projectName;
	}

	public MainWindow3(Document2 appContext, PropertyBag propertyMapIn, String s, PropertyBag pm) {

		// Set first so that code run during layout which calls getInstance already sees this
		// window.
		instance = this;
		// The last parameter becomes the window options later handed to every task; the second is
		// only stored.
		options = pm;
		this.setAlwaysOnTop(false);
		this.appContext = appContext;
		this.projectName = s;
		initialState = propertyMapIn;
		// Window close and focus events go to separate handler objects that keep a reference to
		// this window.
		this.addWindowListener(new WindowCloseHandler(this));
		this.addWindowFocusListener(new WindowFocusHandler(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUrls.toUrl(stringTable[97])));
		// Layout must be built before the title and size are set, and before Settings4.enableIndex
		// runs.
		buildMainLayout(appContext);
		Settings4.enableIndex();

		setTitle(buildTitle());
		// Closing only hides the frame, so the same window can be shown again through setShown.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// pack lays out the components first; setSize then replaces the packed size with 1300 by
		// 800.
		this.pack();
		setSize(1300, 800);
		this.setLocationRelativeTo(appContext.getComponent());
	}

	private String buildTitle() {
		// The title message key depends on whether the feature flag is active.
		if (FeatureFlag.PLATINE_DETECTION.isActive()) {
			return Messages.get(stringTable[5], new Object[0]);
		} else {
			return Messages.get(stringTable[60], new Object[0]);
		}
	}

	private void buildMainLayout(Document2 focusedContext) {
		// An 8-pixel gap between regions and an 8-pixel empty border on every side.
		JPanel mainContentPanel = new JPanel(new BorderLayout(8, 8));
		mainContentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		boolean enableSelection = true;
		// The scene view is created before the left pane because the info panel built there is
		// given this view.
		sceneView = new ScenePanel(this, focusedContext, enableSelection);
		sceneView.setMinimumSize(new Dimension(20, 20));
		// The scene view is registered as a view, as a canvas, with the view registry and with
		// Tasks so that other parts of the program can reach and update it.
		appContext.registerView((ViewComponent) sceneView);
		appContext.registerCanvas(sceneView.getRenderer().getCanvas());
		appContext.addView(sceneView);
		AppContext4.getViewRegistry().register(sceneView);
		Tasks.attach(sceneView);

		JTabbedPane leftTabs = buildLeftPane();
		// The left tabs take the top of the vertical split and the scene view the bottom; resize
		// weight 0.25 gives the top a quarter of any extra height.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, leftTabs, sceneView);
		splitPane.setDividerLocation(0.3);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0.25);
		mainContentPanel.add(splitPane, stringTable[113]);
		RecordEntity record = AppContext4.getProject().getRecord();
		JTabbedPane itemTabs = buildItemTabs(record);
		// The item tabs sit left of the panel holding the scene split; the top-level split also
		// hands its left side a quarter of extra width.
		JSplitPane horizontalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, itemTabs, mainContentPanel);
		horizontalSplit.setOneTouchExpandable(true);
		horizontalSplit.setDividerLocation(0.6);
		horizontalSplit.setResizeWeight(0.25);

		getContentPane().add(stringTable[29], buildToolBar());
		getContentPane().add(stringTable[62], horizontalSplit);
		// The status bar comes from Document2 and is added at the bottom of the content pane.
		getContentPane().add(Document2.getStatusBar(), BorderLayout.SOUTH);
	}

	private JTabbedPane buildItemTabs(RecordEntity record) {

		// Six parallel lists, filters, settings keys, tab titles and tab tips, are read by the
		// same index i, so they must keep the same length and order.
		List<Predicate<Item2>> filters = new ArrayList<>();
		filters.add(pointFilter);
		String nullCheck = Flags2.getKey();
		filters.add(solidFilter);
		filters.add(hiddenFilter);
		filters.add(keyedFilter);
		filters.add(splineFilter);
		filters.add(curveFilter);

		// Each entry keys every per-tab setting read from Settings4 and is not shown to the user.
		List<String> tabLabels = new ArrayList<>();
		tabLabels.add(stringTable[51]);
		tabLabels.add(stringTable[16]);
		tabLabels.add(stringTable[68]);
		tabLabels.add(stringTable[108]);
		tabLabels.add(stringTable[101]);
		tabLabels.add(stringTable[81]);

		List<String> tabTitles = new ArrayList<>();
		tabTitles.add(Messages.get(stringTable[118], new Object[0]));
		tabTitles.add(Messages.get(stringTable[49], new Object[0]));
		tabTitles.add(Messages.get(stringTable[7], new Object[0]));
		tabTitles.add(Messages.get(stringTable[9], new Object[0]));
		tabTitles.add(Messages.get(stringTable[87], new Object[0]));
		tabTitles.add(Messages.get(stringTable[14], new Object[0]));

		// Despite the list's name, each value is passed as the tab's tooltip argument of addTab.
		List<String> mnemonics = new ArrayList<>();
		mnemonics.add(Messages.get(stringTable[21], new Object[0]));
		mnemonics.add(Messages.get(stringTable[64], new Object[0]));
		mnemonics.add(Messages.get(stringTable[17], new Object[0]));
		mnemonics.add(Messages.get(stringTable[114], new Object[0]));
		mnemonics.add(Messages.get(stringTable[33], new Object[0]));
		mnemonics.add(Messages.get(stringTable[76], new Object[0]));

		JTabbedPane tabbedPane = new JTabbedPane();
		int i = 0;
		// With the key flag set, the first pass runs before the bounds check.
		boolean skipCheck = nullCheck != null;
		while (skipCheck || i < filters.size()) {
			skipCheck = false;
			Predicate<Item2> filterPredicate = filters.get(i);
			String listenerKey = tabLabels.get(i);
			// Each tab owns a group that selects its items with the tab's filter and watches the
			// model through AppContext3.
			Group2 group = new Group2(appContext, this, filterPredicate);
			appContext.addGroup(group);
			AppContext3.getInstance().addObserver((ModelObserver) group);
			group.setRecord(record);
			TreeNode2 treeModel = group.getTreeModel();
			// Column paths, renderer choice, lane count, row list and column widths all come from
			// Settings4 under the tab's key.
			String[] supportedTypes = Settings4.pathsFor(listenerKey);
			boolean isAlternateRenderer = Settings4.enabledFor(listenerKey);
			int layerAssignment = Settings4.laneCountFor(listenerKey);
			PropertyBag pathToNodeMap = ConfigParser.parseNodesWithValues(supportedTypes);
			PropertyBag pathToCheckboxMap = ConfigParser.parseNodes(supportedTypes);
			ArrayList rowSorter = Settings4.listFor(listenerKey);
			PropertyBag columnWidths = Settings4.configFor(listenerKey);
			// The table model wraps the group's tree model, with one column per supported path.
			ColumnTreeModel tableModel = new ColumnTreeModel(treeModel, supportedTypes);
			tableModel.addTreeModelListener(new TreeListener());
			ItemTable groupTable = new ItemTable(group, tableModel,
					Settings4.columnSettings, isAlternateRenderer, layerAssignment, pathToNodeMap, pathToCheckboxMap,
					rowSorter, columnWidths);
			group.setTable(groupTable);
			AppContext4.getViewRegistry().register(groupTable);
			// Settings from the context are applied before row sorting is switched on.
			groupTable.applySettings(appContext.getTableSettings());
			groupTable.setAutoCreateRowSorter(true);
			String[] sep = defaultSeparators;
			// A raw separator value stored for this tab, when present, replaces the nine defaults.
			String sep1 = Settings4.rawValueFor(listenerKey);
			if (sep1 != null) {
				sep = sep1.split("");
			}
			FilterPanel2 filterBar = new FilterPanel2(appContext, sep);
			filterBar.attach(groupTable);
			JPanel tabPanel = new JPanel(new BorderLayout());
			tabPanel.add(filterBar, stringTable[32]);
			tabPanel.add(new JScrollPane(groupTable), stringTable[62]);
			// Every group is appended to this shared list, which forEachItem walks when collecting
			// items for export.
			Settings4.segmentGroups.add(group);
			// Tab i shows title i and tooltip i, so tab order follows the filter order above.
			tabbedPane.addTab(tabTitles.get(i), null, tabPanel, mnemonics.get(i));
			i++;
		}

		return tabbedPane;
	}

	private JTabbedPane buildLeftPane() {
		JTabbedPane tabbedPane = new JTabbedPane();

		// The viewer must exist before it is added as the first tab.
		initViewer();
		tabbedPane.addTab(Messages.get(stringTable[24], new Object[0]), null, this.viewer,
				Messages.get(stringTable[25], new Object[0]));

		// The info panel is given the scene view built earlier in buildMainLayout.
		previewPanel = new InfoPanel2(null, this, sceneView);
		tabbedPane.addTab(Messages.get(stringTable[37], new Object[0]), null,
				new JScrollPane(previewPanel), Messages.get(stringTable[73], new Object[0]));

		// Selects the second tab, so the info panel is shown first rather than the viewer.
		tabbedPane.setSelectedIndex(1);

		return tabbedPane;
	}

	private void initViewer() {
		// Configures a manual-scan viewer with selection, every scan mode, legend, status bar and
		// tools switched off and its view locked, so it acts as a display only.
		this.viewer = new ManualScenePanel(this, appContext,
				ScanMode.MANUAL, true, null);
		viewer.setViewName(stringTable[53]);
		viewer.setSelectionEnabled(false);
		boolean enableScan = false;
		boolean forceDisplay = true;
		viewer.setModeEnabled(ScanType.SCAN, enableScan, forceDisplay);
		boolean enableUhd = false;
		boolean forceDisplay2 = true;
		viewer.setModeEnabled(ScanType.UHD, enableUhd, forceDisplay2);
		boolean enableCombined = false;
		boolean forceDisplay3 = true;
		viewer.setModeEnabled(ScanType.SCANUHD, enableCombined, forceDisplay3);
		viewer.setLegendVisible(false);
		viewer.setStatusBarVisible(false);
		viewer.setLockedView(true);
		viewer.setToolsVisible(false);
		boolean enableInitialize = false;
		// Automatic initialization is turned off, so the renderer does not set itself up on its
		// own.
		viewer.getRenderer().setAutoInitialize(enableInitialize);
		viewer.setMinimumSize(new Dimension(20, 20));
		viewer.setPreferenceKey(stringTable[109]);
		viewer.setLayoutName(stringTable[48]);
		Alignment alignment = Alignment.TOP;
		viewer.setToolbarAlignment(alignment);
		// Registered with the context like the scene view, but not with the view registry or with
		// Tasks.
		appContext.registerView((ViewComponent) viewer);
		ViewMode2 shadingMode = ViewMode2.ESON;
		viewer.getRenderer().setShadingMode(shadingMode);
		ProjectionMode projectionMode = ProjectionMode.ORTHOGRAPHIC;
		// Orthographic projection and the shading mode set above apply only to this viewer's
		// renderer.
		viewer.getRenderer().setProjectionMode(projectionMode);
		appContext.registerCanvas(viewer.getRenderer().getCanvas());
		appContext.addView(viewer);
	}

	final BaseSurface findSelectedItem() {
		// Same lookup as getSelectedItem, returned as BaseSurface.
		return (sceneView != null) ? sceneView.getSelectedNode() : null;
	}

	public void setShown(boolean shown) {
		AppContext6 project = AppContext4.getProject();

		// The project is handed to the viewer only when showing, before the frame becomes visible.
		viewer.setActive(shown);
		if (shown) {
			viewer.setProject(project);
		}

		// Goes through the overridden setVisible, which also registers or unregisters the window
		// with the window manager.
		this.setVisible(shown);

		if (sceneView != null) {
			sceneView.setActive(shown);
		}
	}

	private JToolBar buildToolBar() {
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);

		boolean movable = false;
		// The toolbar cannot be dragged out of the frame.
		toolBar.setFloatable(movable);

		// Buttons are added left to right: always on top, settings, redo, undo, close, open.
		addAlwaysOnTopButton(toolBar);
		Dimension separatorSize = new Dimension(toolbarIconSize, toolbarIconSize);
		toolBar.addSeparator(separatorSize);
		addSettingsButton(toolBar);
		toolBar.add(new JToolBar.Separator());
		addRedoButton(toolBar);
		toolBar.add(new JToolBar.Separator());
		addUndoButton(toolBar);
		toolBar.add(new JToolBar.Separator());
		addCloseButton(toolBar);
		toolBar.add(new JToolBar.Separator());
		addOpenButton(toolBar);
		toolBar.add(new JToolBar.Separator());

		// The spacer keeps at least 200 by 30 pixels between the buttons and the progress display.
		int minimumWidth = 200;
		int minimumHeight = 30;
		JLabel spacer = new JLabel("");
		EmptyBorder insets = new EmptyBorder(0, 20, 0, 10);
		spacer.setBorder(insets);
		spacer.setMinimumSize(new Dimension(minimumWidth, minimumHeight));
		toolBar.add(spacer);
		toolBar.add(progressDialog);

		// Hidden until processItems shows it.
		progressDialog.setVisible(false);
		String confirmationPrompt = Messages.get(stringTable[96], new Object[0]);

		// The binder is given confirm as its callback, so its yes or no prompt reuses the dialog
		// below.
		new ButtonBinder(toolBar, DocumentBinder.colorize(Color.BLUE, confirmationPrompt), true, this::confirm);

		return toolBar;
	}

	private void addOpenButton(JToolBar toolBar) {
		Messages tooltip = new Messages(stringTable[116]);
		OpenAction openAction = new OpenAction(this, "");
		JButton openButton = ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{stringTable[4]}),
				buttonIcon, null, openAction, tooltip, toolbarIconSize);
		// Like the other action buttons, enabled only while the feature flag is enabled; the
		// window title instead checks whether the flag is active.
		openButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
		toolBar.add(openButton);
	}

	private void addCloseButton(JToolBar toolBar) {
		Messages tooltip = new Messages(stringTable[13]);
		CloseAction closeAction = new CloseAction(this, "");
		JButton closeButton = ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{stringTable[0]}),
				buttonIcon, null, closeAction, tooltip, toolbarIconSize);
		closeButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
		toolBar.add(closeButton);
	}

	private void addUndoButton(JToolBar toolBar) {
		Messages tooltip = new Messages(stringTable[41]);
		UndoAction undoAction = new UndoAction(this, "");
		// The undo button takes a table entry as its third argument where the other buttons take
		// buttonIcon.
		JButton undoButton = ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{stringTable[23]}),
				stringTable[69], null, undoAction, tooltip, toolbarIconSize);
		undoButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
		toolBar.add(undoButton);
	}

	private void addRedoButton(JToolBar toolBar) {
		Messages tooltip = new Messages(stringTable[63]);
		RedoAction redoAction = new RedoAction(this, "");
		JButton redoButton = ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{stringTable[99]}),
				buttonIcon, null, redoAction, tooltip, toolbarIconSize);
		redoButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
		toolBar.add(redoButton);
	}

	private boolean confirm(String title, String message) {
		int choice = 0;
		// YES_OPTION has the value 0, so only Yes confirms; No or closing the dialog returns
		// false.
		int i = JOptionPane.showConfirmDialog(this, message, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		boolean confirmed = (i == choice);

		return confirmed;
	}

	private void addSettingsButton(JToolBar toolBar) {
		RecordEntity record = AppContext4.getProject().getRecord();
		Messages tooltip = new Messages(stringTable[117]);
		SettingsAction settingsAction = new SettingsAction(this, "", record);
		JButton settingsButton = ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{stringTable[27]}),
				buttonIcon, null, settingsAction, tooltip, toolbarIconSize);
		settingsButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
		toolBar.add(settingsButton);
	}

	private void addAlwaysOnTopButton(JToolBar toolBar) {
		Messages tooltip = new Messages(stringTable[38]);
		AlwaysOnTopAction alwaysOnTopAction = new AlwaysOnTopAction(this, "");
		// A radio button rather than a plain button, given two icon names so its two states can
		// look different.
		alwaysOnTopButton = ButtonFactory.createRadioButton(null, ButtonFactory.icons(stringTable[126], stringTable[46]),
				buttonIcon, null, alwaysOnTopAction, tooltip, toolbarIconSize);

		// Mirrors the frame's current state, which the constructor set to false before the toolbar
		// was built.
		boolean alwaysOnTop = isAlwaysOnTop();
		alwaysOnTopButton.setSelected(alwaysOnTop);
		toolBar.add(alwaysOnTopButton);
	}

	final void exportFile() {
		String keystrokeNote = Flags2.getKey();
		AppContext6 project = AppContext4.getProject();
		// The options dialog is built once and reused by later exports.
		if (exporter == null) {
			exporter = new OptionsDialog(this);
		}

		List options = null;
		// Keeps showing the dialog until at least one option is checked; a result of 2 from
		// showDialog ends the export with nothing written.
		while (CollectionUtil.isEmpty(options)) {
			if (exporter.showDialog(this) == 2) {
				return;
			}
			options = exporter.getCheckedOptions();
		}

		// Directory for this project from exportDirs, created on first use.
		Path dir = resolveExportDir(project);
		File selectedFile = dir.resolve(project.getDefaultFileName()).toFile();
		JFileChooser fileChooser = new JFileChooser(dir.toFile());
		fileChooser.setDialogTitle(Messages.get(stringTable[12], new Object[0]));
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setAcceptAllFileFilterUsed(false);
		// Mode 0 is FILES_ONLY, so folders cannot be picked.
		fileChooser.setFileSelectionMode(0);
		String exportError = "";

		boolean exportTables = true;
		// The first radio choice writes one combined, timestamped file; otherwise one table file
		// is written per checked option.
		if (exporter.isFirstRadioSelected()) {

			Predicate<Item2> composite = null;
			// Each recognised option ORs filters into one predicate; without the key flag, options
			// for table entries 59 and 91 give lineFilter.or(splineFilter). Unrecognised options
			// are skipped.
			for (Object entry : options) {
				String optionType = (String) entry;
				int kind;
				if (optionType.equals(stringTable[128])) {
					kind = 0;
				} else if (optionType.equals(stringTable[59])) {
					kind = 1;
				} else if (optionType.equals(stringTable[105])) {
					kind = 2;
				} else if (optionType.equals(stringTable[91])) {
					kind = 3;
				} else {
					continue;
				}
				// With the key flag set, a matched type also adds the filters of the types after it.
				boolean fallThrough = keystrokeNote != null;
				if (kind == 0) {
					composite = (composite == null) ? meshFilter : composite.or(meshFilter);
					if (!fallThrough) {
						continue;
					}
				}
				if (kind <= 1) {
					composite = (composite == null) ? lineFilter : composite.or(lineFilter);
					if (!fallThrough) {
						continue;
					}
				}
				if (kind <= 2) {
					composite = (composite == null) ? curveFilter : composite.or(curveFilter);
					if (!fallThrough) {
						continue;
					}
				}
				composite = (composite == null) ? splineFilter : composite.or(splineFilter);
			}

			// No recognised option means nothing to export, so the method stops before any file
			// dialog appears.
			if (composite == null) {
				return;
			}
			fileChooser.setDialogTitle(Messages.get(stringTable[45], new Object[0]));
			fileChooser.setDialogType(0);
			// 0 is APPROVE_OPTION; cancelling the dialog ends the export.
			if (fileChooser.showSaveDialog(this) != 0) {
				return;
			}
			selectedFile = fileChooser.getSelectedFile();
			// The chosen folder becomes the project's default for the next export.
			exportDirs.put(project, selectedFile.toPath().getParent());
			// Matching is not limited by the item flag here and no counter is kept.
			List<Item2> matched = collectMatching(composite, false, null);
			if (CollectionUtil.isEmpty(matched)) {
				JOptionPane.showMessageDialog(this, Messages.get(stringTable[52], new Object[0]));
				return;
			}
			String fileName = selectedFile.getAbsolutePath();
			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(stringTable[20]);
			String timestamp = formatter.format(date);
			// The new name keeps the base path and extension and adds a timestamp from the table's
			// date pattern.
			String extension = FilenameUtils.getExtension(fileName);
			String newFileName = FilenameUtils.removeExtension(fileName) + ""
					+ timestamp + "" + extension;
			if (!FileUtil.isWritable(newFileName)) {
				JOptionPane.showMessageDialog(this, stringTable[122] + newFileName + stringTable[104]);
				return;
			}
			// A null result means success; any other value is an error text that is shown to the
			// user.
			exportError = ExportUtil.exportCombined(matched, fileName, newFileName);
			exportTables = false;
			if (exportError != null) {
				JOptionPane.showMessageDialog(this, exportError);
				// After an error the table export runs only while the key flag is set.
				exportTables = keystrokeNote != null;
			}
		}
		if (exportTables) {
			// Type 1 is SAVE_DIALOG; the chooser starts on the default or previously chosen file.
			fileChooser.setDialogType(1);
			fileChooser.setSelectedFile(selectedFile);
			if (fileChooser.showSaveDialog(this) != 0) {
				return;
			}
			selectedFile = fileChooser.getSelectedFile();
			exportDirs.put(project, selectedFile.toPath().getParent());

			String baseName = fileChooser.getSelectedFile().getAbsolutePath();
			String suffix = stringTable[89];
			// Strips the table suffix so it is not repeated when each per-type name is built.
			if (baseName.endsWith(suffix)) {
				baseName = baseName.substring(0, baseName.length() - suffix.length());
			}

			int j = 0;
			boolean skipCheck = keystrokeNote != null;
			while (skipCheck || j < options.size()) {
				skipCheck = false;
				String[] columns = null;
				String measurement = stringTable[26];
				Predicate<Item2> filterPredicate = null;
				String targetFile;
				String objType = (String) options.get(j);

				// Each recognised option writes its own file named base plus a type part plus
				// suffix, with that type's columns and filter; the curve option here is recognised
				// by a different table entry than in the combined branch.
				if (objType.equals(stringTable[128])) {
					targetFile = baseName + stringTable[42] + suffix;
					columns = Settings4.defaultColumns;
					filterPredicate = meshFilter;
				} else if (objType.equals(stringTable[59])) {
					targetFile = baseName + stringTable[78] + suffix;
					columns = Settings4.lineColumns;
					filterPredicate = lineFilter;
				} else if (objType.equals(stringTable[80])) {
					targetFile = baseName + stringTable[120] + suffix;
					columns = Settings4.defaultColumns;
					filterPredicate = curveFilter;
				} else if (objType.equals(stringTable[91])) {
					targetFile = baseName + stringTable[106] + suffix;
					columns = Settings4.splineColumns;
					filterPredicate = splineFilter;
				} else {
					targetFile = "";
				}

				// An unrecognised option gets an empty target and is skipped; the first write that
				// fails shows a message and stops the remaining ones.
				if (!targetFile.equals("")
						&& !ExportUtil.exportColumns(collectMatching(filterPredicate, false, null), columns,
								targetFile, measurement)) {
					JOptionPane.showMessageDialog(this, Messages.get(stringTable[74], new Object[0]));
					return;
				}
				j++;
			}
		}
		// After a successful export the user is offered the containing folder, which opens only on
		// Yes.
		if (selectedFile != null && CollectionUtil.isBlank(exportError)) {
			AppLog.logger.info(stringTable[2] + selectedFile);
			Path parentDir = selectedFile.toPath().getParent();
			int confirm = JOptionPane.showConfirmDialog(this,
					Messages.get(stringTable[70], new Object[0]) + parentDir
							+ "\n"
							+ Messages.get(stringTable[19], new Object[0]),
					stringTable[56], JOptionPane.YES_NO_OPTION);
			if (confirm != 0) {
				return;
			}
			DesktopOpener.open(parentDir);
			if (keystrokeNote == null) {
				return;
			}
		}
		// Reached when an error text was kept, or after the folder is opened while the key flag is
		// set.
		AppLog.logger.fatal(stringTable[8]);
	}

	private List<Item2> collectMatching(Predicate<Item2> typeFilter, boolean motorFilter,
			Counter motorCounter) {
		final List<Item2> results = new ArrayList<>();
		// A supplied counter is reset before counting starts.
		if (motorCounter != null) {
			motorCounter.setCount(0);
		}
		forEachItem(item -> {
			String key = Flags2.getKey();
			// A null filter matches nothing, giving an empty list.
			if (typeFilter != null && typeFilter.test(item)) {
				// With motorFilter set, only items having flag 2 are kept; without the key flag a
				// kept item returns before the counter, so the counter tallies matches rejected by
				// the flag check. Three matches with one flagged give one result and a count of
				// two.
				if (!motorFilter || item.hasFlag((byte) 2)) {
					results.add(item);
					if (key == null) {
						return;
					}
				}
				if (motorCounter != null) {
					motorCounter.increment();
				}
			}
		});

		return results;
	}

	private void forEachItem(Consumer<Item2> visitor) {
		String keyFlag = Flags2.getKey();
		// Groups are visited in the order buildItemTabs added them to the shared list.
		Iterator it = Settings4.segmentGroups.iterator();
		boolean skipCheck = keyFlag != null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Group2 group = (Group2) it.next();
			// Without the key flag a null group is skipped.
			if (group == null && keyFlag == null) {
				continue;
			}
			group.visitItems(visitor);
		}
	}

	void importFiles(File[] files) {
		// An empty array does nothing; the project's record is fetched once and shared by every
		// imported file.
		if (files.length > 0) {

			RecordEntity record = AppContext4.getProject().getRecord();
			for (File file : files) {
				String ext = FilenameUtils.getExtension(file.getAbsolutePath())
						.toLowerCase();
				// Only files whose lower-cased extension matches this table entry are imported;
				// importFile then checks the extension again against two other entries.
				if (ext.equals(stringTable[36])) {
					importFile(record, file);
				}
			}
		}
	}

	private Path resolveExportDir(ItemKey project) {
		AppConfig config = AppConfig.getInstance();
		// createExportDir runs only the first time a project is seen; later calls reuse the
		// remembered path.
		Path dir = exportDirs.computeIfAbsent(project, key -> createExportDir(project, config));
		File defaultDir = dir.toFile();
		// A missing remembered folder is created again; if that fails, only a warning is logged
		// and the path is still returned.
		if (!defaultDir.exists() && !defaultDir.mkdirs()) {
			AppLog.logger.warn(stringTable[79] + dir + stringTable[130]);
		}
		return dir;
	}

	private Path createExportDir(ItemKey project, AppConfig config) {
		File exportDir = config.getExportDir(project).toFile();
		// If the configured folder cannot be created, the user is warned and the configured
		// default folder is returned instead, without being created here.
		if (!exportDir.exists() && !exportDir.mkdirs()) {
			AppLog.logger.error(stringTable[28] + exportDir.getAbsolutePath());
			String warning = stringTable[92] + exportDir.getAbsolutePath();
			JOptionPane.showMessageDialog(getInstance(), warning, stringTable[10], JOptionPane.WARNING_MESSAGE);
			return config.getDefaultDir(project, false);
		}
		return exportDir.toPath();
	}

	private void importFile(RecordEntity record, File file) {
		AppLog.logger.info(stringTable[66] + file.getName());
		// A local report shadows the field, so this import's messages go only to the dialog built
		// below.
		HelpInfo report = new HelpInfo();
		String fileName = file.getName().trim();
		String extension = fileName.substring(fileName.lastIndexOf("") + 1)
				.toLowerCase();
		if (!extension.equals(stringTable[44]) && !extension.equals(stringTable[72])) {
			return;
		}
		DataSet element = record.getDataSet(ElementType.DacElements);
		DocumentView document = element.getDocument();

		// The data set is cleared before the importer runs, so the import starts from an empty
		// set.
		element.clear();
		Importer importer = new Importer(appContext, report);
		boolean importSuccess = importer.importFrom(file.getAbsolutePath(), document,
				null);

		String dialogTitle = Messages.get(stringTable[103], new Object[0]);
		String message = importSuccess ? Messages.get(stringTable[115], new Object[0])
				: Messages.get(stringTable[94], new Object[0]);

		String summary = report.getText();
		DetailsDialog resultDialog = new DetailsDialog(dialogTitle, message,
				summary, this);
		// The details dialog writes its log file before it is shown.
		resultDialog.writeLogFile(stringTable[86]);

		resultDialog.setVisible(true);
	}

	void editDisplayRange() {
		String minLabel = Messages.get(stringTable[93], new Object[0]);
		String maxLabel = Messages.get(stringTable[125], new Object[0]);
		String[] labels = {minLabel, maxLabel};

		// The dialog starts from the current range bounds in Settings4.
		Integer[] selectedIndices = new Integer[]{Settings4.rangeStart,
				Settings4.rangeEnd};
		Integer[] locked = new Integer[]{0, 0};
		// Each input gets a length of 100; both lock flags are 0.
		Integer[] inputLengths = new Integer[]{100, 100};

		String dialogTitle = Messages.get(stringTable[22], new Object[0]);
		SettingsDialog dialog = new SettingsDialog(dialogTitle, true,
				"", this);

		Integer[] newValues = dialog.promptValues(labels, selectedIndices,
				locked, inputLengths);

		// A null result leaves both bounds unchanged; otherwise both are replaced together.
		if (newValues != null) {
			Settings4.rangeStart = newValues[0];
			Settings4.rangeEnd = newValues[1];
		}
	}

	public void refreshItem(Item2 item) {
		if (item == null) {
			return;
		}
		boolean requiredFlag = true;
		// Only an item that agrees to refresh is updated, with fullRebuild passed as true;
		// rebuildItem does the same after tryRebuild but passes false.
		if (item.tryRefresh()) {

			boolean preserveSelection = true;
			applyItemUpdate(item, preserveSelection, requiredFlag);
		}
	}

	public void rebuildItem(Item2 item) {
		if (item == null) {
			return;
		}
		boolean fullRebuild = false;
		if (item.tryRebuild()) {
			boolean preserveSelection = true;
			applyItemUpdate(item, preserveSelection, fullRebuild);
		}
	}

	public void applyItemUpdate(Item2 item, boolean preserveTransform,
			boolean fullRebuild) {
		if (item != null) {
			// The item is invalidated, stamped with the current time, uncached and marked for
			// shape recalculation before any view repaints.
			item.invalidate();
			boolean shouldInvalidate = true;
			item.setModified(new Date(), shouldInvalidate);
			item.setCached(false);
			ChangeType updateType = ChangeType.RECALCULATE_SHAPE;
			item.markChanged(updateType, false);
		}

		if (sceneView != null) {
			// The scene view refreshes only when the item is its selected node; with a null item
			// it still refreshes when nothing is selected, since null equals null.
			boolean inSceneTab = sceneView.getSelectedNode() == item;
			if (inSceneTab) {
				sceneView.refresh(preserveTransform, fullRebuild);
			}
		}

		if (previewPanel != null) {
			// The info panel is refreshed for every call, selected or not.
			previewPanel.refresh();
		}
	}

	public void applyItemOptions(List<Item2> items,
			List<PropertyBag> options) {
		String nullCheck = Flags2.getKey();
		if (report != null) {
			// Each call starts a fresh report whose header carries the current date.
			report.clear();

			String messageHeader = stringTable[6];
			String messageDetails = stringTable[50] + (new Date()).toString();
			report.addEntry(messageHeader, messageDetails);
		}
		int index = 0;
		Iterator<Item2> it = items.iterator();
		boolean skipCheck = nullCheck != null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Item2 item = it.next();
			// Options are matched to items by position, so the options list must be at least as
			// long as the items list.
			PropertyBag properties = options.get(index);
			PropertyBag dimensions = (PropertyBag) properties
					.get(stringTable[1]);
			boolean showLabels = properties.getBoolean(stringTable[39], false);
			// Options are pushed onto the item only when the labels flag is set.
			if (showLabels) {
				item.applyOptions(dimensions, showLabels);
			}
			index++;
		}
		if (currentTask != null) {
			// Any running task is cancelled before a new one is created, even if the new creation
			// returns null.
			currentTask.cancel();
		}
		currentTask = Tasks.createTask(items, options, projectName, this.options,
				report);
		if (currentTask != null) {
			// The window listens before the task starts, so no update is missed.
			currentTask.addListener(this);
			Messages errorMessage = new Messages(stringTable[112]);
			appContext.showStatus(errorMessage, 0, Messages.DEFAULT);
			currentTask.start();
		}
	}

	public void prepareExport(List<Item2> items, boolean filterVisible,
			boolean skipHidden) {

		List<Item2> exportable = new ArrayList<>();

		String flushFlag = Flags2.getKey();
		List<PropertyBag> optionsList = new ArrayList<>();

		Iterator<Item2> it = items.iterator();
		boolean skipCheck = flushFlag != null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Item2 item = it.next();

			boolean visibleFlag = item.isExcluded();
			// With filterVisible set, excluded items are left out.
			if (filterVisible && visibleFlag) {
				continue;
			}
			boolean exportAllowed = true;
			if (skipHidden) {
				boolean groupItem = item instanceof GroupItem;
				// With skipHidden set, items without parts are left out; without the key flag,
				// group items are kept regardless.
				if ((!groupItem || flushFlag != null) && item.getPartCount() == 0) {
					exportAllowed = false;
				}
			}
			if (!exportAllowed) {
				continue;
			}

			// The item and its option bag are appended together, keeping the two lists aligned for
			// applyItemOptions.
			exportable.add(item);
			PropertyBag props = new PropertyBag();
			props.put(stringTable[100], Boolean.valueOf(false));
			props.put(stringTable[55], Boolean.valueOf(false));
			if (item.isComposite()) {
				int maxTabs = 2;
				// Composite items get two numbered entries, the table prefix plus 0 and plus 1,
				// both true.
				for (int m = 0; m < maxTabs; m++) {
					props.put(stringTable[30] + m, Boolean.valueOf(true));
				}
				if (flushFlag != null) {
					props.put(stringTable[75], Boolean.valueOf(true));
				}
			} else {
				props.put(stringTable[75], Boolean.valueOf(true));
			}

			// Records whether the item's type equals this table entry.
			boolean normal = item.getType().equals(stringTable[43]);
			props.put(stringTable[110], Boolean.valueOf(normal));
			optionsList.add(props);
		}

		applyItemOptions(exportable, optionsList);
	}

	public void beginRun(List<Item2> items) {

		// Time is recorded before any item is filtered or a task is created.
		lastRunTime = System.currentTimeMillis();

		boolean filterHidden = false;
		boolean filterLocked = false;
		// Both filters are off, so every item is passed on.
		prepareExport(items, filterHidden, filterLocked);
	}

	public void processItems(List<Item2> items, boolean filterHidden,
			boolean filterLocked) {
		// The progress display is shown and set busy for the duration of the loop.
		progressDialog.setVisible(true);
		progressDialog.showStatus(stringTable[129]);
		String keystroke = Flags2.getKey();
		progressDialog.setBusy(true);
		AppLog.logger.info(stringTable[54]);
		int itemNum = 0;
		Iterator<Item2> it = items.iterator();
		boolean skipCheck = keystroke != null;
		while (skipCheck || it.hasNext()) {
			skipCheck = false;
			Item2 item = it.next();

			boolean visibleFlag = item.isExcluded();
			if (filterHidden && visibleFlag) {
				continue;
			}
			boolean updatable = true;
			if (filterLocked) {
				boolean groupItem = item instanceof GroupItem;
				if ((!groupItem || keystroke != null) && item.getPartCount() == 0) {
					updatable = false;
				}
			}
			// Items that are filtered out or refuse to rebuild are skipped and not counted.
			if (!updatable || !item.tryRebuild()) {
				continue;
			}
			itemNum++;
			applyItemUpdate(item, true, false);
		}
		// previewPanel is built in the constructor, so it exists here.
		previewPanel.refresh();
		AppLog.logger.info(stringTable[102]);
		progressDialog.setVisible(false);
		progressDialog.showStatus("");

		// The final dialog reports how many items were rebuilt.
		Messages messageObj = new Messages(stringTable[35], Integer.valueOf(itemNum));
		JOptionPane.showMessageDialog(this, messageObj, Messages.get(stringTable[95], new Object[0]),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void refreshViewers() {
		Item2 selectedTreeNode = findSelectedItem();

		// The set holds zero or one item: the scene view's current selection.
		Set selectedSet = new HashSet<>();
		if (selectedTreeNode != null) {
			selectedSet.add(selectedTreeNode);
		}
		// The project comes from the selected item, or from AppContext4 when nothing is selected.
		AppContext6 project = (selectedTreeNode != null) ? selectedTreeNode.getProject() : AppContext4
				.getProject();

		boolean autoScroll = false;
		// The viewer is always told and repainted; the scene view only when it exists.
		viewer.onItemsSelected(selectedSet, project, autoScroll);
		viewer.getRenderer().repaintScene();
		if (sceneView != null) {
			sceneView.onItemsSelected(selectedSet, project, autoScroll);
		}
	}

	public void lookAtItem(Item2 item) {
		CameraAction action;
		boolean shouldReset = true;
		action = CameraAction.LOOKAT;
		// Both renderers focus on the item with reset set and the look-at action.
		viewer.getRenderer().focusOn(item, null, shouldReset, action);
		if (sceneView != null) {
			sceneView.getRenderer().focusOn(item, null, shouldReset, action);
		}
	}

	@Override
	public void onTaskUpdate(ProgressEvent event) {
		PropertyBag data = event.getData();
		String key = Flags2.getKey();
		// Each entry must be present with the cast type, or the cast or unboxing throws; two
		// values are read only for these checks.
		TaskHandle task = (TaskHandle) data.get(stringTable[123]);
		((Integer) data.get(stringTable[71])).intValue();
		int kind = (Integer) data.get(stringTable[77]);
		((Integer) data.get(stringTable[111])).intValue();
		double progress = (Double) data.get(stringTable[3]);

		if (progressDialog != null) {
			// Kind 3 queues a view refresh and a reload on the event thread; without the key flag
			// it then stores the progress and returns.
			if (kind == 3) {
				SwingUtilities.invokeLater(new RefreshViewsTask(this));
				SwingUtilities.invokeLater(new ReloadTask(this));
				if (key == null) {
					data.put(stringTable[119], Double.valueOf(progress));
					return;
				}
			}
			SwingUtilities.invokeLater(new ClearProgressTask(this));
			// The fraction becomes a whole percent, so 0.425 gives (int) 42.5, which is 42.
			int percent = (int) (100.0 * progress);
			SwingUtilities.invokeLater(new SetProgressTask(this, percent));
		}
		// Progress is written back to the event data on every path that reaches the end.
		data.put(stringTable[119], Double.valueOf(progress));
	}

	@Override
	public void setVisible(boolean show) {
		String flush = Flags2.getKey();
		// Shown windows register with the window manager and hidden ones unregister, before the
		// frame itself changes state.
		if (show) {
			Document2.getWindowManager().register(this);
			if (flush != null) {
				Document2.getWindowManager().unregister(this);
			}
		} else {
			Document2.getWindowManager().unregister(this);
		}
		super.setVisible(show);
	}

	@Override
	public boolean consumesKey(KeyEvent event) {
		if (keyNavigationEnabled) {
			// Only arrow, Home and End keys are claimed, and only while key navigation is on.
			switch (event.getKeyCode()) {
				case KeyEvent.VK_UP:
				case KeyEvent.VK_DOWN:
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_HOME:
				case KeyEvent.VK_END:
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	/** Builds the surface anew and shows it again in the window's views. */
	public void updateSurface(BaseSurface surface) {
		// refreshItem acts only if the surface agrees to refresh, and asks for a full rebuild.
		refreshItem(surface);
	}

	/** Adds the surface to the surveyed surfaces of the project shown. */
	public void addToEditor(BaseSurface surface) {
		AppContext4.getProject().getRecord().add(surface);
	}

	/** Adds the surfaces to the surveyed surfaces of the project shown and builds them anew with their options. */
	public void addToEditorList(List<BaseSurface> surfaces) {
		// Every surface joins the record before the run starts, so the task sees all of them.
		for (BaseSurface surface : surfaces) {
			addToEditor(surface);
		}
		beginRun(new ArrayList<Item2>(surfaces));
	}

	/** Takes the surface out of the surveyed surfaces of the project shown. */
	public void removeFromEditor(BaseSurface surface) {
		AppContext4.getProject().getRecord().remove(surface);
	}

	/** Shows the selected surface again in the window's views. */
	public void refreshSelection() {
		refreshViewers();
	}

	/** Shows the status of a scheduled job in the window's progress display. */
	@Override
	public void handleUpdate(Job2 job) {
		// String.valueOf shows a null effect as the text null; the update runs on the event
		// thread.
		SwingUtilities.invokeLater(() -> progressDialog.showStatus(String.valueOf(job.getEffect())));
	}
}
