/*
 * A modeless dialog that places an item table with a filter bar beside a vertical split of a 3D
 * options view over an info panel. It registers itself with the context's registry, and its
 * callbacks drive the rest. An item selection binds the item to the info panel and to its
 * document, then collects the scene targets matched by the document's items, selects them and
 * shows the item's metadata. onChange marks the dialog dirty unless a quiet reload is running.
 * Closing asks for confirmation when the dialog is dirty and resets state and releases the context
 * only on OK, while dispose runs in every case.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

import geometry.Matrix42;
import org.jogamp.java3d.BranchGroup;

public class ScanSelectionDialog extends JDialog implements ActionTarget, ChangeSource, PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Escape is routed through onClose, so it goes through the same unsaved-changes prompt.
	 */
	java.awt.event.ActionListener escapeListener = (e) -> { onClose(); };
	/**
	 * onChange sets this flag, and both reloadQuietly and an accepted close clear it.
	 */
	private boolean changed = false;
	private AppContext3 context = null;
	/**
	 * This field is static, so every new dialog overwrites it and all instances see the arguments
	 * of the most recent one.
	 */
	static ResourceUrls settings;
	private AppContext2 preferences;
	boolean refreshing = false; // suppress marking as changed
	private PathChooserPanel pathSelector;

	JPanel sidePanel;
	private InfoPanel3 infoPanel;

	/**
	 * EMPTY_PATH marks "not yet known"; bindSelection replaces it with the preferences path on the
	 * first selection, and updatePath replaces it when the selector changes.
	 */
	private Path currentPath = PathUtils.EMPTY_PATH;
	protected ServiceRegistry registry = null;

    private SelectedItem selectedItem = null;
	/**
	 * This flag is true only after bindSelection completes every step without an exception.
	 */
	private boolean loaded = false;
	private FilterPanel2 filterBar = null;
	private CaptureSource view;
	/**
	 * The static initializer assigns this from the string table after the table is built.
	 */
	public static final String TITLE;
	private Document3 bundle;
	private static final String[] strings;
	
	public ScanSelectionDialog(Window owner, AppContext3 context, AppContext2 preferences, ResourceUrls arguments) {
		super(owner, Dialog.ModalityType.MODELESS);
		Class<?> cls = ScanSelectionDialog.class;
		String[] strings = ScanSelectionDialog.strings;
		setIconImage(Toolkit.getDefaultToolkit().getImage(cls.getResource(strings[6])));
		addWindowListener(new WindowEventHandler(this));
		addComponentListener(new ComponentEventHandler(this));
		settings = arguments;
		this.context = context;
		this.preferences = preferences;
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setTitle(strings[0]);
		// The context path is set from the preferences before the views are built, so the views
		// are created against that path.
		context.setPath(preferences.getCurrentPath());
		registry = context.getRegistry();
		registry.register(this);
		view = createOptionsView();
		context.attachView(view);
		JPanel tableView = createTablePanel();
		infoPanel = new InfoPanel3(this);
		// The upper pane holds the 3D view and the lower pane the info panel; each divider move is
		// reported to a DividerListener.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, view, infoPanel);
		splitPane.addPropertyChangeListener(strings[16], new DividerListener(this));
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		JSplitPane splitLower = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableView, splitPane);
		splitLower.addPropertyChangeListener(strings[11], new DividerListener(this));
		splitLower.setOneTouchExpandable(true);
		splitLower.setContinuousLayout(true);
		// The left table panel starts at 60% of the width, and the 0.25 resize weight gives it a
		// quarter of any extra space when the dialog is resized.
		splitLower.setDividerLocation(0.6);
		splitLower.setResizeWeight(0.25);
		getContentPane().add(strings[1], splitLower);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack lays out the children, then setSize fixes the dialog at 800x500. Positioning comes
		// last so it uses that final size.
		pack();
		setSize(800, 500);
		setLocationRelativeTo(context.getFrame());
	}

	/**
	 * Fills the context's shared table with the context's items and turns on click-to-sort through
	 * an automatically created row sorter. It then places a filter panel bound to that table next
	 * to a scroll pane that wraps the table.
	 */
	private JPanel createTablePanel() {
		String[] preferences = OptionsDialog2.getStrings();
		ItemTable2 table = context.getTable();
		JPanel panel = new JPanel(new BorderLayout());
		if (table == null) {
			Log.logger.error(strings[15]);
			if (preferences == null) {
				return panel;
			}
		}
		table.setItems(context.getItems());
		table.setAutoCreateRowSorter(true);
        String[] keys = context.getFilterKeys();
        FilterPanel2 filter = new FilterPanel2(context, keys);
        filter.attach(table);
        String[] strings = ScanSelectionDialog.strings;
		panel.add(filter, strings[8]);
        JScrollPane pane = new JScrollPane(table);
		panel.add(pane, strings[5]);
		return panel;
	}

	/**
	 * Builds a manual-mode preferences view with the SCAN, UHD and SCANUHD modes disabled, the
	 * grid, header, legend, ruler and scale hidden, and a 300x300 minimum size. It adds one
	 * navigation-bar button and switches the scene to ESON view mode.
	 */
	private CaptureSource createOptionsView() {
		String programPath = null;
		Preferences source = new PreferencesView(this, context, ScanMode.MANUAL, true, programPath);
		String[] strings = ScanSelectionDialog.strings;
		source.setHeader(strings[3]);
		source.setLegendVisible(false);
		source.setModeEnabled(ScanType.SCAN, false, true);
		source.setModeEnabled(ScanType.UHD, false, true);
		source.setModeEnabled(ScanType.SCANUHD, false, true);
		source.setGridVisible(false);
		source.setHeaderVisible(false);
		source.setRulerVisible(false);
		source.setScaleVisible(false);
		source.setMinimumSize(new Dimension(300, 300));
		source.setViewName(strings[2]);
		source.setDescription(strings[9]);
		// The button action reads selectedItem and bundle when it is clicked, not when it is
		// created, so it always shows the current selection's metadata.
		Consumer<EventContext> consumer = (event) -> {
			Metadata metadata1 = selectedItem.getMetadata();
			if (!Metadata.isValid(metadata1)) {
				return;
			}
			view.getScene().show(metadata1, bundle.getRoot(), true);
		};
    	ViewNavBar.addButtonWithParent(null, source, strings[12],
    			strings[14], strings[13], consumer).setActiveState(true);
    	source.getScene().setViewMode(ViewMode2.ESON);
		return source;
	}

	/**
	 * Runs only when both an item and its document are bound. It adds the info panel's three
	 * groups to the item, then re-applies the selection with metadata shown.
	 */
	public void refresh() {
		if (selectedItem != null) {
			if (bundle != null) {
				selectedItem.addGroup(infoPanel.getGroupA());
				selectedItem.addGroup(infoPanel.getGroupB());
				selectedItem.addGroup(infoPanel.getGroupC());
				updateSelection(true);
			}
		}
	}

    /**
     * A HashSet drops duplicates, so if document items x and y both match target T and item z
     * matches nothing, the selection is {T}. The default filter is passed only when the selected
     * item is non-empty; otherwise the filter is null.
     */
    private void updateSelection(boolean showMetadata) {
        /* Checking data items for 3D targets */
        Collection<BranchGroup> selection = new HashSet<>();
		if (bundle != null) {
            bundle.forEachItem((item) -> {
                ItemMatch match = ItemLookup.find(item, view.getScene());
                if ((match != null) && (match.target != null)) {
                    selection.add(match.target);
                }
            });
    	}
        Matrix42 filter = !selectedItem.isEmpty()?
        	DefaultFilter.getDefault(): null;
        applySelection(selection, filter, showMetadata);
    }
	
    /**
     * The scene's selection is replaced even when the metadata later proves invalid; in that case
     * nothing is shown.
     */
    private void applySelection(Collection<BranchGroup> items, Matrix42 filter, boolean showMetadata) {
        view.getScene().getSelection().setSelection(items, filter);
		if (showMetadata) {
			Metadata metadata1 = selectedItem.getMetadata();
			if (!Metadata.isValid(metadata1)) {
				return;
			}
			view.getScene().show(metadata1, bundle.getRoot(), true);
		}    
    }

	public boolean isLoaded() {
		return loaded;
	}

	public SelectedItem getSelectedItem() {
		return selectedItem;
	}

	/**
	 * The context is updated only when the selector's path differs from the last one pushed, so
	 * repeated change events do not trigger repeated setPath calls.
	 */
	public void updatePath() {
		if (pathSelector != null && !pathSelector.getPath().equals(currentPath)) {
			currentPath = pathSelector.getPath();
			setPath(currentPath);
		}
	}

	public void setPath(Path path) {
		context.setPath(path);
	}

	/**
	 * refreshing stays true while the selector's path is reset, so any onChange fired by that
	 * reset does not mark the dialog dirty.
	 */
	final void reloadQuietly() {
		try {
			refreshing = true;
			changed = false;
			pathSelector.setAppendName(false);
			pathSelector.setPath(preferences.getCurrentPath());
			refreshing = false;
		} catch (Exception x) {
			Log.logger.debug(Log.trace(x));
		}
	}

	/**
	 * Without changes, closing counts as OK and no prompt is shown. If the prompt is cancelled or
	 * closed, the reset is skipped, but the dialog is still disposed.
	 */
	final void onClose() {
		int answer = JOptionPane.CLOSED_OPTION;
		boolean hasChanges;
		hasChanges = changed;
		if (hasChanges) {
			String[] strings = ScanSelectionDialog.strings;
			String question = strings[10];
			int options = JOptionPane.OK_CANCEL_OPTION;
			answer = JOptionPane.showConfirmDialog(this, question, strings[4], options);
		} else {
			answer = JOptionPane.OK_OPTION;
		}
		if (answer == JOptionPane.OK_OPTION) {
			changed = false;
			loaded = false;
			if (sidePanel != null) {
				sidePanel.setVisible(false);
			}
			preferences.setSource(AppContext5.getInstance().getSession());
			if (filterBar != null) {
				filterBar.reset();
			}
			// The view is deactivated and the dialog hidden before the context releases its
			// resources.
			setShown(false);
	        context.release();
		}
		dispose();
	}

	/**
	 * The view's active state always follows the dialog's visibility.
	 */
	public void setShown(boolean shown) {
		view.setActive(shown);
		setVisible(shown);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
	}

	/**
	 * Every change marks the dialog dirty except during a quiet reload, and the path is synced in
	 * both cases.
	 */
	@Override
	public void onChange(ThreeSlotHolder<?, ?, ?> event) {
		if (!refreshing) {
			changed = true;
		}
		updatePath();
	}

	@Override
	public void onItemSelected(ItemEvent2 event) {
		// The cast assumes the event carries a SelectedItem, and any other item type throws a
		// ClassCastException.
		SelectedItem selection = (SelectedItem) event.getItem();
		bindSelection(selection);
        updateSelection(true);
	}

	@Override
	public void onItemRemoved(ItemEvent2 event) {
	}

	@Override
	public void onItemDeselected(ItemEvent2 event) {
	}

	/**
	 * Any exception is logged at debug level and clears loaded. selectedItem may already hold the
	 * new selection at that point, while bundle still holds the previous document.
	 */
	private void bindSelection(SelectedItem selection) {
		try {
			Path recent = preferences.getCurrentPath();
			try {
				if (currentPath.equals(PathUtils.EMPTY_PATH)) {
					currentPath = recent;
				}
			} catch (Exception x) {
				throw wrapError(x);
			}
			this.selectedItem = selection;
			try {
				infoPanel.bind(selectedItem);
				// A null selection leaves bundle null, so refresh and updateSelection then skip
				// the document steps.
				bundle = selectedItem != null? selection.getDocument(): null;
			} catch (Exception x) {
				throw wrapError(x);
			}
			loaded = true;
		} catch (Exception x) {
			Log.logger.debug(Log.trace(x));
			loaded = false;
		}
	}
	
	/**
	 * Returns the same exception unchanged, so the outer catch receives the original cause.
	 */
	private static Exception wrapError(Exception x) {
		return x;
	}

    static {
    	// This uses the same segment scheme as the dialog's table, with 17 slots and two parts
    	// keyed 1 and 115, and each part's first segment is 26 chars long. For example, position 4
    	// uses mask 96, and with key 1 each char is XORed with 97.
    	String[] decoded = new String[17];
    	int count = 0;
    	String pattern = "";
    	int size = pattern.length();
    	char delta = (char) 26;
    	int index = -1;
    	int key = 1;
    	boolean lastPart = false;
    	java.util.Arrays.fill(decoded, "");
    	for (;;) {
    		if (size == 0) { break; }
    		index++;
    		char[] array = pattern.substring(index, index + delta).toCharArray();
    		// each segment is XOR-masked with the part key and a 7-step cycle
    		int position = 0;
    		do {
    			int mask;
    			switch (position % 7) {
    			case 0:
    				mask = 47;
    				break;
    			case 1:
    				mask = 61;
    				break;
    			case 2:
    				mask = 53;
    				break;
    			case 3:
    				mask = 7;
    				break;
    			case 4:
    				mask = 96;
    				break;
    			case 5:
    				mask = 7;
    				break;
    			default:
    				mask = 86;
    				break;
    			}
    			array[position] = (char) (array[position] ^ (key ^ mask));
    			position++;
    		} while (position < array.length);
    		decoded[count++] = new String(array).intern();
    		if ((index += delta) < size) {
    			delta = pattern.charAt(index);
    			continue;
    		}
    		if (lastPart) {
    			break;
    		}
    		lastPart = true;
    		pattern = "";
    		size = pattern.length();
    		delta = (char) 26;
    		index = -1;
    		key = 115;
    	}
    	strings = decoded;
    	TITLE = strings[7];
    }
}
