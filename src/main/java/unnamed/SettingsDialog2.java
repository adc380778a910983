/*
 * Implements a modal settings dialog whose five tabs edit folders, sharing and backup paths,
 * interface theme, language and layout mode, and show read-only system fields. The constructor
 * builds every tab, then fills them from the session preferences through loadSettings,
 * populateFields and initLanguage, and only then sets initialized so listeners start reacting.
 * User edits raise the shared changed flag and call validateInputs, which enables OK only when
 * something changed and every folder the user picked is valid. OK calls closeDialog(true), which
 * runs saveSettings and then writes language, theme, extensions and sync data to preferences.
 * Cancel, Escape and window closing go through onCloseRequested, which asks first when there are
 * unsaved edits; the updating flag keeps programmatic field fills from counting as edits.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * The dialog is an ActionTarget, whose onTarget callback marks a change and revalidates, and a
 * KeyHandler, whose isKeyProcessable accepts every key event.
 */
public class SettingsDialog2 extends JDialog implements ActionTarget, KeyHandler {

    private static final long serialVersionUID = 1L;
    /**
     * Shared by the Escape key binding, so closing by keyboard takes the same confirm-if-changed
     * path as the Cancel button.
     */
    ActionListener closeAction = e -> onCloseRequested();
    
    
    /**
     * Accessor used when building the bindings tab and when saveSettings writes the option
     * checkboxes to the session's document.
     */
    protected AppContext7 getSession() {
        return session;
    }
    
    /**
     * Finds the first theme entry, searching forward from index 0, whose text starts with the
     * given prefix. When nothing matches, the selection is cleared, and the selection listener
     * then puts lastSelectedIndex back. JList throws IllegalArgumentException for a null prefix or
     * for start index 0 on an empty list; the catch only logs it.
     */
    public void selectMatching(String match) {
        try {
            int index = optionList.getNextMatch(match, 0, Position.Bias.Forward);
            
            if (index != -1) {
                optionList.setSelectedIndex(index);
            } else {
                optionList.clearSelection();
            }
        }
        catch(Exception e) {
            Log.logger.error(e);
        }
    }
    
    /**
     * Both references are fixed at construction; prefs is taken from the session and is the source
     * and target of every path and flag shown in the dialog.
     */
    private final @NonNull AppContext7 session;
    private final @NonNull AppContext2 prefs;

    /**
     * Stays false until the constructor has filled every field, so validateInputs and the language
     * listener ignore events raised while the dialog is being built.
     */
    private boolean initialized = false;
    @Deprecated
    boolean updating = false;
    
    /**
     * Dirty flags for the log, backup and data folders, set only when the user picks a folder with
     * a chooser button; validateInputs lets an invalid path block OK only when its flag is set.
     */
    boolean keyFolderDirty = false;
    boolean secondaryFolderDirty = false;
    boolean dataFolderDirty = false;
    private JButton okButton;
    /**
     * True while there are unsaved edits; it makes onCloseRequested ask before closing, and OK is
     * enabled only when it is set.
     */
    boolean changed = false;

    protected JList<?> optionList = null;
    /**
     * Index of the theme currently applied from the list; it starts at 0 to match the initial list
     * selection and is restored when the list selection is cleared.
     */
    protected int lastSelectedIndex = 0;
    protected ListSelectionListener selectionListener = null;
    private @NonNull final JTabbedPane tabs;
    private JTextField defaultDirField;
    private JTextField statusField;
    private JTextField configPathField;
    private JTextField cacheDirField;
    private JCheckBox customDirCheck;
    private JButton resetButton;
    private JButton chooseFolderButton;
    private JTextField dataDirField;
    private JLabel titleLabel;
    private JPanel directoriesPanel;
    private LanguageCombo languageBox;

    /**
     * Holds the language read from AppContext2.getLanguage(); loadSettings only reads it while it
     * is empty and saveSettings refreshes it, and closeDialog stores selectedLanguage only when
     * the two differ.
     */
    private String originalDir = "";
    public String selectedLanguage = "";
    private JCheckBox autoSaveCheck;
    private JLabel pluginLabel;
    private JTextField pluginField;
    private JCheckBox optionACheck;
    private JCheckBox optionBCheck;
    /**
     * Static, so it is shared by every instance of the dialog and a newly opened dialog reopens on
     * the tab that was last selected; selectTab and updateTabIcons write it.
     */
    private static int lastTabIndex;
    private JCheckBox fixedCheck;
    private JCheckBox extensionCheck;
    private JLabel hintLabel;
    private JTextField logPathField;
    private JLabel logStatusLabel;
    private JLabel logCaption;
    private JTextField backupPathField;
    private JLabel backupStatusLabel;
    private JLabel backupCaption;
    private @NonNull final JPanel contentPanel;
    private JPanel listPanel;
    private PathChooserPanel dataPathChooser;
    /**
     * Holds a theme name, not a language: refreshLookAndFeel sets it from
     * LookAndFeelSetup.getTheme(), and closeDialog writes it to prefs with setTheme.
     */
    private String lastLanguage = LookAndFeelSetup.defaultTheme;
    /**
     * Filled in closeDialog from the app's sync handler, and stays null when there is no app
     * instance.
     */
    private @Nullable SyncHandler syncTarget;
    private JTextField extraPathField;
    private JLabel infoLabel;
    private JRadioButton modeRadioA;
    private JRadioButton modeRadioB;
    private JRadioButton modeRadioC;
    /**
     * Callables run in order by runValidators before anything is saved; the bindings tab registers
     * its validateAndCommit here.
     */
    private @NonNull List<Callable<Boolean>> validators = new ArrayList<>();
    /**
     * Backup path as it was when the dialog opened; closeDialog passes it to the sync handler's
     * relocate after the new backup path has been verified.
     */
    private @NonNull final Path backupDir;
    private JLabel placeholderLabel;
    private JPanel optionsPanel;
    /**
     * Table of the dialog's labels, keys and layout constraints, addressed by fixed index
     * everywhere in the class, so moving an entry changes every use of that index.
     */
    private static final String[] STRINGS;

    static {
        // The 190 slots are first set to empty strings by Arrays.fill, so a slot the data does not
        // reach holds an empty string, not null.
        String[] decoded = new String[190];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The length of the first chunk comes from this character literal; every later chunk
        // length is read from the character that follows the previous chunk.
        int chunkLength = '\r';
        int seed = 4;
        boolean lastPart = false;
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        // the data holds length-prefixed chunks in two parts, each part masked with its own seed
        while (true) {
            // A part with no characters ends the loop at once, before any substring is taken.
            if (dataLength == 0) { break; }
            // Moves past the length character; for the first chunk pos goes from -1 to 0, so with
            // length 13 that chunk is characters 0 to 12 and character 13 holds the next length.
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                // The key cycles through seven values by position inside the chunk, so position 7
                // reuses the key of position 0; each character is XORed with the part's seed
                // combined with that key.
                switch (index % 7) {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 28;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 62;
                        break;
                    case 4:
                        key = 110;
                        break;
                    case 5:
                        key = 91;
                        break;
                    default:
                        key = 102;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
            }
            // Each unmasked chunk fills the next slot in order, so the slot index is the chunk's
            // position across both parts.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While data remains, the character at pos gives the next chunk length and the loop
            // continues from there.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // After the second part runs out, lastPart is already true and the loop ends; after
            // the first part, the data, first length, seed and position are switched to the second
            // part.
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\f';
            seed = 76;
            pos = -1;
        }
        STRINGS = decoded;
        // The remembered tab starts at the first tab until a dialog selects another.
        lastTabIndex = 0;
    }

    /**
     * Creates the dialog.
     * @param target the window the dialog is placed relative to
     * @param appSession the session whose settings are edited
     */
    public SettingsDialog2(Window target, @NonNull AppContext7 appSession) {
        // Application-modal: while the dialog is visible it blocks input to the application's
        // other windows, and setVisible(true) does not return until it is hidden.
        super(target, ModalityType.APPLICATION_MODAL);
        addWindowListener(new WindowHandler(this));
        EventBus.register(new ThemeListener(this));
        getContentPane().setLayout(new MigLayout("", STRINGS[119], STRINGS[87]));
        
        // The content panel adds itself to the content pane's layout before any tab exists; the
        // tabs are then added to its BorderLayout center.
        contentPanel = createContentPanel(); 
        tabs = new JTabbedPane(JTabbedPane.TOP);
        // Fails fast with a NullPointerException on a null session; prefs and backupDir are read
        // here, outside the try, so a failure there ends the constructor instead of being logged.
        session = Objects.requireNonNull(appSession, STRINGS[135]);
        prefs = appSession.getPreferences();
        backupDir = prefs.getBackupPath();

        try {
            KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has the focus.
            getRootPane().registerKeyboardAction(closeAction, escape, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(650, 720);
            setResizable(true);
            Log.logger.debug(STRINGS[186]);
            
            contentPanel.add(tabs);
            tabs.setFocusable(false);
            tabs.addChangeListener(new TabChangeListener(this));
            
            String fontSerif = STRINGS[18];
            // The button bar has to exist before loadSettings runs, because loadSettings and
            // validateInputs enable and disable okButton directly.
            okButton = createButtonBar(fontSerif);
            
            // The general tab is built before the sharing tab because the sharing tab copies
            // dataDirField's border; updateTabIcons looks tabs up by position through
            // SettingsTab.forIndex, so this order also decides which icon each position gets.
            tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), createGeneralTab(fontSerif), null);
            tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), createSharingTab(fontSerif), null);
            tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), createBindingsTab(), null);
            tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), createInterfaceTab(fontSerif), null);
            tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), createSystemTab(), null);

            // Filling runs while initialized is still false, so the validateInputs calls made by
            // populateFields and initLanguage return at once and the language combo's listener
            // ignores its programmatic selection.
            loadSettings();
            populateFields();
            initLanguage();
            initialized = true;
            // Clears any change flag raised while widgets were filled, so a dialog opened and
            // closed without edits does not ask to save.
            changed = false;
            
            // Reopens the tab last used by any instance; selectTab ignores the index if it is out
            // of range.
            selectTab(lastTabIndex);
            setLocationRelativeTo(target);
        }
        catch(Exception e) {
            // Any failure while building or filling is only logged, so the dialog can still be
            // shown with whatever parts were built before the exception.
            Log.logger.error(I18n.get(STRINGS[13]) + e.getMessage());
            Log.logger.error(Log.stackTrace(e));
        }
    }
    
    private JPanel createContentPanel() {
        JPanel cp = new JPanel();
        cp.setLayout(new BorderLayout(0, 0));
        getContentPane().add(cp, STRINGS[109]);
        return cp;
    }
    
    /**
     * The panel reports its edits through markChanged, and its validateAndCommit is registered so
     * that a failing check stops saveSettings before anything is written.
     */
    private MouseSettingsPanel createBindingsTab() {
        MouseSettingsPanel bindingsTab = new MouseSettingsPanel(getSession(), this::markChanged);
        validators.add(bindingsTab::validateAndCommit);
        return bindingsTab;
    }
    
    /** Runs every registered validator; returns false as soon as one fails or throws. */
    public boolean runValidators()  {
        for (var validator : validators) {
            try {
                // A validator that returns null or false counts as failed, because
                // Boolean.TRUE.equals only accepts TRUE; an empty validator list passes.
                if (!Boolean.TRUE.equals(validator.call())) {
                    return false;
                }
            }
            catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the general tab: the directories section with config, cache and data folders, an
     * account section with a status field and data path chooser, a hint and default-folder row,
     * and two option checkboxes. Several controls start disabled; validateInputs enables the cache
     * controls once the custom cache checkbox is selected.
     */
    private JPanel createGeneralTab(String fontSerif2) {
        JPanel t1 = new JPanel();
        directoriesPanel = new JPanel();
        directoriesPanel.setPreferredSize(new Dimension(503, 90));


            JLabel label = new JLabel(I18n.get(STRINGS[149]));
            label.setOpaque(true);
            label.setFont(label.getFont().deriveFont(Font.ITALIC | Font.BOLD));
            t1.setLayout(new MigLayout("", STRINGS[147], STRINGS[55]));
            
            
            LabelledBorder lb = new LabelledBorder(label, directoriesPanel, BorderFactory.createEtchedBorder());
            
            directoriesPanel.setBorder(lb);
            t1.add(directoriesPanel, STRINGS[47]);
            directoriesPanel.setLayout(new MigLayout("", STRINGS[40], STRINGS[9]));
            
            JLabel lblDefaultDirectory = new JLabel(I18n.get(STRINGS[37]));
            lblDefaultDirectory.setToolTipText(I18n.get(STRINGS[86]));
            lblDefaultDirectory.setFont(new Font(fontSerif2, Font.ITALIC, 11));
            directoriesPanel.add(lblDefaultDirectory, STRINGS[138]);
            
            configPathField = new JTextField();
            // Display only: disabled and not editable, and saveSettings never reads it.
            configPathField.setEnabled(false);
            directoriesPanel.add(configPathField, STRINGS[34]);
            configPathField.setEditable(false);
            configPathField.setToolTipText(I18n.get(STRINGS[158]));
            configPathField.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            configPathField.setColumns(10);
            configPathField.setBorder(BorderFactory.createCompoundBorder(configPathField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            customDirCheck = new JCheckBox(I18n.get(STRINGS[28]));
            customDirCheck.setEnabled(false);

            directoriesPanel.add(customDirCheck, STRINGS[110]);
            // Ignored while fields are filled by code; a user toggle marks a change and runs
            // validateInputs, which enables or disables the cache field, chooser and reset button
            // to follow the checkbox.
            customDirCheck.addActionListener(event -> {
                if (!updating)
                {
                    changed = true;
                    validateInputs();
                }
            });
            String strTitleCacheFolder = I18n.get(STRINGS[41]);
            customDirCheck.setToolTipText(STRINGS[106] + strTitleCacheFolder + STRINGS[4]);
            customDirCheck.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            
            cacheDirField = new JTextField();
            cacheDirField.setToolTipText(I18n.get(STRINGS[38]));
            cacheDirField.addKeyListener(new PathKeyListener(this));
            directoriesPanel.add(cacheDirField, STRINGS[29]);
            // Stays disabled until validateInputs sees the custom cache checkbox selected with a
            // non-empty default folder and a found account.
            cacheDirField.setEnabled(false);
            cacheDirField.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            cacheDirField.setColumns(10);
            cacheDirField.setBorder(BorderFactory.createCompoundBorder(cacheDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            chooseFolderButton = new JButton("");
            chooseFolderButton.setIcon(IconLoader.load(STRINGS[103], STRINGS[48], 24));
            directoriesPanel.add(chooseFolderButton, STRINGS[130]);
            // Opens a chooser at the current cache path. If the approved file does not exist, its
            // parent is used, so choosing /a/b/new where new is missing stores /a/b. It sets
            // changed but does not call validateInputs, so the OK button is only recomputed on the
            // next validation.
            chooseFolderButton.addActionListener(event -> {
  
                    File df = new File(cacheDirField.getText());
                    FileChooserDialog fd = new FileChooserDialog();
                    fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    fd.setCurrentDirectory(df.getAbsoluteFile());
                    fd.setSelectedFile(df.getAbsoluteFile());
                    fd.setDialogTitle(I18n.get(STRINGS[15]));
                    fd.setApproveButtonText(I18n.get(STRINGS[78]));
                    int result = fd.showOpenDialog(this);
                    requestFocus();
                    switch(result) {
                    case JFileChooser.APPROVE_OPTION:
                        if (fd.getSelectedFile() != null) {
                            File selected = fd.getSelectedFile().exists()
                                    ? fd.getSelectedFile()
                                            : new File(fd.getSelectedFile().getParent());
                            changed = true;
                            cacheDirField.setText(selected.getAbsolutePath());
                            cacheDirField.setToolTipText(cacheDirField.getText());
                        }
                        break;
                    case JFileChooser.CANCEL_OPTION:
                        break;
                    }
                    fd.removeAll();
                    fd = null;
            });
            chooseFolderButton.setEnabled(false);
            
            dataDirField = new JTextField();
            dataDirField.addKeyListener(new ValueKeyListener(this));
            JLabel lblNewLabel_2 = new JLabel(I18n.get(STRINGS[108]));
            directoriesPanel.add(lblNewLabel_2, STRINGS[111]);
            lblNewLabel_2.setToolTipText((String) null);
            lblNewLabel_2.setFont(new Font(fontSerif2, Font.ITALIC, 11));
            directoriesPanel.add(dataDirField, STRINGS[63]);
            dataDirField.setToolTipText(I18n.get(STRINGS[69]));
            dataDirField.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            dataDirField.setColumns(10);
            dataDirField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            JLabel lblNewLabel = new JLabel("");
            lblNewLabel.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
            lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
            lblNewLabel.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            directoriesPanel.add(lblNewLabel, STRINGS[0]);
            
            JLabel lblNewLabel_1 = new JLabel("");
            lblNewLabel_1.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
            lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
            lblNewLabel_1.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            directoriesPanel.add(lblNewLabel_1, STRINGS[157]);
            
            JLabel lblNewLabel_1_1 = new JLabel("");
            lblNewLabel_1_1.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
            lblNewLabel_1_1.setHorizontalAlignment(SwingConstants.CENTER);
            lblNewLabel_1_1.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            directoriesPanel.add(lblNewLabel_1_1, STRINGS[129]);
            
            JButton btnChooseNewStorage = new JButton();
            btnChooseNewStorage.setIcon(IconLoader.load(STRINGS[103], STRINGS[48], 24));
            btnChooseNewStorage.setMaximumSize(new Dimension(30, 30));
            // The storage chooser can only be used while the preferences do not lock paths, and
            // populateFields disables the data field under the same rule.
            btnChooseNewStorage.setEnabled(!prefs.isPathLocked());
            directoriesPanel.add(btnChooseNewStorage, STRINGS[1]);
            
            resetButton = new JButton(I18n.get(STRINGS[142]));

            directoriesPanel.add(resetButton, STRINGS[67]);
            
            resetButton.setEnabled(false);
            
            // Same parent fallback as the cache chooser, but it also sets dataFolderDirty, so from
            // now on an invalid data path keeps OK disabled.
            btnChooseNewStorage.addActionListener(event -> {
 
                    File df = new File(dataDirField.getText());
                    FileChooserDialog fd = new FileChooserDialog();
                    fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                    fd.setCurrentDirectory(df.getAbsoluteFile());
                    fd.setSelectedFile(df.getAbsoluteFile());
                    fd.setDialogTitle(I18n.get(STRINGS[53]));
                    fd.setApproveButtonText(I18n.get(STRINGS[173]));
                    int result = fd.showOpenDialog(this);
                    requestFocus();
                    switch(result) {
                    case JFileChooser.APPROVE_OPTION:
                        if (fd.getSelectedFile() != null) {
                            File selected = fd.getSelectedFile().exists()
                                    ? fd.getSelectedFile()
                                            : new File(fd.getSelectedFile().getParent());
                                    changed = true;
                                    dataFolderDirty = true;
                                    dataDirField.setText(selected.getAbsolutePath());
                                    dataDirField.setToolTipText(dataDirField.getText());
                        }
                        break;
                    case JFileChooser.CANCEL_OPTION:
                        break;
                    }
                    fd.removeAll();
                    fd = null;
            });
            
            JPanel panel = new JPanel();
            panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            t1.add(panel, STRINGS[129]);
            panel.setLayout(new MigLayout("", STRINGS[179], STRINGS[58]));
            
            JLabel lblNewLabel_3_1 = new JLabel("");
            panel.add(lblNewLabel_3_1, STRINGS[146]);
            lblNewLabel_3_1.setIcon(IconLoader.load(STRINGS[103], STRINGS[160], 24));
            lblNewLabel_3_1.setHorizontalAlignment(SwingConstants.CENTER);
            lblNewLabel_3_1.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            
            // Replaced in validateInputs by the account's name and e-mail, or turned red when no
            // account is found.
            titleLabel = new JLabel(STRINGS[182]);
            panel.add(titleLabel, STRINGS[154]);
            titleLabel.setFont(new Font(fontSerif2, Font.BOLD, 11));
            
            JLabel lblNewLabel_2_1 = new JLabel("");
            panel.add(lblNewLabel_2_1, STRINGS[89]);
            lblNewLabel_2_1.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
            lblNewLabel_2_1.setHorizontalAlignment(SwingConstants.CENTER);
            lblNewLabel_2_1.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            
            statusField = new JTextField("");
            panel.add(statusField, STRINGS[150]);
            statusField.setEnabled(false);
            statusField.setEditable(false);
            statusField.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            statusField.setColumns(10);
            statusField.setBorder(BorderFactory.createCompoundBorder(statusField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            Account2 account = AppContext5.getInstance().getCurrentAccount();
            
            String dataPathTitle = Messages.format(STRINGS[64]);
            // The chooser starts from the preference data folder and the current account's path,
            // and is disabled as a whole on the next line; loadSettings later sets its path to the
            // project directory.
            dataPathChooser = new PathChooserPanel(this, prefs.getDataDir(), account.getPath(), dataPathTitle, "", STRINGS[91], true, true, false);
            panel.add(dataPathChooser, STRINGS[187]);
            Binder.setEnabledTree(dataPathChooser, false);
            
            JPanel panel_1 = new JPanel();
            panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            t1.add(panel_1, STRINGS[109]);
            panel_1.setLayout(new MigLayout("", STRINGS[124], STRINGS[70]));
            
            hintLabel = new JLabel("");
            panel_1.add(hintLabel, STRINGS[99]);
            hintLabel.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            
            JLabel lblActionLogFolder = new JLabel(I18n.get(STRINGS[50]));
            panel_1.add(lblActionLogFolder, STRINGS[181]);
            lblActionLogFolder.setFont(new Font(fontSerif2, Font.PLAIN, 11));
            
            // Shows the preference default folder; validateInputs skips every folder check while
            // this text is blank.
            defaultDirField = new JTextField();
            panel_1.add(defaultDirField, STRINGS[143]);
            defaultDirField.setEditable(false);
            defaultDirField.setToolTipText(I18n.get(STRINGS[128]));
            defaultDirField.setFont(new Font(fontSerif2, Font.BOLD, 14));
            defaultDirField.setColumns(10);
            
            JTextField extraLogField = new JTextField();
            panel_1.add(extraLogField, STRINGS[96]);
            extraLogField.setEditable(false);
            extraLogField.setEnabled(false);
            extraLogField.setColumns(10);
            
            JPanel panel_2 = new JPanel();
            panel_2.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[118]), I18n.get(STRINGS[156]), TitledBorder.LEADING, TitledBorder.TOP, null));
            panel_2.setLayout(new MigLayout(STRINGS[61], STRINGS[43], STRINGS[126]));
            
            // Both option checkboxes start disabled and unselected; loadSettings clears them again
            // and saveSettings copies their state to the session document.
            optionACheck = new JCheckBox(I18n.get(STRINGS[113]));
            optionACheck.setEnabled(false);
            optionACheck.addActionListener(event -> markChanged());
            panel_2.add(optionACheck, STRINGS[92]);
            
            optionBCheck = new JCheckBox(I18n.get(STRINGS[137]));
            optionBCheck.setEnabled(false);
            optionBCheck.addActionListener(event -> markChanged());
            optionBCheck.setSelected(false);
            panel_2.add(optionBCheck, STRINGS[159]);
            t1.add(panel_2, STRINGS[74]);
        return t1;
    }


    /**
     * Builds the sharing tab: a log folder row with status icon, path field and chooser, an
     * automation block with auto-save and plugin path, and a backup folder section that also shows
     * the sync path when a sync service exists.
     */
    private Component createSharingTab(String fontSerif) {
        JPanel panel_1 = new JPanel();
        panel_1.setLayout(new MigLayout("", STRINGS[65], STRINGS[85]));
        
        
        JPanel sharingPanel = new JPanel();
        sharingPanel.setPreferredSize(new Dimension(503, 90));
        sharingPanel.setBounds(3, 339, 581, 119);

            JLabel sharingTitleLabel = new JLabel(I18n.get(STRINGS[172]));
            sharingTitleLabel.setOpaque(true);
            sharingTitleLabel.setFont(sharingTitleLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));
            LabelledBorder sharingBorder = new LabelledBorder(sharingTitleLabel, sharingPanel, BorderFactory.createEtchedBorder());
            sharingPanel.setBorder(sharingBorder);
            
            panel_1.add(sharingPanel, STRINGS[12]);
            sharingPanel.setLayout(new MigLayout(STRINGS[21], STRINGS[153], STRINGS[122]));
            
            logCaption = new JLabel(I18n.get(STRINGS[171]));
            logCaption.setToolTipText(STRINGS[127]);
            logCaption.setFont(new Font(fontSerif, Font.ITALIC, 11));
            sharingPanel.add(logCaption, STRINGS[152]);
            

            logStatusLabel = new JLabel("");
            logStatusLabel.setIcon(IconLoader.load(STRINGS[101], STRINGS[46], 14));
            logStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
            logStatusLabel.setFont(new Font(fontSerif, Font.PLAIN, 11));
            sharingPanel.add(logStatusLabel, STRINGS[66]);
            

            logPathField = new JTextField();
            logPathField.addKeyListener(new LogKeyListener(this));
            logPathField.setFont(new Font(fontSerif, Font.PLAIN, 11));
            logPathField.setColumns(10);
            // Uses dataDirField's border, so createGeneralTab must have run first or dataDirField
            // would still be null here.
            logPathField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            sharingPanel.add(logPathField, STRINGS[72]);
            
            JButton logFolderButton = new JButton("");
            sharingPanel.add(logFolderButton, STRINGS[84]);
            logFolderButton.setMaximumSize(new Dimension(30, 30));
            logFolderButton.setIcon(IconLoader.load(STRINGS[103], STRINGS[102], 24));
            logFolderButton.setEnabled(!prefs.isPathLocked());
            // The document prepares for a file dialog before the chooser opens; a null result
            // means nothing was chosen and nothing changes. A missing folder is replaced by its
            // parent, and keyFolderDirty makes validateInputs treat an invalid log path as
            // blocking.
            logFolderButton.addActionListener(event -> {
                session.getDocument().prepareFileDialog();
                File currentPath = new File(logPathField.getText());
                Messages title = new Messages(STRINGS[177]);
                
                File result = DialogHost.choose(FileChooserMode.OPEN_ONE, currentPath, title);
                this.requestFocus();
                if (result!=null) {

                    if (!result.exists()) {
                        result = result.getParentFile();
                    }
                    logPathField.setText(result.getAbsolutePath());
                    changed = true;
                    keyFolderDirty = true;
                    validateInputs();
                }
            });
            
            JPanel automationPanel = new JPanel();

            sharingPanel.add(automationPanel, STRINGS[71]);
            automationPanel.setLayout(new MigLayout(STRINGS[61], STRINGS[83], STRINGS[33]));
            
            autoSaveCheck = new JCheckBox(I18n.get(STRINGS[62]));
            // Disabled, but still filled from preferences by populateFields and written back by
            // saveSettings.
            autoSaveCheck.setEnabled(false);
            automationPanel.add(autoSaveCheck, STRINGS[185]);
            
            pluginLabel = new JLabel(I18n.get(STRINGS[54]));
            automationPanel.add(pluginLabel, STRINGS[178]);
            
            pluginField = new JTextField();
            pluginField.addKeyListener(new PluginKeyListener(this));
            automationPanel.add(pluginField, STRINGS[132]);
            pluginField.setColumns(10);
            
            JPanel backupPanel = new JPanel();
            backupPanel.setPreferredSize(new Dimension(503, 90));
            backupPanel.setBounds(3, 339, 581, 119);

            JLabel backupTitleLabel = new JLabel(I18n.get(STRINGS[7]));
            backupTitleLabel.setOpaque(true);
            backupTitleLabel.setFont(backupTitleLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));
            LabelledBorder backupBorder = new LabelledBorder(backupTitleLabel, backupPanel, BorderFactory.createEtchedBorder());
            backupPanel.setBorder(backupBorder);

            panel_1.add(backupPanel, STRINGS[97]);
            backupPanel.setLayout(new MigLayout(STRINGS[61], STRINGS[133], STRINGS[52]));
            
            backupCaption = new JLabel(I18n.get(STRINGS[104]));
            backupCaption.setToolTipText(STRINGS[183]);
            backupCaption.setFont(new Font(fontSerif, Font.ITALIC, 11));
            backupPanel.add(backupCaption, STRINGS[95]);
            
            backupStatusLabel = new JLabel();
            backupStatusLabel.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
            backupStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
            backupPanel.add(backupStatusLabel, STRINGS[17]);
            
            backupPathField = new JTextField();
            backupPathField.addKeyListener(new BackupKeyListener(this));
            backupPathField.setFont(new Font(fontSerif, Font.PLAIN, 11));
            backupPathField.setColumns(10);
            backupPathField.setBorder(BorderFactory.createCompoundBorder(dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
            
            backupPanel.add(backupPathField, STRINGS[96]);
            
            JButton backupFolderButton = new JButton("");
            backupPanel.add(backupFolderButton, STRINGS[93]);
            backupFolderButton.setMaximumSize(new Dimension(30, 30));
            backupFolderButton.setIcon(IconLoader.load(STRINGS[103], STRINGS[48], 24));
            backupFolderButton.setEnabled(!prefs.isPathLocked());
            AppContext3 app = AppContext3.getInstance();
            // The read-only sync path row is added only when the app has a sync service; its text
            // comes from the sync handler's settings, not from the backup field.
            if (app.getSyncService() != null) {
                backupPanel.add(new JLabel(I18n.get(STRINGS[73])), STRINGS[121]);
                
                extraPathField = new JTextField();
                extraPathField.setEditable(false);
                extraPathField.setText(app.getSyncHandler().getSettings().getPath().toString());

                backupPanel.add(extraPathField, STRINGS[35]);
                extraPathField.setColumns(10);
                
            }
            
            // Unlike the log chooser, this listener marks a change, sets secondaryFolderDirty and
            // revalidates even when the chooser returns null; only the field update depends on a
            // chosen file.
            backupFolderButton.addActionListener(event -> {
                session.getDocument().prepareFileDialog();
                File currentPath = new File(backupPathField.getText());
                Messages title = new Messages(STRINGS[184]);
                File result = DialogHost.choose(FileChooserMode.OPEN_ONE, currentPath, title);
                this.requestFocus();
                if (result != null) {

                    if (!result.exists()) {
                        result = result.getParentFile();
                    }
                    backupPathField.setText(result.getAbsolutePath());

                }
                changed = true;
                secondaryFolderDirty = true;
                validateInputs();
            });
    
        return panel_1;
    }


    /**
     * Builds the interface tab from protected steps, so a subclass can override any one of them;
     * the sections go first and the extensions panel after them.
     */
    private Component createInterfaceTab(String fontSerif) {
        JPanel lafPanel = new JPanel();
        lafPanel.setLayout(new MigLayout("", STRINGS[180], STRINGS[39]));
        addSections(lafPanel, fontSerif);
        addInterfaceOptions(lafPanel);
        return lafPanel;
    }

    protected void addInterfaceOptions(JPanel lafPanel) {
        addExtensionsPanel(lafPanel);
        addExtensionCheck();
    }

    /**
     * Creates optionsPanel, which addExtensionCheck adds to, so it must run first.
     */
    protected void addExtensionsPanel(JPanel lafPanel) {
        optionsPanel = new JPanel();
        lafPanel.add(optionsPanel, STRINGS[148]);
        optionsPanel.setLayout(new MigLayout("", STRINGS[56], STRINGS[175]));
        TitledBorder optionsBorder = Binder.createTitledBorder(STRINGS[42], Color.GRAY, 2, new Font(STRINGS[36], Font.BOLD, 14));
        optionsPanel.setBorder(optionsBorder);
    }

    protected void addExtensionCheck() {
        extensionCheck = new JCheckBox(I18n.get(STRINGS[136]));
        extensionCheck.addActionListener(createChangedListener());
        // Starts from the stored preference; its new value is only written by closeDialog(true).
        extensionCheck.setSelected(prefs.isExtensionsEnabled());
        optionsPanel.add(extensionCheck, STRINGS[26]);
    }

    private ActionListener createChangedListener() {
        return event -> markChanged();
    }

    /**
     * Toggles tooltips for the whole application at once through the shared ToolTipManager,
     * without waiting for OK, and besides marking a change.
     */
    protected ActionListener createTooltipListener(JCheckBox tooltipCheck) {
        return event -> {
            markChanged();
            ToolTipManager.sharedInstance().setEnabled(tooltipCheck.isSelected());
        };
    }

    /**
     * addListPanel creates listPanel, which every later step adds to, so it has to stay first; the
     * other calls decide the order of the rows in the panel.
     */
    protected void addSections(JPanel lafPanel, String fontSerif) {
        addListPanel(lafPanel);
        addListHeader();
        addLanguageSelector();
        addTooltipOption();
        addFixedOption();
        addListOptions(fontSerif);
        addInfoLabel();
        addModeRadios();
    }
    
    protected void addListPanel(JPanel lafPanel) {
        listPanel = new JPanel();
        lafPanel.add(listPanel, STRINGS[170]);
        listPanel.setLayout(new MigLayout("", STRINGS[189], STRINGS[114]));

        TitledBorder listBorder = Binder.createTitledBorder(STRINGS[3], Color.GRAY, 2, new Font(STRINGS[163], Font.BOLD, 14));
        listPanel.setBorder(listBorder);
    }

    protected void addLanguageSelector() {
        languageBox = new LanguageCombo();
        languageBox.addActionListener(createLanguageListener());
        listPanel.add(languageBox, STRINGS[151]);
    }

    protected void addListHeader() {
        JLabel listCaption = new JLabel(I18n.get(STRINGS[20]));
        listPanel.add(listCaption, STRINGS[116]);
    }

    /**
     * Ignored until the dialog is built. The new language applies at once: the locale is set
     * globally, listeners are told, texts are refreshed and an information message is shown before
     * the change is marked. initLanguage then reselects the combo from the active locale;
     * Locale.Builder throws IllformedLocaleException for a malformed language code.
     */
    protected ActionListener createLanguageListener() {
        return event -> {
            if (!initialized) {
                return;
            }
            selectedLanguage = languageBox.getSelectedLanguage();
            Locale lc = new Locale.Builder().setLanguage(selectedLanguage).build();
            I18n.setLocale(lc);
            EventBus.localeChanged(lc);
            String message = I18n.get(STRINGS[82]);
            TextRefresher.refresh();
            javax.swing.JOptionPane.showMessageDialog(this, message, I18n.get(STRINGS[8]), 
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
            markChanged();
            initLanguage();
        };
    }

    protected void addListOptions(String fontSerif) {
        addSectionLabel();
        addOptionList(fontSerif);
    }

    protected void addOptionList(String fontSerif) {
        // Index 0 is selected before the listener is attached, so this first selection neither
        // marks a change nor applies a theme, and it matches lastSelectedIndex's start value.
        optionList = new JList<>(LookAndFeelSetup.themeLabels);
        optionList.setFont(new Font(fontSerif, Font.PLAIN, 12));
        optionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionList.setSelectedIndex(0);
        optionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        selectionListener = createSelectionListener();
        optionList.addListSelectionListener(selectionListener);
        listPanel.add(optionList, STRINGS[79]);
    }

    protected void addSectionLabel() {
        JLabel optionCaption = new JLabel(I18n.get(STRINGS[76]));
        listPanel.add(optionCaption, STRINGS[90]);
    }

    /**
     * Adjusting events are skipped. With lastSelectedIndex 2, a click on row 5 marks a change,
     * stores 5 and queues refreshLookAndFeel so the list finishes handling the event before
     * component trees are rebuilt; clicking row 2 again returns early. If the selection is
     * cleared, row 5 is selected again, so the list is never left empty.
     */
    protected ListSelectionListener createSelectionListener() {
        return event -> {
    
            if (event.getValueIsAdjusting()) {
                return;
            }
            // changed is set directly here, before the same-index check, so reselecting the
            // current theme still counts as an edit unless fields are being filled by code.
            if (!updating)
                changed = true;
            if (optionList.getSelectedIndex() != -1) {
                if (lastSelectedIndex == optionList.getSelectedIndex()) {
                    return; // we're already on this Look & Feel
                }
                markChanged();
                lastSelectedIndex = optionList.getSelectedIndex();
                SwingUtilities.invokeLater(this::refreshLookAndFeel);
            } else {
                optionList.setSelectedIndex(lastSelectedIndex);
            }
        };
    }

    /**
     * The three buttons share one ButtonGroup so exactly one is selected. Their listeners are
     * attached before selectModeRadio, but setSelected fires no action event, so the initial
     * selection does not call onModeChanged.
     */
    protected void addModeRadios() {
        ButtonGroup modeGroup = new ButtonGroup();
        modeRadioA = new JRadioButton(I18n.get(STRINGS[81]));
        listPanel.add(modeRadioA, STRINGS[100]);
        modeRadioB = new JRadioButton(I18n.get(STRINGS[27]));
        listPanel.add(modeRadioB, STRINGS[88]);
        modeRadioC = new JRadioButton(I18n.get(STRINGS[19]));
        listPanel.add(modeRadioC, STRINGS[105]);
        modeGroup.add(modeRadioA);
        modeGroup.add(modeRadioB);
        modeGroup.add(modeRadioC);
        modeRadioA.addActionListener(this::onModeChanged);
        modeRadioB.addActionListener(this::onModeChanged);
        modeRadioC.addActionListener(this::onModeChanged);
        selectModeRadio();
    }

    /**
     * Session layout mode 16 selects radio A and 48 selects radio C; any other value selects B,
     * which onModeChanged stores as 32 when clicked.
     */
    protected void selectModeRadio() {
        if (session.getLayoutMode() == 16) {
            modeRadioA.setSelected(true);
            return;
        }
        if (session.getLayoutMode() == 48) {
            modeRadioC.setSelected(true);
            return;
        }
        modeRadioB.setSelected(true);
    }

    protected void addFixedOption() {
        // Disabled and always selected, so the user cannot change it.
        fixedCheck = new JCheckBox(I18n.get(STRINGS[98]));
        fixedCheck.setEnabled(false);
        fixedCheck.setSelected(true);
        listPanel.add(fixedCheck, STRINGS[117]);
    }

    protected void addTooltipOption() {
        JCheckBox tooltipCheck = new JCheckBox(I18n.get(STRINGS[162]));
        tooltipCheck.addActionListener(createTooltipListener(tooltipCheck));
        // Starts selected; its listener runs only on user clicks, so the ToolTipManager is left
        // alone until then.
        tooltipCheck.setSelected(true);
        listPanel.add(tooltipCheck, STRINGS[188]);
    }

    protected void addInfoLabel() {
        infoLabel = new JLabel(I18n.get(STRINGS[123]));
        listPanel.add(infoLabel, STRINGS[166]);
    }
    /**
     * OK calls closeDialog(true) and saves without asking, while Cancel goes through
     * onCloseRequested, which asks first when there are edits. OK is the root pane's default
     * button, so Enter triggers it; the returned button is stored in the okButton field by the
     * constructor.
     */
    private JButton createButtonBar(String fontSerif) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setBounds(0, 513, 589, 37);

            JButton okButton = new JButton(I18n.get(STRINGS[144]));
            okButton.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 24));
            okButton.setFont(new Font(fontSerif, Font.BOLD, 11));
            okButton.addActionListener(event -> closeDialog(true));

            JButton cancelButton = new JButton(I18n.get(STRINGS[140]));
            cancelButton.addActionListener(event -> onCloseRequested());
            buttonPanel.setLayout(new MigLayout("", STRINGS[120], STRINGS[2]));

            cancelButton.setIcon(IconLoader.load(STRINGS[103], STRINGS[16], 24));
            cancelButton.setActionCommand(STRINGS[94]);
            buttonPanel.add(cancelButton, STRINGS[109]);
            okButton.setActionCommand(STRINGS[77]);
            buttonPanel.add(okButton, STRINGS[174]);
            getRootPane().setDefaultButton(okButton);

        getContentPane().add(buttonPanel, STRINGS[129]);
        return okButton;
    }

    /**
     * Builds the system tab from display-only controls: the two radio buttons, the disabled
     * memory, processor and system fields and the maxi checkbox are never read by saveSettings.
     */
    private JPanel createSystemTab() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[23]), I18n.get(STRINGS[125]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new MigLayoutSpec().setColConstraints(STRINGS[168]).setRowConstraints(STRINGS[169]).createLayout());
        
        JRadioButton rdbtnPortable = new JRadioButton(I18n.get(STRINGS[68]));
        rdbtnPortable.setSelected(true);
        panel.add(rdbtnPortable, STRINGS[131]);
        
        JRadioButton rdbtnRegistry = new JRadioButton(I18n.get(STRINGS[57]));
        rdbtnRegistry.setEnabled(false);
        panel.add(rdbtnRegistry, STRINGS[75]);
        
        panel.add(new JLabel(I18n.get(STRINGS[44])), STRINGS[80]);
        
        JLabel lblMemoryLabel = new JLabel(STRINGS[6]);
        panel.add(lblMemoryLabel, STRINGS[167]);
        
        JTextField memoryField = new JTextField();
        memoryField.setEnabled(false);
        memoryField.setText("");
        memoryField.setHorizontalAlignment(SwingConstants.RIGHT);
        memoryField.setColumns(10);
        panel.add(memoryField, STRINGS[45]);
        
        panel.add(new JLabel(STRINGS[31]), STRINGS[141]);
        
        JTextField processorsField = new JTextField();
        processorsField.setEnabled(false);
        processorsField.setText("");
        processorsField.setHorizontalAlignment(SwingConstants.RIGHT);
        processorsField.setColumns(10);
        panel.add(processorsField, STRINGS[32]);
        
        panel.add(new JLabel(STRINGS[60]), STRINGS[5]);
        
        JTextField systemField = new JTextField();
        systemField.setEnabled(false);
        systemField.setText("");
        systemField.setHorizontalAlignment(SwingConstants.RIGHT);
        systemField.setColumns(10);
        panel.add(systemField, STRINGS[59]);
        
        JCheckBox maxiCheck = new JCheckBox(I18n.get(STRINGS[155]));
        maxiCheck.setEnabled(false);
        panel.add(maxiCheck, STRINGS[107]);
        
        PreviewPanel preview = new PreviewPanel();
        panel.add(preview, STRINGS[161]);
        return panel;
    }
    /**
     * Indexes outside 0 to tabCount-1 are ignored; with five tabs, selectTab(5) changes nothing.
     * It returns this so calls can be chained.
     */
    public @NonNull SettingsDialog2 selectTab(int index) {
        if (index>-1 && index<tabs.getTabCount()) {
            
            lastTabIndex = index;
            tabs.setSelectedIndex(lastTabIndex);
        }
        
        return this;
    }
    /**
     * Records the selected tab, then reloads each tab's icon from one base folder for the selected
     * tab and another for the others. Positions with no SettingsTab keep their icon; when nothing
     * is selected the index is -1 and every tab gets the unselected base.
     */
    public void updateTabIcons() {
        lastTabIndex = tabs.getSelectedIndex();
        
        for (int i = 0; i < tabs.getTabCount(); i++) {
            String strBase = STRINGS[139];
            if (i != lastTabIndex)
                strBase = STRINGS[145];
            SettingsTab tab = SettingsTab.forIndex(i);
            if (tab!=null) {
                ImageIcon icon = IconLoader.load(STRINGS[103] + strBase, tab.getIconName(), 24);
                tabs.setIconAt(i, icon);
            }
        }
        
        tabs.repaint();
    }
    /**
     * Maps the selected radio to layout mode 48, 16 or 32 and returns early when the session
     * already has that mode, so no rebuild happens. Otherwise the mode is applied and the session
     * UI is rebuilt between prepareUiUpdate and finishUiUpdate. The change takes effect on the
     * session at once, and closing with Cancel does not undo it, since loadSettings does not touch
     * the layout mode.
     */
    public void onModeChanged(ActionEvent event) {
        if (modeRadioC.isSelected()) {
            if (session.getLayoutMode() == 48)
                return;
            session.setLayoutMode(48);
        } else if (modeRadioA.isSelected()) {
            if (session.getLayoutMode() == 16)
                return;
            session.setLayoutMode(16);
        }
        else {
            if (session.getLayoutMode() == 32)
                return;
            session.setLayoutMode(32);
        }
        AppContext2.applyLayoutMode(session.getLayoutMode());
        session.prepareUiUpdate();
        session.rebuildUi();
        // switch to another theme and back so the current theme is applied again
        String lf = LookAndFeelSetup.getTheme();
        LookAndFeelSetup.applyThemeByName(LookAndFeelSetup.themeNames[8]);
        LookAndFeelSetup.applyThemeByName(lf);
        session.finishUiUpdate();
        SwingUtilities.updateComponentTreeUI(session.getFrame());
        markChanged();
    }
    
    @Override
    public void dispose() {
        // Unregisters from the document before the window is released, matching the registration
        // made in setVisible(true).
        session.getDocument().unregister(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // Registration has to come before super.setVisible(true), because for this modal
            // dialog that call blocks until the dialog is hidden.
            session.getDocument().register(this);
        } else {
            session.getDocument().unregister(this);
        }
        super.setVisible(visible);
    }


    /**
     * Ignored while fields are filled by code. Otherwise it enables OK straight away without
     * validating; the next validateInputs call can disable it again.
     */
    public void markChanged() {
        if (updating) return;
        changed = true;
        if (okButton != null)
            okButton.setEnabled(true);
    }
    /**
     * Reloads the dialog from preferences: it clears changed and two dirty flags, disables OK and
     * refills the folder, plugin and option fields while updating is set. It is also how
     * closeDialog(false) throws away unsaved edits.
     */
    public void loadSettings() {
        updating = true;
        try {
            Account2 account = AppContext5.getInstance().getCurrentAccount();
            changed = false;
            keyFolderDirty = false;
            dataFolderDirty = false;
            okButton.setEnabled(false);
            // The language is only read while originalDir is empty, so repeated loads keep the
            // first value until saveSettings refreshes it.
            if(originalDir.isEmpty())
                originalDir = AppContext2.getLanguage();
            
            selectedLanguage = originalDir; 
            
            cacheDirField.setText(prefs.getCachePath(account));
            cacheDirField.setToolTipText(cacheDirField.getText());
            customDirCheck.setSelected(prefs.isCustomCacheDir());
            dataDirField.setText(prefs.getDataPath(account).toString());

            dataDirField.setToolTipText(dataDirField.getText());
            ProjectInfo proj = prefs.getProject();
            dataPathChooser.setPath(proj.getDirectory());
            
            String pluginPrototype = prefs.getPluginPath();
            if (pluginPrototype.isEmpty()) {
                // fall back to the default folder
                pluginPrototype = prefs.getDefaultFolder();
            }
            pluginField.setText(pluginPrototype);
            optionACheck.setSelected(false);
            optionBCheck.setSelected(false);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
        // Runs even after an exception above, and populateFields clears updating, so a failed load
        // does not leave listeners muted.
        populateFields();
    }
    /**
     * Stops before any write when a validator fails. It then creates missing cache and data
     * folders and writes the cache path, custom-cache flag, auto-save flag and option flags; data
     * and plugin paths are written only when paths are not locked, and log and backup paths only
     * when they differ from the stored ones. It returns false when any error text was collected,
     * but the writes made before that point have already happened.
     */
    private boolean saveSettings() {
        String messageBase = Messages.format(STRINGS[49]);
        
        if (!runValidators()) return false;
        
        String folderText = cacheDirField.getText();
        File checkF = new File(folderText);
        String message = "";
        if (!checkF.exists()) {
            try {
                checkF.mkdirs();
            } catch (Exception e) {
                message = message + "\n" + messageBase + checkF.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        String dataFolder = dataDirField.getText();
        checkF = new File(dataFolder);
        if (!checkF.exists()) {
            try {
                checkF.mkdirs();
            } catch (Exception e) {
                message = message + "\n" + messageBase + checkF.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        if (!checkF.exists()) {
            try {
                checkF.mkdirs();
            } catch (Exception e) {
                message = message + "\n" + messageBase + checkF.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        prefs.setCachePath(cacheDirField.getText());
        prefs.setCustomCacheDir(String.valueOf(customDirCheck.isSelected()));
        if (!prefs.isPathLocked()) {
            prefs.setDataPath(dataDirField.getText());
        }

        // The comparison ignores case, so changing only letter case, such as Logs to logs, counts
        // as unchanged and is not saved. A missing log folder is created before the new path is
        // stored.
        if (!logPathField.getText().equalsIgnoreCase(prefs.getLogPath().toString())) {
            File f2 = new File(logPathField.getText());
            if (!f2.exists()) {
                try {
                    f2.mkdirs();
                    prefs.setLogPath(logPathField.getText());
                } catch (Exception e) {
                    message = message + "\n" + messageBase + "\n" + f2.getAbsolutePath();
                    Log.logger.error(message);
                }
            } else {
                prefs.setLogPath(logPathField.getText());
            }
        }

        prefs.setAutoSave(String.valueOf(autoSaveCheck.isSelected()));
        if (!prefs.isPathLocked()) {
            prefs.setPluginPath(pluginField.getText());
        }

        // A backup folder that does not exist is not created: it adds an error line and keeps the
        // old path, unlike the log folder.
        if (!backupPathField.getText().equalsIgnoreCase(prefs.getBackupPath().toString())) {
            File f2 = new File(backupPathField.getText());
            if (!f2.exists()) {
                messageBase = Messages.format(STRINGS[112]);
                message = message + "\n" + messageBase + "\n" + f2.getAbsolutePath();
                Log.logger.error(message);
            } else {
                prefs.setBackupPath(backupPathField.getText());
            }
        }
        Document2 doc = getSession().getDocument();
        doc.setOptionA(optionACheck.isSelected());
        doc.setOptionB(optionBCheck.isSelected());
        // Refreshed here so that closeDialog compares the chosen language with the one that is
        // stored now.
        originalDir = AppContext2.getLanguage();

        if (!message.isEmpty()) {
            // Shows every collected failure in one error box; returning false makes closeDialog
            // keep the dialog open.
            JOptionPane.showMessageDialog(this, message, STRINGS[176], JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * With true, a failed save keeps the dialog open. On success it stores the language if it
     * changed, the theme, the extensions flag and the sync relocation, then flushes prefs and
     * applies them to the current account. With false, loadSettings restores the stored values.
     * Both successful paths clear changed and dispose the dialog.
     */
    private void closeDialog(boolean mode) {
        if (mode) {
            if (!saveSettings()) {
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                return;
            }
            if (!selectedLanguage.equals(originalDir)) {
                AppContext2.setLanguage(selectedLanguage);
            }
            if (lastLanguage!=null) {
                prefs.setTheme(lastLanguage);
            }
            prefs.setExtensionsEnabled(extensionCheck.isSelected());

            Account2 account = AppContext5.getInstance().getCurrentAccount();
            File f = prefs.getBackupPath().toFile();


            AppContext3 app = AppContext3.getInstance();
            syncTarget = null;
            if(app!=null)
                syncTarget = app.getSyncHandler();
            if(syncTarget!=null) {
                // The sync handler checks the newly saved backup folder, and only a SUCCESS result
                // lets it relocate using the backup path captured when the dialog opened.
                if (syncTarget.verify(f) == ActionResult.SUCCESS) {
                    syncTarget.relocate(backupDir);
                }
            }
            
            prefs.flush();
            prefs.apply(account);
        } else {
            loadSettings();
        }
        changed = false;

        dispose();
    }

    /**
     * With unsaved edits the user picks: YES saves and closes, or stays open if saving fails; NO
     * discards and closes; CANCEL keeps the dialog open and sets DO_NOTHING_ON_CLOSE. Closing the
     * question box returns CLOSED_OPTION, which reaches default and also keeps the dialog open.
     * Without edits it closes at once through the discard path.
     */
    final void onCloseRequested() {
        if (changed) {
            int result = JOptionPane.showConfirmDialog(SettingsDialog2.this, 
                    I18n.get(STRINGS[115]), 
                    I18n.get(STRINGS[30]), 
                    JOptionPane.YES_NO_CANCEL_OPTION);
            switch (result) {
            case JOptionPane.YES_OPTION:
                closeDialog(true);
                return;
            case JOptionPane.NO_OPTION:
                closeDialog(false);
                return;
            case JOptionPane.CANCEL_OPTION:
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                return;
            default:
                return;
            }
        }
        closeDialog(false);
    }

    /**
     * Applies the theme at lastSelectedIndex right away, not at OK: it switches to the theme at
     * themeNames[8] first and then to the chosen one, records the theme name for closeDialog to
     * save, rebuilds the session UI and refreshes every displayable window before packing this
     * dialog. Failures are only logged at debug level.
     */
    public void refreshLookAndFeel() {
        try {
            LookAndFeelSetup.applyThemeByName(LookAndFeelSetup.themeNames[8]);
            LookAndFeelSetup.applyThemeByIndex(lastSelectedIndex);
            lastLanguage = LookAndFeelSetup.getTheme();
            
            session.prepareUiUpdate();
            session.rebuildUi();
            session.finishUiUpdate();
            SwingUtilities.updateComponentTreeUI(session.getFrame());
            for (Window window : Window.getWindows()) {
                if (window.isDisplayable())
                    SwingUtilities.updateComponentTreeUI(window);
            }
            pack();
    
            markChanged();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }
    /**
     * Scrolls the list so that the cell of its lead selection is visible.
     */
    public void scrollToLead(JList<?> list) {
        // Does nothing when there is no lead selection, because the lead index is then -1 and
        // getCellBounds returns null for an invalid index.
        int selIndex = list.getLeadSelectionIndex();
        Rectangle currentRect = list.getCellBounds(selIndex, selIndex);
        if (currentRect != null) {
            list.scrollRectToVisible(currentRect);
        }
    }
    @Override
    public void onTarget(ThreeSlotHolder target) {
        // Any target notification counts as an edit, and revalidation then decides whether OK can
        // be used.
        changed = true;
        validateInputs();
    }

    /**
     * Sets the title and hint and copies every path and flag from preferences into the fields,
     * disabling the path fields when prefs lock paths. It runs once inside loadSettings and again
     * in the constructor.
     */
    private void populateFields() {
        setTitle(I18n.get(STRINGS[10]));
        hintLabel.setText(I18n.get(STRINGS[134]));
        
        Account2 account = AppContext5.getInstance().getCurrentAccount();

        defaultDirField.setText(prefs.getDefaultFolder());

        configPathField.setText(prefs.getConfigPath(account, false).toString());
        cacheDirField.setText(prefs.getCachePath(account));
        customDirCheck.setSelected(prefs.isCustomCacheDir());
        dataDirField.setText(prefs.getDataPath(account).toString());
        dataDirField.setEnabled(!prefs.isPathLocked());
        logPathField.setText(prefs.getLogPath().toString());
        logPathField.setEnabled(!prefs.isPathLocked());
        logPathField.setToolTipText(logPathField.getText());
        autoSaveCheck.setSelected(prefs.isAutoSave());
        pluginField.setText(prefs.getPluginPath());
        pluginField.setEnabled(!prefs.isPathLocked());
        backupPathField.setText(prefs.getBackupPath().toString());
        backupPathField.setEnabled(!prefs.isPathLocked());
        backupPathField.setToolTipText(backupPathField.getText());
        // Cleared before validateInputs, because while updating is set validateInputs skips all
        // folder checks.
        updating = false;
        validateInputs();
    }
    /**
     * Selects the active locale's language in the combo with updating set, so the selection does
     * not count as an edit; the nested validateInputs therefore skips its checks and only
     * recomputes the OK button.
     */
    private void initLanguage() {
        updating = true;
        String initLan = I18n.getLocale().getLanguage();
        if (initLan.equals("")) {
            initLan = STRINGS[11]; // safeguard against empty locale
        }
        languageBox.setSelectedLanguage(initLan);
        validateInputs();
        updating = false;
    }
    /**
     * Shows the dialog through the overridden setVisible, which registers it with the document,
     * and brings it to the front.
     */
    public void present() {
        setVisible(true);
        toFront();
    }

    /**
     * Returns at once until the dialog is built. While fields are not being filled it marks
     * updating, checks the account, checks cache and data folders only when the default folder is
     * set and the account was found, and then checks log and backup folders. A null result from
     * validateField means an invalid path. OK is enabled only when changed is set and no check
     * disabled saving; the dialog and main frame show a wait cursor meanwhile.
     */
    public void validateInputs() {
        boolean saveEnabled = true;
        if (!initialized)
            return;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        session.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Log.trace(STRINGS[164]);

        // the checks are skipped while the fields are being filled
        if (!updating) {
            updating = true;
            
            boolean accountOkay = false;
            if (!(statusField.getText().trim() == "")) {
                Account account = AppContext5.getInstance().lookup(Account.class);
                JLabel statusLabel = new JLabel();
                JLabel logStatusLabel = new JLabel();
                if (account != null) {
                    accountOkay = true;
                    statusLabel.setIcon(IconLoader.load(STRINGS[103], STRINGS[25], 14));
                    
                    statusLabel.setToolTipText(I18n.get(STRINGS[165]));
                    titleLabel.setText(account.getName() + STRINGS[24] + account.getEmail());
                    titleLabel.setToolTipText(null);
                    statusField.setToolTipText(null);
                    logStatusLabel.setVisible(true);
                    logStatusLabel.setToolTipText(ProfileText.tooltipFor(account));
                } else {
                    accountOkay = false;
                    statusLabel.setIcon(IconLoader.load(STRINGS[103], STRINGS[22], 14));
                    
                    statusLabel.setToolTipText(I18n.get(STRINGS[51]));
                    titleLabel.setForeground(Color.RED);
                    titleLabel.setToolTipText(I18n.get(STRINGS[14]));
                    statusField.setForeground(Color.RED);
                    statusField.setToolTipText(I18n.get(STRINGS[14]));
                    logStatusLabel.setVisible(false);
                }
            }

            String cacheFolderText = defaultDirField.getText();
            // A default folder of only spaces trims to an empty string, so localOkay is false and
            // the cache and data checks are skipped.
            boolean localOkay = !cacheFolderText.trim().equals("");
            Boolean cacheOkay = false;
            JLabel cacheFolderStatus = new JLabel();
            JLabel dataFolderStatus = new JLabel();
            if (localOkay && accountOkay) {

                if (customDirCheck.isSelected()) {
                    resetButton.setEnabled(true);
                    cacheDirField.setEnabled(true);
                    chooseFolderButton.setEnabled(true);
                    cacheFolderStatus.setVisible(true);
                    // An invalid custom cache path blocks saving whether or not the user changed
                    // it, unlike the data, log and backup folders, which block only when their
                    // dirty flag is set.
                    cacheOkay = PathChooserPanel.validateField(cacheDirField, cacheFolderStatus, "", "", false, false);
                    if (cacheOkay == null) {
                        saveEnabled = false;
                    }
                    
                } else {
                    cacheFolderStatus.setVisible(false);

                    resetButton.setEnabled(false);
                    cacheDirField.setEnabled(false);
                    chooseFolderButton.setEnabled(false);
                }
                dataFolderStatus.setVisible(true);
                Boolean dataOkay = false;
                dataOkay = PathChooserPanel.validateField(dataDirField, dataFolderStatus, "", "", false, false);


                // A data path that was invalid before the dialog opened does not block OK; it
                // blocks only after the user has picked a data folder with the chooser.
                if ( dataFolderDirty && (dataOkay == null)) {
                    saveEnabled = false;
                }
                
            }


            Boolean actionLogOkay = false;
            
            actionLogOkay = PathChooserPanel.validateField(logPathField, logStatusLabel, "", "", false, false);
            // Blocks saving only after the log folder chooser has set keyFolderDirty and the path
            // check returned null.
            if ( keyFolderDirty && actionLogOkay == null) {
                saveEnabled = false;
            }
            
            Boolean backupLogOkay = false;

            backupLogOkay = PathChooserPanel.validateField(backupPathField, backupStatusLabel, "", "", true, false);
            if (secondaryFolderDirty && (backupLogOkay == null) ) {
                saveEnabled = false;
            }
            
            
            updating = false;
        }
        // Disabled first and enabled again only if changed and saveEnabled are both true; for
        // example, with an edit made and a chosen backup folder that fails its check, OK stays
        // disabled.
        okButton.setEnabled(false);
        if (changed && saveEnabled)
            okButton.setEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        session.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Accepts every key event; the dialog does not filter keys by type or source.
     */
    @Override
    public boolean isKeyProcessable(KeyEvent event) {
        return true;
    }


}
