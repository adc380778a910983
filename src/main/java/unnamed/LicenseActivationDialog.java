/*
 * Shows a modal Swing dialog that displays the license state held by AppSettings and lets the user
 * activate a license, deactivate one, or load a license file. The constructor builds every panel
 * once. refreshView then reads the identifier, title, machine id, message, expiry, key and user
 * details from the settings object, and updateFields, updateLicenseStatus and setActionState pick
 * colours, labels and which action buttons appear. Button handlers either open modal sub-dialogs
 * or start ActivateWorker or DeactivateWorker after disabling the buttons. Chosen or dropped files
 * go through licenseManager.loadFile and then refreshView. All texts, icon names and layout
 * constraints come from a static table that the static initializer fills, and the static activated
 * flag is shared by every instance.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class LicenseActivationDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  /**
   * Accepted license file types, built from three table entries in the static initializer. The
   * file chooser uses them as its extension filter, and onFilesDropped uses them to filter dropped
   * files.
   */
  private static List<Attribute> allowedFileTypes;
  private Icon dialogIcon;
  /**
   * Supplies the product name for the manual dialogs and, in the constructor, the settings object
   * stored in licenseManager.
   */
  ApplicationContext appContext;
  /**
   * The single source of license state that every refresh method queries. It is assigned in the
   * constructor before buildLayout, because buildFooterPanel already calls isUpdating on it.
   */
  AppSettings licenseManager;
  /**
   * Bound to the Escape key in the constructor; it only hides the dialog through closeDialog and
   * never disposes it.
   */
  ActionListener escapeListener;
  private JButton primaryButton;
  JButton registerButton;
  private JTextField companyField;
  private JTextField emailField;
  private JPanel infoPanel;
  private JPanel userPanel;
  private JTextField expiryField;
  private JTextField messageField;
  private JTextField nameField;
  /**
   * Package-private, like registerButton and manualActionButton, so other classes in the package
   * can reach it; the background-start methods write a translated progress text here.
   */
  JLabel statusLabel;
  private JPanel footerPanel;
  private JLabel titleLabel;
  private JPanel licensePanel;
  private JButton deactivateButton;
  private JTextField machineIdField;
  private JTextField licenseKeyField;
  JButton manualActionButton;
  private JTextField identifierField;
  private JButton loadFileButton;

  /**
   * Static, so its value is shared across all dialog instances. The static initializer resets it
   * to false, and only onActivate sets it to true after one of its activation paths reports
   * success.
   */
  static boolean activated;

  /**
   * Indexed by position for texts, icon names and MigLayout constraints; it always has 118 slots,
   * filled once in the static initializer.
   */
  private static final String[] stringTable;

  public static boolean isActivated()
  {
    return activated;
  }

  /**
   * Reads the session token first because the end of the constructor depends on it. It then wires
   * the close and resize listeners, builds all panels, and binds Escape before deciding whether
   * the dialog stays usable.
   */
  public LicenseActivationDialog(Window parent, ApplicationContext appContext) {
    super(parent, Dialog.ModalityType.APPLICATION_MODAL);
    String temp = AppSettings.sessionToken();

    this.dialogIcon = IconLoader.loadIcon(stringTable[21], stringTable[70], 24);

    this.escapeListener = e -> this.closeDialog();

    this.appContext = appContext;
    this.licenseManager = this.appContext.getSettings();

    BufferedImage iconImage = IconLoader.loadImage(stringTable[114]);
    if (iconImage != null) {
      setIconImage(iconImage);
    }
    setResizable(false);

    addComponentListener(new ComponentResizeListener(this));
    addWindowListener(new WindowCloseListener(this));

    buildLayout();

    // Key code 27 is VK_ESCAPE, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape closes the
    // dialog whichever child has focus.
    KeyStroke ks = KeyStroke.getKeyStroke(27, 0);
    getRootPane().registerKeyboardAction(this.escapeListener, ks, 2);

    // The dialog is packed and placed next to the parent only when the settings report ready. The
    // constructor returns early only if the session token is also non-null; in every other case
    // closeDialog runs, which releases the active document and hides the dialog.
    if (licenseManager.isReady()) {
      pack();
      setLocationRelativeTo(parent);
      if (temp != null) return;
    }

    closeDialog();
  }

  /**
   * Falls back to MYSURVEYAPPLICATION when either the manager or its product is null, so callers
   * never get null from here.
   */
  private AppType getProductType() {
    LicenseManager2 mgr = this.licenseManager.getManager();

    return (mgr != null) && (mgr.getProduct() != null) ? mgr.getProduct() : AppType.MYSURVEYAPPLICATION;
  }

  /**
   * Because the dialog is APPLICATION_MODAL, setVisible(true) blocks the caller until the dialog
   * is hidden.
   */
  public void showRelativeTo(javax.swing.JFrame parent) {
    setLocationRelativeTo(parent);
    setVisible(true);
  }

  @Override
  public void dispose()
  {
    // Disposing while the settings report unlicensed ends the JVM with status -1. Because
    // setDefaultCloseOperation(2) routes the window's close button here, closing the window
    // without a license quits the application.
    if (!licenseManager.isLicensed()) {
      System.exit(-1);
    }
    super.dispose();
  }

  /**
   * Rebuilds the whole view from licenseManager. When a license exists and the token is non-null,
   * it shows the title and machine id. Otherwise it shows a placeholder title and a red message
   * and clears the user fields. Both paths then run updateFields, then setSize with computeHeight,
   * then pack, in that order.
   */
  final void refreshView() {
    String temp = AppSettings.sessionToken();
    this.licensePanel.setVisible(true);
    this.userPanel.setVisible(true);

    this.identifierField.setText(this.licenseManager.getIdentifier());

    boolean licensed = this.licenseManager.hasLicense();

    // Action buttons are enabled only while a license exists, and the footer button's label and
    // icon switch to match.
    setButtonsEnabled(licensed);
    updateDeactivateButton(licensed);

    if (licensed) {
      this.titleLabel.setText(this.licenseManager.getTitle());
      this.machineIdField.setText(this.licenseManager.getMachineId());
      this.machineIdField.setToolTipText(this.licenseManager.getMachineId());
      if (temp != null) {
        updateFields();
        setSize(getWidth(), computeHeight());
        pack();
        return;
      }
    }

    this.titleLabel.setText(stringTable[7]);
    this.messageField.setText(I18n.translate(stringTable[33]));
    this.messageField.setForeground(Color.red);

    // These blanks last only until updateFields below writes the manager's user info into the same
    // fields.
    this.nameField.setText("");
    this.emailField.setText("");
    this.companyField.setText("");

    updateFields();
    setSize(getWidth(), computeHeight());
    pack();
  }

  /**
   * Takes the bottom edge of the info panel, or of the user panel when that is visible, adds a
   * 50-pixel margin and the footer height. For example, a visible user panel ending at 420 with a
   * 40-pixel footer gives 50 + 420 + 40 = 510.
   */
  private int computeHeight()
  {
    int margin = 50;
    int i = 0;
    int rc = margin + (int)this.infoPanel.getBounds().getMaxY();
    if (this.userPanel.isVisible())
    {
      rc = margin + (int)this.userPanel.getBounds().getMaxY();
    }
    rc += this.footerPanel.getHeight();
    return rc;
  }

  /**
   * First shows the manager's message. If the settings report licensed, updateLicenseStatus
   * refines it and, with a non-null token, the error block is skipped. Otherwise the manager's
   * error message is shown in red and logged, all three action buttons are hidden through NONE,
   * and the footer button takes its unlicensed look.
   */
  private void updateFields() {
    String temp = AppSettings.sessionToken();

    this.messageField.setText(this.licenseManager.getMessage());
    statusCheck: {
      if (licenseManager.isLicensed()) {
        updateLicenseStatus();
        if (temp != null) {
          break statusCheck;
        }
      }
      String message = this.licenseManager.getErrorMessage();

      this.messageField.setText(message);

      Log.logger.error(stringTable[108] + message);

      this.messageField.setForeground(Color.red);

      setActionState(LicenseAction.NONE);
      updateDeactivateButton(false);
    }

    // The warning text is appended after whatever message the block above left, separated by a
    // single space.
    if (licenseManager.hasWarning()) {
      this.messageField.setText(this.messageField.getText() + " " + I18n.translate(stringTable[69]));
    }
    updateExpiry();

    this.licenseKeyField.setText(this.licenseManager.getLicenseKey());
    this.nameField.setText(this.licenseManager.getUserInfo(UserInfoField.USER_NAME));
    this.emailField.setText(this.licenseManager.getUserInfo(UserInfoField.USER_MAIL));
    this.companyField.setText(this.licenseManager.getUserInfo(UserInfoField.USER_COMPANY));
  }

  /**
   * Runs after updateLicenseStatus inside updateFields, so its text replaces any expiry text that
   * method set. An expiring-soon license turns the field red and switches the footer button to its
   * unlicensed look; otherwise the field is blue.
   */
  private void updateExpiry() {
    String temp = AppSettings.sessionToken();

    this.expiryField.setText(this.licenseManager.getExpiry());
    if (licenseManager.isExpiringSoon()) {
      this.expiryField.setForeground(Color.RED);
      updateDeactivateButton(false);
      if (temp != null) return;
    }
    this.expiryField.setForeground(Color.BLUE);
  }

  /**
   * Tests three states in order: valid, then expired, then everything else. Each early return also
   * needs a non-null token. With the CRYPTLEX backend the message text is left as updateFields set
   * it, and only the colour changes.
   */
  private void updateLicenseStatus() {
    String temp = AppSettings.sessionToken();
    if (licenseManager.isValid()) {
      if (licenseManager.getBackend() != LicenseBackend.CRYPTLEX) {
        this.messageField.setText(I18n.translate(stringTable[103]));
      }

      // Valid state: green message, deactivate actions offered, and the footer button enabled in
      // its licensed look.
      this.messageField.setForeground(new Color(0, 130, 0));
      updateDeactivateButton(true);
      setActionState(LicenseAction.DEACTIVATE_LICENSE);

      this.deactivateButton.setEnabled(true);
      if (temp != null) return;
    }

    // Expired state: expiry shows a translated note in blue, and no action buttons are offered.
    if (licenseManager.isExpired()) {
      if (licenseManager.getBackend() != LicenseBackend.CRYPTLEX) {
        this.messageField.setText(I18n.translate(stringTable[29]));
      }

      this.messageField.setForeground(new Color(0, 130, 0));
      this.expiryField.setText(I18n.translate(stringTable[92]));
      this.messageField.setForeground(Color.blue);
      this.expiryField.setForeground(Color.blue);

      setActionState(LicenseAction.NONE);
      updateDeactivateButton(true);
      this.deactivateButton.setEnabled(true);
      if (temp != null) return;
    }

    // Remaining state: the expiry shows a translated prefix followed by formatDate(null), and the
    // activate actions are offered.
    if (licenseManager.getBackend() != LicenseBackend.CRYPTLEX) {
      this.messageField.setText(I18n.translate(stringTable[102]));
    }
    this.expiryField.setText(I18n.translate(stringTable[84]) + licenseManager.formatDate((Date) null));
    this.messageField.setForeground(Color.blue);
    this.expiryField.setForeground(Color.blue);

    setActionState(LicenseAction.ACTIVATE_LICENSE);
    updateDeactivateButton(false);
  }

  /**
   * Configures the primary, manual and load-file buttons together. Each action command is set to
   * the enum name, which onPrimaryAction parses back with LicenseAction.fromCommand and
   * openLicenseDialog compares against. With a null token each case falls through, so a later case
   * overwrites the earlier settings.
   */
  private void setActionState(LicenseAction action)
  {
    String temp = AppSettings.sessionToken();

    switch (action) {
      case ACTIVATE_LICENSE:
        // In offline mode the label is a raw table entry rather than a translated one. The manual
        // and load-file buttons are then enabled only if canOpenManual is true.
        this.primaryButton.setText(this.licenseManager.isOffline() ? stringTable[78] : I18n.translate(stringTable[63]));
        this.primaryButton.setActionCommand(action.name());
        this.primaryButton.setVisible(true);
        this.primaryButton.setEnabled(true);
        this.manualActionButton.setEnabled(this.licenseManager.canOpenManual());
        this.manualActionButton.setVisible(true);
        this.manualActionButton.setActionCommand(action.name());
        this.manualActionButton.setText(I18n.translate(stringTable[61]));

        this.loadFileButton.setText(I18n.translate(stringTable[75]));
        this.loadFileButton.setEnabled(this.licenseManager.canOpenManual());
        this.loadFileButton.setVisible(true);
        if (temp != null) return;
        // falls through
      case DEACTIVATE_LICENSE:
        // Deactivate: the primary button is enabled only while the settings report not registered,
        // and the manual and load-file buttons follow canManualDeactivate and canLoadFile.
        this.primaryButton.setActionCommand(action.name());
        this.primaryButton.setText(I18n.translate(stringTable[42]));
        this.primaryButton.setText(this.licenseManager.isOffline() ? stringTable[46] : I18n.translate(stringTable[47]));
        this.primaryButton.setEnabled(!this.licenseManager.isRegistered());
        this.primaryButton.setVisible(true);

        this.manualActionButton.setActionCommand(action.name());
        this.manualActionButton.setText(I18n.translate(stringTable[25]));
        this.manualActionButton.setEnabled(this.licenseManager.canManualDeactivate());
        this.manualActionButton.setVisible(true);

        this.loadFileButton.setActionCommand(action.name());
        this.loadFileButton.setText(I18n.translate(stringTable[115]));
        this.loadFileButton.setEnabled(this.licenseManager.canLoadFile());
        this.loadFileButton.setVisible(true);
        if (temp != null) return;
        // falls through
      default:
        // Hides and disables all three buttons and sets their command to NONE, so a stray click on
        // any of them does nothing.
        this.primaryButton.setActionCommand(LicenseAction.NONE.name());
        this.primaryButton.setVisible(false);
        this.primaryButton.setEnabled(false);
        this.manualActionButton.setActionCommand(LicenseAction.NONE.name());
        this.manualActionButton.setVisible(false);
        this.manualActionButton.setEnabled(false);
        this.loadFileButton.setActionCommand(LicenseAction.NONE.name());
        this.loadFileButton.setVisible(false);
        this.loadFileButton.setEnabled(false);
    }
  }

  /**
   * Wired to registerButton. When a mode must be chosen first, success comes from the mode dialog
   * if the token is non-null; otherwise the key dialog's result replaces it. Only success sets the
   * shared activated flag and refreshes the view.
   */
  private void onActivate(ActionEvent e) {
    String temp = AppSettings.sessionToken();

    boolean success = false;
    if (this.licenseManager.needsModeSelection()) {
      success = activateOffline();
      if (temp == null)
        success = activateWithKey();
    }
    else {
      success = activateWithKey();
    }
    if (success) {
      activated = true;
      refreshView();
    }
  }

  /**
   * The mode dialog blocks while visible. A result of 0 means confirmed and stores the chosen
   * mode; any other result returns false and leaves the mode unchanged.
   */
  private boolean activateOffline()
  {
    ExportColumn mode = this.licenseManager.getActivationMode();
    ModeSelectDialog dialog = new ModeSelectDialog(this, mode);
    dialog.setVisible(true);
    if (dialog.getResult() != 0) {
      return false;
    }
    this.licenseManager.setMode(dialog.getMode());
    return true;
  }

  /**
   * Returns false only when the key dialog is not confirmed, that is when its result is not 0. A
   * confirmed dialog returns true even when the key is null or applyKey rejects it; a rejected key
   * is reported only through the error box.
   */
  private boolean activateWithKey() {
    KeyEntryDialog dialog = new KeyEntryDialog(this);
    dialog.setVisible(true);
    if (dialog.getResult() != 0) {
      return false;
    }
    String key = dialog.getEnteredKey();
    if ((key != null) && (!this.licenseManager.applyKey(key))) {
      String error = this.licenseManager.getErrorMessage();
      JOptionPane.showMessageDialog(
              this,
              stringTable[4] + error,
              stringTable[12],
              JOptionPane.ERROR_MESSAGE);
    }
    return true;
  }

  /**
   * The footer button switches to its unlicensed look before the action starts. The action is read
   * back from the primary button's command; NONE or any other value does nothing.
   */
  private void onPrimaryAction(ActionEvent e) {
    String temp = AppSettings.sessionToken();

    updateDeactivateButton(false);

    LicenseAction action = LicenseAction.fromCommand(this.primaryButton.getActionCommand());
    switch (action) {
      case ACTIVATE_LICENSE:
        startBackgroundActivation(e);
        if (temp != null) return;
        // falls through
      case DEACTIVATE_LICENSE:
        startBackgroundDeactivation(e);
        break;
      default:
        break;
    }
  }

  /**
   * Disables the buttons both before and after execute, so they are off whatever the worker does
   * on its first step.
   */
  private void startBackgroundActivation(ActionEvent e) {
    setButtonsEnabled(false);
    this.registerButton.setEnabled(false);

    ActivateWorker worker = new ActivateWorker(this);
    worker.execute();

    this.statusLabel.setText(I18n.translate(stringTable[86]));
    setButtonsEnabled(false);
    this.registerButton.setEnabled(false);
  }

  /**
   * The primary button follows enable alone, while the other two also need their capability flags.
   * For example, enable true with canOpenManual false leaves the manual button disabled.
   */
  private void setButtonsEnabled(boolean enable) {
    this.primaryButton.setEnabled(enable);
    this.manualActionButton.setEnabled(enable && this.licenseManager.canOpenManual());
    this.loadFileButton.setEnabled(enable && this.licenseManager.canLoadFile());
  }

  private void startBackgroundDeactivation(ActionEvent e) {
    DeactivateWorker worker = new DeactivateWorker(this);
    worker.execute();

    this.statusLabel.setText(I18n.translate(stringTable[95]));
    setButtonsEnabled(false);
    this.registerButton.setEnabled(false);
  }

  /**
   * Both looks load 24-pixel icons from the same base folder. Whatever its look, a click on this
   * button only calls closeDialog.
   */
  private void updateDeactivateButton(boolean enabled) {
    String temp = AppSettings.sessionToken();

    String baseImgPath = stringTable[21];
    if (enabled) {
      this.deactivateButton.setText(I18n.translate(stringTable[8]));
      this.deactivateButton.setIcon(IconLoader.loadIcon(baseImgPath, stringTable[117], 24));
      if (temp != null) return;
    }
    this.deactivateButton.setText(I18n.translate(stringTable[99]));
    this.deactivateButton.setIcon(IconLoader.loadIcon(baseImgPath, stringTable[48], 24));
  }

  /**
   * Releases the active document if one exists, and shows the link dialog while the activation
   * mode is still UNDEFINED, before hiding. Hiding does not call dispose, so the exit check in
   * dispose does not run on this path.
   */
  final void closeDialog() {
    if (DocumentManager.getActive() != null) {
      DocumentManager.getActive().release();
    }
    if (this.licenseManager.getActivationMode() == ExportColumn.UNDEFINED) {
      SurveyLauncher.showLinkDialog(this);
    }
    setVisible(false);
  }

  private void showExitDialog() {
    String temp = AppSettings.sessionToken();
    if (!isActivated()) return;

    exitCheck: {
      if (1 != 0)
      {
        JOptionPane.showMessageDialog(
                LicenseActivationDialog.this,
                I18n.translate(stringTable[41]),
                I18n.translate(stringTable[37]),
                JOptionPane.INFORMATION_MESSAGE);
        if (temp != null) break exitCheck;
      }
      int result = JOptionPane.showOptionDialog(
              LicenseActivationDialog.this,
              I18n.translate(stringTable[83]),
              I18n.translate(stringTable[43]),
              JOptionPane.YES_NO_OPTION,
              JOptionPane.INFORMATION_MESSAGE,
              null, null, null);
      if (result != 1) return;
    }
    // Both the application instance and its main context are null-checked, so shutdown is skipped
    // when either is absent.
    MainApplication application = MainApplication.getInstance();
    MainController mainContext = application == null ? null : application.getMainContext();
    if (mainContext != null) {
      mainContext.shutdown();
    }
  }

  /**
   * The build methods assign the fields that refreshView and setActionState read, so they must
   * finish before any refresh. buildInfoPanel calls buildLicensePanel, which calls buildButtons,
   * and the footer creates registerButton and deactivateButton last.
   */
  private void buildLayout() {
    // 2 is DISPOSE_ON_CLOSE, which sends the window's close button to the dispose override.
    setDefaultCloseOperation(2);
    setTitle(I18n.translate(stringTable[10]));
    getContentPane().setLayout(new MigLayout("", stringTable[90], stringTable[9]));

    JPanel logoPanel = new JPanel();
    // Bevel type 0 is RAISED.
    logoPanel.setBorder(new BevelBorder(0, null, null, null, null));
    logoPanel.setLayout(new MigLayout(stringTable[112], stringTable[30], stringTable[57]));
    JLabel logoLabel = new JLabel("");
    BufferedImage logoImg = IconLoader.loadImage(stringTable[22]);
    if (logoImg != null) {
      logoLabel.setIcon(new ImageIcon(logoImg));
    }

    logoPanel.add(logoLabel, stringTable[59]);
    getContentPane().add(logoPanel, stringTable[82]);

    // The checkbox is added to the layout but hidden straight away, and no listener is attached to
    // it here.
    JCheckBox exitAfterLicensingCheckbox = new JCheckBox(I18n.translate(stringTable[26]));
    getContentPane().add(exitAfterLicensingCheckbox, stringTable[16]);
    exitAfterLicensingCheckbox.setVisible(false);

    buildInfoPanel();
    buildUserPanel();
    buildFooterPanel();
  }

  private void buildInfoPanel() {
    this.infoPanel = new JPanel();
    // Justification 4 is LEADING and position 2 is TOP.
    this.infoPanel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[79]),
            I18n.translate(stringTable[18]), 4, 2, null));
    this.infoPanel.setLayout(new MigLayout("", stringTable[104], stringTable[71]));

    JLabel lblNewLabel8 = new JLabel(I18n.translate(stringTable[97]));
    this.infoPanel.add(lblNewLabel8, stringTable[51]);

    this.titleLabel = new JLabel();
    // Font style 1 is BOLD; this label is filled by refreshView.
    this.titleLabel.setFont(new java.awt.Font(stringTable[44], 1, 14));
    this.infoPanel.add(this.titleLabel, stringTable[85]);

    JLabel lblNewLabel1 = new JLabel(I18n.translate(stringTable[80]));
    this.infoPanel.add(lblNewLabel1, stringTable[54]);

    // Disabled and not editable; only refreshView writes its text.
    this.identifierField = new JTextField();
    this.identifierField.setEnabled(false);
    this.identifierField.setEditable(false);
    this.identifierField.setColumns(10);
    this.infoPanel.add(this.identifierField, stringTable[36]);

    buildLicensePanel();

    getContentPane().add(this.infoPanel, stringTable[23]);
  }

  private void buildLicensePanel() {
    this.licensePanel = new JPanel();
    this.licensePanel.setLayout(new MigLayout(stringTable[106], stringTable[100], stringTable[2]));

    JLabel messageLabel = new JLabel();
    messageLabel.setText(I18n.translate(stringTable[40]));
    this.licensePanel.add(messageLabel, stringTable[3]);

    this.messageField = new JTextField();
    this.messageField.setEditable(false);
    this.licensePanel.add(this.messageField, stringTable[55]);

    JLabel expiryLabel = new JLabel();
    expiryLabel.setText(I18n.translate(stringTable[53]));
    this.licensePanel.add(expiryLabel, stringTable[93]);

    this.expiryField = new JTextField();
    this.expiryField.setEditable(false);
    this.licensePanel.add(this.expiryField, stringTable[101]);

    JLabel licenseKeyLabel = new JLabel();
    licenseKeyLabel.setText(I18n.translate(stringTable[76]));
    this.licensePanel.add(licenseKeyLabel, stringTable[28]);

    this.licenseKeyField = new JTextField();
    // Style 0 is PLAIN; the machine id font below uses style 2, which is ITALIC.
    this.licenseKeyField.setFont(new java.awt.Font(stringTable[44], 0, 11));
    this.licenseKeyField.setEditable(false);
    this.licensePanel.add(this.licenseKeyField, stringTable[116]);

    JLabel machineIdLabel = new JLabel();
    machineIdLabel.setText(I18n.translate(stringTable[109]));
    this.licensePanel.add(machineIdLabel, stringTable[52]);

    this.machineIdField = new JTextField();
    this.machineIdField.setFont(new java.awt.Font(stringTable[44], 2, 10));
    this.machineIdField.setEditable(false);
    this.licensePanel.add(this.machineIdField, stringTable[31]);

    // buildButtons adds its buttons to licensePanel, so licensePanel must already be assigned when
    // it is called.
    buildButtons();

    JPanel statusPanel = new JPanel();
    statusPanel.setLayout(new MigLayout(stringTable[112], stringTable[38], stringTable[64]));
    this.statusLabel = new JLabel();
    this.statusLabel.setForeground(Color.red);
    // A single space rather than empty text keeps the label at one text line of height before any
    // status is shown.
    this.statusLabel.setText(" ");
    statusPanel.add(this.statusLabel, stringTable[58]);

    this.licensePanel.add(statusPanel, stringTable[11]);

    this.infoPanel.add(this.licensePanel, stringTable[88]);
  }

  /**
   * All three buttons start with the ACTIVATE_LICENSE command until setActionState changes it. The
   * primary button goes to onPrimaryAction, the manual button to openLicenseDialog, and the
   * load-file button to chooseLicenseFile.
   */
  private void buildButtons() {
    this.primaryButton = new JButton(I18n.translate(stringTable[13]));
    this.primaryButton.setFont(new java.awt.Font(stringTable[50], 1, 11));
    this.licensePanel.add(this.primaryButton, stringTable[77]);
    this.primaryButton.addActionListener(e -> onPrimaryAction(e));
    this.primaryButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

    this.manualActionButton = new JButton(I18n.translate(stringTable[14]));
    this.manualActionButton.addActionListener(e -> openLicenseDialog());
    this.manualActionButton.setFont(new java.awt.Font(stringTable[44], 1, 11));
    this.manualActionButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());
    this.licensePanel.add(this.manualActionButton, stringTable[81]);

    this.loadFileButton = new JButton(I18n.translate(stringTable[20]));
    this.loadFileButton.addActionListener(e -> chooseLicenseFile());
    this.loadFileButton.setFont(new java.awt.Font(stringTable[44], 1, 11));
    this.loadFileButton.setActionCommand(LicenseAction.ACTIVATE_LICENSE.name());

    // files dropped on the button are loaded as license files
    new ButtonBinder(this.loadFileButton, this::onFilesDropped);
    this.licensePanel.add(this.loadFileButton, stringTable[0]);
  }

  private void openLicenseDialog() {
    String temp = "";

    // Activation or deactivation is decided by the manual button's current command, as set by
    // setActionState.
    boolean activate = this.manualActionButton.getActionCommand().equals(LicenseAction.ACTIVATE_LICENSE.name());
    String product = this.appContext.getProductName();
    String hardwareId = HardwareID.getHardwareIDFromHostName();

    if (!activate) {
      // Only for deactivation is the license directory created before the dialog opens.
      PathUtils.ensureDirectory(this.licenseManager.getLicensePath(false));
    }

    ReportDialog dialog = null;
    // The CRYPTLEX backend gets its own dialog subtype, and every other backend uses ReportDialog;
    // the view refreshes once setVisible returns.
    if (this.licenseManager.getBackend() == LicenseBackend.CRYPTLEX) {
      dialog = new CryptlexActivationDialog(this, activate, product, hardwareId, this.licenseManager);
    } else {
      dialog = new ReportDialog(this, activate, product, hardwareId, this.licenseManager);
    }
    dialog.setVisible(true);

    refreshView();
  }

  /**
   * Allows a single file, files only, with no accept-all filter; dialog type 0 is OPEN_DIALOG.
   * After loading, the view refreshes before validity is checked, so the error box shows over an
   * already updated dialog.
   */
  private void chooseLicenseFile() {
    FileChooserDialog fileDialog = new FileChooserDialog();
    fileDialog.setMultiSelectionEnabled(false);

    String temp = AppSettings.sessionToken();

    fileDialog.setDialogTitle(I18n.translate(stringTable[24]));
    fileDialog.setFileSelectionMode(FileChooserDialog.FILES_ONLY);
    fileDialog.setAcceptAllFileFilterUsed(false);
    fileDialog.setDialogType(0);
    fileDialog.addChoosableFileFilter(new FileNameExtensionFilter(I18n.translate(stringTable[34]),
            Attribute.extensionsOf(allowedFileTypes)));
    File selectedFile = null;
    boolean cancelled = false;
    // A return of 0 (APPROVE_OPTION) stores the file. With a non-null token the loop then exits
    // because a file is set; any other return cancels.
    while (!cancelled && (selectedFile == null)) {
      if (fileDialog.showOpenDialog(this) == 0) {
        selectedFile = fileDialog.getSelectedFile();
        if (temp != null)
          continue;
      }
      cancelled = true;
    }

    if (!cancelled) {
      File file = fileDialog.getSelectedFile();
      this.licenseManager.loadFile(file);

      refreshView();

      boolean success = this.licenseManager.isValid();

      // Message type 0 is ERROR_MESSAGE; the text wraps the manager's error detail between two
      // table entries.
      if (!success)
        JOptionPane.showMessageDialog(this, I18n.translate(stringTable[35])
                + this.licenseManager.getErrorDetail() + stringTable[89], I18n.translate(stringTable[74]),
                0);
    }
  }

  private void buildFooterPanel()
  {
    this.footerPanel = new JPanel();
    this.footerPanel.setLayout(new MigLayout(stringTable[112], stringTable[94], stringTable[60]));

    this.registerButton = new JButton();
    this.registerButton.setIcon(IconLoader.loadIcon(stringTable[62], stringTable[91], 24));
    this.registerButton.setText(I18n.translate(stringTable[113]));
    // The register button is disabled while the settings report an update in progress.
    this.registerButton.setEnabled(!this.licenseManager.isUpdating());

    this.registerButton.addActionListener(e -> onActivate(e));
    this.footerPanel.add(this.registerButton, stringTable[6]);

    this.deactivateButton = new JButton(I18n.translate(stringTable[45]));

    this.deactivateButton.addActionListener(e -> closeDialog());

    this.deactivateButton.setIcon(IconLoader.loadIcon(stringTable[21], stringTable[98], 24));
    this.footerPanel.add(this.deactivateButton, stringTable[19]);

    getContentPane().add(this.footerPanel, stringTable[27]);
  }

  /**
   * All three fields are read-only and are filled only by updateFields and refreshView.
   */
  private void buildUserPanel() {
    this.userPanel = new JPanel();
    this.userPanel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[73]),
            I18n.translate(stringTable[96]), 4, 2, null));
    this.userPanel.setLayout(new MigLayout("", stringTable[66], stringTable[39]));

    JLabel nameLabel = new JLabel();
    nameLabel.setText(I18n.translate(stringTable[67]));
    this.nameField = new JTextField();
    this.nameField.setEditable(false);
    this.userPanel.add(nameLabel, stringTable[15]);
    this.userPanel.add(this.nameField, stringTable[17]);

    JLabel emailLabel = new JLabel();
    emailLabel.setText(I18n.translate(stringTable[32]));
    this.emailField = new JTextField();
    this.emailField.setEditable(false);

    this.userPanel.add(emailLabel, stringTable[65]);
    this.userPanel.add(this.emailField, stringTable[111]);

    JLabel companyLabel = new JLabel();
    companyLabel.setText(I18n.translate(stringTable[107]));
    this.companyField = new JTextField();
    this.companyField.setEditable(false);
    this.userPanel.add(companyLabel, stringTable[68]);
    this.userPanel.add(this.companyField, stringTable[105]);

    getContentPane().add(this.userPanel, stringTable[49]);
  }

  /**
   * Only the first dropped file is used. A file whose type is not in allowedFileTypes is ignored
   * without any message.
   */
  private void onFilesDropped(File[] files) {
    if (CollectionUtil.isEmpty(files)) {
      return;
    }
    File first = files[0];
    if (!allowedFileTypes.contains(Attribute.fromFile(first))) {
      return;
    }
    this.licenseManager.loadFile(first);
    refreshView();
    boolean success = this.licenseManager.isValid();
    if (!success)
      JOptionPane.showMessageDialog(this, I18n.translate(stringTable[56])
              + this.licenseManager.getErrorDetail() + stringTable[87], I18n.translate(stringTable[5]),
              0);
  }

  /**
   * Every slot is pre-filled with a non-null value so that undecoded slots never hold null. Packed
   * blocks are then read as chunks, each preceded by a one-character length: the first chunk
   * length is 13 with key 77 in the first block and 18 with key 37 in the second.
   */
  static
  {
    String[] strings = new String[118];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    int key = 77;
    boolean lastBlock = false;
    java.util.Arrays.fill(strings, "");
    for (; ; )
    {
      // The loop stops as soon as the current block's length is zero.
      if (packedLength == 0) { break; }
      offset++;
      char[] carray = packed.substring(offset, offset + chunkLength).toCharArray();
      // every character is XOR-ed with the block key and a seven-entry mask
      int index = 0;
      do
      {
        int mask;
        switch (index % 7)
        {
          case 0:
            mask = 48;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 64;
            break;
          case 3:
            mask = 93;
            break;
          case 4:
            mask = 96;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 50;
        }
        // Each character is XORed with key ^ mask. For example, index 8 uses mask entry 8 % 7 = 1,
        // which is 5, so with key 77 the XOR value is 77 ^ 5 = 72.
        carray[index] = ((char)(carray[index] ^ (key ^ mask)));
        index++;
      }
      while (index < carray.length);
      strings[count++] = new String(carray).intern();
      // After each chunk the offset moves past it; while still inside the block, the character at
      // the new offset is the next chunk's length, which offset++ skips on the next pass.
      if ((offset += chunkLength) < packedLength)
      {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Two blocks are read at most: the lastBlock flag ends the loop after the second one.
      if (lastBlock)
      {
        break;
      }
      // continue with the second packed block
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0012';
      offset = -1;
      key = 37;
      lastBlock = true;
    }
    stringTable = strings;
    // Must follow the table assignment above, since the three allowed file types are built from
    // table entries.
    allowedFileTypes = List.of(new Attribute(stringTable[110]), new Attribute(stringTable[1]), new Attribute(stringTable[72]));
    activated = false;
  }
}
