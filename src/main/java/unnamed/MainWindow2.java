/*
 * Builds and runs a Swing frame that shows the session's items in a filterable table. When the
 * debug setting is on, it also shows a 3D preview panel beside the table. The constructor wires a
 * MainController to the session and the table, and installs the toolbar and layout. Selection
 * changes arrive through onViewEvent into selectNode, which records the item and its parent.
 * refreshSelection then sends the chosen set to the preview, using the three include/show flags
 * that the toolbar radio buttons start from. Task progress events are turned into progress tasks
 * queued on the Swing event thread.
 */
package unnamed;

import selection.ExcludeMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow2 extends JFrame implements TaskListener, KeyHandler, KeyHandler2, ViewListener {

    /**
     * Scale factor applied to an item's bounds in highlight before a cuboid is built from them.
     */
    public static final double HALF = 0.5d;
	public static final String defaultName;
	
	public static final int DEFAULT_MODE = 0;
	
	/**
	 * Holds the most recently constructed window; it is assigned in the constructor, so it is null
	 * until one exists.
	 */
	private static MainWindow2 instance;
	
	Document2 session = null;
	EventType registry = new EventType();
	Item selectedItem;
    /**
     * Set together with selectedItem in selectNode; it is null whenever no selectable item is
     * selected.
     */
    private Document3 selectedParent;
	
	private String path = "";

	public MainController controller;
	private PreferencesView secondaryPanel;
	private JRadioButton rowModeButton = null; 
	private JRadioButton columnModeButton = null;
	private JRadioButton cellModeButton = null;
	
	PanelModel statusTracker = new PanelModel();
	/**
	 * Gates consumeKey; while false, no key is claimed.
	 */
	boolean keyNavEnabled = false;
    long lastUpdate;
	
	private PropertyBag tableState = new PropertyBag();
	
	/**
	 * These three flags decide which items refreshSelection sends to the preview, and they also
	 * set the initial state of the three mode radio buttons.
	 */
	private boolean includeSelected = true;
    private boolean showDetails = true;
    private boolean includeRelated = true;
	
	public static MainWindow2 getInstance() {
		return instance;
	}
	
	public Item getSelectedItem() {
		return selectedItem;
	}

	public Document2 getSession() {
		return session;
	}

	public String getPath() {
		return path;
	}
	
	public boolean getIncludeSelected() {
        return includeSelected;
    }

    public boolean getShowDetails() {
        return showDetails;
    }
    
    public boolean getIncludeRelated() {
        return includeRelated;
    }
    
    public void setIncludeSelected(boolean include) {
        includeSelected = include;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }
    
    public void setIncludeRelated(boolean include) {
        includeRelated = include;
    }
	
	/**
	 * Registers this window as the instance, stores the session and path, then builds the
	 * controller, table, filter panel and toolbar. The layout ends with a fixed 1300x800 size,
	 * centred on the document's frame.
	 */
	public MainWindow2(final Document2 doc, PropertyBag config, String name, PropertyBag tableStyling) {
		
		ItemGuard itemGuard = AppContext4.getProject().getItemGuard();
		
		Log.v.info(strings[0]);
	
		instance = this;
		setAlwaysOnTop(false);
		
		session = doc;
		path = name;
		
		String[] runArgs = getRunArgs();
		
		tableState = tableStyling;
		
		addWindowListener(new WindowCloseHandler(this));
        addWindowFocusListener(new WindowFocusHandler(this));
		
		URL iconUrl = ResourceUrls.toUrl(strings[20]);
		setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
		
		// The controller must exist and be subscribed to the session and the application context
		// before getTreeRoot is read below, because the table model is built on that root.
		controller = new MainController(session, this);
		session.addListener(controller);
		AppContext5.getInstance().addListener(controller);
		controller.bind(this);
		controller.bind(itemGuard);
		
		TreeNode2 treeRoot = controller.getTreeRoot();
		
		String[] nodeNames = Settings4.primaryPaths();
		
		// Concatenates the configured node names one per line, only for the log message below;
		// null names leave it empty.
		String joinedNodes = "";
		
		if (nodeNames != null) {
			for (String node: nodeNames) {
				joinedNodes += node + "\n";
			}
		}
		Log.v.info(strings[22] + joinedNodes);
		
		boolean flagSet = Settings4.primaryEnabled();
		int level = Settings4.primaryLaneCount();
		
		PropertyBag nodes = ConfigParser.parseNodesWithValues(nodeNames);
		PropertyBag hotNodes = ConfigParser.parseNodes(nodeNames);
		ArrayList finders = Settings4.primaryList();
		PropertyBag filters = Settings4.primaryConfigOrNull();
		
		ColumnTreeModel treeModel = new ColumnTreeModel(treeRoot, nodeNames);
		
		treeModel.addTreeModelListener(new TreeListener());
		// The table receives the controller plus every Settings4 value read above; it is then
		// handed back to the controller and registered as a view before its data source is set.
		ItemTable table = new ItemTable(controller, treeModel, tableState, flagSet, level, nodes, hotNodes, finders, filters);
		controller.setTable(table);
		
		AppContext4.getViewRegistry().register(table);
		
		table.setSource(session.getModels());
		
		table.setAutoCreateRowSorter(true);
		
		String[] treeNames = session.getColumnNames();
		String pattern = Settings4.primaryName();
		if (pattern != null) {
			treeNames = pattern.split("");
		}
		
		FilterPanel2 filterPanel = new FilterPanel2(session, treeNames);
		filterPanel.attach(table);
		
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.add(filterPanel, strings[18]);
		tablePanel.add(new JScrollPane(table), strings[14]);
		
		JToolBar toolBar = createToolBar();
        getContentPane().add(strings[8], toolBar);
		
		// Only in debug mode is the preview panel created; every method that touches
		// secondaryPanel returns early while it is null.
		if (Settings4.debugEnabled) {
			createSecondaryPanel();
			JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, secondaryPanel);
		    splitPane.setOneTouchExpandable(true);
		    splitPane.setDividerLocation(0.6);
		    splitPane.setResizeWeight(0.25);
		    getContentPane().add(strings[17], splitPane);
			if (runArgs == null) {
				getContentPane().add(strings[17], tablePanel);
			}
		} else {
			getContentPane().add(strings[17], tablePanel);
		}
		
		setTitle(Messages.format(strings[11], new Object[0]));
		
		// Closing hides the frame instead of disposing it, so showOrHide can bring the same
		// instance back.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		pack();
		setSize(1300, 800);
		setLocationRelativeTo(doc.getFrame());
		
		if (ArrayUtils.getCache() == null) {
			setRunArgs(new String[3]);
		}
	}

	/**
	 * Configures the preview panel to start with auto update off, the three scan modes disabled,
	 * and the grid shown. It then subscribes the panel and its renderer layer to the session, and
	 * relays selection from the active document into it.
	 */
	private void createSecondaryPanel() {
		secondaryPanel = new PreferencesView(this, session, ScanMode.MANUAL, true, null);
		secondaryPanel.setHeader(strings[5]);
		secondaryPanel.setAutoUpdate(false);
		secondaryPanel.setModeEnabled(ScanType.SCAN, false, true);
		secondaryPanel.setModeEnabled(ScanType.UHD, false, true);
		secondaryPanel.setModeEnabled(ScanType.SCANUHD, false, true);
		secondaryPanel.setCompact(false);
		secondaryPanel.setToolsVisible(false);
		secondaryPanel.setGridVisible(true);
		secondaryPanel.setSnap(false);
		secondaryPanel.setMinimumSize(new Dimension(20, 20));
		secondaryPanel.setLabel(strings[16]);
		secondaryPanel.setDescription(strings[13]);
		secondaryPanel.setToolbarAlignment(Alignment.TOP);
		session.addScene(secondaryPanel);
		
		secondaryPanel.getRenderer().setShadingMode(ViewMode2.ESON);
		session.addListener(secondaryPanel.getRenderer().getLayer());
		session.addListener(secondaryPanel);
		
		SelectionRelay relay = new SelectionRelay(secondaryPanel);
		Document2.getActive().addListener(relay);
	}
	
	/**
	 * Refreshes the scene layer that belongs to the node's project, which redraws it without any
	 * added highlight stage.
	 */
	private void unhighlight(Item node) {
		if (secondaryPanel == null) {
			return;
		}
		
		if (node == null) {
			return;
		}
		
		SceneLayer layer = secondaryPanel.getRenderer().getLayer().findLayer(node.getProject());
		if (layer != null) {
			layer.refresh();
		}
	}
	
	/**
	 * Refreshes the node's project layer, then adds an isolated stage holding a cuboid built from
	 * the node's geometry scaled by HALF. Nothing is added if the layer, the bounds or the solid
	 * is not valid.
	 */
	private void highlight(Item node) {
		if (secondaryPanel == null) {
			return;
		}
		
		if (node == null) {
			return;
		}
		
		SceneLayer layer = secondaryPanel.getRenderer().getLayer().findLayer(node.getProject());
		if (layer != null) {
			layer.refresh();
			
			Metadata bounds = node.getGeometry();
			if (Metadata.isValid(bounds)) {
				bounds.setScale(HALF);
				CuboidSolid solid = CuboidSolid.create(bounds, node.getProject());
				if (solid != null && solid.isValid()) {
					Stage stage = new Stage(node.getProject().getMaterial(), null, true, strings[1]);
					stage.add(solid, ExcludeMode.ISOLATE);
					layer.add(stage, true);
				}
			}
		}
	}
	
	public void applyFilter(Material2 hm) {
		if (secondaryPanel != null) {
			secondaryPanel.applyFilter(hm);
		}
	}
	
	/**
	 * When showing, the preview is activated and pointed at the current project before the frame
	 * becomes visible; hiding only changes visibility.
	 */
	public void showOrHide(boolean show) {
		AppContext6 selectedProject = AppContext4.getProject();
		if (show && secondaryPanel != null) {
			secondaryPanel.setActive(show);
			secondaryPanel.setProject(selectedProject);
		}
		setVisible(show);
	}
	
	public void selectNode(Item node) {
		// Non-selectable items count as no selection, so the parent is cleared too and the preview
		// receives an empty set.
		selectedItem = node != null && node.isSelectable() ? node : null;
		selectedParent = selectedItem != null ? selectedItem.getParent() : null;
		refreshSelection(true);
	}
	
	/**
	 * Collects the items to preview into a HashSet, so an item reached both as the selection and
	 * through its parent appears once. For example, with both include flags on and a parent
	 * holding three items, one of them the selection, the set holds three items.
	 */
	public void refreshSelection(boolean async) {
        if (secondaryPanel == null) {
            return;
        }
        
		Set<Item> itemList = new HashSet<>();
		if (selectedItem != null) {
            if (includeSelected) {
                itemList.add(selectedItem);
            }
            if (includeRelated) {
                if (selectedParent != null) {
                    itemList.addAll(selectedParent.getItems());
                }
            }
		}
        
        // With nothing selected, the preview falls back to the application's current project.
        AppContext6 selectedProject = selectedItem != null ? selectedItem.getProject() : AppContext4.getProject();
        secondaryPanel.onItemsSelected(itemList, selectedProject, false);
        // Only the async path forces an extra renderer refresh after the items are handed over.
        if (async) {
            secondaryPanel.getRenderer().refresh();
        }
	}
	
	@Override
	public void onTaskUpdate(ProgressEvent sequence) {
		PropertyBag settingsMap = sequence.getData();
		String[] runArgs = getRunArgs();
		TaskHandle seqId = (TaskHandle)settingsMap.get(strings[4]);
		int taskType = (Integer)settingsMap.get(strings[19]);
		int action = (Integer)settingsMap.get(strings[27]);
		
		String[] series = runArgs;
		int progressCount = (Integer)settingsMap.get(strings[6]);
		
		double percentage = (Double)settingsMap.get(strings[24]);
		int status = (int) (100.0 * percentage);
		
		if (statusTracker != null) {
			// Action 3 queues the show task. If run arguments exist, it stores the fraction and
			// returns; otherwise it falls through. Every other action queues a hide and then an
			// update with the percent.
			switch(action) {
			case 3:
			    SwingUtilities.invokeLater(new ProgressShowTask(this));
			    if (series != null) {
			    	settingsMap.put(strings[25], percentage);
			    	return;
			    }
			    // falls through
			default:
				SwingUtilities.invokeLater(new ProgressHideTask(this));
				SwingUtilities.invokeLater(new ProgressUpdateTask(this, status));
				break;
			}
		}
		
		// Every path that does not return early writes the fraction back into the map, so the map
		// holds it after the call on all paths.
		settingsMap.put(strings[25], percentage);
	}

	@Override
	public void setVisible(boolean visible) {
		String[] runArgs = getRunArgs();
		
		if (visible) {
			Document2.getActive().addListener(this);
			if (runArgs == null) {
				Document2.getActive().removeListener(this);
			}
		} else {
			Document2.getActive().removeListener(this);
		}
		
		super.setVisible(visible);
	}
	
	/**
	 * Assembles two bordered sub-bars. The first holds three radio buttons in the shared Messages
	 * group, each selected from the matching flag. The second holds one toggle button, and a
	 * separator follows each sub-bar.
	 */
	private JToolBar createToolBar() {
		
		JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
        toolBar.setFloatable(false);
        String visibility = strings[12];
        
        {
            JToolBar modeBar = new JToolBar();
            modeBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
            Messages group = Messages.group;
            String actionName = strings[7];
            String label = strings[23];
            JRadioButton radioBtn = ButtonFactory.createRadioButton(group, actionName, label, label, label, visibility, null, new RowModeAction(this, ""), null, 26);
            modeBar.add(radioBtn);
            rowModeButton = radioBtn;
            rowModeButton.setSelected(getIncludeSelected());
            
            actionName = strings[10];
            label = strings[10];
            radioBtn = ButtonFactory.createRadioButton(group, actionName, label, label, label, visibility, null, new ColumnModeAction(this, ""), null, 26);
            modeBar.add(radioBtn);
            columnModeButton = radioBtn;
            columnModeButton.setSelected(getShowDetails());
            
            actionName = strings[3];
            label = strings[9];
            radioBtn = ButtonFactory.createRadioButton(group, actionName, label, strings[26], strings[15], visibility, null, new CellModeAction(this, ""), null, 26);
            modeBar.add(radioBtn);
            cellModeButton = radioBtn;
            cellModeButton.setSelected(getIncludeRelated());
            
            toolBar.add(modeBar);
            toolBar.addSeparator();
        }
        
        {
        	JToolBar toolBar1 = new JToolBar();
        	toolBar1.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
            
            String label = strings[2];
            toolBar1.add(ButtonFactory.createButton(null, ButtonFactory.icons(new String[]{label}), visibility, null, new ToggleAction(this, ""), null, 26));
            
            toolBar.add(toolBar1);
            toolBar.addSeparator();
        }
        
        toolBar.invalidate();
        
        return toolBar;
	}

    @Override
    public void onEventA(ViewEvent event) {
    }

    @Override
    public void onEventB(ViewEvent event) {
    }

    @Override
    public void onEventC(ViewEvent event) {
    }

    @Override
    public void onEventD(ViewEvent event) {
    }

    @Override
    public void onEventE(ViewEvent event) {
    }

    @Override
    public void onViewEvent(SelectionEvent2 event) {
        SelectionEventType changeId = event.getEventType();
        switch (changeId) {
        case SELECTION_CHANGED: {
            Item node = CollectionUtil.first(event.getItems());
            selectNode(node);
            break;
        }
        default: {
            break;
        }
        }
        
    }

    @Override
    public boolean consumeKey(KeyEvent e) {
        if (keyNavEnabled) {
            switch (e.getKeyCode()) {
            case KeyEvent.VK_UP : 
            case KeyEvent.VK_DOWN : 
            case KeyEvent.VK_LEFT : 
            case KeyEvent.VK_RIGHT : 
            case KeyEvent.VK_HOME : 
            case KeyEvent.VK_END : {
                return true;
            }
            default : {
                return false;
            }
            }
        }
        return false;
    }
    
    /**
     * Shared by every instance; getRunArgs is read by the constructor, setVisible and onTaskUpdate
     * to choose branches, and setRunArgs replaces it.
     */
    private static String[] runArgs;

	private static final String[] strings;
	
	public static void setRunArgs(String[] runArgs_) {
		runArgs = runArgs_;
	}
	
	public static String[] getRunArgs() {
		return runArgs;
	}
	
	static {
		// Fills all 28 slots with empty strings first, so that unfilled entries are never null.
		// The second decode call starts at the index where the first one stopped, and defaultName
		// can only be read once strings is assigned.
		String[] decoded = new String[28];
		setRunArgs(new String[3]);
		java.util.Arrays.fill(decoded, "");
		int count = decodeChunks("", 32, 33, decoded, 0);
		decodeChunks("", 24, 97, decoded, count);
		strings = decoded;
		defaultName = strings[21];
	}

	// Splits a packed literal into length-prefixed chunks and decodes each one into target.
	private static int decodeChunks(String packed, int firstLength, int key, String[] target, int index) {
		int length = packed.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			if (length == 0) { return index; }
			pos++;
			target[index++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				return index;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	/**
	 * XORs every character with the key and the position mask, then interns the result. The
	 * do-while indexes before testing, so the chunk must have at least one character.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			chars[index] ^= key ^ mask(index);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Repeats with period 7 over the character position, so positions 0 and 7 get the same value.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 74;
		case 1:
			return 33;
		case 2:
			return 50;
		case 3:
			return 99;
		case 4:
			return 73;
		case 5:
			return 5;
		default:
			return 110;
		}
	}

	/** Shows the status of a scheduled job as the window's progress message. */
	@Override
	public void handleUpdate(Job2 job) {
		PanelModel.setMessage(statusTracker, String.valueOf(job.getEffect()), statusTracker.getProgress());
	}
}
