/*
 * Shows a modal Swing dialog that collects a target folder, name, hash and notes for a Document3
 * and submits it as a StoredDocument to the application's document store, optionally marked for
 * validation. A constructor first resolves the stored document, either from the document's
 * unvalidated path or as given. buildUi then creates the controls and picks the validation choice
 * from the configured ValidationMode, and refreshFields fills them from the stored document or
 * from workspace defaults. The confirm button runs submit, which finds or creates the stored
 * document at the chosen path, updates it, checks the input, calls DocumentFactory.create and
 * handleResult, then closes the dialog. showAndGetResult blocks while the dialog is open and
 * returns the DialogResult that submit, cancel or removeDocument leave behind.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Logger;

public class SubmissionDialog
        extends JDialog
        implements KeyHandler
{
    private static final long serialVersionUID = 1L;
    /**
     * Workspace that supplies the root folder for the folder list and new folders, the display
     * name and name used as defaults, and the id written into created documents.
     */
    @NonNull
    private final AppContext workspace;
    /**
     * Bound to the Escape key in the private constructor, so Escape takes the same path as the
     * cancel button.
     */
    ActionListener escapeListener = this::onEscape;
    /**
     * cancel asks for confirmation only while this is true; refreshFields sets it back to false
     * every time it fills the fields.
     */
    private boolean dirty = false;
    /// <summary>
    /// The confirm button
    /// </summary>
    private JButton confirmButton;
    /// <summary>
    /// The path field
    /// </summary>
    private JTextField pathField;
    /// <summary>
    /// The name field
    /// </summary>
    private JTextField nameField;
    /// <summary>
    /// The document
    /// </summary>
    @NonNull
    private final Document3 document;
    /// <summary>
    /// The hash field
    /// </summary>
    private JTextField hashField;
    /// <summary>
    /// The status field
    /// </summary>
    private JTextField statusField;
    /// <summary>
    /// The result
    /// </summary>
    @NonNull
    private DialogResult result
            = new DialogResult();
    /// <summary>
    /// The notes area
    /// </summary>
    private JTextArea notesArea;
    /**
     * Base name of the document's unvalidated path, set by refreshFields; while it stays empty,
     * validateInput accepts the input without further checks.
     */
    private String baseName = "";
    /// <summary>
    /// The remove button
    /// </summary>
    private JButton cancelButton;
    /**
     * Created only when validateOnly is set or the primary flag is nonzero; it is enabled only
     * while the notes area holds text, and it runs onRemoveDocument.
     */
    private JButton removeButton;
    /**
     * Groups the two validation radio buttons so that selecting one clears the other.
     */
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Read from the validation settings in the private constructor; buildUi switches on it to
     * decide which radio buttons are enabled and selected.
     */
    private ValidationMode mode = ValidationMode.DEFAULT;
    private ValidationSettings settings;
    private ValidationHandler validationService;
    /**
     * True when the primary radio button is selected; it is passed to DocumentFactory.create,
     * selects the pending text in buildStatusNote, disables the cancel button and can make
     * validateInput refuse a submit.
     */
    private boolean pendingValidation;
    private boolean validateOnly = false;
    /**
     * Set by the constructors, then replaced in submit by a lookup at the chosen target path or by
     * createDocument when that lookup finds nothing.
     */
    @Nullable
    private StoredDocument storedDocument;
    /**
     * Holds the workspace root at index 0 followed by its subfolders; the selected entry fills
     * pathField and is the output folder used by submit.
     */
    JComboBox<File> folderCombo;
    JTextField spareField = new JTextField();
    /**
     * Filled once by the static block below; every label, layout constraint, icon name and message
     * in the class is read from it by fixed index.
     */
    private static final String[] strings;

    static
    {
        // decodes the packed string table: two blocks, each segment preceded by its length
        String[] table = new String[111];
        // Index of the next table slot to fill; it keeps counting across both blocks.
        int count = 0;
        String packed = "";
        int length = packed.length();
        // The first segment length is given as a char constant, so the character's code serves as
        // the length; later lengths are read from the packed text itself.
        int segmentLength = ' ';
        int key = 121;
        boolean lastBlock = false;
        int pos = 0;
        // Prefilled so that any slot the decoding does not reach reads as an empty string rather
        // than null.
        java.util.Arrays.fill(table, "");
        while (true)
        {
            // A block without data ends decoding at once, before any substring is taken.
            if (length == 0) { break; }
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do
            {
                int mask;
                // The mask cycles with period 7 over the character's position inside the current
                // segment, restarting at 0 for each segment.
                switch (k % 7)
                {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 78;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask;
                // since XOR undoes itself, the same step both packs and unpacks a character.
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            }
            while (k < chars.length);
            // Interned so equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            // After a segment, the character that follows it gives the next segment's length, so
            // the position skips past that length character before the next pass.
            if (pos < length)
            {
                segmentLength = packed.charAt(pos);
                pos++;
                continue;
            }
            // Only two blocks exist: once the second block is used up, decoding stops.
            if (lastBlock)
            {
                break;
            }
            // Switches to the second block with its own packed text, first segment length and key,
            // and restarts at position 0.
            packed = "";
            length = packed.length();
            segmentLength = '+';
            key = 76;
            pos = 0;
            lastBlock = true;
        }
        strings = table;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="SubmissionDialog" /> class.
    /// </summary>
    /// <param name="owner">The owner.</param>
    public SubmissionDialog(
            @Nullable Window owner,
            @NonNull AppContext workspace, @NonNull Document3 document)
    {
        // The stored document is looked up before buildUi runs, because buildUi ends by calling
        // refreshFields, which reads storedDocument to choose the title, name and hash.
        this(owner, workspace, false, document);
        this.storedDocument = SubmissionDialog.findStoredDocument(this.document);
        this.buildUi(owner);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="SubmissionDialog" /> class.
    /// </summary>
    /// <param name="owner">The owner.</param>
    public SubmissionDialog(
            @Nullable Window owner,
            @NonNull AppContext workspace,
            @NonNull StoredDocument storedDocument,
            boolean validateOnly)
    {
        // The document shown is the one held by the given stored document; storedDocument is
        // assigned before buildUi for the same reason as in the other public constructor.
        this(owner, workspace, validateOnly, storedDocument.getDocument(true));
        this.storedDocument = storedDocument;
        this.buildUi(owner);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="SubmissionDialog"/> class.
    /// </summary>
    /// <param name="document">The document.</param>
    private SubmissionDialog(
            @Nullable Window owner,
            @NonNull AppContext workspace,
            boolean validateOnly,
            @NonNull Document3 document)
    {
        // Application modality makes setVisible(true) block until the dialog is closed, which is
        // what lets showAndGetResult return the finished result.
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        this.document = Objects.requireNonNull(document);
        this.workspace = Objects.requireNonNull(workspace);
        this.setIconImage(
                Toolkit.getDefaultToolkit()
                        .getImage(
                                SubmissionDialog.class
                                        .getResource(SubmissionDialog.strings[64])));
        this.setDefaultCloseOperation(
                JDialog.DISPOSE_ON_CLOSE);
        // Settings come from the application singleton; the mode and the handler copied here stay
        // fixed for the dialog's lifetime.
        this.settings = AppContext3.getInstance().getValidationSettings();
        mode = this.settings.getMode();
        this.validationService
                = this.settings.getHandler();
        this.validateOnly = validateOnly;
        KeyStroke keyStroke =
                KeyStroke.getKeyStroke(
                        KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
        rootPane.registerKeyboardAction(this.escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.addWindowListener(new WindowCloser(this));
    }

    /**
     * Searches for a StoredDocument matching the document parameter.
     *
     * @param document
     * @return the stored document, or null if none is found
     */
    protected static StoredDocument findStoredDocument(Document3 document)
    {
        // A null document yields null instead of an exception.
        if (document == null)
        {
            return null;
        }
        // Only a document that carries an unvalidated-path property can be matched; without it the
        // method returns null.
        Object unvalidatedPath =
                document
                        .getProperty(DocumentKeys.UNVALIDATED_PATH);
        StoredDocument result = null;
        if (unvalidatedPath != null)
        {
            // The property value is turned into a path through toString and looked up in the
            // application's document store; that lookup may itself return null.
            Path path =
                    Paths.get(unvalidatedPath.toString());
            result =
                    AppContext3.getInstance()
                            .getDocumentStore().find(path);
        }
        return result;
    }

    /// <summary>
    /// This method contains the code to build the user
    /// interface for the <see cref="SubmissionDialog" /> class.
    /// </summary>
    /// <param name="owner">The owner.</param>
    public final void buildUi(Window owner)
    {
        // This flag decides whether the mode cases below fall through into each other and which
        // confirm and remove buttons get built.
        int i = AppConfig.primaryFlag();
        // Any exception while building is logged with its stack trace, and the dialog stays as far
        // as it got.
        try
        {

            this.setBounds(100, 100, 550, 400);
            MigLayoutSpec sp =
                    new MigLayoutSpec(
                            SubmissionDialog.strings[32],
                            SubmissionDialog.strings[99],
                            SubmissionDialog.strings[76]);
            this.getContentPane().setLayout(sp.createLayout());

            JPanel panel = new JPanel();
            panel.setFocusTraversalKeysEnabled(false);
            panel.setBorder(new EtchedBorder(
                    EtchedBorder.LOWERED, null, null));
            this.getContentPane().add(panel,   SubmissionDialog.strings[97]);
            panel.setLayout(new MigLayout("",   SubmissionDialog.strings[74],   SubmissionDialog.strings[20]));
            JLabel lblFileName = new JLabel(
                    Messages.getString(SubmissionDialog.strings[63]));
            panel.add(lblFileName,   SubmissionDialog.strings[79]);

            JRadioButton primaryButton =
                    new JRadioButton(
                            Messages.getString(SubmissionDialog.strings[84]));
            JRadioButton testButton =
                    new JRadioButton(
                            Messages.getString(SubmissionDialog.strings[43]));
            // The path field only mirrors the chosen folder; it is disabled and read-only, and
            // onModeChanged keeps it disabled.
            pathField = new JTextField();
            pathField.setEnabled(false);
            pathField.setEditable(false);
            // One listener serves both radio buttons and receives both, so it can read which one
            // is selected.
            ActionListener listener = event
                    -> this.onModeChanged(primaryButton, testButton, event);
            this.modeGroup.add(primaryButton);
            panel.add(primaryButton, SubmissionDialog.strings[15]);
            primaryButton.addActionListener(listener);
            // The test choice starts selected; the mode switch below may change that.
            testButton.setSelected(true);
            this.modeGroup.add(testButton);
            panel.add(testButton,   SubmissionDialog.strings[58]);
            testButton.addActionListener(listener);

            // With the flag at zero, DEFAULT allows only the test choice, MANDATORYVALIDATION
            // forces the primary choice and locks out the test one, and VALIDATION allows both
            // unless the status note shows a pending state. With a nonzero flag each case
            // continues into the following ones and ends in the logging branch.
            switch (this.mode)
            {
                case DEFAULT:
                    if (!testButton.isSelected())
                    {
                        testButton.setSelected(true);
                    }
                    testButton.setEnabled(true);
                    primaryButton.setEnabled(false);
                    this.pendingValidation = false;
                    if (i == 0)
                    {
                        break;
                    }
                case MANDATORYVALIDATION:
                    if (!primaryButton.isSelected())
                    {
                        primaryButton.setSelected(true);
                    }
                    testButton.setEnabled(false);
                    // Set directly because setSelected, unlike a click, does not fire the action
                    // listener that would set it.
                    this.pendingValidation = true;
                    if (i == 0)
                    {
                        break;
                    }
                case VALIDATION:
                    testButton.setEnabled(true);
                    primaryButton.setEnabled(true);
                    this.pendingValidation = false;
                    if (!isInPendingState(this.document))
                    {
                        break;
                    }
                    testButton.setEnabled(false);
                    testButton.setSelected(false);
                    // doClick fires the action listener, so onModeChanged sets pendingValidation
                    // to true after it was cleared three steps earlier.
                    primaryButton.doClick();
                    if (i == 0)
                    {
                        break;
                    }
                // Reached by a mode not handled above, or by fall-through; it only logs an error.
                default:
                    String msg = SubmissionDialog.strings[98];
                    if (Log.logger != null)
                    {
                        Log.logger.error(msg);
                    }
                    break;
            }
            // In validate-only mode the primary choice is clicked, which sets pendingValidation
            // through the listener, and both choices are hidden so the user cannot change it.
            if (validateOnly)
            {
                primaryButton.doClick();
                primaryButton.setVisible(false);
                testButton.setVisible(false);
                lblFileName.setText(
                        SubmissionDialog.strings[21]);
            }
            JPanel panel6 = new JPanel();
            this.getContentPane().add(
                    panel6,
                       SubmissionDialog.strings[110]);
            panel6.setLayout(new MigLayout(
                    "",
                       SubmissionDialog.strings[46],
                       SubmissionDialog.strings[107]));

            JLabel filenameLabel = new JLabel("");
            filenameLabel.setIcon(
                    IconLoader.getIcon(
                               SubmissionDialog.strings[42],
                               SubmissionDialog.strings[24],
                            18));
            panel6.add(
                    filenameLabel,
                       SubmissionDialog.strings[45]);
            panel6.add(
                    pathField,
                       SubmissionDialog.strings[68]);
            // Shows the default folder right away, before the folder row exists; later selections
            // in the folder combo overwrite this text.
            Path defaultPath = this.defaultFolder();
            if (!CollectionUtil.isEmpty(defaultPath))
            {
                pathField.setText(defaultPath.toString());
            }
            this.addFolderSelector();

            JPanel panel5 = new JPanel();
            this.getContentPane().add(
                    panel5,
                       SubmissionDialog.strings[31]);
            panel5.setLayout(new MigLayout(
                    "",
                       SubmissionDialog.strings[56],
                       SubmissionDialog.strings[6]));

            panel5.add(
                    new JLabel(
                            Messages.getString(SubmissionDialog.strings[40])),
                       SubmissionDialog.strings[16]);

            this.nameField = new JTextField();
            panel5.add(
                    this.nameField,
                       SubmissionDialog.strings[54]);

            panel5.add(
                    new JLabel(
                            Messages.getString(SubmissionDialog.strings[33])),
                       SubmissionDialog.strings[59]);
            panel5.add(
                    new JLabel(
                            Messages.getString(SubmissionDialog.strings[1])),
                       SubmissionDialog.strings[13]);
            this.statusField = new JTextField();
            this.statusField.setEditable(false);
            panel5.add(
                    this.statusField,
                       SubmissionDialog.strings[87]);
            this.hashField = new JTextField();
            panel5.add(
                    this.hashField,
                       SubmissionDialog.strings[82]);

            JPanel panel74 = new JPanel();
            panel74.setBorder(new TitledBorder(null,
                    Messages.getString(SubmissionDialog.strings[23]),
                    TitledBorder.LEADING,
                    TitledBorder.TOP,
                    null, null));
            this.getContentPane().add(panel74,
                SubmissionDialog.strings[14]);
            panel74.setLayout(new MigLayout(SubmissionDialog.strings[57],
                SubmissionDialog.strings[108],
                SubmissionDialog.strings[108]));
            this.notesArea = new JTextArea();
            // Every change to the notes text reaches onNotesChanged, which keeps the remove
            // button's enabled state in step with whether notes are present.
            Binder.bind(notesArea, this::onNotesChanged);

            panel74.add(this.notesArea,       SubmissionDialog.strings[68]);

            panel6 = new JPanel();
            this.getContentPane().add(panel6,
                SubmissionDialog.strings[102]);
            panel6.setLayout(new MigLayout("",
                SubmissionDialog.strings[6],
                SubmissionDialog.strings[90]));
            JCheckBox checkBox = new JCheckBox(
                Messages.getString(SubmissionDialog.strings[91]));
            checkBox.setEnabled(false);
            panel6.add(checkBox, SubmissionDialog.strings[16]);

            panel6 = new JPanel();
            this.getContentPane().add(panel6,
                SubmissionDialog.strings[69]);
            panel6.setLayout(new MigLayout(SubmissionDialog.strings[27],
                SubmissionDialog.strings[65],
                SubmissionDialog.strings[108]));
            // The confirm button field can be assigned twice: when validateOnly is false and the
            // flag is nonzero, the second block replaces the first button, and only the last one
            // is set up and added below.
            if (!this.validateOnly)
            {
                this.confirmButton = new JButton(
                    Messages.getString(SubmissionDialog.strings[37]));
                this.confirmButton.setIcon(
                    IconLoader.getIcon(
                        SubmissionDialog.strings[85],
                        SubmissionDialog.strings[81],
                            16));
            }
            if (this.validateOnly || i != 0)
            {
                this.confirmButton = new JButton(
                    Messages.getString(SubmissionDialog.strings[0]));
                this.confirmButton.setIcon(
                    IconLoader.getIcon(
                            SubmissionDialog.strings[49],
                            SubmissionDialog.strings[4],
                            16));
            }
            // Applies to whichever button the two blocks above assigned last.
            this.confirmButton.setToolTipText(
                       SubmissionDialog.strings[71]);
            this.confirmButton.setActionCommand(
                       SubmissionDialog.strings[89]);
            this.confirmButton.setEnabled(true);
            this.confirmButton.addActionListener(this::onConfirm);
            panel6.add(
                    this.confirmButton,
                       SubmissionDialog.strings[19]);
            // This button always takes the cancel path, which asks for confirmation only when the
            // dialog is dirty.
            JButton button2 = new JButton(
                    Messages.getString(SubmissionDialog.strings[88]));
            button2.setIcon(IconLoader.getIcon(
                       SubmissionDialog.strings[85],
                       SubmissionDialog.strings[34],
                        16));
            button2.setActionCommand(
                       SubmissionDialog.strings[101]);
            button2.addActionListener(this::onCancel);
            button2.setToolTipText(
                       SubmissionDialog.strings[70]);
            panel6.add(
                    button2,
                       SubmissionDialog.strings[68]);
            // In validate-only mode this button is never created, so the checks on cancelButton
            // elsewhere find it null.
            if (!validateOnly)
            {
                this.cancelButton = new JButton(
                        Messages.getString(
                                   SubmissionDialog.strings[104]));
                this.cancelButton.setIcon(IconLoader.getIcon(
                            SubmissionDialog.strings[85],
                            SubmissionDialog.strings[12],
                            24));
                this.cancelButton.setRolloverIcon(
                    IconLoader.getIcon(
                        SubmissionDialog.strings[85],
                        SubmissionDialog.strings[51],
                                24));
                this.cancelButton.setActionCommand(
                        SubmissionDialog.strings[39]);
                // Despite the field name, this button asks to remove the stored document through
                // removeDocument.
                this.cancelButton.addActionListener(this::onRemove);
                panel6.add(
                        this.cancelButton,
                            SubmissionDialog.strings[3]);
            }
            if (validateOnly || i != 0)
            {
                this.removeButton = new JButton(
                        Messages.getString(
                               SubmissionDialog.strings[103]));
                // The notes area was created a moment ago, so the button starts out in step with
                // that text; later changes go through updateRemoveButton.
                this.removeButton.setEnabled(!this.notesArea.getText().isEmpty());
                this.removeButton.setIcon(
                    IconLoader.getIcon(
                               SubmissionDialog.strings[61],
                               SubmissionDialog.strings[22],
                            24));
                this.removeButton.setRolloverIcon(
                    IconLoader.getIcon(
                        SubmissionDialog.strings[61],
                        SubmissionDialog.strings[41],
                            24));
                this.removeButton.setActionCommand(
                        SubmissionDialog.strings[28]);
                this.removeButton.addActionListener(this::onRemoveDocument);
                panel6.add(this.removeButton, SubmissionDialog.strings[3]);
            }
            // While validation is pending, the document cannot be removed from this dialog.
            if (this.cancelButton != null)
            {
                if (this.pendingValidation)
                {
                    this.cancelButton.setEnabled(false);
                }
            }
            this.setLocationRelativeTo(owner);
            // Runs last because it writes into the fields created above and may change the confirm
            // button's text and the cancel button's visibility.
            this.refreshFields();
        }
        catch (Exception ex)
        {
            String msg = Log.getStackTrace(ex);
            Log.logger.error(msg);
        }
    }

    /**
     * Adds the folder selection row.
     */
    private void addFolderSelector()
    {
        // The empty array is the fallback; when the workspace root cannot be listed, the combo
        // starts with no entries and submit does nothing.
        File[] folders = this.listFolders(new File[]{});
        JPanel panel = new JPanel();
        this.getContentPane().add(
            panel,   SubmissionDialog.strings[53]);
        panel.setLayout(new MigLayout("",
               SubmissionDialog.strings[52],
               SubmissionDialog.strings[9]));
        panel.add(
                new JLabel(
                        Messages.getString(SubmissionDialog.strings[86])),
                   SubmissionDialog.strings[67]);

        // A combo built from an array gets a DefaultComboBoxModel, which onCreateFolder relies on
        // when it casts the model.
        this.folderCombo =
                new JComboBox<>(folders);
        this.folderCombo
                .setRenderer(this::renderFolder);

        // The listener is registered before the default folder is selected, so that selection can
        // reach onFolderSelected.
        this.folderCombo.addActionListener(this::onFolderSelected);
        this.folderCombo.setSelectedItem(
                this.defaultFolder().toFile());
        panel.add(
                this.folderCombo,   SubmissionDialog.strings[92]);
        JButton newFolderButton = new JButton(
               SubmissionDialog.strings[25]);
        // The lambda captures the folder array so that onCreateFolder can pass it to listFolders
        // as the fallback.
        ActionListener listener = event
                -> this.onCreateFolder(folders, event);
        newFolderButton.addActionListener(
                listener);
        panel.add(
                newFolderButton,   SubmissionDialog.strings[72]);
        // A read-only document keeps its folder: both the combo and the new-folder button are
        // disabled.
        this.folderCombo.setEnabled(
                !this.document.isReadOnly());
        newFolderButton.setEnabled(
                !this.document.isReadOnly());
    }

    /**
     * Determine default path.
     *
     * @return the default folder
     */
    private Path defaultFolder()
    {
        // Takes the folder that holds the document's unvalidated path, for example a/b/report.xml
        // gives a/b; a bare file name has no parent, and then the workspace root is used.
        Path result =
                Paths.get(
                        this.document
                                .getName(DocumentKeys.UNVALIDATED_PATH));
        if (result != null)
        {
            result = result.getParent();
        }
        if (result == null)
        {
            result = this.workspace.getRootPath();
        }
        return result;
    }

    /**
     * Asks for a folder name and creates the folder in the workspace.
     *
     * @return the created folder, or null
     */
    public Path createNewFolder()
    {
        // This flag decides whether an existing target folder ends the method early.
        int i = AppConfig.secondaryFlag();
        // The callback checks each entry in the name dialog and keeps it open with an error
        // message until validateName accepts the name.
        Consumer<NameInputDialog> valueCallback =
                (NameInputDialog dialog)
                    -> this.validateName(dialog);

        NameInputDialog dialog =
                new NameInputDialog(
                     Messages.getString(SubmissionDialog.strings[17]),
                     Messages.getString(SubmissionDialog.strings[55]),
                    valueCallback);
        String newFolder =
                dialog.showDialog(this);
        // The entered name is normalized the same way document names are before it is used as a
        // path.
        newFolder = AppContext
                .normalize(newFolder).toString();
        Path newDir = null;
        try
        {
            // An empty name means nothing is created and null is returned, which onCreateFolder
            // treats as no change.
            if (CollectionUtil
                    .isEmpty(newFolder))
            {
                return newDir;
            }
            if (PathUtils
                    .exists(newDir))
            {
                String msg = Messages.getString(SubmissionDialog.strings[29]);
                Log.logger.error(msg);
                if (i != 0)
                {
                    return newDir;
                }
            }
            // The folder is made under the workspace root; createDirectories also creates missing
            // parents, so a/b creates both a and a/b.
            Path newPath = workspace
                    .getRootPath().resolve(newFolder);
            newDir = Files
                    .createDirectories(newPath);
        }
        catch (Exception ex)
        {
            // On failure only a message is logged and null is returned, so the folder list is left
            // as it was.
            Log.logger.error(
                Messages.getString(SubmissionDialog.strings[38]));
        }
        return newDir;
    }

    /**
     * Lists the workspace folder followed by its sub folders.
     *
     * @param folders returned when the workspace folder cannot be listed
     */
    private File[] listFolders(@NonNull File[] folders)
    {
        // This flag only chooses whether the first subfolder is copied before the loop; both paths
        // put subfolder k at index k + 1.
        int i = AppConfig.secondaryFlag();
        Path path = this.workspace.getRootPath();
        if (path != null)
        {
            File file = path.toFile();
            if ((file != null) && file.exists()
                    && file.isDirectory())
            {
                // The filter keeps only directories; listFiles returns null on an I/O error, and
                // then the fallback array is returned unchanged.
                File [] subFolders =
                        file.listFiles(File::isDirectory);
                if (subFolders != null)
                {
                    // One extra slot holds the root; with three subfolders the result has four
                    // entries, the root at index 0.
                    folders =
                            new File[subFolders.length + 1];
                    folders[0] =
                            this.workspace.getRootPath().toFile();
                    int j = 1;
                    if (i == 0)
                    {
                        folders[j] = subFolders[j - 1];
                        j++;
                    }
                    for (; j <= subFolders.length; j++)
                    {
                        folders[j] = subFolders[j - 1];
                    }
                }
            }
        }
        return folders;
    }

    private void updateRemoveButton()
    {
        // The button exists only in some configurations, so the null check lets the notes listener
        // run in all of them.
        if (this.removeButton != null)
        {
            this.removeButton
                    .setEnabled(!this.notesArea
                            .getText()
                            .isEmpty());
        }
    }

    /**
     * Fills the fields from the document.
     */
    private void refreshFields()
    {
        // This flag decides whether a read-only stored document still falls back to the default
        // title, name and hash.
        int i = AppConfig.primaryFlag();
        try
        {
            this.dirty = false;
            // The cancel button starts hidden and is shown again only for a read-only stored
            // document or a document with an unvalidated path.
            if (this.cancelButton != null)
            {
                this.cancelButton.setVisible(false);
            }
            String status =
                    this.document
                            .getStatus();
            String fileHash = null;
            String name = null;
            // Defaults are used when no stored document is known; the read-only case below can
            // switch them back on when the flag is nonzero.
            boolean useDefaults = this.storedDocument == null;
            if (this.storedDocument != null)
            {
                this.setTitle(
                       Messages.getString(SubmissionDialog.strings[44]));
                fileHash = this.storedDocument.getHash();
                // The name is the stored file's name without its extension, for example report.xml
                // gives report.
                name = FilenameUtils
                        .removeExtension(this.storedDocument
                                .getPath().getFileName().toString());
                if (this.cancelButton != null)
                {
                    if (this.document.isReadOnly())
                    {
                        this.cancelButton.setVisible(true);
                        // For a read-only stored document the fields keep the stored values when
                        // the flag is zero and take the defaults otherwise.
                        useDefaults = i != 0;
                    }
                }
            }
            if (useDefaults)
            {
                this.setTitle(
                       Messages.getString(SubmissionDialog.strings[66]));
                // The hash field is filled with the workspace's default name here, and it is
                // replaced below when the document has an unvalidated path.
                fileHash = this.defaultName();
                String contextLabel =
                        this.workspace
                                .getName();
                name = SubmissionDialog.strings[75] + fileHash;
                // The workspace name is appended only when it differs from the default name, so a
                // workspace without a separate display name is not named twice.
                if (!fileHash.equals(contextLabel))
                {
                    name = name +
                               SubmissionDialog.strings[7] +
                            contextLabel + "";
                }
                name = document
                        .getStatus() + name;
                String unvalidatedPath =
                        this.document
                                .getName(DocumentKeys.UNVALIDATED_PATH);
                // A document with an unvalidated path overrides the built name with that path's
                // base name, for example /x/y/report.xml gives report, and this also sets
                // baseName, which turns on the checks in validateInput.
                if (!CollectionUtil.isEmpty(unvalidatedPath))
                {
                    this.baseName =
                            FilenameUtils.getBaseName(unvalidatedPath);
                    name = this.baseName;
                    // In validate-only mode the hash field keeps the workspace default name
                    // instead of the document's stored hash.
                    if (!this.validateOnly)
                    {
                        fileHash =
                                this.document
                                        .getName(DocumentKeys.FILE_HASH);
                    }
                    if (this.cancelButton != null)
                    {
                        this.cancelButton.setVisible(true);
                    }
                    this.confirmButton
                            .setText(Messages.getString(
                                       SubmissionDialog.strings[36]));
                }
            }
            this.statusField.setText(status);
            this.statusField
                    .setToolTipText(
                               SubmissionDialog.strings[11]);
            this.hashField.setText(fileHash);
            this.hashField
                    .setToolTipText(
                               SubmissionDialog.strings[109]);
            // The name shown is normalized, the same form submit uses when it builds the target
            // file name.
            name = AppContext
                    .normalize(name).toString();
            this.nameField.setText(name);
            this.nameField
                    .setToolTipText(
                               SubmissionDialog.strings[35]);
            // Notes come only from a stored document; a new submission starts with an empty notes
            // area.
            this.notesArea.setText(
                    this.storedDocument != null
                            ? this.storedDocument.getNotes() : "");
            this.notesArea
                    .setToolTipText(
                               SubmissionDialog.strings[62]);
            // Reapplies the default folder to the path field, so each refresh discards any folder
            // picked in the combo from that field.
            Path defaultPath = this.defaultFolder();
            if (!CollectionUtil.isEmpty(defaultPath))
            {
                this.pathField.setText(defaultPath.toString());
            }
            this.pathField
                    .setToolTipText(
                               SubmissionDialog.strings[100]);
        }
        catch (Exception ex)
        {
            Logger logger = Log.logger;
            String msg =
                    Log.getStackTrace(ex);
            // Errors are logged with a fixed prefix and the stack trace; fields filled before the
            // failure keep their new values.
            logger.error(
                     SubmissionDialog.strings[105] + msg);
        }
    }

    /**
     * Gets the name.
     *
     * @return string - the input name
     */
    private String defaultName()
    {
        String name = this.workspace
                .getDisplayName();
        // Falls back to the workspace name when the display name is empty.
        if (CollectionUtil
                .isEmpty(name))
        {
            name = this.workspace.getName();
        }
        return name;
    }

    /**
     * Submit.
     */
    public void submit()
    {
        // With no folder selected, for example when the workspace root could not be listed, submit
        // returns without saving or closing.
        if (this.folderCombo.getSelectedItem() == null)
        {
            return;
        }
        Path outPath = ((File) this.folderCombo.getSelectedItem()).toPath();
        String outName = AppContext.normalize(this.nameField.getText()).toString();
        // The target file name comes from the default export extension, and the lookup below uses
        // it to find a document already saved there.
        Path target = outPath.resolve(ReportExporter.defaultExtension.toFileName(outName, false));
        // Any stored document found by the constructor is replaced by whatever is found at the
        // target path, so picking another folder or name targets another stored document.
        this.storedDocument = AppContext3.getInstance().getDocumentStore().find(target);
        if (this.storedDocument == null)
        {
            this.createDocument(outPath, outName);
        }
        // Runs before validateInput, so the modification date, notes and item state are already
        // written into the stored document even when the check below stops the submit.
        this.updateDocument();
        if (!this.validateInput())
        {
            return;
        }
        // The hash is read from the field, so an edit made in the dialog is what gets submitted.
        String fileHash = this.hashField.getText();
        String propertyName = "";
        // Validate-only submissions always count as pending, whatever the radio buttons show.
        boolean pendingValidation = this.pendingValidation
                || this.validateOnly;
        // In validate-only mode building the note also writes the stored document back to the
        // store, before DocumentFactory.create runs.
        String message = this.buildStatusNote();
        DialogResult dialogResult =
                DocumentFactory.create(this,
                        this.document,
                        this.workspace,
                        outName,
                        outPath,
                        fileHash,
                        propertyName,
                        this.notesArea.getText(),
                        this.storedDocument,
                        pendingValidation,
                        message);
        // After an error, the stored document's state is cleared only when the target file exists,
        // and the document is reset in either case.
        if (this.storedDocument.getState() != null)
        {
            if (this.storedDocument.getState()
                    .equals(DocumentState.ERROR))
            {
                if (PathUtils
                        .exists(target))
                {
                    this.storedDocument
                            .setState(null, true);
                }
                this.storedDocument
                        .reset();
            }
        }
        // The result is handled before the dialog closes, so any error message from handleResult
        // appears while the dialog is still shown.
        this.handleResult(dialogResult);
        this.closeDialog();
    }

    /**
     * Hides and disposes the dialog.
     */
    public void closeDialog()
    {
        // Hiding goes through the overridden setVisible, which removes the key handler; because
        // the dialog is modal, this also lets showAndGetResult return.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Creates a new stored document in the given folder.
     */
    public void createDocument(
            Path outpath, String outname)
    {
        AppContext6 cm = this.document.getContext();
        // The folder name is the last element of the output path, for example /ws/reports gives
        // reports, or empty when the path has no file name.
        String basename = outpath != null
            && outpath.getFileName() != null
                ? outpath.getFileName().toString() : "";
        // The new stored document's path is the output folder plus the name with a fixed suffix
        // from the string table.
        this.storedDocument =
                StoredDocument.create(
                        outpath.resolve(outname +
                                 SubmissionDialog.strings[18]),
                        DocumentType.Subscriptions, cm);
        // Documents created in validate-only mode start in the pending state.
        if (this.validateOnly)
        {
            this.storedDocument.setState(
                    DocumentState.PENDING, true);
        }
        this.storedDocument.setName(outname);
        // The modification date is copied from the document so both carry the same time.
        this.storedDocument.setModified(
                this.document.getModified());
        this.storedDocument.setCreatedBy(AppContext.getInstance()
                .getName());
        this.storedDocument.setModifiedBy(AppContext.getInstance()
                .getName());
        this.storedDocument.setWorkspaceId(this.workspace
                .getId());
        this.storedDocument.setSettings(Settings.current());
        this.storedDocument.setFolderName(basename);
    }

    /**
     * Updates the stored document from the dialog.
     */
    private void updateDocument()
    {
        // The time is taken once, so the document and the stored document get the same
        // modification date.
        Date created = new Date();
        this.document.setModified(created, false);
        this.storedDocument.setModified(
                this.document.getModified());
        this.storedDocument.setNotes(
                this.notesArea.getText());
        // Marks the stored document as matching the document just submitted.
        this.storedDocument
                .setItemState(ItemState.UP_TO_DATE);
    }

    /**
     * Checks whether storedDocument != null && storedDocument.isStored().
     *
     * @return the result of the check
     */
    public boolean isStored()
    {
        boolean result = false;
        if (this.storedDocument != null)
        {
            result = this.storedDocument
                    .isStored();
        }
        return result;
    }

    private boolean validateInput()
    {
        int i = AppConfig.primaryFlag();
        // Documents without an unvalidated path skip all checks and are always accepted.
        if (this.baseName.isEmpty())
        {
            return true;
        }
        // Without a validation service the input is accepted when the flag is zero; otherwise the
        // pending check below still runs.
        if (this.validationService == null)
        {
            this.isStored();
            if (i == 0)
            {
                return true;
            }
        }
        // A pending validation of a document whose type is ValidationProcess is refused: confirm
        // is disabled for the rest of the dialog's life, an error is shown and submit stops with
        // the dialog open.
        if (this.pendingValidation
                && this.document.getTypeInfo().getTypeCode() == DocumentType.ValidationProcess.getCode())
        {
            this.confirmButton.setEnabled(false);
            JOptionPane.showMessageDialog(
                    this,
                            SubmissionDialog.strings[47],
                            SubmissionDialog.strings[30],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private String buildStatusNote()
    {
        String result = "";
        // The pending note is built first; in validate-only mode, where pendingValidation is also
        // set by buildUi, the validated note below replaces it.
        if (this.pendingValidation)
        {
            String signatureState =
                    String.valueOf(ValidationState.Pending);
            result =  SubmissionDialog.strings[2] + signatureState;
        }
        if (this.validateOnly)
        {
            String signatureState =
                    String.valueOf(ValidationState.Validated);
            long signatureTime =
                    this.storedDocument.getTimestamp();
            // The validated note combines the validated state with the stored document's
            // timestamp.
            result =  SubmissionDialog.strings[10] + signatureState +
                       SubmissionDialog.strings[93] + signatureTime;
            // Writing back to the store here is a side effect of building the note, so
            // validate-only submissions update the stored document before the save in
            // handleResult.
            AppContext3.getInstance()
                    .getDocumentStore()
                    .update(this.storedDocument);
        }
        return result;
    }

    /**
     * Handles the save result.
     *
     * @param result
     */
    private void handleResult(@NonNull DialogResult result)
    {
        // This flag decides whether a successful validate-only result returns straight after
        // validation.
        int i = AppConfig.secondaryFlag();
        if (result.getStatus() == SaveStatus.FILEOK)
        {
            // Only a successful result replaces the dialog's result, so a failure leaves
            // showAndGetResult with the earlier DialogResult.
            this.result = result;
            AppContext3.getInstance()
                    .getDocumentStore()
                    .save(this.storedDocument);
            // Ordinary submissions stop after saving; only validate-only submissions are passed on
            // to the validation service.
            if (!this.validateOnly)
            {
                return;
            }
            this.validationService
                    .validate(this.storedDocument);
            if (i != 0)
            {
                return;
            }
        }
        // Failures are reported twice: as a message on the result's progress listener and in a
        // modal error box.
        ProgressListener listener =
                result.getListener();
        listener.setMessage(
                Messages
                        .getString(
                                   SubmissionDialog.strings[95]));
        JOptionPane.showMessageDialog(
                this,
                Messages
                        .getString(
                                   SubmissionDialog.strings[77]),
                Messages
                        .getString(
                                   SubmissionDialog.strings[94]),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Cancel.
     */
    final void cancel()
    {
        int answer = 0;
        // Without changes the answer stays 0, which equals OK_OPTION, so the dialog closes without
        // asking.
        if (this.dirty)
        {
            answer =
                    JOptionPane.showConfirmDialog(
                            this,
                        Messages
                                .getString(
                                           SubmissionDialog.strings[106]),
                        Messages
                                .getString(""),
                            JOptionPane.OK_CANCEL_OPTION);
        }
        // Pressing Cancel (2) or closing the prompt (-1) keeps the dialog open and its result
        // unchanged.
        if (answer == 0)
        {
            this.result
                    .setStatus(SaveStatus.CANCELED);
            this.closeDialog();
        }
    }

    /**
     * Removes the document.
     *
     * @return success
     */
    private ActionResult removeDocument()
    {
        int answer =
                JOptionPane.showConfirmDialog(
                        this,
                    Messages
                            .getString(
                                       SubmissionDialog.strings[73]),
                    Messages
                            .getString(
                                       SubmissionDialog.strings[96]),
                        JOptionPane.OK_CANCEL_OPTION);
        // Anything but OK leaves the document alone and returns SKIP.
        if (answer != 0)
        {
            return ActionResult.SKIP;
        }
        // Only a document that is already stored can be removed; the dialog just sets the REMOVED
        // status and closes, and its caller acts on that result.
        if (this.isStored())
        {
            this.result
                    .setStatus(SaveStatus.REMOVED);
            this.closeDialog();
            return ActionResult.SUCCESS;
        }
        // For a document that is not stored, a warning is shown, the dialog stays open and FAIL is
        // returned; onRemove ignores the returned value.
        JOptionPane.showMessageDialog(
            this,
                 SubmissionDialog.strings[26],
                 SubmissionDialog.strings[48],
                JOptionPane.WARNING_MESSAGE);
        return ActionResult.FAIL;
    }

    /**
     * @param document
     * @return whether the status note contains an in/out state
     */
    private static boolean isInPendingState(Document3 document)
    {
        boolean result = false;
        // A document without a status note is never in a pending state.
        if (document.getStatusNote() == null)
        {
            return false;
        }
        // The note is upper-cased and searched for any of the six SaveStatus names, for example a
        // note reading outRefused by reviewer contains OUTREFUSED and gives true.
        if (document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.INPENDING.name())
                || document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.INREFUSED.name())
                || document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.INVALIDATED.name())
                || document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.OUTPENDING.name())
                || document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.OUTREFUSED.name())
                || document.getStatusNote()
                .toUpperCase()
                .contains(SaveStatus.OUTVALIDATED.name())
                )
        {
            result = true;
        }
        return result;
    }


    /**
     * Shows the dialog.
     *
     * @return the dialog result
     */
    public DialogResult showAndGetResult()
    {
        // Blocks here until the modal dialog is closed by one of the paths that call closeDialog.
        this.setVisible(true);
        // Still the initial DialogResult unless handleResult, cancel or removeDocument set a
        // status or replaced it.
        return result;
    }

    @Override
    public void setVisible(boolean b)
    {
        // With a nonzero flag the key handler is added and removed again at once, so it is never
        // left registered.
        int i = AppConfig.primaryFlag();
        if (b)
        {
            // Registration must come before super.setVisible(true), because that call blocks for a
            // modal dialog until it closes.
            Document2.getInstance().addKeyHandler(this);
            if (i != 0)
            {
                Document2.getInstance().removeKeyHandler(this);
            }
        }
        else
        {
            Document2.getInstance().removeKeyHandler(this);
        }
        super.setVisible(b);
    }

    /**
     * @see unnamed.KeyHandler#handleKey(java.awt.event.KeyEvent)
     */
    @Override
    public boolean handleKey(KeyEvent event)
    {
        // Returns true for every key event without looking at it.
        return true;
    }

    private void onEscape(ActionEvent event)
    {
        this.cancel();
    }

    private void onModeChanged(
            JRadioButton primaryButton,
            JRadioButton testButton,
            ActionEvent event)
    {
        // Selecting the primary choice requests a pending validation and the test choice clears
        // it; the path field stays disabled in both cases.
        if (primaryButton.isSelected())
        {
            this.pendingValidation = true;
            this.pathField.setEnabled(false);
        }
        if (testButton.isSelected())
        {
            this.pendingValidation = false;
            this.pathField.setEnabled(false);
        }
    }

    private void onNotesChanged(ChangeEvent event)
    {
        this.updateRemoveButton();
    }

    private void onConfirm(ActionEvent event)
    {
        int i = AppConfig.primaryFlag();
        // Only a non-empty name triggers submit; an empty name shows an error, and so does a
        // nonzero flag after submit has run.
        if (!nameField.getText().isEmpty())
        {
            this.submit();
            if (i == 0)
            {
                return;
            }
        }
        JOptionPane.showMessageDialog(
                this,
                  SubmissionDialog.strings[60],
                  SubmissionDialog.strings[83],
                JOptionPane.ERROR_MESSAGE);
    }

    private void onCancel(ActionEvent event)
    {
        this.cancel();
    }

    private void onRemove(ActionEvent event)
    {
        // The returned ActionResult is not used; removeDocument shows its own prompts and
        // messages.
        this.removeDocument();
    }

    private void onRemoveDocument(ActionEvent event)
    {
        int i = AppConfig.secondaryFlag();
        // Saves the current notes into the stored document, passes it to the validation service
        // and the store, then closes; without a stored document the dialog stays open and an error
        // is logged.
        if (this.storedDocument != null)
        {
            this.storedDocument
                    .setNotes(this.notesArea.getText());
            this.validationService
                    .update(this.storedDocument);
            AppContext3.getInstance()
                    .getDocumentStore()
                    .update(this.storedDocument);
            this.closeDialog();
            if (i != 0)
            {
                return;
            }
        }
        if (Log.logger != null)
        {
            Log.logger.error(
                       SubmissionDialog.strings[50]);
        }
    }

    /**
     * Renders a folder by its name; the workspace folder is shown blank.
     */
    private Component renderFolder(
            JList<? extends File> list,
            File value,
            int index,
            boolean selected,
            boolean focus)
    {
        // This flag decides whether the root entry keeps its blank text or is relabelled with the
        // folder's name.
        int i = AppConfig.primaryFlag();
        File file = null;
        JLabel label = new JLabel();
        if (value != null)
        {
            file = value;
            // Index -1 is the combo's closed display of the selected value, so the root shows
            // blank both in the list at index 0 and as the current selection.
            if ((index == -1 && this.folderCombo
                    .getSelectedIndex() == 0)
                || index == 0)
            {
                // A single space rather than an empty string keeps the label at full text height.
                label.setText(" ");
                if (i == 0)
                {
                    return label;
                }
            }
            // Other folders show only their last path element, not the full path.
            label.setText(file.getName());
        }
        return label;
    }

    private void onFolderSelected(ActionEvent event)
    {
        if (this.folderCombo
                .getSelectedItem() != null)
        {
            // The full path of the chosen folder, as given by File.toString, goes into the
            // read-only path field.
            this.pathField
                    .setText(this.folderCombo
                            .getSelectedItem().toString());
        }
    }

    private void onCreateFolder(
            File[] folders,
            ActionEvent event)
    {
        // This flag only chooses whether the first entry is added before the loop; both paths add
        // every listed folder in order.
        int i = AppConfig.primaryFlag();
        Path path =
                this.createNewFolder();
        // A null path means no folder was created, and the combo is left untouched.
        if (path != null)
        {
            DefaultComboBoxModel<File> model =
                    (DefaultComboBoxModel<File>) this.folderCombo.getModel();
            // The list is rebuilt from a fresh listing so the new folder appears in its place
            // among the subfolders.
            model.removeAllElements();
            File[] folderList = this.listFolders(folders);
            int j = 0;
            if (i != 0)
            {
                model.addElement(folderList[j]);
                j++;
            }
            for (; j < folderList.length; j++)
            {
                model.addElement(folderList[j]);
            }
            // Selects the new folder; File equality compares paths, so it matches the listed entry
            // for the same path.
            model.setSelectedItem(
                    path.toFile());
        }
    }

    private void validateName(
            NameInputDialog dialog)
    {
        String name =
                dialog.getValue();
        Pattern p =
                Pattern.compile(
                   SubmissionDialog.strings[78]);
        // Any match of the pattern anywhere in the name rejects it, before the empty and
        // existing-folder checks run.
        Matcher m = p.matcher(name);
        if (m.find())
        {
            dialog.setError(
                    Messages.getString(
                               SubmissionDialog.strings[8]));
            // Packing is queued so the input dialog resizes to fit the error text after the
            // current event finishes.
            SwingUtilities
                    .invokeLater(dialog::pack);

            return;
        }
        // The candidate path is resolved under the workspace root, the same place createNewFolder
        // creates it.
        Path newPath = this.workspace
                .getRootPath().resolve(name);
        // An empty name is rejected with its own message, without repacking.
        if (CollectionUtil
                .isEmpty(name))
        {
            dialog.setError(
                    Messages.getString(
                               SubmissionDialog.strings[5]));
        }
        else if (PathUtils
                .exists(newPath))
        {
            dialog.setError(
                    Messages.getString(
                               SubmissionDialog.strings[80]));
            SwingUtilities
                    .invokeLater(dialog::pack);

        }
        else
        {
            // Disposing the input dialog accepts the name and lets showDialog in createNewFolder
            // return it.
            dialog.dispose();
        }

    }
}
