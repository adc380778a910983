/*
 * Builds and runs a modal Swing dialog where the user picks or types a project location, names it
 * and chooses a default or custom target folder before confirming. The constructor assembles every
 * panel, marks the dialog ready, runs one validation pass and then shows itself, so it returns
 * only after the dialog is hidden. Selection changes, radio clicks, browsing and language changes
 * all feed the same chain: the current path is loaded through applyPath, the status labels are
 * redrawn, and updateControls decides whether OK is enabled. On OK, saveAndClose writes the chosen
 * name and folder into projectStore and config, sets accepted and disposes; Cancel clears the
 * result instead.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Callers construct it, which blocks while the dialog is open, then read accepted, getProject,
 * getProjectName and getSessionId.
 */
public class ProjectDialog extends JDialog implements PathChangeListener {

    // ------------------------------------------------------------------
    // Resources
    // ------------------------------------------------------------------

    private static final String ICON_DIR;
    private static final String FONT_NAME;

    /**
     * Filled once by the static block; each entry is used as a layout constraint, resource name,
     * font name or message key looked up through I18n.
     */
    private static final String[] STRINGS;

    static {
        // Decodes the packed string table.
        String[] strings = new String[119];
        // The two unpack calls fill consecutive slots: the first returns the next free index, and
        // the second continues from there with its own first chunk length and key.
        int count = unpack(strings, 0, "", 7, 10);
        unpack(strings, count, "", 5, 111);
        STRINGS = strings;
        ICON_DIR = strings[58];
        FONT_NAME = strings[84];
    }

    /**
     * Splits packed into chunks and stores the decoded form of each one in strings, starting at
     * index, and returns the index after the last slot written.
     */
    private static int unpack(String[] strings, int index, String packed, int firstLength, int key) {
        int length = packed.length();
        int chunkLength = firstLength;
        int pos = -1;
        java.util.Arrays.fill(strings, "");
        // The first chunk is firstLength chars long; after each chunk, the char that follows it
        // gives the length of the next chunk, so chunk lengths are stored inline.
        while (true) {
            if (length == 0) { return index; }
            pos++;
            strings[index++] = decode(packed.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length) {
                return index;
            }
            // The length char is not skipped separately: pos points at it here, and the pos++ at
            // the top of the loop moves past it before the next substring is taken.
            chunkLength = packed.charAt(pos);
        }
    }

    /**
     * XORs each char with key combined with a mask that repeats every seven positions, then
     * interns the result.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 36;
                    break;
                case 4:
                    mask = 89;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 69;
                    break;
            }
            // For example, with key 10 the char at position 8 uses mask 74 (8 % 7 is 1), so it is
            // XORed with 10 ^ 74, which is 64.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    // ------------------------------------------------------------------
    // Serialization
    // ------------------------------------------------------------------

    private static final long serialVersionUID = 1L;

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    private final AppContext2     config;
    /**
     * Source of the known project entries and of the stored code; it also receives the chosen
     * folder on OK.
     */
    private final TariffCatalog     projectStore;
    /**
     * The loaded project; it is set when a path is applied and cleared by Cancel.
     */
    private Account          project     = null;
    private String        projectName = "";
    private String        summary     = "";
    /**
     * A folder picked with Browse or restored from a stored entry; while it is blank, the custom
     * path falls back to the configured default root.
     */
    private String        selectedPath;
    /**
     * Read by the caller after the constructor returns; only saveAndClose sets it to true.
     */
    public  boolean       accepted    = false;
    /**
     * A new random id is created on each construction, so two dialogs never share one.
     */
    private UUID             sessionId   = null;

    public UUID getSessionId()       { return sessionId;   }
    public String    getProjectName() { return projectName; }

    /**
     * Guards the listeners: while false, updateButtonStates, updateControls, updateFieldState and
     * the language listener do nothing. This lets the widgets fire events during construction and
     * during combo reordering without running validation on half-built state.
     */
    private boolean           ready         = false;
    private final JPanel      contentPanel  = new JPanel();

    // ------------------------------------------------------------------
    // Widgets
    // ------------------------------------------------------------------

    private JButton          okButton;
    private JButton          cancelButton;
    private JComboBox<InstanceEntry> projectCombo;
    private JTextField       pathField;
    private JTextField       defaultPathField;
    private JTextField       customPathField;
    private JRadioButton     useDefaultRadio;
    private JRadioButton     customRadio;
    private JLabel           summaryLabel;
    private JLabel           iconLabel;
    private JLabel           pathStatusLabel;
    private JLabel           customPathIcon;
    private JLabel           defaultPathIcon;
    private JLabel           openLabel;
    private JLabel           infoLabel;
    private JLabel           pathLabel;
    private JButton          browseButton;
    private LanguageCombo    languageChooser;

    private String           language        = "";
    /**
     * The language picked in the chooser; saveAndClose persists it if it is not blank.
     */
    public  String           pendingLanguage = "";

    /**
     * Escape only hides the dialog. Unlike Cancel, it leaves project, projectName and accepted as
     * they are.
     */
    ActionListener escListener = e -> setVisible(false);

    /**
     * Puts the two radio buttons in one group, so selecting one clears the other.
     */
    private final ButtonGroup radioGroup = new ButtonGroup();

    private JPanel  defaultPanel;
    private JPanel  customPanel;
    private JPanel  projectPanel;
    private JLabel  titleLabel;
    private JButton openButton;
    private JButton openFileButton;

    /**
     * False when an existing project was passed in (unless quick is set); this disables the combo
     * and the open buttons.
     */
    private boolean editable;
    private boolean advanced;

    // ------------------------------------------------------------------
    // Getters
    // ------------------------------------------------------------------

    public Account getProject() {
        return project;
    }

    // ------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------

    public ProjectDialog(AppContext2 appConfig,
                         TariffCatalog projectStore) {
        this(appConfig, projectStore, null);
    }

    /**
     * When existing is null the dialog starts in editable mode; otherwise it shows that project
     * read-only.
     */
    public ProjectDialog(AppContext2 appConfig,
                         TariffCatalog projectStore,
                         Account existing) {

        // The owner is null, so the dialog has no parent window; the modality is changed to
        // application-modal further down before it is shown.
        super(null, ModalityType.TOOLKIT_MODAL);

        boolean quick = DebugFlags2.isQuick();

        this.config       = appConfig;
        this.projectStore = projectStore;
        // The advanced flag picks between two icons, titles and OK labels, and it controls whether
        // the open-file button is created.
        advanced = (Boolean) Document2.getOrDefault(Document2::getAdvancedFlag, false);
        if (existing != null) {
            this.project  = existing;
            editable = false;
            if (quick) {
                editable = true;
            }
        } else {
            editable = true;
        }

        KeyStroke stroke = KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0
        );

        rootPane.registerKeyboardAction(
                escListener, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW
        );

        setResizable(false);
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                ResourceUrls.toUrl(advanced
                        ? STRINGS[93] : STRINGS[102])));

        // Chooses the summary text shown above the combo. With quick off, the first source that
        // applies wins: the current account, then the first known project, then a fixed message.
        // With quick on, each branch falls through and the project's own title is used last.
        summaryText:
        {
            if (editable) {
                List<InstanceEntry> roots = projectStore.getProjects();
                AccountInfo account = AppContext5.current().getAccount();
                if (account != null) {
                    summary = account.getTitle()
                            + STRINGS[19]
                            + account.getSubtitle();
                    // The breaks leave the labeled block early, so later assignments cannot
                    // overwrite the summary.
                    if (!quick) break summaryText;
                }
                if (!CollectionUtil.isEmpty(roots)) {
                    InstanceEntry e = roots.get(0);
                    summary = e.getTitle()
                            + STRINGS[19] + e.getSubtitle();
                    if (!quick) break summaryText;
                }
                summary = I18n.get(STRINGS[41]);
                if (!quick) break summaryText;
            }
            summary = project.getTitle()
                    + STRINGS[19] + project.getSubtitle();
        }

        // A new id is made for each opening of the dialog.
        sessionId = UUID.randomUUID();
        setModalityType(ModalityType.APPLICATION_MODAL);
        setTitle(advanced
                ? I18n.get(STRINGS[107])
                : I18n.get(STRINGS[45]));

        // The size is fixed at 747 by 439 and the dialog is not resizable, so the centering below
        // stays exact.
        setBounds(100, 100, 747, 439);

        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the dialog; on a 1920 by 1080 screen x is (1920 - 747) / 2 = 586 and y is (1080
        // - 439) / 2 = 320.
        int x = (screen.width  - getWidth())  / 2;
        int y = (screen.height - getHeight()) / 2;

        setLocation(x, y);

        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, STRINGS[46]);
        contentPanel.setLayout(
		        new MigLayout("", STRINGS[75], STRINGS[106])
        );

        // The order matters: buildProjectRow reads summary, which is computed above, and the later
        // builders create the fields that updateControls touches.
        buildHeader();
        buildProjectRow();
        buildOptionsPanel();
        buildButtons();

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // Set only after every widget exists; events fired earlier, such as the combo's initial
        // selection, are ignored by the guarded methods.
        ready = true;

        // applyLanguage ends by calling updateButtonStates, so the first full validation runs
        // here, after ready is true.
        updateFieldState();
        applyLanguage();

        languageChooser.setSelectedLanguage(language);
        // On a modal dialog this call blocks until the dialog is hidden, so the constructor
        // finishes only after OK, Cancel, Escape or closing.
        setVisible(true);

        // Runs only after the dialog has closed; when no runtime state exists, it flips the quick
        // flag relative to the value read at the start.
        if (RuntimeState.current() == null) {
            DebugFlags2.setQuick(!quick);
        }
    }

    // ------------------------------------------------------------------
    // Layout builders
    // ------------------------------------------------------------------

    private void buildHeader() {

        // The header row holds a theme icon, the title label whose text is set later by
        // applyLanguage, and the version label.
        JPanel panel = new JPanel();
        contentPanel.add(panel, STRINGS[9]);
        panel.setLayout(
                new MigLayout(
                        I18n.get(STRINGS[3]),
                        STRINGS[35],
                        STRINGS[62]
                )
        );

        JLabel iconLabel = new JLabel("");
        iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        iconLabel.setIcon(ResourceUrls.getThemeIcon(true));
        panel.add(iconLabel, STRINGS[111]);

        titleLabel = new JLabel("");
        titleLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(titleLabel, STRINGS[90]);

        infoLabel = new JLabel("");
        // The version and build date are shown as plain text, and the full build info is added as
        // a tooltip.
        String version = BuildInfo.getVersionText();
        String date    = BuildInfo.getBuildDate();

        infoLabel.setText(
                STRINGS[70] + version + " " + date + " ");
        infoLabel.setToolTipText(
                I18n.get(STRINGS[71])
                        + config.getBuildInfo());
        infoLabel.setFont(new Font(FONT_NAME, Font.ITALIC, 9));
        infoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(infoLabel, STRINGS[29]);
    }

    private void buildProjectRow() {

        // The row holds the open label, the summary, the status icon, the project combo and one or
        // two open buttons.
        projectPanel = new JPanel();
        contentPanel.add(projectPanel, STRINGS[114]);
        projectPanel.setLayout(
                new MigLayout("", STRINGS[34], STRINGS[5])
        );

        openLabel = new JLabel("");
        projectPanel.add(openLabel, STRINGS[72]);
        // The open label is hidden or shown by updateStatus depending on whether the current path
        // holds a valid project.
        openLabel.addMouseListener(new LabelMouseListener(this));
        openLabel.setIcon(IconLoader.load(ICON_DIR, STRINGS[57], 16));

        String summaryText = summary;

        summaryLabel = new JLabel(STRINGS[16] + summaryText);
        projectPanel.add(summaryLabel, STRINGS[44]);
        summaryLabel.setAlignmentX(4.0F);
        summaryLabel.setHorizontalTextPosition(SwingConstants.LEADING);
        summaryLabel.setFont(new Font(STRINGS[42], Font.BOLD, 12));

        iconLabel = new JLabel("");
        projectPanel.add(iconLabel, STRINGS[108]);
        iconLabel.setIcon(
                IconLoader.load(ICON_DIR, STRINGS[6], 12));

        // Must run after projectPanel exists, because the combo and its binders attach to that
        // panel.
        buildProjectCombo();

        openButton = new JButton(
                "",
                IconLoader.load(ICON_DIR, STRINGS[74], 16));

        // The open button is only enabled in editable mode; the boolean returned by
        // chooseProjectFile is not used here.
        openButton.addActionListener(e -> chooseProjectFile());
        projectPanel.add(openButton, STRINGS[79]);
        openButton.setEnabled(editable);

        // The open-file button is created whenever advanced is on, even when the feature flag
        // below keeps it off the panel; applyLanguage checks it against null for that reason.
        if (advanced) {
            openFileButton = new JButton(
                    "",
                    IconLoader.load(ICON_DIR, STRINGS[0], 16));

            openFileButton.addActionListener(e -> {
                if (!openProjectFile()) {
                    showError();
                }
            });
            openFileButton.setEnabled(editable);

            if (FeatureFlag.MSCREATOR.isEnabled()) {
                projectPanel.add(openFileButton, STRINGS[1]);
            }
        }
    }

    /**
     * Logs the localized failure message and shows it in an error dialog owned by this dialog.
     */
    private void showError() {
        String message = I18n.get(STRINGS[21]);
        Log.logger.error(message);
        JOptionPane.showMessageDialog(
                this, message,
                STRINGS[77],
                JOptionPane.ERROR_MESSAGE);
    }

    private void buildOptionsPanel() {

        // The bordered options panel holds the project name field, the language chooser, the
        // default and custom folder rows, and the name status icon.
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        contentPanel.add(panel, STRINGS[12]);
        panel.setLayout(
                new MigLayout("", STRINGS[116], STRINGS[56])
        );

        buildPathField(panel);
        buildLanguageChooser(panel);

        defaultPanel = new JPanel();
        panel.add(defaultPanel, STRINGS[15]);
        defaultPanel.setLayout(
                new MigLayout(STRINGS[20], STRINGS[69], STRINGS[104])
        );

        useDefaultRadio = new JRadioButton(
                I18n.get(STRINGS[33]));
        defaultPanel.add(useDefaultRadio, STRINGS[95]);
        radioGroup.add(useDefaultRadio);

        // Selecting this radio enables only its own path field, then re-runs updateControls to
        // redraw the icons and the OK state.
        useDefaultRadio.addActionListener(e -> {
            defaultPathField.setEnabled(useDefaultRadio.isSelected());
            updateControls(true);
        });

        useDefaultRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
        useDefaultRadio.setVerticalAlignment(SwingConstants.TOP);
        useDefaultRadio.setText(I18n.get(STRINGS[61]));

        defaultPathIcon = new JLabel("");
        defaultPanel.add(defaultPathIcon, STRINGS[32]);
        defaultPathIcon.setIcon(IconLoader.load(ICON_DIR, STRINGS[6], 12));

        defaultPathField = new JTextField("");
        styleField(defaultPathField, STRINGS[89]);
        defaultPanel.add(defaultPathField, STRINGS[76]);

        customPanel = new JPanel();
        panel.add(customPanel, STRINGS[40]);
        customPanel.setLayout(
                new MigLayout(STRINGS[37], STRINGS[18], STRINGS[4])
        );

        customRadio = new JRadioButton(
                I18n.get(STRINGS[105]));
        customPanel.add(customRadio, STRINGS[101]);

        // Mirrors the default radio: it enables its own field and revalidates.
        customRadio.addActionListener(e -> {
            customPathField.setEnabled(customRadio.isSelected());
            updateControls(true);
        });

        // Custom starts selected; updateFieldState may switch to default once config says the
        // project uses the default location.
        customRadio.setSelected(true);
        radioGroup.add(customRadio);
        customRadio.setFont(new Font(FONT_NAME, Font.ITALIC, 11));
        customRadio.setVerticalAlignment(SwingConstants.TOP);

        customPathIcon = new JLabel("");
        customPathIcon.setIcon(
                IconLoader.load(ICON_DIR, STRINGS[6], 12));
        customPanel.add(customPathIcon, STRINGS[32]);

        customPathField = new JTextField("");
        styleField(customPathField, STRINGS[13]);
        customPanel.add(customPathField, STRINGS[64]);

        browseButton = new JButton("");
        browseButton.setIcon(IconLoader.load(ICON_DIR, STRINGS[25], 16));
        customPanel.add(browseButton, STRINGS[47]);
        browseButton.setToolTipText(I18n.get(STRINGS[22]));
        browseButton.addActionListener(e -> browseDirectory());

        pathStatusLabel = new JLabel("");
        pathStatusLabel.setIcon(
                IconLoader.load(ICON_DIR, STRINGS[6], 12));
        // This icon reflects the project name check in validateProjectName, not the folder checks.
        panel.add(pathStatusLabel, STRINGS[8]);
    }

    private void browseDirectory() {
        // The chooser opens at the folder currently shown in the custom field.
        File current = new File(customPathField.getText());

        FileChooserDialog chooser = new FileChooserDialog(current);
        chooser.setDialogTitle(I18n.get(STRINGS[94]));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setAcceptAllFileFilterUsed(false);

        int result = chooser.showOpenDialog(this);
        File selected = null;

        if (result == JFileChooser.APPROVE_OPTION) {
            selected = chooser.getSelectedFile();
        }

        // A cancelled chooser leaves selectedPath and the fields unchanged.
        if (selected == null) return;

        // Storing the absolute path makes getCustomPathText prefer it over the configured default
        // root.
        selectedPath = selected.getAbsolutePath();
        syncPathFields();
        updateControls(true);
    }

    private void buildPathField(JPanel panel) {

        // The project name field; key presses go to PathKeyListener, which is given this dialog.
        pathField = new JTextField("");
        pathField.setHorizontalAlignment(SwingConstants.CENTER);

        boolean quick = DebugFlags2.isQuick();

        pathField.setToolTipText(I18n.get(STRINGS[110]));
        pathField.addKeyListener(new PathKeyListener(this));

        pathLabel = new JLabel(I18n.get(STRINGS[59]));
        pathLabel.setFont(new Font(FONT_NAME, Font.BOLD, 12));
        panel.add(pathLabel, STRINGS[23]);

        String code = projectStore.getCode();
        String defaultPath = config.getDefaultPathText();

        // A stored code wins; when it is blank, the configured default text is shown, unless quick
        // is on, in which case the blank code is kept.
        if (CollectionUtil.isBlank(code)) {
            pathField.setText(defaultPath);
            if (quick) {
                pathField.setText(code);
            }
        } else {
            pathField.setText(code);
        }

        pathField.setFont(new Font(FONT_NAME, Font.BOLD, 14));
        pathField.setColumns(10);
        panel.add(pathField, STRINGS[66]);
    }

    private void buildLanguageChooser(JPanel panel) {

        languageChooser = new LanguageCombo();
        languageChooser.setVisible(true);

        // Ignored until ready, so the initial selection does not trigger a relocalization;
        // afterwards it switches the global locale, publishes it and relabels the dialog.
        languageChooser.addActionListener(e -> {
            if (ready) {
                pendingLanguage =
                        languageChooser.getSelectedLanguage();
                Locale locale = new Locale(pendingLanguage);
                I18n.setLocale(locale);
                EventBus.publish(locale);
                applyLanguage();
            }
        });

        panel.add(languageChooser, STRINGS[68]);
    }

    private void styleField(JTextField field, String tooltipKey) {

        // The path fields are read-only, borderless labels; their text always comes from
        // syncPathFields.
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(FONT_NAME, Font.PLAIN, 11));
        field.setColumns(10);
        field.setToolTipText(I18n.get(tooltipKey));
    }

    private void buildButtons() {

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER));
        getContentPane().add(panel, STRINGS[117]);

        cancelButton = new JButton(
                I18n.get(STRINGS[103]),
                IconLoader.load(ICON_DIR, STRINGS[2], 12));

        // Clears the result before closing, so a caller sees no project and accepted false.
        cancelButton.addActionListener(e -> {
            projectName = "";
            project     = null;
            accepted    = false;
            setVisible(false);
            dispose();
        });

        cancelButton.setFont(new Font(FONT_NAME, Font.PLAIN, 14));
        cancelButton.setActionCommand(STRINGS[96]);
        panel.add(cancelButton);

        String okText = advanced
                ? I18n.get(STRINGS[87])
                : I18n.get(STRINGS[91]);

        okButton = new JButton(
                okText,
                IconLoader.load(ICON_DIR, STRINGS[6], 12));

        // OK runs the save; any validation beyond the enabled state happens inside saveAndClose.
        okButton.addActionListener(e -> saveAndClose());

        okButton.setFont(new Font(FONT_NAME, Font.BOLD, 14));
        // Starts disabled; only updateControls and updateButtonStates enable it once the name and
        // folder checks pass.
        okButton.setEnabled(false);
        okButton.setActionCommand(STRINGS[48]);
        panel.add(okButton);

        // As the default button, Enter triggers OK whenever it is enabled.
        getRootPane().setDefaultButton(okButton);
    }

    private void buildProjectCombo() {

        // The combo is editable only in editable mode, so typed paths reach getCurrentPath through
        // its editor.
        projectCombo = new JComboBox<>();
        projectCombo.setEditable(editable);
        projectCombo.setEnabled(editable);
        projectPanel.add(projectCombo, STRINGS[11]);

        populateProjects();
    }

    private void populateProjects() {

        // Fills the combo either with all known projects (editable mode) or with the single entry
        // for the existing project (read-only mode).
        boolean quick = DebugFlags2.isQuick();
        Vector<InstanceEntry> list = new Vector<>();
        // Read-only mode always adds the current project's entry, since the stored list is not
        // loaded.
        boolean addCurrent = !editable;

        if (editable) {
            projectCombo.setRenderer(new BasicComboBoxRenderer());
            projectCombo.setEditor(new ComboEditor());

            // Each selection change re-runs the full validation chain.
            projectCombo.addActionListener(e -> updateButtonStates());
            new ButtonBinder(projectPanel, this::applyPathText);
            new ButtonBinder(projectCombo, this::applyPathText);

            List<InstanceEntry> entries = projectStore.getProjects();
            if (entries != null) {
                for (InstanceEntry e : entries) {
                    list.add(e);
                }
                // After listing the stored entries, the current project is added only when quick
                // is on.
                addCurrent = quick;
            }
        }

        if (addCurrent) {
            InstanceEntry entry = projectStore.getOrCreateTariff(config, project);
            if (entry != null) {
                list.add(entry);
            }
        }

        // Setting the model can fire selection events; these are ignored while ready is false
        // during construction.
        DefaultComboBoxModel<InstanceEntry> result = new DefaultComboBoxModel<>(list);
        projectCombo.setModel(result);

        // An empty list leaves no selection, so getSelectedProject returns null and getCurrentPath
        // relies on the editor text.
        if (!list.isEmpty()) {
            projectCombo.setSelectedIndex(0);
        }
    }

    // ------------------------------------------------------------------
    // Actions
    // ------------------------------------------------------------------

    private void applyPathText(String c) {

        // Blank text is ignored, so clearing the editor does not reload anything.
        if (CollectionUtil.isBlank(c)) return;

        Path path = Paths.get(c);
        applyPath(path);
    }

    private void applyPath(Path path) {

        // Loads the project at path, then finds or creates its store entry.
        project = Account.load(path, false);

        // Checked before getOrCreateTariff, because that call would make the entry exist.
        boolean firstTime =
                projectStore.findTariff(config.getRootDirectory(), project) == null;

        InstanceEntry entry =
                projectStore.getOrCreateTariff(config, project);

        // Records the loaded project's path on the entry.
        entry.setRootPath(project.getPath());

        // For an entry that was already stored, its saved folder choice and default-or-custom flag
        // are restored into the dialog.
        if (!firstTime) {
            selectedPath = entry.getCategory();
            useDefaultRadio.setSelected(entry.isEnabled());
            customRadio.setSelected(!entry.isEnabled());
        }

        // Reordering the combo fires events; ready is cleared around it so updateButtonStates does
        // not run on the intermediate state, and finally restores it even if the combo throws.
        ready = false;
        try {
            projectCombo.removeItem(entry);
            projectCombo.insertItemAt(entry, 0);
        } finally {
            ready = true;
        }

        // The applied project is now first in the list and becomes the selection.
        projectCombo.setSelectedIndex(0);
    }

    private boolean openProjectFile() {

        // Starts the file dialog from the path in the editor or the selected entry.
        Path current = getCurrentPath();

        File path = DialogHost.choose(
                FileChooserMode.OPEN_ONE,
                current.toFile(),
                new Messages(STRINGS[65])
        );

        // Returns false both on cancel and when the chosen file is not a project, so the caller
        // shows the error in both cases.
        if (path == null) return false;

        // A file counts as a project only when AppContext6 finds an Account with the Account
        // marker at that path.
        if (AppContext6.find(path.toPath(), Account.class, Account.MARKER) == null) {
            return false;
        }

        // Maps the chosen path to its resolved project file before loading.
        path = DebugFlags2.resolveFile(path, false);
        loadProjectFile(path);

        return true;
    }

    private void loadProjectFile(File path) {

        // A null file is ignored.
        if (path == null) return;

        // Loads the chosen file, then treats its parent folder as the project location.
        project = Account.load(path.toPath(), true);
        Path parent = path.toPath().getParent();

        projectCombo.getEditor().setItem(parent.toString());
        // applyPath loads the project again from the parent folder and replaces project, so the
        // save below acts on that load.
        applyPath(parent);

        // Saving and then syncing makes the path fields reflect the newly applied project.
        project.save();
        syncPathFields();
    }

    private boolean chooseProjectFile() {

        // Offers a single-file chooser with one localized extension filter.
        Path current = getCurrentPath();

        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        filters.add(new FileChooser.ExtensionFilter(
                I18n.get(STRINGS[83]), new String[]{STRINGS[38]}));

        ChooserResult result = DialogHost.choose(
                FileChooserMode.OPEN_ONE,
                current.toFile(),
                "",
                filters,
                null,
                new Messages(STRINGS[112])
        );

        // A cancelled chooser returns false and changes nothing.
        if (!result.isApproved()) return false;

        File path = result.getFile();
        // A chosen folder is mapped to its project file, so loadProjectFile always gets a file
        // path.
        if (path.isDirectory()) {
            path = DebugFlags2.resolveFile(path, false);
        }

        loadProjectFile(path);

        return true;
    }

    private boolean isProjectDirectory(Path path) {

        // A path is a project folder only when it is a directory whose resolved metadata file
        // exists.
        if (CollectionUtil.isEmpty(path)) return false;

        File dir = path.toFile();
        if (!dir.isDirectory()) return false;

        // A null result or a missing file both count as not a project.
        File metadata = DebugFlags2.resolveFile(dir, false);
        return metadata != null && metadata.exists();
    }

    private boolean tryOpenExistingPath() {

        // Loads the current path only when it passes isProjectDirectory; otherwise nothing is
        // applied and the caller marks the status as invalid.
        Path path = getCurrentPath();

        if (isProjectDirectory(path)) {
            applyPath(path);
            project.save();
            syncPathFields();
            return true;
        }

        return false;
    }

    @NonNull
    private Path getCurrentPath() {

        // Typed editor text takes precedence over the selected entry; EMPTY_PATH is returned when
        // neither gives a path, so the result is never null.
        InstanceEntry entry = getSelectedProject();

        // The editor item is turned into a string first, so both typed text and a selected entry
        // produce a path.
        Path manual = Paths.get(projectCombo.getEditor().getItem().toString());

        if (!CollectionUtil.isEmpty(manual)) return manual;
        if (entry != null) return entry.getRootPath();

        return PathUtils.EMPTY_PATH;
    }

    private InstanceEntry getSelectedProject() {

        InstanceEntry result = null;

        // A typed string in the editable combo is not an InstanceEntry, so it yields null here.
        Object raw = projectCombo.getSelectedItem();

        if (raw instanceof InstanceEntry) {
            result = (InstanceEntry) raw;
        }

        return result;
    }

    // ------------------------------------------------------------------
    // UI state
    // ------------------------------------------------------------------

    private void updateStatus(boolean ok) {

        // Redraws the summary, icons and colors for a valid or invalid current path.
        boolean strict = DebugFlags2.isStrict();

        String tip;
        Color  color;

        // When ok is true and strict is on, the block exits after the black, valid styling;
        // otherwise the red, invalid styling below runs and replaces it.
        status:
        {
            if (ok) {
                tip   = I18n.get(STRINGS[51]);
                color = Color.BLACK;

                iconLabel.setIcon(IconLoader.load(STRINGS[78], STRINGS[100], 12));

                summary =
                        project.getTitle()
                                + STRINGS[26]
                                + project.getSubtitle();

                openLabel.setVisible(true);
                openLabel.setToolTipText(ProfileText.tooltipFor(project));

                if (strict) break status;
            }

            tip   = I18n.get(STRINGS[60]);
            color = Color.RED;

            iconLabel.setIcon(IconLoader.load(ICON_DIR, STRINGS[99], 12));

            summary = I18n.get(STRINGS[81]);
            openLabel.setVisible(false);
        }

        // The chosen tooltip and color are applied to the icon, summary and combo together, so all
        // three agree.
        iconLabel.setToolTipText(tip);
        summaryLabel.setForeground(color);
        summaryLabel.setText(summary);
        summaryLabel.setToolTipText(tip);
        projectCombo.setForeground(color);
        projectCombo.setToolTipText(tip);
    }

    private void updateFieldState() {

        // Sets the name field's editability and which folder panel is shown, based on config.
        boolean quick = DebugFlags2.isQuick();

        // Does nothing before construction finishes, since the radios and panels would be
        // incomplete.
        if (!ready) return;

        pathField.setEditable(!config.isPathLocked());

        // When config reports that the project uses the default location, the default radio is
        // selected and the custom panel's visibility follows the advanced-hidden setting.
        boolean isDefault = config.isDefaultFor(project);
        useDefaultRadio.setSelected(isDefault);

        // With quick off, only one of the two panels has its visibility changed; with quick on,
        // both are.
        if (isDefault) {
            customPanel.setVisible(!config.isAdvancedHidden());
            if (!quick) return;
        }

        defaultPanel.setVisible(!config.isAdvancedHidden());
    }

    private void updateButtonStates() {

        // Full validation pass: it loads the current path, redraws the status, checks the name and
        // then the folders.
        if (!ready) return;

        defaultPathField.setEnabled(useDefaultRadio.isSelected());
        customPathField.setEnabled(customRadio.isSelected());
        browseButton.setEnabled(customRadio.isSelected());

        // tryOpenExistingPath also applies and saves the project when the path is valid.
        boolean valid = tryOpenExistingPath();
        updateStatus(valid);
        syncPathFields();

        boolean nameValid = validateProjectName();
        // The folder check only runs its enabling branch when both the path and the name are
        // valid.
        boolean pathsValid = updateControls(valid && nameValid);

        // OK needs all three checks; for example, a valid project with a blank name (in strict
        // mode) leaves it disabled.
        okButton.setEnabled(valid && nameValid && pathsValid);
    }

    final void refreshValidation() {

        // Combines the name check with the project-folder check and feeds the result to
        // updateControls, which sets the OK button.
        boolean ready = validateProjectName();
        ready = ready && isProjectDirectory(getCurrentPath());

        updateControls(ready);
    }

    private boolean updateControls(boolean enable) {

        // Returns whether the selected folder is usable, and sets the radios, fields, icons and OK
        // button to match.
        boolean strict = DebugFlags2.isStrict();
        boolean ok;

        // Returns false before construction finishes, and leaves the OK button as it is.
        if (!ready) return false;

        // Each field and the browse button follow their own radio's selection before the branch
        // below.
        defaultPathField.setEnabled(useDefaultRadio.isSelected());
        customPathField.setEnabled(customRadio.isSelected());
        browseButton.setEnabled(customRadio.isSelected());

        // With enable true, both radios are turned on and the icon of the selected side is
        // checked; the early returns happen only in strict mode.
        if (enable) {
            useDefaultRadio.setEnabled(true);
            customRadio.setEnabled(true);

            boolean defaultSelected = useDefaultRadio.isSelected();

            defaultPathIcon.setVisible(defaultSelected);
            customPathIcon.setVisible(!defaultSelected);

            // Passes true when custom is selected, which hides the default row's controls.
            updateCustomFields(!defaultSelected);

            // With default selected and strict on, the default folder alone decides; otherwise the
            // custom folder is checked next.
            if (defaultSelected) {
                ok = updatePathIcon(defaultSelected, defaultPathIcon);
                if (strict) {
                    okButton.setEnabled(ok);
                    return ok;
                }
            }

            ok = updatePathIcon(defaultSelected, customPathIcon);

            if (strict) {
                okButton.setEnabled(ok);
                return ok;
            }
        }

        // Reached when enable is false or strict is off; it disables both radios, fields and
        // browse, hides both icons and turns OK off.
        ok = false;
        useDefaultRadio.setEnabled(false);
        defaultPathField.setEnabled(false);
        defaultPathIcon.setVisible(false);
        customRadio.setEnabled(false);
        customPathField.setEnabled(false);
        browseButton.setEnabled(false);
        customPathIcon.setVisible(false);

        okButton.setEnabled(ok);
        return ok;
    }

    private void updateCustomFields(boolean customSelected) {

        // Disables the controls of the side that is not selected.
        boolean strict = DebugFlags2.isStrict();

        // With custom selected and strict on, only the default side is switched off; otherwise the
        // custom side is switched off as well.
        if (customSelected) {
            defaultPathField.setEnabled(false);
            defaultPathIcon.setVisible(false);
            if (strict) return;
        }

        customPathField.setEnabled(false);
        browseButton.setEnabled(false);
        customPathIcon.setVisible(false);
    }

    private boolean updatePathIcon(boolean defaultSelected, JLabel iconLabel) {

        File path;
        boolean quick = DebugFlags2.isQuick();

        // Checks the folder of the selected side and updates its icon and the OK button's label
        // and icon.
        if (defaultSelected) {
            path = getDefaultPath().toFile();
        } else {
            path = getCustomPath().toFile();
        }

        boolean ok = false;

        // Resolving both sides goes through config.resolvePath, so the file is only null if that
        // resolves to nothing.
        if (path != null) {
            okButton.setText(advanced
                    ? I18n.get(STRINGS[30])
                    : I18n.get(STRINGS[63]));

            boolean exists = path.exists();

            // An existing folder is usable only if it is writable.
            if (exists) {
                iconLabel.setIcon(IconLoader.load(ICON_DIR, STRINGS[6], 12));
                iconLabel.setToolTipText(I18n.get(STRINGS[85]));

                okButton.setIcon(IconLoader.load(ICON_DIR, STRINGS[6], 12));

                // For example, an existing read-only folder leaves ok false, so the error icon
                // below is shown.
                ok = path.canWrite();
            }

            // A missing folder counts as usable because saveAndClose creates it; with quick on
            // this also applies to existing folders.
            if (!exists || quick) {
                iconLabel.setIcon(IconLoader.load(ICON_DIR, STRINGS[36], 12));
                iconLabel.setToolTipText(I18n.get(STRINGS[55]));

                okButton.setIcon(IconLoader.load(ICON_DIR, STRINGS[67], 12));

                ok = true;
            }
        }

        // Any case that did not set ok shows the error icon and tooltip.
        if (!ok) {
            iconLabel.setIcon(IconLoader.load(ICON_DIR, STRINGS[97], 12));
            iconLabel.setToolTipText(I18n.get(STRINGS[17]));
        }

        return ok;
    }

    private boolean validateProjectName() {

        // Checks the name field, normalizes it into projectName and config, and updates the name
        // status icon.
        boolean strict = DebugFlags2.isStrict();
        String text = pathField.getText();

        // A blank name shows the error icon; it returns false only in strict mode, and otherwise
        // continues with the blank text.
        if (text.trim().equals("")) {
            pathStatusLabel.setIcon(
                    IconLoader.load(
                            ICON_DIR, STRINGS[97], 12));

            pathStatusLabel.setToolTipText(I18n.get(STRINGS[118]));

            if (strict) return false;
        }

        // The normalized name is written back into the field, so what the user sees matches what
        // is stored.
        projectName = AppContext.normalize(text);

        config.setProjectName(projectName);
        pathField.setText(projectName);

        // True only when a project is loaded and TariffCatalog finds it under the configured
        // workspace and root.
        boolean exists =
                project != null
                        && TariffCatalog.matches(
            config.getWorkspace(),
                        config.getProjectRoot(),
                        project);

        if (exists) {
            pathStatusLabel.setIcon(
                    IconLoader.load(ICON_DIR, STRINGS[6], 12));

            pathStatusLabel.setToolTipText(
                    I18n.get(STRINGS[50]) +
                            projectName
                            + I18n.get(STRINGS[53])
            );
        }

        // With strict on, only a name that does not match gets the second icon and message; with
        // strict off, that icon and message always replace the first.
        if (!exists || !strict) {
            pathStatusLabel.setIcon(
                    IconLoader.load(ICON_DIR, STRINGS[67], 12));

            pathStatusLabel.setToolTipText(
                    I18n.get(STRINGS[43]) +
                            projectName
                            + I18n.get(STRINGS[28])
            );
        }

        // The resolved folders may depend on the project just checked, so the path fields are
        // refreshed; the method returns true from here on.
        syncPathFields();
        return true;
    }

    private void syncPathFields() {

        // Shows the resolved custom and default folders; both resolve through config for the
        // current project.
        customPathField.setText(getCustomPath().toString());
        defaultPathField.setText(getDefaultPath().toString());
    }

    private Path getDefaultPath() {

        // Resolves the project's default folder through config from the project's own path.
        boolean strict = DebugFlags2.isStrict();
        Path result = PathUtils.EMPTY_PATH;

        // With strict on, a missing project gives EMPTY_PATH; otherwise resolution goes ahead with
        // the project as it is.
        if (project == null) {
            if (strict) return result;
        }

        result = config.resolvePath(
                project,
                false,
                project.getPath().toString());

        return result;
    }

    private Path getCustomPath() {
        // Resolves the custom choice, either the browsed folder or the configured default root.
        String rawPath = getCustomPathText();
        return config.resolvePath(project, false, rawPath);
    }

    private String getCustomPathText() {
        // A browsed or restored folder wins; a blank one falls back to config's default root path.
        if (!CollectionUtil.isBlank(selectedPath)) return selectedPath;
        return config.getDefaultRootPath();
    }


    private void applyLanguage() {
        boolean strict = DebugFlags2.isStrict();

        // Falls back to a fixed language code when the current messages report none.
        language = Messages.current().getLanguage();

        if (language.equals("")) {
            language = STRINGS[52];
        }

        pendingLanguage = language;

        String title = advanced
                ? I18n.get(STRINGS[113])
                : I18n.get(STRINGS[39]);
        setTitle(title);

        String subtitle = I18n.get(STRINGS[115]);
        // The subtitle is a format string; the column name from the settings is filled in first
        // when settings exist.
        AppSettings settings = config.getAppSettings();
        if (settings != null) {
            ExportColumn column = settings.getColumn();
            String columnName = Messages.format(column.getMessageKey(), new Object[0]);
            subtitle = String.format(subtitle, columnName + " ");
        }
        // Runs when there are no settings or strict is off, formatting the subtitle string with
        // another localized text.
        if (settings == null || !strict) {
            subtitle = String.format(subtitle,
                    Messages.format(STRINGS[73], new Object[0]) + " ");
        }

        titleLabel.setText(subtitle);
        infoLabel.setToolTipText(I18n.get(STRINGS[86]) + config.getBuildInfo());

        openButton.setToolTipText(I18n.get(STRINGS[109]));
        if (openFileButton != null) {
            openFileButton.setToolTipText(I18n.get(STRINGS[7]));
        }

        pathField.setToolTipText(I18n.get(STRINGS[54]));

        pathLabel.setText(I18n.get(STRINGS[24]));

        defaultPathField.setToolTipText(I18n.get(STRINGS[14]));
        browseButton.setToolTipText(I18n.get(STRINGS[82]));
        customPathField.setToolTipText(I18n.get(STRINGS[49]));

        cancelButton.setText(I18n.get(STRINGS[92]));
        okButton.setText(I18n.get(STRINGS[80]));

        useDefaultRadio.setText(I18n.get(STRINGS[31]));
        customRadio.setText(I18n.get(STRINGS[88]));

        // Relabelling ends with a full validation pass, which also resets the OK button's label
        // and icon through updatePathIcon.
        updateButtonStates();
    }

    private void saveAndClose() {

        // Stores the language, name and folder choice, then closes, but only when a folder remains
        // after the non-empty check.
        boolean quick = DebugFlags2.isQuick();

        try {
            if (!CollectionUtil.isBlank(pendingLanguage)) {
                AppContext2.saveLanguage(pendingLanguage);
            }

            // Config is flushed before the project fields are written below.
            config.flush();

            // The raw, trimmed field text is stored as the code here, rather than the normalized
            // projectName.
            projectName = pathField.getText().trim();
            projectStore.setCode(projectName);

            Path dir;

            // The selected radio decides which resolved folder becomes the project folder.
            if (useDefaultRadio.isSelected()) {
                dir = getDefaultPath();
            } else {
                dir = getCustomPath();
            }

            File targetDir = dir.toFile();

            // A freshly created directory is known to be empty
            boolean checkExisting = true;
            // A missing folder is created; since it is new, the non-empty check below is skipped
            // unless quick is on.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
                checkExisting = quick;
            }

            // An existing, non-empty folder asks for confirmation, and only when config allows it.
            if (checkExisting && targetDir.list().length > 0 && config.isEmptyAllowed()) {

                String warn =
                        I18n.get(STRINGS[10]) + "\n"
                                + dir
                                + "\n"
                                + I18n.get(STRINGS[98]);

                System.out.println(warn);

                int choice = JOptionPane.showConfirmDialog(
                        this,
                        warn,
                        I18n.get(STRINGS[27]),
                        JOptionPane.OK_CANCEL_OPTION
                );

                // Declining replaces dir with EMPTY_PATH, so nothing is saved below and the dialog
                // stays open.
                if (choice != JOptionPane.OK_OPTION) {
                    dir = PathUtils.EMPTY_PATH;
                }
            }

            // Reached with any non-empty folder: it records the folder and the default-or-custom
            // flag on the project's entry.
            if (!CollectionUtil.isEmpty(dir)) {

                projectStore.setCode(projectName);

                InstanceEntry entry =
                        projectStore.getOrCreateTariff(config, project);

                // The entry keeps both the folder and the radio choice, which applyPath restores
                // the next time this project is opened.
                entry.setFolderPath(dir);
                entry.setEnabled(useDefaultRadio.isSelected());

                // The default choice stores the default config key; the custom choice (or quick
                // mode) stores the raw custom text in config and on the entry.
                if (useDefaultRadio.isSelected()) {
                    config.setProjectPath(ConfigKey.PROJECT_PATH.getKey());
                }
                if (!useDefaultRadio.isSelected() || quick) {
                    String rawPath = getCustomPathText();
                    config.setProjectPath(rawPath);
                    entry.setCategory(rawPath);
                }

                // Set before hiding, so the caller, whose constructor call returns after
                // setVisible(false), sees accepted true.
                accepted = true;

                setVisible(false);
                dispose();
            }
        } catch (final HeadlessException e) {
            setVisible(false);
            Log.logger.debug(Log.describe(e));
            // A headless environment cannot show the confirmation dialog; the error is logged and
            // the process exits with status -1.
            System.exit(-1);
        }
    }

    // ------------------------------------------------------------------
    // Stubs
    // ------------------------------------------------------------------

    @Override
    public void onChange(PathChangeEvent e) { }

}
