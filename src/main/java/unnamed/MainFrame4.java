/*
 * Builds and runs the application's main window: a single JFrame that ties a project to a calendar
 * timeline, a set of tree tables each fed by one of the project's sources, a toolbar and a menu
 * bar. The constructor may run only once; it registers the frame and the project as listeners,
 * builds each table in the same pattern, adds the tabs whose feature flags are on while recording
 * each tab's position in tabIndices, and hands a Dispatcher2 the panels to refresh at the derived
 * interval. Time events from the project move the timeline's focus and resize it, and file-drop
 * events load a project data file through loadFile. Menu and context-menu actions open dialogs,
 * start background work or reach an H2 database through withDatabase. A static block fills the
 * string table that labels, keys and file filters read by index.
 */
package unnamed;

import annotations.NonNull;
import geometry.Point32;
import geometry.Vector3;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MainFrame4 extends JFrame implements ClockListener, EventListener {
    public static final boolean ENABLED = true;
    public static final String dataPath;
    /**
     * Mutable static shared by the scroll panes of this class: the constructor and each time event
     * read it as the vertical unit increment, so a change reaches the timeline at its next time
     * update.
     */
    public static int scrollStep;
    /**
     * The six file filters are built in the static block and may be null there, so a chooser given
     * one of them can receive null.
     */
    public static final FileFilter archiveFilter;
    public static final FileFilter imageFilter;
    public static final FileFilter documentFilter;
    public static final FileFilter audioFilter;
    public static final FileFilter videoFilter;
    public static final FileFilter otherFilter;
    /**
     * Column list for the data table's filter panel when the config has no override;
     * defaultColumnsAlt serves each of the other tables.
     */
    protected static final String[] defaultColumns;
    protected static final String[] defaultColumnsAlt;
    /**
     * Filled once by the static block and read throughout by fixed index for titles, keys, tab
     * names and tooltips, so every index used must lie within its 206 slots.
     */
    private static final String[] strings;
    /**
     * The timeline shown in the first tab's scroll pane; it is null until the constructor creates
     * it, which is why applySetting and loadFile check it before relaying out.
     */
    CalendarTimeline mainPanel;

    private AppContext3 controller;
    Project project;

    JRadioButton viewRadio;

    /**
     * Source for getSettingLast and getSettingJoined; when it is null both return an empty string
     * instead of reading it.
     */
    private PropertyBag settings;
    private JScrollPane scrollPane;
    /**
     * Starts false and is then set only from the result of project.load in loadFile.
     */
    boolean modified;
    private JTabbedPane tabs;
    /**
     * Maps a tab key from the string table to that tab's position in tabs. Only tabs actually
     * added get an entry, so a lookup must check containsKey first, as buildTabSummary does, or
     * unboxing a missing value throws.
     */
    private HashMap<String, Integer> tabIndices;
    private ItemTable3 itemTable;
    private TaskTable taskTable;
    private AccountTable accountTable;
    private ReportTable reportTable;
    private ArchiveTable archiveTable;
    PrintPanel sidePanel;
    Dispatcher2 dispatcher;

    /**
     * Reassigned while the tables are built: after the constructor it holds the task table's
     * model, not the account table's.
     */
    private ColumnTreeModel treeModel;
    private InvoiceTable invoiceTable;
    private ContactTable contactTable;
    private MediaTable mediaTable;
    /**
     * Created in the constructor with a ClearAction and a summary that buildTabSummary computes at
     * that moment.
     */
    JButton toggleButton;

    /**
     * Nanoseconds between refreshes, derived by setRefreshRate; the constructor divides it by one
     * million to give the dispatcher milliseconds.
     */
    private long refreshInterval;
    /**
     * The one frame this class allows; set inside the constructor under a lock on the class and
     * never cleared here.
     */
    private static MainFrame4 instance;

    public CalendarTimeline getMainPanel() {
        return mainPanel;

    }

    public AppContext3 getController() {
        return controller;
    }

    public Project getProject() {

        return project;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Returns the live map rather than a copy, so a caller that changes it changes how later tab
     * lookups resolve.
     */
    public HashMap<String, Integer> getTabIndices() {
        return tabIndices;
    }

    public ItemTable3 getItemTable() {
        return itemTable;
    }

    public TaskTable getTaskTable() {
        return taskTable;
    }

    public ReportTable getReportTable() {
        return reportTable;
    }

    public ArchiveTable getArchiveTable() {
        return archiveTable;
    }

    public PrintPanel getSidePanel() {

        return sidePanel;
    }

    public Dispatcher2 getDispatcher() {

        return dispatcher;
    }

    public ContactTable getContactTable() {
        return contactTable;
    }

    public MediaTable getMediaTable() {
        return mediaTable;
    }

    public JTabbedPane getTabbedPane() {
        return tabs;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Bounds the rate between 0.1 and 60 per second and stores its period in nanoseconds: 30 gives
     * about 33,333,333 ns, 60 about 16,666,667 ns, and a rate of 0 or below is raised to 0.1, a
     * period of ten seconds.
     */
    private void setRefreshRate(float rate) {
        refreshInterval = (long) (1f / FloatUtils.clamp(rate, 0.1f, 60f) * 1e9f);
    }

    /**
     * Splits the setting's text at the separator strings[60] and returns the last piece, so a
     * value without the separator comes back whole. Because String.split drops trailing empty
     * pieces, a value ending in the separator yields the piece before it. The value is cast to
     * String and split directly, so the key must be present when settings is set.
     */
    public String getSettingLast(String key) {
        if (settings == null) {
            return "";
        }
        String[] parts = ((String) settings.get(key))
                .replace("", "").split(strings[60]);
        return parts[parts.length - 1];
    }

    /**
     * Splits at strings[195] and concatenates every piece but the last with nothing between them:
     * pieces a, b, c give "ab", pieces a, b give "a", and a single piece a is returned as is,
     * since the loop never runs and parts[0] stands alone.
     */
    public String getSettingJoined(String key) {
        if (settings == null) {
            return "";
        }
        String[] parts = ((String) settings.get(key))
                .replace("", "").split(strings[195]);
        String result = parts[0];
        for (int i = 1; i < parts.length - 1; i++) {
            result += "" + parts[i];
        }
        return result + "";
    }

    /**
     * Created with the frame and, being final, never replaced; none of the tables built in the
     * constructor is bound to it.
     */
    private final NoteTable noteTable = new NoteTable();

    public NoteTable getNoteTable() {
        return noteTable;
    }

    public static MainFrame4 getInstance() {
        return instance;
    }

    /**
     * Builds the whole window. The resets before the lock repeat the declared defaults;
     * construction then throws IllegalStateException if a frame already exists. The project is
     * created on the controller and handed to it before any table is built, because each table
     * below takes its data from a getter of the project.
     */
    public MainFrame4(AppContext3 controller, PropertyBag settings) {
        mainPanel = null;
        this.controller = null;
        project = null;
        viewRadio = null;
        this.settings = new PropertyBag();
        modified = false;
        tabIndices = new HashMap<>();
        sidePanel = null;
        refreshInterval = 16666667L;
        // Locking on the class keeps two frames built on different threads from both passing the
        // null check. The instance is set before the rest of the build, so code reached from the
        // listeners registered next can already see this frame.
        synchronized (MainFrame4.class) {
            if (instance != null)
                throw new IllegalStateException(strings[196]);
            instance = this;
        }
        this.settings = settings;
        this.controller = controller;
        // The project must exist before the controller and AppContext5 receive it; the frame then
        // listens to AppContext5 events and to the project as a ClockListener.
        this.project = new Project(this.controller);
        this.controller.setProject(this.project);
        AppContext5.getInstance().addListener(project);
        AppContext5.getInstance().addListener(this);
        this.project.addListener((ClockListener) this);

        // These bounds fix width and height at 1000, which the viewport and side panel sizes below
        // read back through getWidth and getHeight.
        setBounds(0, 0, 1000, 1000);
        setTitle(strings[32]);
        URL iconUrl = ResourceUrls.toUrl(strings[70]);
        setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
        // DISPOSE_ON_CLOSE releases this window only; the static instance still points to it after
        // disposal.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Replaces the 16,666,667 ns period set above with the one for 30 per second, which
        // becomes 33 ms for the dispatcher.
        setRefreshRate(30f);
        // Each table below follows one pattern: a root from one of the project's sources, a
        // settings group from SettingsStore (chars, enabled flag, level, list, nested names), an
        // icon map and tooltips parsed from the chars, a ColumnTreeModel, the table, an optional
        // icon renderer, expanded and collapsed icons, a row sorter, and a filter panel over a
        // column list, all wrapped for one tab.
        ItemTree accountTree = this.project.getItemTree();
        TreeEntry accountRoot = accountTree.getRoot();
        String[] iconSettings = SettingsStore.getPrimaryChars();

        boolean percentColumns = SettingsStore.isPrimaryEnabled();
        int newColumnWidth = SettingsStore.getPrimaryLevel();

        SettingsStore.getPrimaryName();
        // The same chars feed both parsers: parseNodesWithValues gives the icon map and parseNodes
        // the tooltips.
        PropertyBag iconMap = ConfigParser.parseNodesWithValues(iconSettings);
        PropertyBag tooltips = ConfigParser.parseNodes(iconSettings);
        ArrayList nodeOrder = SettingsStore.getPrimaryList();
        PropertyBag nodeNamesList = SettingsStore.getPrimaryNested();

        final ColumnTreeModel tableTreeModel = new ColumnTreeModel(accountRoot, iconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        final DataTable2 dataTable = new DataTable2(accountTree, tableTreeModel, iconSettings, SettingsStore.config, percentColumns, newColumnWidth, iconMap, tooltips, nodeOrder, nodeNamesList);
        // getIconColumn answers -1 when the table has no icon column; only then is the custom
        // renderer skipped.
        int dataIconColumn = dataTable.getIconColumn();
        if (dataIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(dataTable);
            // A failure to reach the column goes only to the debug log, leaving the default
            // renderer in place and the build running on.
            try {
                dataTable.getColumnModel().getColumn(dataIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        this.project.setDataTable(dataTable);
        // Icon paths come from the controller's icon map by key and are loaded scaled to 20. The
        // data table uses its own pair of keys, while each later table shares one common expanded
        // and collapsed pair.
        dataTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[109])), 20));
        dataTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[24])), 20));
        dataTable.setAutoCreateRowSorter(true);
        // The column list starts from defaultColumns and is replaced only when the config has an
        // entry under this table's key.
        String[] columnsToShow = defaultColumns;

        String columnsConfig = (String) SettingsStore.config.get(strings[122]);
        if (columnsConfig != null)
            columnsToShow = columnsConfig.split("");
        FilterPanel2 tableFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        tableFilterPanel.attach(dataTable);

        // The filter panel and the scrolled table share a BorderLayout wrapper, which later
        // becomes this table's tab.
        JPanel tableWrapper = new JPanel(new BorderLayout());
        tableWrapper.add(tableFilterPanel, strings[159]);
        tableWrapper.add(new JScrollPane(dataTable), strings[1]);
        // The account table is fed by the project's block group, whose tree is built here by
        // buildTree to give the model its root.
        BlockGroup blockGroup = this.project.getBlockGroup();
        TreeEntry blockRoot = blockGroup.buildTree();
        String[] blockIconSettings = SettingsStore.getSecondaryChars();

        boolean newPercentColumns = SettingsStore.isSecondaryEnabled();
        int newColWidth2 = SettingsStore.getSecondaryLevel();

        SettingsStore.getSecondaryName();
        PropertyBag blockIconMap = ConfigParser.parseNodesWithValues(blockIconSettings);
        PropertyBag blockTooltips = ConfigParser.parseNodes(blockIconSettings);
        SettingsStore.getSecondaryList();
        SettingsStore.getPrimaryNested();
        // This model and the task table's are stored in the treeModel field instead of a local, so
        // the field ends with the task table's model.
        treeModel = new ColumnTreeModel(blockRoot, blockIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        // The last two arguments are null for this table and the task table, where the other
        // tables pass a node order and, for some, nested names.
        accountTable = new AccountTable(blockGroup, treeModel, blockIconSettings, SettingsStore.config, newPercentColumns, newColWidth2, blockIconMap, blockTooltips, null, null);

        int accountIconColumn = accountTable.getIconColumn();

        if (accountIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(accountTable);
            try {
                accountTable.getColumnModel().getColumn(accountIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        this.project.setAccountTable(accountTable);
        accountTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        accountTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        accountTable.setAutoCreateRowSorter(true);
        // Each later table starts from defaultColumnsAlt and uses its own config key for an
        // override.
        columnsToShow = defaultColumnsAlt;

        String altColumnsConfig = (String) SettingsStore.config.get(strings[178]);
        if (altColumnsConfig != null)
            columnsToShow = altColumnsConfig.split("");
        FilterPanel2 accountFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        accountFilterPanel.attach(accountTable);

        JPanel accountWrapper = new JPanel(new BorderLayout());
        accountWrapper.add(accountFilterPanel, strings[28]);
        accountWrapper.add(new JScrollPane(accountTable), strings[88]);
        // The task table is fed by the project's account source, which, like the block group, is
        // not passed to project.addSource; the sources of the item, report, archive, invoice,
        // contact and media tables are.
        AccountSource accountSource = this.project.getAccountSource();
        TreeEntry sourceRoot = accountSource.getRoot();
        String[] accountIconSettings = SettingsStore.getTertiaryChars();

        boolean taskPercentColumns = SettingsStore.isTertiaryEnabled();
        int taskColumnWidth = SettingsStore.getTertiaryLevel();

        SettingsStore.getTertiaryName();
        PropertyBag taskIconMap = ConfigParser.parseNodesWithValues(accountIconSettings);
        PropertyBag taskTooltips = ConfigParser.parseNodes(accountIconSettings);
        SettingsStore.getTertiaryList();
        SettingsStore.getPrimaryNested();

        treeModel = new ColumnTreeModel(sourceRoot, accountIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        taskTable = new TaskTable(accountSource, treeModel, accountIconSettings, SettingsStore.config, taskPercentColumns, taskColumnWidth, taskIconMap, taskTooltips, null, null);
        int taskIconColumn = taskTable.getIconColumn();

        if (taskIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(taskTable);
            try {
                taskTable.getColumnModel().getColumn(taskIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        // The project receives the data, account and task tables itself, whereas each later table
        // is handed back to its own source through setTable.
        this.project.setTaskTable(taskTable);
        taskTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        taskTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        taskTable.setAutoCreateRowSorter(true);
        columnsToShow = defaultColumnsAlt;

        String taskColumnsConfig = (String) SettingsStore.config.get(strings[132]);
        if (taskColumnsConfig != null)
            columnsToShow = taskColumnsConfig.split("");
        FilterPanel2 taskFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        taskFilterPanel.attach(taskTable);

        JPanel taskWrapper = new JPanel(new BorderLayout());
        taskWrapper.add(taskFilterPanel, strings[28]);
        taskWrapper.add(new JScrollPane(taskTable), strings[88]);
        // The note source is registered with the project before its root is read, and the item
        // table built on it is given back to the source further down.
        NoteSource noteSource = this.project.getNoteSource();
        this.project.addSource(noteSource);
        TreeEntry detailRoot = noteSource.getRoot();
        String[] detailIconSettings = SettingsStore.getQuaternaryChars();

        boolean quaternaryEnabled = SettingsStore.isQuaternaryEnabled();
        int quaternaryMaxChars = SettingsStore.getQuaternaryLevel();

        SettingsStore.getQuaternaryName();
        PropertyBag detailIconMap = ConfigParser.parseNodesWithValues(detailIconSettings);
        PropertyBag detailTooltips = ConfigParser.parseNodes(detailIconSettings);
        ArrayList quaternaryTextList = SettingsStore.getQuaternaryList();
        SettingsStore.getPrimaryNested();

        final ColumnTreeModel itemTreeModel = new ColumnTreeModel(detailRoot, detailIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        itemTable = new ItemTable3(noteSource, itemTreeModel, detailIconSettings, SettingsStore.config, quaternaryEnabled, quaternaryMaxChars, detailIconMap, detailTooltips, quaternaryTextList, null);
        int itemIconColumn = itemTable.getIconColumn();

        if (itemIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(itemTable);
            try {
                itemTable.getColumnModel().getColumn(itemIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        noteSource.setTable(itemTable);
        itemTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        itemTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        itemTable.setAutoCreateRowSorter(true);
        columnsToShow = defaultColumnsAlt;

        String itemColumnsConfig = (String) SettingsStore.config.get(strings[45]);
        if (itemColumnsConfig != null)
            columnsToShow = itemColumnsConfig.split("");
        FilterPanel2 itemFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        itemFilterPanel.attach(itemTable);

        JPanel itemWrapper = new JPanel(new BorderLayout());
        itemWrapper.add(itemFilterPanel, strings[28]);
        itemWrapper.add(new JScrollPane(itemTable), strings[88]);
        // createSnapshot supplies the root of the report model from the project's document tree
        // model, which is also registered as a source.
        DocumentTreeModel documentTreeModel = this.project.getDocumentTreeModel();
        this.project.addSource(documentTreeModel);
        TreeEntry reportRoot = documentTreeModel.createSnapshot();
        String[] documentIconSettings = SettingsStore.getQuinaryChars();

        boolean docPercentColumns = SettingsStore.isQuinaryEnabled();
        int docColumnWidth = SettingsStore.getQuinaryLevel();

        SettingsStore.getQuinaryName();
        PropertyBag docIconMap = ConfigParser.parseNodesWithValues(documentIconSettings);
        PropertyBag docTooltips = ConfigParser.parseNodes(documentIconSettings);
        ArrayList docNodeOrder = SettingsStore.getQuinaryList();
        PropertyBag docNodeNamesList = SettingsStore.getQuinaryNested();

        final ColumnTreeModel reportTreeModel = new ColumnTreeModel(reportRoot, documentIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        reportTable = new ReportTable(documentTreeModel, reportTreeModel, documentIconSettings, SettingsStore.config, docPercentColumns, docColumnWidth, docIconMap, docTooltips, docNodeOrder, docNodeNamesList);
        int reportIconColumn = reportTable.getIconColumn();

        if (reportIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(reportTable);
            try {
                reportTable.getColumnModel().getColumn(reportIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        documentTreeModel.setTable(reportTable);
        reportTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        reportTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        reportTable.setAutoCreateRowSorter(true);
        columnsToShow = defaultColumnsAlt;

        String reportColumnsConfig = (String) SettingsStore.config.get(strings[123]);
        if (reportColumnsConfig != null)
            columnsToShow = reportColumnsConfig.split("");
        FilterPanel2 reportFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        reportFilterPanel.attach(reportTable);

        JPanel reportWrapper = new JPanel(new BorderLayout());
        reportWrapper.add(reportFilterPanel, strings[28]);
        reportWrapper.add(new JScrollPane(reportTable), strings[88]);
        ArchiveSource archiveSource = this.project.getArchiveSource();
        this.project.addSource(archiveSource);
        TreeEntry archiveRoot = archiveSource.getRoot();
        String[] archiveIconSettings = SettingsStore.getSenaryChars();

        boolean archivePercentColumns = SettingsStore.isSenaryEnabled();
        int archiveColumnWidth = SettingsStore.getSenaryLevel();

        SettingsStore.getSenaryName();
        PropertyBag archiveIconMap = ConfigParser.parseNodesWithValues(archiveIconSettings);
        PropertyBag archiveTooltips = ConfigParser.parseNodes(archiveIconSettings);
        ArrayList archiveNodeOrder = SettingsStore.getSenaryList();
        SettingsStore.getPrimaryNested();

        final ColumnTreeModel archiveTreeModel = new ColumnTreeModel(archiveRoot, archiveIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        archiveTable = new ArchiveTable(archiveSource, archiveTreeModel, archiveIconSettings, SettingsStore.config, archivePercentColumns, archiveColumnWidth, archiveIconMap, archiveTooltips, archiveNodeOrder, null);
        int archiveIconColumn = archiveTable.getIconColumn();

        if (archiveIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(archiveTable);
            try {
                archiveTable.getColumnModel().getColumn(archiveIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        archiveSource.setTable(archiveTable);
        archiveTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        archiveTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        archiveTable.setAutoCreateRowSorter(true);
        columnsToShow = defaultColumnsAlt;

        String archiveColumnsConfig = (String) SettingsStore.config.get(strings[204]);
        if (archiveColumnsConfig != null)
            columnsToShow = archiveColumnsConfig.split("");
        FilterPanel2 archiveFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        archiveFilterPanel.attach(archiveTable);

        JPanel archiveWrapper = new JPanel(new BorderLayout());
        archiveWrapper.add(archiveFilterPanel, strings[28]);
        archiveWrapper.add(new JScrollPane(archiveTable), strings[88]);
        InvoiceSource invoiceSource = this.project.getInvoiceSource();
        this.project.addSource(invoiceSource);
        TreeEntry invoiceRoot = invoiceSource.getRoot();
        String[] invoiceIconSettings = SettingsStore.getSeptenaryChars();

        boolean invoicePercentColumns = SettingsStore.isSeptenaryEnabled();
        int invoiceColumnWidth = SettingsStore.getSeptenaryLevel();

        SettingsStore.getSeptenaryName();
        PropertyBag invoiceIconMap = ConfigParser.parseNodesWithValues(invoiceIconSettings);
        PropertyBag invoiceTooltips = ConfigParser.parseNodes(invoiceIconSettings);
        ArrayList invoiceNodeOrder = SettingsStore.getSeptenaryList();
        SettingsStore.getPrimaryNested();

        final ColumnTreeModel invoiceTreeModel = new ColumnTreeModel(invoiceRoot, invoiceIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        invoiceTable = new InvoiceTable(invoiceSource, invoiceTreeModel, invoiceIconSettings, SettingsStore.config, invoicePercentColumns, invoiceColumnWidth, invoiceIconMap, invoiceTooltips, invoiceNodeOrder, null);
        int invoiceIconColumn = invoiceTable.getIconColumn();

        if (invoiceIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(invoiceTable);
            try {
                invoiceTable.getColumnModel().getColumn(invoiceIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        invoiceSource.setTable(invoiceTable);
        invoiceTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        invoiceTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        invoiceTable.setAutoCreateRowSorter(true);
        columnsToShow = defaultColumnsAlt;

        String invoiceColumnsConfig = (String) SettingsStore.config.get(strings[16]);
        if (invoiceColumnsConfig != null)
            columnsToShow = invoiceColumnsConfig.split("");
        FilterPanel2 invoiceFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        invoiceFilterPanel.attach(invoiceTable);

        JPanel invoiceWrapper = new JPanel(new BorderLayout());
        invoiceWrapper.add(invoiceFilterPanel, strings[28]);
        invoiceWrapper.add(new JScrollPane(invoiceTable), strings[88]);
        ContactSource contactSource = this.project.getContactSource();
        this.project.addSource(contactSource);
        TreeEntry contactRoot = contactSource.getRoot();
        String[] contactIconSettings = SettingsStore.getOctonaryChars();

        SettingsStore.isOctonaryEnabled();
        int contactColumnWidth = SettingsStore.getOctonaryLevel();

        SettingsStore.getOctonaryName();
        PropertyBag contactIconMap = ConfigParser.parseNodesWithValues(contactIconSettings);
        PropertyBag contactTooltips = ConfigParser.parseNodes(contactIconSettings);
        ArrayList contactNodeOrder = SettingsStore.getOctonaryList();
        PropertyBag contactNodeNamesList = SettingsStore.getOctonaryNested();

        final ColumnTreeModel contactTreeModel = new ColumnTreeModel(contactRoot, contactIconSettings);

        tableTreeModel.addTreeModelListener(new TreeListener());

        contactTable = new ContactTable(contactSource, contactTreeModel, contactIconSettings, SettingsStore.config, invoicePercentColumns, contactColumnWidth, contactIconMap, contactTooltips, contactNodeOrder, contactNodeNamesList);
        int contactIconColumn = contactTable.getIconColumn();

        if (contactIconColumn != -1) {
            CellRenderer cellRenderer = new CellRenderer(contactTable);
            try {
                contactTable.getColumnModel().getColumn(contactIconColumn)
                        .setCellRenderer(cellRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.describe(e));
            }
        }
        contactSource.setTable(contactTable);
        contactTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
        contactTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
        contactTable.setAutoCreateRowSorter(true);
        // Only the contact table calls setHorizontalScrollEnabled; the others keep their defaults.
        contactTable.setHorizontalScrollEnabled(true);
        columnsToShow = defaultColumnsAlt;

        String contactColumnsConfig = (String) SettingsStore.config.get(strings[205]);
        if (contactColumnsConfig != null)
            columnsToShow = contactColumnsConfig.split("");
        FilterPanel2 contactFilterPanel = new FilterPanel2(this.controller, columnsToShow);
        contactFilterPanel.attach(contactTable);

        JPanel contactWrapper = new JPanel(new BorderLayout());
        contactWrapper.add(contactFilterPanel, strings[28]);
        contactWrapper.add(new JScrollPane(contactTable), strings[88]);

        // mediaWrapper stays null unless media is enabled. The media tab is later added under the
        // same isMediaEnabled check, so the null wrapper never reaches the tabs as long as that
        // check answers the same both times.
        JPanel mediaWrapper = null;
        if (ColumnChecker.isMediaEnabled()) {
            MediaSource mediaSource = this.project.getMediaSource();
            this.project.addSource(mediaSource);
            TreeEntry mediaRoot = mediaSource.getRoot();
            String[] mediaIconSettings = SettingsStore.getNonaryChars();

            SettingsStore.isNonaryEnabled();
            int mediaColumnWidth = SettingsStore.getNonaryLevel();

            SettingsStore.getNonaryName();
            PropertyBag mediaIconMap = ConfigParser.parseNodesWithValues(mediaIconSettings);
            PropertyBag mediaTooltips = ConfigParser.parseNodes(mediaIconSettings);
            ArrayList mediaNodeOrder = SettingsStore.getOctonaryList();
            PropertyBag mediaNodeNamesList = SettingsStore.getNonaryNested();

            final ColumnTreeModel mediaTreeModel = new ColumnTreeModel(mediaRoot, mediaIconSettings);

            tableTreeModel.addTreeModelListener(new TreeListener());

            mediaTable = new MediaTable(mediaSource, mediaTreeModel, mediaIconSettings, SettingsStore.config, invoicePercentColumns, mediaColumnWidth, mediaIconMap, mediaTooltips, mediaNodeOrder, mediaNodeNamesList);
            int mediaIconColumn = mediaTable.getIconColumn();

            if (mediaIconColumn != -1) {
                CellRenderer cellRenderer = new CellRenderer(mediaTable);
                try {
                    mediaTable.getColumnModel().getColumn(mediaIconColumn)
                            .setCellRenderer(cellRenderer);
                } catch (Exception e) {
                    Log.logger.debug(Log.describe(e));
                }
            }
            mediaSource.setTable(mediaTable);
            mediaTable.setExpandedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[172])), 20));
            mediaTable.setCollapsedIcon(IconLoader2.loadScaled(ResourceUrls.toUrl((String) this.controller.getIconPaths().get(strings[177])), 20));
            mediaTable.setAutoCreateRowSorter(true);
            columnsToShow = defaultColumnsAlt;

            String mediaColumnsConfig = (String) SettingsStore.config.get(strings[14]);
            if (mediaColumnsConfig != null)
                columnsToShow = mediaColumnsConfig.split("");
            FilterPanel2 mediaFilterPanel = new FilterPanel2(this.controller, columnsToShow);
            mediaFilterPanel.attach(mediaTable);

            mediaWrapper = new JPanel(new BorderLayout());
            mediaWrapper.add(mediaFilterPanel, strings[28]);
            mediaWrapper.add(new JScrollPane(mediaTable), strings[88]);
        }

        mainPanel = new CalendarTimeline(this);

        JPanel root = new JPanel();
        root.setLayout(new MigLayout("", strings[52], strings[2]));

        // The timeline scrolls only vertically and is given its scroll pane, which it keeps for
        // later work with the viewport.
        scrollPane = new JScrollPane(mainPanel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        mainPanel.setScrollPane(scrollPane);
        mainPanel.getPreferredHeight();
        // Measured now, the frame is 1000 by 1000 from setBounds, so the timeline's first
        // preferred size, applied after the toolbar is added, is 1000 by 1000.
        final Dimension viewport = new Dimension(getWidth(), getHeight());
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollStep);
        scrollPane.setSize(viewport);
        root.add(scrollPane, strings[51]);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);

        JButton layoutButton = new JButton(strings[96]);

        // Flips the project between compact and normal layout and relabels the button for the new
        // state, recomputes the layout with the timeline's band and item metrics, then sizes the
        // timeline to the frame's current width by its new preferred height so the scroll range
        // follows.
        layoutButton.addActionListener(event -> {
            if (getProject().isCompact()) {
                getProject().setCompact(false);
                layoutButton.setText(strings[61]);
            } else {
                getProject().setCompact(true);
                layoutButton.setText(strings[154]);
            }
            this.project.updateLayout(
                    CalendarTimeline.TOP_BAND_Y,
                    CalendarTimeline.BOTTOM_BAND_Y,
                    CalendarTimeline.LABEL_WIDTH,
                    CalendarTimeline.ITEM_HEIGHT,
                    CalendarTimeline.ITEM_SPACING,
                    CalendarTimeline.ITEM_TEXT_SIZE);
            int viewportHeight = mainPanel.getPreferredHeight();
            Dimension toggleViewport = new Dimension(getWidth(), viewportHeight);
            mainPanel.setPreferredSize(toggleViewport);
            repaint();
        });

        toolbar.add(layoutButton);

        root.add(toolbar, strings[173]);
        mainPanel.setPreferredSize(viewport);
        // The selected entry is cleared before the side panel is created, so the panel starts with
        // nothing selected.
        sidePanel = null;
        this.project.setSelectedEntry((TimelineEntry) null);
        sidePanel = new PrintPanel(this, null);
        JScrollPane sidePanelScroll = new JScrollPane(sidePanel);
        sidePanelScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sidePanelScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        sidePanel.setScrollPane(sidePanelScroll);
        // The side panel's preferred size pairs its own preferred height with the frame's width,
        // 1000 at this point.
        int sidePanelHeight = sidePanel.getPreferredHeight();
        Dimension sidePanelViewport = new Dimension(getWidth(), sidePanelHeight);
        sidePanelScroll.getVerticalScrollBar().setUnitIncrement(scrollStep);
        sidePanel.setPreferredSize(sidePanelViewport);
        // getToolBar also assigns viewRadio, which is why it runs before the frame is shown.
        JToolBar toolBar = getToolBar();
        JPanel content = new JPanel(new FlowLayout(FlowLayout.CENTER));
        content.setLayout(new MigLayout("", strings[97], strings[134]));
        tabs = new JTabbedPane();
        // tabIndex grows only when a tab is added, so every recorded position matches the tab's
        // place in tabs. With editing and media both on the order is root 0, data 1, task 2, item
        // 3, archive 4, contact 5, media 6, invoice 7, report 8, side panel 9, account 10; with
        // both off it is contact 0, invoice 1, report 2, account 3.
        int tabIndex = 0;
        if (ColumnChecker.isEditingEnabled()) {
            this.tabs.addTab(strings[15], null, root, strings[190]);
            tabIndices.put(strings[47], tabIndex++);
        }
        if (ColumnChecker.isEditingEnabled()) {
            this.tabs.addTab(strings[105], null, tableWrapper, strings[74]);
            tabIndices.put(strings[144], tabIndex++);
        }
        if (ColumnChecker.isEditingEnabled()) {
            this.tabs.addTab(strings[199], null, taskWrapper, strings[140]);
            tabIndices.put(strings[193], tabIndex++);
            tabs.addTab(strings[33], null, itemWrapper, strings[56]);
            tabIndices.put(strings[201], tabIndex++);
            tabs.addTab(strings[34], null, archiveWrapper, strings[112]);
            tabIndices.put(strings[73], tabIndex++);
        }
        tabs.addTab(strings[92], null, contactWrapper, strings[127]);
        tabIndices.put(strings[121], tabIndex++);
        if (ColumnChecker.isMediaEnabled()) {
            tabs.addTab(strings[21], null, mediaWrapper, strings[155]);
            tabIndices.put(strings[49], tabIndex++);
        }
        tabs.addTab(strings[169], null, invoiceWrapper, strings[125]);
        tabIndices.put(strings[12], tabIndex++);
        tabs.addTab(strings[29], null, reportWrapper, strings[203]);
        tabIndices.put(strings[138], tabIndex++);
        if (ColumnChecker.isMediaEnabled()) {
            // The side panel's tab depends on the media flag, not the editing flag.
            tabs.addTab(strings[141], null, sidePanelScroll, strings[189]);
            tabIndices.put(strings[176], tabIndex++);
        }
        tabs.addTab(strings[93], null, accountWrapper, strings[153]);
        tabIndices.put(strings[83], tabIndex++);
        // The change listener is added after all tabs are in place, so the selection change caused
        // by adding the first tab does not reach it.
        tabs.addChangeListener(new TabListener(this));
        content.add(tabs, strings[57]);

        // The summary is built once, here. JTabbedPane selects the first tab added, so it reflects
        // the root tab when editing is enabled and the contact tab otherwise.
        toggleButton = ButtonFactory.createButton(null, strings[0], strings[0], strings[0], strings[0], strings[126], null, new ClearAction(
                this, ""), new Messages(null, this.buildTabSummary()), 32);
        toggleButton.setSelected(false);
        content.add(toggleButton, strings[114]);
        // seenValues keeps the last piece of six settings and joinedValues their joined leading
        // pieces; four of the seenValues entries are stored under a different index of the string
        // table than the one they are read from. Both maps go to the dispatcher.
        final HashMap<String, String> seenValues = new HashMap<>();
        seenValues.put(strings[150], getSettingLast(strings[150]));
        seenValues.put(strings[35], getSettingLast(strings[27]));
        seenValues.put(strings[181], getSettingLast(strings[156]));
        seenValues.put(strings[36], getSettingLast(strings[163]));
        seenValues.put(strings[66], getSettingLast(strings[170]));
        seenValues.put(strings[81], getSettingLast(strings[81]));
        final HashMap<String, String> joinedValues = new HashMap<>();
        joinedValues.put(strings[150], getSettingJoined(strings[150]));
        joinedValues.put(strings[27], getSettingJoined(strings[27]));
        joinedValues.put(strings[156], getSettingJoined(strings[156]));
        joinedValues.put(strings[163], getSettingJoined(strings[163]));
        joinedValues.put(strings[170], getSettingJoined(strings[170]));
        joinedValues.put(strings[81], getSettingJoined(strings[81]));
        // Integer division of the period: about 33,333,333 ns at 30 per second gives 33 ms, while
        // a rate of 60 would give 16.
        final long intervalMillis = refreshInterval / 1000000L;
        this.dispatcher = new Dispatcher2(intervalMillis, seenValues, joinedValues);
        // The dispatcher's range comes from the project's visible start, end and time step, and is
        // set before any panel registers.
        this.dispatcher.setRange(this.getProject().getVisibleStart(), this.getProject()
                .getVisibleEnd(), this.getProject().getTimeStep());
        this.dispatcher.register(this.getMainPanel());
        this.dispatcher.register(this.getSidePanel());
        // ViewOptions registers only when AppContext4 has a session; the entry editor dialog
        // registers in every case.
        if (AppContext4.getInstance().getSession() != null) {

            ViewOptions viewOptions = ViewOptions.getInstance();
            this.dispatcher.register(viewOptions);
        }
        dispatcher.register(EntryEditorDialog.getInstance());
        // This local shadows the mainPanel field: here it is the content pane, while the field
        // keeps holding the timeline.
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        // add(String, Component) is the AWT overload taking the constraint first, so these
        // string-table entries act as BorderLayout positions.
        mainPanel.add(strings[28], toolBar);
        mainPanel.add(strings[88], content);
        mainPanel.add(controller.getNotificationArea().getComponent(), BorderLayout.SOUTH);
        setContentPane(mainPanel);
        setJMenuBar(buildMenuBar());
        // ActionContext.menus is a static hook; assigning it here makes buildContextMenu answer
        // each context-menu request that goes through it.
        ActionContext.menus = this::buildContextMenu;
        tabs.getSelectedIndex();
        // The preferred size keeps the frame's width of 1000 and sets the height to 4000.
        Dimension size = new Dimension(getWidth(), 4000);
        setPreferredSize(size);
        setFocusable(true);
        requestFocusInWindow();
    }

    /**
     * Builds five menus in order: Tools, Windows, Project, Import and Help. Each action runs on
     * the event thread through addMenuItem, so long work blocks the window unless the action
     * starts its own thread, as the stitching items do.
     */
    JMenuBar buildMenuBar() {
        JMenu tools = new JMenu("Tools");
        // The three shift items share chooseShift and do nothing when it returns null.
        addMenuItem(tools, "Link category...", () -> {
            Category shift = chooseShift();
            if (shift != null)
                new ItemPickerFrame("", project, shift).setVisible(true);
        });
        addMenuItem(tools, "Move over time...", () -> {
            Category shift = chooseShift();
            if (shift != null)
                new AnimationWindow(this, shift).setVisible(true);
        });
        addMenuItem(tools, "Add shift to plan...", () -> {
            Category shift = chooseShift();
            if (shift != null)
                PlanEditor.addShiftToPlan(this, shift.getAction());
        });
        addMenuItem(tools, "Date and time...", () -> new DateTimePickerDialog(DateTimePickerDialog.MODE_DATE_TIME, true));
        // Takes the first selected Container2; with none selected, null is passed on to
        // EntryEditorDialog.show.
        addMenuItem(tools, "Keyframes of the selected object...", () -> EntryEditorDialog.show((Container2) Selection.getInstance()
                .selectedItems.stream().filter(Container2.class::isInstance).findFirst().orElse(null)));
        // Pages are read from the chosen file only on approval; the window opens either way, with
        // an empty list after a cancel.
        addMenuItem(tools, "Pages...", () -> {
            JFrame frame = new JFrame();
            PageListPanel pages = new PageListPanel(AppContext2.getInstance());
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                pages.getPageList().setPages(new PageListReader(AppContext.getInstance()).readPages(chooser.getSelectedFile().getPath(), project));
            frame.setContentPane(pages);
            frame.pack();
            frame.setVisible(true);
        });
        addMenuItem(tools, "Page image...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(imageFilter);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                JOptionPane.showMessageDialog(this, new ImageIcon(DocumentPage.loadImage(chooser.getSelectedFile().toPath())));
        });
        addMenuItem(tools, "Review import folder...", () -> FileImportDialog.showFor(controller));
        addMenuItem(tools, "Cached image...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(imageFilter);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                showCachedImage(chooser.getSelectedFile().getPath());
        });
        // Plugin entries come after the built-in Tools items, in the order collect returns them.
        for (MenuEntry entry : PluginLoader.create(controller).collect(this))
            tools.add(entry.toMenuItem());
        JMenu windows = new JMenu("Windows");
        addMenuItem(windows, "Survey window", () -> new MainWindow3(controller, controller.getSessionState(), getTitle(), new PropertyBag()).setShown(true));
        addMenuItem(windows, "Item table", () -> new MainWindow2(controller, controller.getSessionState(), getTitle(), new PropertyBag()).setVisible(true));
        addMenuItem(windows, "Tool window", () -> {
            AppContext7 context = controller.getContext();
            ToolWindow window = new ToolWindow(context, "Tools");
            window.setLayout(new FlowLayout());
            window.add(new ModeRadioPanel(context, 2));
            window.add(new RadioButtonPanel(context, 2));
            window.add(new LayoutPanel(context, 2));
            window.add(new ItemButtonPanel(context, 2));
            window.add(new ToolPanel(new Document(), window));
            window.add(new SettingsPanel(controller));
            window.add(new InfoPanel(controller));
            window.add(new ActionToolPanel(Messages.DEFAULT, true, true, BindingMode.POSITION3, EditState.ENABLED, null));
            window.pack();
            window.setVisible(true);
        });
        addMenuItem(windows, "Files", () -> {
            FileBrowserPanel panel = new FileBrowserPanel(controller.getContext(), new bibliothek.util.Path("files"), new PropertyBag());
            panel.reload();
            showInFrame(panel);
        });
        addMenuItem(windows, "Content view", () -> {
            bibliothek.gui.dock.SplitDockStation station = new bibliothek.gui.dock.SplitDockStation();
            new bibliothek.gui.DockController().add(station);
            controller.getContext().setStation(station);
            showInFrame(station);
            new ContentDockable(controller.getContext(), 1, getTitle()).open(true);
        });
        addMenuItem(windows, "Scans", () -> new ScanSelectionDialog(this, controller, controller.getSettings(), null).setShown(true));
        addMenuItem(windows, "Options...", () -> new OptionsDialog2(this, controller.getContext()).setVisible(true));
        JMenu projectMenu = new JMenu("Project");
        // Files are chosen only while the queue has no active document. A cancel then leaves it
        // empty and no dialog opens, while an existing document skips the chooser and opens the
        // dialog at once.
        addMenuItem(projectMenu, "Publish...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setMultiSelectionEnabled(true);
            if (core.ClQueue.getInstance().getActive() == null && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                core.ClQueue.getInstance().setActive(new core.ProjectDocument(java.util.Arrays.stream(chooser.getSelectedFiles()).map(File::toPath).toList()));
            if (core.ClQueue.getInstance().getActive() != null)
                new PublishDialog(this, core.ClQueue.getInstance().getActive()).showModal();
        });
        addMenuItem(projectMenu, "Submit for review...", () -> {
            if (AppContext4.getCurrentDocument() != null)
                new SubmissionDialog(this, AppContext.getInstance(), AppContext4.getCurrentDocument()).showAndGetResult();
        });
        addMenuItem(projectMenu, "Report", () -> new ReportGenerator(AppContext4.getProject()).generate());
        addMenuItem(projectMenu, "Import pages...", () -> new ProjectExportPage(AppContext4.getProject()).show(this));
        addMenuItem(projectMenu, "Import survey points...", () -> new ImportTask(AppContext4.getProject(), null).show(this));
        // Needs both an active document and an approved save target; whatever the exporter returns
        // is shown as the message.
        addMenuItem(projectMenu, "Export pack...", () -> {
            Config config = controller.getActiveDocument(false);
            JFileChooser chooser = new JFileChooser();
            if (config != null && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                JOptionPane.showMessageDialog(this, new PackExporter().exportAll(config, chooser.getSelectedFile()));
        });
        addMenuItem(projectMenu, "Playlist of the selected item...", () -> {
            Playlist playlist = selected(Playlist.class);
            if (playlist != null)
                new PlaylistDialog(this).showPlaylist(playlist);
        });
        addMenuItem(projectMenu, "Properties of the selected object...", () -> {
            Container2 container = selected(Container2.class);
            if (container != null)
                ContextActions.showDialog(container);
        });
        addMenuItem(projectMenu, "Write the transform into a file...", () -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                new TransformXmlWriter(chooser.getSelectedFile().toPath()).saveTransform(project.getMatrix(false));
        });
        // Each table is set up before its write: the config table first, then the string tables,
        // then the item guard's record, all on one connection opened by withDatabase.
        addMenuItem(projectMenu, "Save the records of the document", () -> withDatabase(db -> {
            DbQueries.initTable(db, "project");
            if (controller.getActiveDocument(false) != null)
                DbQueries.putConfig(db, "project", controller.getActiveDocument(false));
            StringTable.initTables(db, "project");
            StringTable.updateRecord(db, "project", AppContext4.getCurrentDocument());
            RecordDao.updateRecord(db, "project", AppContext4.getProject().getItemGuard());
        }));
        // try-with-resources closes the workbook even when an import fails; the failure is logged
        // and the connection still closes through withDatabase.
        addMenuItem(projectMenu, "Import records from a workbook...", () -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setFileFilter(new FileNameExtensionFilter("xlsx", "xlsx"));
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                withDatabase(db -> {
                    try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook(chooser.getSelectedFile())) {
                        DbQueries.importWorkbook(db, "project", workbook);
                        StringTable.importWorkbook(db, "project", workbook);
                    } catch (Exception e) {
                        Log.logger.error(Log.describe(e));
                    }
                });
        });
        // The workbook is filled from the database and then written; the stream and the workbook
        // close in reverse order of opening, also on failure.
        addMenuItem(projectMenu, "Export records to a workbook...", () -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                withDatabase(db -> {
                    try (org.apache.poi.xssf.usermodel.XSSFWorkbook workbook = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
                            java.io.OutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile())) {
                        RecordDao.exportToWorkbook(db, "project", workbook);
                        workbook.write(out);
                    } catch (Exception e) {
                        Log.logger.error(Log.describe(e));
                    }
                });
        });
        addMenuItem(projectMenu, "Findings of a file...", () -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                new Main(this, new FileScan(chooser.getSelectedFile().toPath(), null)).show();
        });
        JMenu importMenu = new JMenu("Import");
        addMenuItem(importMenu, "Scan image...", () -> new ScanImportDialog(this, new Frame2(), ScanType.PANO, ""));
        addMenuItem(importMenu, "Models...", () -> ImportDialog.show(controller.getContext().getToolWindow(), controller, controller.getSettings()));
        addMenuItem(importMenu, "Stitch panorama...", () -> {
            JFileChooser chooser = new JFileChooser();
            // Stitching runs on a new thread so the window stays responsive; the shown code
            // reports nothing back when it ends.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                new Thread(() -> app.stitch.PanoramaExporter.stitch(new Config(chooser.getSelectedFile().toPath(), null, true))).start();
        });
        // Disposal is queued with invokeLater because Swing components belong to the event thread;
        // the finally block queues it even when the run throws, so the progress dialog never stays
        // open.
        addMenuItem(importMenu, "Stitching calibration", () -> {
            ProgressDialog progress = new ProgressDialog(this, false);
            progress.setVisible(true);
            new Thread(() -> {
                try {
                    app.stitch.StitchRunner.run();
                } finally {
                    javax.swing.SwingUtilities.invokeLater(progress::dispose);
                }
            }).start();
        });
        JMenu help = new JMenu("Help");
        addMenuItem(help, "Feedback form...", WebViewPane::createWindow);
        addMenuItem(help, "Support message...", () -> new DiagnosticReporter(AppContext.getInstance()).sendDiagnosticReport());
        addMenuItem(help, "Licence...", () -> {
            AppSettings licence = controller.getSettings().getAppSettings();
            new ItemListDialog(this, licence, licence.getTitle(), licence.getIdentifier(), licence.getExpiry()).setVisible(true);
        });
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(tools);
        menuBar.add(windows);
        menuBar.add(projectMenu);
        menuBar.add(importMenu);
        menuBar.add(help);
        return menuBar;
    }

    /**
     * Wraps the runnable in an ActionListener that ignores the event itself.
     */
    private static void addMenuItem(JMenu menu, String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    /** Lets the user choose one of the project's shifts; null when there is none or the choice is cancelled. */
    private Category chooseShift() {
        // showInputDialog takes an Object array, and the first shift is preselected; an empty list
        // returns before the dialog opens.
        Object[] shifts = project.getShifts().toArray();
        if (shifts.length == 0)
            return null;
        return (Category) JOptionPane.showInputDialog(this, "Shift", getTitle(), JOptionPane.PLAIN_MESSAGE, null, shifts, shifts[0]);
    }

    /** The entries of the context menu of a selection of the project. */
    java.util.List<MenuEntry> buildContextMenu(ActionContext context) {
        // The order of the checks matters: a selection matching more than one type gets the first
        // matching menu, and anything unmatched gets the default menu from buildSoMenuItems.
        Object selection = context.getSelection();
        if (selection instanceof Budget)
            return MenuBuilder.buildWfMenuItems(context, controller);
        if (selection instanceof Category)
            return MenuBuilder.buildWsMenuItems(context, controller);
        if (selection instanceof Booking)
            return MenuBuilder.buildWrMenuItems(context, controller);
        if (selection instanceof ProjectItem)
            return MenuBuilder.buildWzMenuItems(context, controller);
        if (selection instanceof CaptureSource)
            return buildSceneMenu(context, (CaptureSource) selection);
        if (selection instanceof ImportedPointCloudShape)
            return buildRegionMenu((ImportedPointCloudShape) selection);
        if (selection instanceof Container2) {
            // The provider's list is extended in place, so it must be mutable.
            java.util.List<MenuEntry> entries = new ContextMenuProvider2(java.util.List.of((Container2) selection)).buildMenuItems(context);
            entries.add(new ActionMenuItem(new Messages("Mark the likely bands for export"), "", () -> new BulkRunWorker(null, (Container2) selection,
                    (float) Constants.threshold, Constants.MIN_LENGTH, Constants.maxRadius).execute()));
            // The Document3 entry is reachable only for selections that are also Container2, since
            // this check sits inside that branch.
            if (selection instanceof Document3)
                entries.add(new ActionMenuItem(new Messages("Choose the item..."), "", () -> new SelectionDialog((Document3) selection, this).setVisible(true)));
            return entries;
        }
        return MenuBuilder.buildSoMenuItems(context, controller);
    }

    /**
     * Builds one string from fixed pieces: a prefix, a title section, then the pieces for
     * whichever tab is selected, then a suffix. Each tab block first asks tabIndices whether that
     * tab exists, because get would return null for a missing tab and unboxing it in the
     * comparison would throw. At most one block adds text, since tab positions are distinct.
     */
    final String buildTabSummary() {

        String title = strings[58];
        String result = strings[129] + strings[10];
        if (title != null) {
            result += strings[18];
            result += title;
            result += strings[100];
        }

        if (tabIndices.containsKey(strings[47])
                && tabs.getSelectedIndex() == tabIndices
                .get(strings[47])) {
            result += strings[80];
            result += strings[186];
            result += strings[110];
            result += strings[19];
            result += strings[25];
            result += strings[161];
            result += strings[194];
            result += strings[78];
            result += strings[54];
            result += strings[161];
            result += strings[194];
            result += strings[160];
            result += strings[40];
            result += strings[148];
            result += strings[194];
            result += strings[146];
            result += strings[48];
            result += strings[194];
            result += strings[185];
            result += strings[113];
            result += strings[9];
            result += strings[194];
        }

        if (tabIndices.containsKey(strings[176])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[176])) {
                result += strings[30];
                result += strings[161];
                result += strings[194];
                result += strings[135];
                result += strings[99];
                result += strings[161];
                result += strings[194];
                result += strings[179];
                result += strings[117];
                result += strings[102];
                result += strings[194];
                result += strings[82];
                result += strings[188];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[144])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[144])) {
                result += strings[20];
                result += strings[71];
                result += strings[194];
                result += strings[84];
                result += strings[130];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[83])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[83])) {
                result += strings[41];
                result += strings[64];
                result += strings[194];
                result += strings[197];
                result += strings[192];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[193])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[193])) {
                result += strings[108];
                result += strings[166];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[201])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[201])) {
                result += strings[202];
                result += strings[94];
                result += strings[194];
                result += strings[37];
                result += strings[183];
                result += strings[194];
                result += strings[200];
                result += strings[119];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[73])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[73])) {
                result += strings[171];
                result += strings[4];
                result += strings[194];
                result += strings[180];
                result += strings[107];
                result += strings[194];
                result += strings[147];
                result += strings[131];
                result += strings[194];
            }
        }

        if (tabIndices.containsKey(strings[138])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[138])) {
                result += strings[42];
                result += strings[65];
                result += strings[194];
                result += strings[50];
                result += strings[89];
                result += strings[194];
                result += strings[151];
                result += strings[55];
                result += strings[194];
                result += strings[13];
                result += strings[120];
                result += strings[194];
                result += strings[149];
                result += strings[95];
                result += strings[194];
            }
        }
        if (tabIndices.containsKey(strings[12])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[12])) {
                result += strings[63];
                result += strings[104];
                result += strings[194];
            }

        }
        if (tabIndices.containsKey(strings[121])) {
            if (tabs.getSelectedIndex() == tabIndices
                    .get(strings[121])) {
                result += strings[124];
                result += strings[43];
                result += strings[194];
            }

        }

        // The closing pieces are appended whatever tab is selected.
        result += strings[5];
        result += strings[23];
        return result;
    }

    /**
     * Builds the upper toolbar: the always-on-top radio, a blank spacer, then buttons gated by the
     * editing, viewer and media flags, with print, search and help always present. Each button
     * reads its four image settings with getSettingLast and one more with getSettingJoined, so
     * every key read here must exist in settings when settings is set.
     */
    private JToolBar getToolBar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);

        toolBar.setFloatable(false);

        MainFrame4 frame = this;

        viewRadio = ButtonFactory.createRadioButton(
                null,
                strings[164],
                strings[111],
                strings[85],
                strings[59],
                strings[118],
                null,
                new ShowAction(this, "", frame),
                new Messages(strings[139]), 32);
        // The radio starts in the frame's current always-on-top state.
        viewRadio.setSelected(frame.isAlwaysOnTop());
        toolBar.add(viewRadio);

        // The spacer is disabled so it only takes space and cannot be clicked.
        JButton gap = ButtonFactory.createButton(Messages.DEFAULT, "", "", "", "", "", "", null, null, 32);
        gap.setEnabled(false);
        toolBar.add(gap);

        if (ColumnChecker.isEditingEnabled())
            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[77]),
                    getSettingLast(strings[77]),
                    getSettingLast(strings[77]),
                    getSettingLast(strings[77]),
                    getSettingJoined(strings[182]),
                    null, new RefreshAction(this, "", frame), new Messages(
                            strings[143]), 32));

        // Save, undo and settings are left out in viewer mode; refresh, copy, paste, redo and
        // delete need editing enabled.
        if (!ColumnChecker.isViewerMode()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[168]),
                    getSettingLast(strings[168]),
                    getSettingLast(strings[168]),
                    getSettingLast(strings[168]),
                    getSettingJoined(strings[115]),
                    null,
                    new SaveAction(this, "", frame), new Messages(
                            strings[90]), 32));
        }

        if (ColumnChecker.isEditingEnabled()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[136]),
                    getSettingLast(strings[136]),
                    getSettingLast(strings[136]),
                    getSettingLast(strings[136]),
                    getSettingJoined(strings[86]),
                    null,
                    new CopyAction(this, "", frame), new Messages(
                            strings[162]), 32));
        }

        if (ColumnChecker.isEditingEnabled()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[79]),
                    getSettingLast(strings[79]),
                    getSettingLast(strings[79]),
                    getSettingLast(strings[79]),
                    getSettingJoined(strings[69]),
                    null,
                    new PasteAction(this, "", frame), new Messages(
                            strings[133]), 32));
        }

        if (!ColumnChecker.isViewerMode()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[44]),
                    getSettingLast(strings[44]),
                    getSettingLast(strings[44]),
                    getSettingLast(strings[44]),
                    getSettingJoined(strings[145]),
                    null,
                    new UndoAction(this, "", frame), new Messages(
                            strings[46]), 32));
        }

        if (ColumnChecker.isEditingEnabled()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[106]),
                    getSettingLast(strings[106]),
                    getSettingLast(strings[106]),
                    getSettingLast(strings[106]),
                    getSettingJoined(strings[81]),
                    null,
                    new RedoAction(this, ""), new Messages(
                            strings[67]), 32));
            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[7]),
                    getSettingLast(strings[7]),
                    getSettingLast(strings[7]),
                    getSettingLast(strings[7]),
                    getSettingJoined(strings[103]),
                    null,
                    new DeleteAction(this, "", frame), new Messages(
                            strings[152]), 32));
        }

        // Export and import appear only with media enabled, and both read all their settings from
        // the same key.
        if (ColumnChecker.isMediaEnabled()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingJoined(strings[103]),
                    null,
                    new ExportAction(this, "", frame), new Messages(
                            strings[187]), 32));
            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingLast(strings[103]),
                    getSettingJoined(strings[103]),
                    null,
                    new ImportAction(this, "", frame), new Messages(
                            strings[53]), 32));
        }

        toolBar.add(ButtonFactory.createButton(
                Messages.DEFAULT,
                getSettingLast(strings[8]),
                getSettingLast(strings[8]),
                getSettingLast(strings[8]),
                getSettingLast(strings[8]),
                getSettingJoined(strings[17]),
                null,
                new PrintAction(this, ""), new Messages(
                        strings[91]), 32));
        toolBar.add(ButtonFactory.createButton(
                Messages.DEFAULT,
                getSettingLast(strings[158]),
                getSettingLast(strings[158]),
                getSettingLast(strings[158]),
                getSettingLast(strings[158]),
                getSettingJoined(strings[128]),
                null,
                new SearchAction(this, ""), new Messages(
                        strings[184]), 32));
        if (!ColumnChecker.isViewerMode()) {

            toolBar.add(ButtonFactory.createButton(
                    Messages.DEFAULT,
                    getSettingLast(strings[76]),
                    getSettingLast(strings[76]),
                    getSettingLast(strings[76]),
                    getSettingLast(strings[76]),
                    getSettingJoined(strings[3]),
                    null, new SettingsAction(
                            this, "", frame), new Messages(
                            strings[22]), 32));
        }

        toolBar.add(ButtonFactory.createButton(Messages.DEFAULT,
                getSettingLast(strings[68]),
                getSettingLast(strings[68]),
                getSettingLast(strings[68]),
                getSettingLast(strings[68]),
                getSettingJoined(strings[150]),
                null, new HelpAction(this, ""),
                new Messages(strings[175]), 32));
        return toolBar;
    }

    private static JButton createButton(String label, String tip,
                                        ActionListener listener) {
        JButton button = new JButton(label);
        button.setToolTipText(tip);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Lets the project apply the setting, then recomputes the layout once the timeline exists; the
     * project's answer is returned unchanged, also when no layout follows.
     */
    private boolean applySetting(String key) {
        boolean result = project.applySetting(key);
        if (mainPanel != null)
            project
                    .updateLayout(
                            CalendarTimeline.TOP_BAND_Y,
                            CalendarTimeline.BOTTOM_BAND_Y,
                            CalendarTimeline.LABEL_WIDTH,
                            CalendarTimeline.ITEM_HEIGHT,
                            CalendarTimeline.ITEM_SPACING,
                            CalendarTimeline.ITEM_TEXT_SIZE);
        return result;
    }

    /**
     * Opens the data file under the drop's path and, when the timeline exists, shows a status,
     * loads the project from a BinaryReader and recomputes the layout. Returns false when the file
     * is missing or anything throws, and true otherwise, including when the timeline is still null
     * and nothing is loaded.
     */
    public boolean loadFile(@NonNull Account2 drop) {
        // Despite its name, dataFolder names a file: it is opened directly as a stream below.
        Path dataFolder = Paths.get(drop.getPath(), strings[137]);
        final File dataDir = dataFolder.toFile();
        if (!dataDir.exists()) {
            Log.logger.debug(strings[157]
                    + dataDir.getAbsolutePath());
            return false;
        }
        // try-with-resources closes the stream when the block ends, on failure as well.
        try (FileInputStream fis = new FileInputStream(
                dataFolder.toFile())) {
            BinaryReader reader = new BinaryReader(fis);
            if (mainPanel != null) {
                Sizes common = Sizes.getInstance();
                common.showStatus(common.format(new Object[]{strings[101]}));
                // modified takes whatever project.load returns for the drop's mode.
                modified = project.load(reader, null, drop.getMode());
                project
                        .updateLayout(
                                CalendarTimeline.TOP_BAND_Y,
                                CalendarTimeline.BOTTOM_BAND_Y,
                                CalendarTimeline.LABEL_WIDTH,
                                CalendarTimeline.ITEM_HEIGHT,
                                CalendarTimeline.ITEM_SPACING,
                                CalendarTimeline.ITEM_TEXT_SIZE);
            }
        } catch (Exception ex) {
            Log.logger.error(strings[116]
                    + Log.describe(ex));
            return false;
        }
        return true;
    }

    /**
     * Copies the project's current time field by field into the timeline's focus, then sizes the
     * timeline to the frame width by its preferred height and revalidates so the scroll pane picks
     * up the new extent. The month is Calendar's zero-based value, passed on unchanged.
     */
    @Override
    public void onTimeUpdate(ChangeEvent2 e) {
        Calendar initialTime = project.getCurrentTime();
        int hour = initialTime.get(Calendar.HOUR_OF_DAY);
        int minute = initialTime.get(Calendar.MINUTE);
        int second = initialTime.get(Calendar.SECOND);
        int year = initialTime.get(Calendar.YEAR);
        int month = initialTime.get(Calendar.MONTH);
        int day = initialTime.get(Calendar.DAY_OF_MONTH);
        mainPanel.getFocus().set(year, month, day, hour, minute, second);

        int viewportHeight = mainPanel.getPreferredHeight();
        Dimension viewport = new Dimension(getWidth(), viewportHeight);
        // The unit increment is reapplied from scrollStep on each update, so a changed step takes
        // effect here.
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollStep);
        mainPanel.setPreferredSize(viewport);
        mainPanel.revalidate();
    }

    /**
     * The frame ignores these session, edit and status events; the empty bodies only satisfy the
     * listener interfaces.
     */
    @Override
    public void onSessionOpen(ChangeEvent2 e) {
    }

    @Override
    public void onSessionClose(ChangeEvent2 e) {
    }

    @Override
    public void onSave(ChangeEvent2 e) {
    }

    @Override
    public void onExport(ChangeEvent2 e) {
    }

    @Override
    public void onPrint(ChangeEvent2 e) {
    }

    @Override
    public void onUndo(ChangeEvent2 e) {
    }

    @Override
    public void onRedo(ChangeEvent2 e) {
    }

    /**
     * Works like onTimeUpdate, but a project without a current time resets the focus to the
     * present moment from Calendar.getInstance.
     */
    @Override
    public void onTimeReset(ChangeEvent2 e) {
        Calendar newDate = project.getCurrentTime();
        if (newDate == null) {
            newDate = Calendar.getInstance();
        }
        int hour = newDate.get(Calendar.HOUR_OF_DAY);
        int minute = newDate.get(Calendar.MINUTE);
        int second = newDate.get(Calendar.SECOND);
        int year = newDate.get(Calendar.YEAR);
        int month = newDate.get(Calendar.MONTH);
        int day = newDate.get(Calendar.DAY_OF_MONTH);
        mainPanel.getFocus().set(year, month, day, hour, minute, second);
        int viewportHeight = mainPanel.getPreferredHeight();
        Dimension viewport = new Dimension(getWidth(), viewportHeight);
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollStep);
        mainPanel.setPreferredSize(viewport);
        mainPanel.revalidate();
    }

    @Override
    public void onSearch(ChangeEvent2 e) {
    }

    @Override
    public void onImport(ChangeEvent2 e) {
    }

    @Override
    public void onDelete(ChangeEvent2 e) {
    }

    @Override
    public void onCopy(ChangeEvent2 e) {
    }

    @Override
    public void onPaste(ChangeEvent2 e) {
    }

    @Override
    public void onRefresh(ChangeEvent2 e) {
    }

    @Override
    public void onMove(ChangeEvent2 e) {
    }

    @Override
    public void onLock(ChangeEvent2 e) {
    }

    @Override
    public void onUnlock(ChangeEvent2 e) {
    }

    @Override
    public void onShare(ChangeEvent2 e) {
    }

    @Override
    public void onFilter(ChangeEvent2 e) {
    }

    @Override
    public void onSort(ChangeEvent2 e) {
    }

    @Override
    public void onSelect(ChangeEvent2 e) {
    }

    @Override
    public void onRename(ChangeEvent2 e) {
    }

    @Override
    public void onStatusChange(StatusEvent e) {
    }

    @Override
    public void onStatusReset(StatusEvent e) {
    }

    @Override
    public void onItemChange(SelectionEvent e) {
    }

    @Override
    public void onAlert(AlertEvent b) {
    }

    /**
     * The dropped account is read from the event data under one key; a missing account is ignored,
     * and loadFile's result is dropped, so a failed load shows only in the log.
     */
    @Override
    public void onFileDrop(SelectionEvent e) {
        final Account2 drop = (Account2) e.getData().get(strings[62]);
        if (drop == null)
            return;

        loadFile(drop);
    }

    @Override
    public void onItemRemove(SelectionEvent e) {
    }

    /**
     * Applies an action to the shared Document2 when one exists. An Item is first attached as a
     * Container2, even without an active layer, and applied to the active layer only if there is
     * one; a Document3 is applied but never attached, and any other action is ignored. The cast
     * means an Item must also be a Container2.
     */
    public static void applyChange(Action2 wrap) {
        Document2 document = Document2.getInstance();
        if (document == null)
            return;
        if (wrap instanceof Item) {
            document.attach((Container2) wrap);
            if (document.getActiveLayer() == null)
                return;
            document.apply((Item) wrap, document.getActiveLayer(), null);
        } else if (wrap instanceof Document3) {
            if (document.getActiveLayer() == null)
                return;
            document.apply((Document3) wrap, document.getActiveLayer(), null);
        }
    }

    // Decodes the string table, read in two parts with their own key and first chunk length.
    static {
        // 206 slots are all preset to empty strings, so any index that no chunk fills reads as an
        // empty string rather than null.
        String[] decoded = new String[206];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\t';
        // position starts one before the data because each pass first steps over a length
        // character; the first chunk has no such character and uses the preset length instead.
        int position = -1;
        int key = 19;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            // A part with no characters ends the loop before anything is read.
            if (dataLength == 0) { break; }
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the character's place in its chunk, seven values round, and
                // is combined with the part's key before being applied.
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned, so equal entries share one String object.
            decoded[count++] = new String(chars).intern();
            // After the chunk, position sits on the next length character; while it is still
            // inside the data, that character becomes the next chunk's length.
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // At the end of the first part the loop resets to the second part with its own key and
            // first chunk length; the end of the second part stops it.
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '(';
            position = -1;
            key = 4;
            lastPart = true;
        }
        strings = decoded;
        dataPath = strings[38];
        scrollStep = 30;
        // dataLength still holds the length of the last part read, and the filters are null when
        // that part was empty.
        archiveFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[198], strings[75]);
        imageFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[26], strings[167], strings[11]);
        documentFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[39], strings[142]);
        audioFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[191], strings[98]);
        videoFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[31], strings[6]);
        otherFilter = dataLength == 0 ? null : new FileNameExtensionFilter(strings[87], strings[167]);
        // Defaults for the filter panels' column lists, used by the constructor when the config
        // has no override.
        defaultColumns = new String[]{strings[165], strings[174]};
        defaultColumnsAlt = new String[]{strings[72]};
    }

    /** The first selected object of the type, or null. */
    private <T> T selected(Class<T> type) {
        return Selection.getInstance().selectedItems.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** Shows the component in a window of its own. */
    private static void showInFrame(java.awt.Component component) {
        // Each call makes a new frame, sized by pack to the component's preferred size.
        JFrame frame = new JFrame();
        frame.add(component);
        frame.pack();
        frame.setVisible(true);
    }

    /** The entries of the context menu of a scene view: the selection set, the tools, and the detections in the scene. */
    private java.util.List<MenuEntry> buildSceneMenu(ActionContext context, CaptureSource view) {
        AppContext6 scene = AppContext4.getProject();
        java.util.List<MenuEntry> entries = new ArrayList<>();
        // Selection items come first, placed for the point where the menu was requested.
        SelectionMenuBuilder.addSelectionItems(scene, view, new java.awt.Point(context.getX(), context.getY()), entries, this);
        new CurveFitTool(entries, 0);
        new CircleTangentTool(entries, 0);
        // The last pick is read once; the point-based entries capture it, so they act on the pick
        // current when the menu was built.
        CurveItem pick = view.getLastPick();
        ContourOptions options = new ContourOptions();
        // measure is set before the entry captures options, and that same object is passed to the
        // task.
        options.measure = true;
        if (pick != null)
            entries.add(new ActionMenuItem(new Messages("Detect the shape at the picked point"), "", () -> BatchTaskWorker.createTask(0, "", view.getCanvasPanel(),
                    pick.getPoint(), scene, null, options, null, null, scene.items().getSource(), scene.getPath(), null, "", 0, 0, null)));
        if (pick != null)
            entries.add(new ActionMenuItem(new Messages("Properties of the picked point"), "", () -> new CheckTask(null, pick.getPoint(), scene).execute()));
        ArcShape band = selected(ArcShape.class);
        // The band intersection entry needs both a pick and a selected ArcShape.
        if (pick != null && band != null)
            entries.add(new ActionMenuItem(new Messages("Intersection of the selected band at the picked point"), "", () -> new ValueCheckTask(band, band, pick.getPoint(), false, 0).execute()));
        // The sections entry appears only when the model has a target, since sections reads its
        // samples from that target.
        if (scene.getMaterial() != null && scene.getMaterial().getTarget() != null)
            entries.add(new ActionMenuItem(new Messages("Sections and contours of the model"), "", () -> sections(scene).execute()));
        entries.add(new ActionMenuItem(new Messages("Find the paths of the selected model"), "", () -> new PathFindWorker(null).execute()));
        entries.add(new ActionMenuItem(new Messages("Close the ends of the analyses"), "", () -> new ExportTask(null, scene.getMaterial(), scene, AppContext4.getCurrentDocument()).execute()));
        return entries;
    }

    /** The entries of the context menu of an imported point-cloud region: import a point file into it, export its points. */
    private java.util.List<MenuEntry> buildRegionMenu(ImportedPointCloudShape region) {
        java.util.List<MenuEntry> entries = new ArrayList<>();
        entries.add(new ActionMenuItem(new Messages("Import point file..."), "", () -> {
            JFileChooser chooser = new JFileChooser();
            // The file is imported into the region only after the user approves the chooser.
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                region.importFile(chooser.getSelectedFile().toPath(), null, true);
        }));
        // The second entry runs importFromCache on the region directly, with no chooser.
        entries.add(new ActionMenuItem(new Messages("Export points..."), "", region::importFromCache));
        return entries;
    }

    /**
     * One cache per frame, shared by all cached-image windows; entries are loaded and released by
     * path.
     */
    final ImageCache images = new ImageCache();

    /** Loads the image file into the window's image cache and shows it; closing its window releases it from the cache. */
    JFrame showCachedImage(String path) {
        // StageWorker is run on the calling thread, not started as a worker, so the image is
        // already in the cache when getCached reads it.
        new StageWorker(path, images, null).run();
        ImagePanel panel = new ImagePanel();
        panel.setImage(images.getCached(path));
        panel.setPreferredSize(new Dimension(640, 480));
        JFrame frame = new JFrame(path);
        frame.add(panel);
        // Cleanup for this path runs as a worker when the window reports that it has closed.
        frame.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                new MemoryCleanupWorker(path, images, null).execute();
            }
        });
        frame.pack();
        frame.setVisible(true);
        return frame;
    }

    /** Runs the job on the database of the project's account, opened under the id "project"; nothing without an account. */
    static void withDatabase(java.util.function.Consumer<ConnectionManager> job) {
        Account account = AppRegistry.getInstance().getService(Account.class);
        if (account == null)
            return;
        // The connection is closed in finally, so it closes after the job even when opening or the
        // job throws; only SQLException is caught and logged, and any other exception reaches the
        // caller after the close.
        ConnectionManager db = new ConnectionManager();
        try {
            // The H2 URL is built from the absolute database path of the account.
            db.open("project", "jdbc:h2:" + AppContext2.getInstance().getDatabasePath(account, true).toAbsolutePath());
            job.accept(db);
        } catch (java.sql.SQLException e) {
            Log.logger.error(Log.describe(e));
        } finally {
            db.close("project");
        }
    }

    /**
     * The sections of the points of the scene's model along the three axes, into new layers of the scene: the longest
     * edge of the points' bounds is cut {@link Constants#maxItems} times, the other edges at the same step.
     */
    static ResultBuildTask sections(AppContext6 scene) {
        Metadata bounds = new Metadata();
        // The bounds grow sample by sample over the target's points.
        scene.getMaterial().getTarget().forEachSample(p -> bounds.add(p.x, p.y, p.z));
        double[] size = {bounds.getWidth(), bounds.getHeight(), bounds.getDepth()};
        // If bounds.getSize() gives 10 and maxItems is 20, the step is 0.5, so widths of 10, 4 and
        // 2 give 20, 8 and 4 sections.
        double step = bounds.getSize() / Constants.maxItems;
        Point32 centre = bounds.getPosition();
        int[] counts = new int[3];
        Point32[] starts = new Point32[3];
        for (int axis = 0; axis < 3; axis++) {
            // The count is rounded, so a width of 4.2 at step 0.5 gives 8 sections, since 8.4
            // rounds down.
            counts[axis] = (int) Math.round(size[axis] / step);
            // On its own axis each series starts half a step above the lower bound, at lower +
            // 0.25 for step 0.5, then lower + 0.75 and so on; the other two coordinates stay at
            // the centre.
            starts[axis] = new Point32(axis == 0 ? bounds.lower.x + step / 2 : centre.x, axis == 1 ? bounds.lower.y + step / 2 : centre.y,
                    axis == 2 ? bounds.lower.z + step / 2 : centre.z);
        }
        Vector3 x = new Vector3(1, 0, 0), y = new Vector3(0, 1, 0), z = new Vector3(0, 0, 1);
        // The arrays run in parallel by axis: names X, Y, Z, colours red, green, blue, unit
        // directions, negated directions, the vectors z, z, y, and for each axis the sizes of the
        // other two axes with the step as third component.
        return new ResultBuildTask(null, scene.getMaterial(), Constants.searchInteriorAngle, Constants.searchExteriorAngle, false, bounds,
                counts[0], counts[1], counts[2], scene, new String[] {"X", "Y", "Z"}, scene.getLayers().load(true),
                new java.awt.Color[] {java.awt.Color.RED, java.awt.Color.GREEN, java.awt.Color.BLUE}, new Vector3[] {x, y, z}, counts, starts, step,
                new Vector3[] {new Vector3(-1, 0, 0), new Vector3(0, -1, 0), new Vector3(0, 0, -1)}, new Vector3[] {z, z, y},
                new Vector3[] {new Vector3(size[1], size[2], step), new Vector3(size[0], size[2], step), new Vector3(size[0], size[1], step)},
                scene.getPath(), 0, 0, Constants.MIN_LENGTH, false);
    }
}
