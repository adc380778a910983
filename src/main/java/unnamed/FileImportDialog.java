/*
 * Builds a modal Swing dialog that lists files waiting to be imported in a table and lets the user
 * narrow that list before the import starts. The import path from the settings is recorded in the
 * shared static AppConfig.importState, and the status counts read that state. Every control
 * (keep/replace boxes, filter box, text and include/exclude radios, select-all) sends its change
 * through applyFilter. applyFilter rebuilds the table model's filter, refreshes the table and
 * rewrites the status label. The updating field stops applyFilter from running again while a load
 * or another filter pass is in progress. All visible text, layout constraints, icon names and log
 * messages come from a string table built once in a static block.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Registers itself with the application context while it is open and unregisters in dispose; it
 * also answers key events as a KeyHandler and refresh calls as an ActionTarget.
 */
public class FileImportDialog extends JDialog implements ActionTarget, KeyHandler {

  private static final long serialVersionUID = 2627537664082565699L;
  /** A context handler for common actions aimed at the context. */
  public final @NonNull AppContext3 context;
  /**
   * Guard flag: applyFilter returns at once while it is true, and checkFileAndLoad sets it for the
   * length of a load.
   */
  boolean updating = false;

  /**
   * Settings are looked up through the controller on each call rather than cached.
   */
  public AppContext2 getSettings() {
    return this.context.getController().getSettings();
  }

  /**
   * The returned model owns the JTable that this dialog places in its scroll pane.
   */
  public final AppConfig getTableModel() {
    return this.context.getTableModel();
  }

  /**
   * Every key event is accepted.
   */
  @Override
  public boolean acceptsKeyEvent(final KeyEvent event) {
    return true;
  }

  /**
   * The table is revalidated before the dialog lays itself out, so its size follows the dialog
   * when the dialog is resized.
   */
  @Override
  public void doLayout() {
    this.getTableModel().table.revalidate();
    super.doLayout();
  }

  /**
   * When the toggle is selected and AppConfig.secondaryFlag() is nonzero, the path, options and
   * extra panels are hidden and the height shrinks by a sum of panel heights. In every other case
   * the panels are shown and the height grows by the same sum.
   */
  private void toggleCollapsed() {
    var flag = 0L;
    flag |= AppConfig.secondaryFlag();
    if (collapseToggle.isSelected()) {
      this.pathPanel.setVisible(false);
      this.optionsPanel.setVisible(false);
      if (extraPanel != null) {
        this.extraPanel.setVisible(false);
      }
      setSize(this.getWidth(), this.getHeight() - (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));

      if (flag != 0) {
        return;
      }
    }
    this.pathPanel.setVisible(true);
    this.optionsPanel.setVisible(true);
    if (extraPanel != null) {
      this.extraPanel.setVisible(true);
    }
    setSize(this.getWidth(), this.getHeight() + (pathPanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
  }

  private JPanel pathPanel;

  private JPanel optionsPanel;

  private JPanel extraPanel;
  private JTextField pathField;
  private JLabel pathIconLabel;

  private JCheckBox keepExistingBox;

  private JCheckBox replaceExistingBox;

  private JCheckBox filterBox;

  /**
   * The status label displays the count of items per import state.
   */
  private JLabel statusLabel;
  private JTextField filterField;

  private JRadioButton includeRadio;

  private JRadioButton excludeRadio;

  private JToggleButton collapseToggle;

  private JCheckBox selectAllBox;

  /**
   * Single place where the table filter is rebuilt; control listeners, the directory dialog,
   * onRefresh and the constructor all end up here.
   */
  final void applyFilter() {
    var flag = 0L;
    flag |= AppConfig.primaryFlag();
    if (updating) {
      return;
    }
    updating = true;
    var category = "";
    // The category from the settings is passed only when the keep and replace boxes are not both
    // checked; otherwise the empty category is passed.
    if (!keepExistingBox.isSelected() ||!replaceExistingBox.isSelected()) {
      category = getSettings().getCategory();
    }
    // These two lines keep at least one of the boxes checked. With the start state (keep off,
    // replace on), replace is disabled and keep is enabled. With both on, both are enabled. With
    // keep on and replace off, keep is disabled.
    replaceExistingBox.setEnabled(keepExistingBox.isSelected() || !replaceExistingBox.isSelected());
    keepExistingBox.setEnabled(!keepExistingBox.isSelected() || replaceExistingBox.isSelected());
    final AppConfig tableModel = this.getTableModel();
    var state = "";
    // A filter text is used only when the filter box is checked and the field is not empty; the
    // include radio then gives the third argument.
    if (filterBox.isSelected() && !filterField.getText().isEmpty()) {
      state = filterField.getText();
      tableModel.setFilter(category, state, includeRadio.isSelected(), selectAllBox.isSelected());
      // When AppConfig.primaryFlag() is nonzero, the filter is set a second time with the replace
      // box in place of the include radio.
      if (flag != 0L) {
        tableModel.setFilter(category, state, replaceExistingBox.isSelected(), selectAllBox.isSelected());
      }
    }
    else {
      // With no usable filter text, the state stays empty and the replace box supplies the third
      // argument.
      tableModel.setFilter(category, state, replaceExistingBox.isSelected(), selectAllBox.isSelected());
    }
    // refresh and the status update come after setFilter, so the counts shown match the new
    // filter.
    tableModel.refresh();
    updateStatusText();
    updating = false;
  }

  /**
   * Built once per class load and indexed by fixed positions throughout the dialog.
   */
  private static final String[] strings;
  static {
    // Each of the 67 slots starts as an empty string, so an index that is never written still
    // yields a non-null value.
    final String[] decoded = new String[67];
    int count = 0;
    String data = "";
    int length = data.length();
    int chunkLength = 27;
    int position = -1;
    int key = 91;
    boolean secondPart = false;
    java.util.Arrays.fill(decoded, "");
    // Each chunk's characters are XORed with key ^ a salt picked by the index mod 7, interned, and
    // stored in the next slot. When the first source runs out, the loop switches once to a second
    // source with its own key and starting chunk length.
    while (true) {
      if (length == 0) {
        break;
      }
      position++;
      final char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        final int salt;
        switch (index % 7) {
          case 0:
            salt = 82;
            break;
          case 1:
            salt = 54;
            break;
          case 2:
            salt = 74;
            break;
          case 3:
            salt = 8;
            break;
          case 4:
            salt = 30;
            break;
          case 5:
            salt = 61;
            break;
          default:
            salt = 122;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ salt));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // Position now points at the length character of the next chunk; the increment at the top of
      // the loop steps past it before the substring is taken.
      if (position < length) {
        // each chunk is preceded by its length
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      length = data.length();
      chunkLength = 13;
      position = -1;
      key = 4;
      secondPart = true;
    }
    strings = decoded;
  }

  /**
   * Create the dialog.
   * @param  appContext the application context
   */
  public FileImportDialog(@NonNull AppContext3 appContext) {
    // The dialog is modal and owned by the application frame, so the frame is blocked while the
    // dialog is open.
    super(appContext.getFrame(), Messages.get(strings[39]), true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.context = Objects.requireNonNull(appContext);
    // This registration is paired with unregister in dispose; closing through cancel also reaches
    // dispose.
    context.register(this);
    addWindowListener(new WindowCloseListener(this));
    addComponentListener(new ComponentResizeListener(this));
    // Any exception while the components are built is logged and swallowed, so the dialog can
    // still appear and be positioned.
    try {
      addWindowListener(new WindowActivationListener(this));
      KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
      // Escape anywhere in the window routes to cancel, which cancels the table model before
      // disposing.
      ActionListener onEscapePressed = (ActionEvent event) -> {
        cancel();
      };

      this.rootPane.registerKeyboardAction(onEscapePressed, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

      setSize(883, 486);
      final JPanel lastPane = new JPanel();
      final ButtonGroup filterButtons = new ButtonGroup();
      this.getContentPane().setLayout(new MigLayout(strings[62],strings[16],strings[36]));
      lastPane.setBorder(new EmptyBorder(5, 5, 5, 5));
      this.getContentPane().add(lastPane, strings[40]);
      lastPane.setLayout(new MigLayout(strings[3],strings[36],strings[42]));

      /* The path panel shows the import file and is hidden when the view is collapsed. */
      pathPanel = new JPanel();
      lastPane.add(pathPanel, strings[9]);
      pathPanel.setLayout(new MigLayout("",strings[66],strings[45]));
      final JLabel iconLabel = new JLabel("");
      pathIconLabel = iconLabel;
      iconLabel.setIcon(IconLoader.load(strings[56], strings[48], 12));
      pathPanel.add(iconLabel, strings[18]);

      pathField = new JTextField();
      // The path is shown for reading only; it changes only through the selection dialog opened by
      // the button below.
      pathField.setEnabled(false);
      pathField.setEditable(false);
      pathPanel.add(pathField, strings[50]);

      final JButton selectButton = new JButton("");
      selectButton.addActionListener((e) -> {
        // A new dialog is created from the controller's dialog factory on each click.
        this.context.getController().getDialogs().create(1).open();
      });

      selectButton.setIcon(IconLoader.load(strings[54], strings[11], 12));

      pathPanel.add(selectButton, strings[49]);

      /* Building the general options panel */
      optionsPanel = new JPanel();
      lastPane.add(optionsPanel, strings[44]);
      optionsPanel.setLayout(new MigLayout(strings[3],strings[1],strings[60]));

      /* Filter options panel */
      final JPanel filterPanel = new JPanel();
      filterPanel.setLayout(new MigLayout(strings[21],strings[17],strings[7]));
      filterPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      optionsPanel.add(filterPanel, strings[32]);

      /* Select all box.  */
      this.selectAllBox = new JCheckBox(Messages.get(strings[2]), true);
      filterPanel.add(selectAllBox, strings[29]);
      selectAllBox.addActionListener((e) -> {
        applyFilter();
      });

      /* Directory button */
      final JButton directoryButton = new JButton(Messages.get(strings[51]));
      directoryButton.addActionListener((e) -> {
        final var directorySelectionDialog = new DirectorySelectionDialog();
        directorySelectionDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        directorySelectionDialog.setLocationRelativeTo(this);
        // When the directory dialog closes, the filter is reapplied only if select-all is checked.
        directorySelectionDialog.addOnDisposeAction(()-> {
          if (selectAllBox.isSelected()) {
            applyFilter();
          }
        });
        directorySelectionDialog.setVisible(true);
      });
      filterPanel.add(directoryButton, strings[15]);

      /* The filter box  */
      filterBox = new JCheckBox(Messages.get(strings[58]));
      filterBox.setToolTipText(Messages.get(strings[38]));
      filterPanel.add(filterBox, strings[25]);
      // The text field and radios are enabled to match the checkbox before the filter is rebuilt,
      // so disabled inputs never hold an active filter.
      filterBox.addActionListener((e)-> {
        filterField.setEnabled(filterBox.isSelected());
        includeRadio.setEnabled(filterBox.isSelected());
        excludeRadio.setEnabled(filterBox.isSelected());
        applyFilter();
      });

      filterField = new JTextField();
      filterField.setHorizontalAlignment(SwingConstants.LEFT);
      filterField.setEnabled(false);
      // Text edits go to a listener that is given this dialog, not to applyFilter directly.
      filterField.getDocument().addDocumentListener(new DocumentChangeListener(this));

      includeRadio = new JRadioButton(Messages.get(strings[23]));
      includeRadio.setToolTipText(Messages.get(strings[52]));
      includeRadio.setSelected(true);
      includeRadio.addActionListener((e)-> applyFilter());
      filterButtons.add(includeRadio);
      filterPanel.add(includeRadio, strings[14]);

      excludeRadio = new JRadioButton(Messages.get(strings[8]));
      excludeRadio.setToolTipText(Messages.get(strings[34]));
      excludeRadio.addActionListener((e)-> applyFilter());
      filterButtons.add(excludeRadio);
      filterPanel.add(excludeRadio, strings[27]);
      filterPanel.add(filterField, strings[41]);

      statusLabel = new JLabel(Messages.get(strings[35]));

      keepExistingBox = new JCheckBox(Messages.get(strings[10]));
      keepExistingBox.setToolTipText(Messages.get(strings[12]));
      optionsPanel.add(keepExistingBox, strings[20]);
      keepExistingBox.addActionListener((e)-> applyFilter());
      // setSelected does not fire action events, so these start values (keep off, replace on) take
      // effect without running applyFilter.
      keepExistingBox.setSelected(false);

      replaceExistingBox = new JCheckBox(Messages.get(strings[4]));
      replaceExistingBox.setToolTipText(Messages.get(strings[5]));
      optionsPanel.add(replaceExistingBox, strings[13]);
      replaceExistingBox.addActionListener((e)-> applyFilter());
      replaceExistingBox.setSelected(true);

      /* Here goes the table panel */
      final JPanel tablePanel = new JPanel();
      tablePanel.setBounds(0, 115, 584, 326);
      lastPane.add(tablePanel, strings[63]);
      tablePanel.setLayout(new MigLayout(strings[3],strings[36],strings[57]));

      /* Bottom panel */
      final JPanel statusPanel = new JPanel();
      statusPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      tablePanel.add(statusPanel, strings[22]);
      statusPanel.setLayout(new MigLayout(strings[3],strings[37],strings[36]));

      final JButton dirButton = new JButton("");
      dirButton.setIcon(IconLoader.load(strings[54], strings[43], 16));
      // Turns selection mode off in the table model.
      dirButton.addActionListener((e) -> setSelectionMode(false));
      dirButton.setToolTipText(strings[30]);
      statusPanel.add(dirButton, strings[64]);

      /* Add the label last */
      statusPanel.add(statusLabel, strings[65]);

      final JScrollPane scrollPane = new JScrollPane();
      tablePanel.add(scrollPane, strings[64]);

      final AppConfig tableModel = this.getTableModel();
      JTable table = tableModel.table;
      scrollPane.setViewportView(table);

      // These columns are removed from view; the widths below are then set on the visible columns.
      tableModel.hideColumn(ColumnId.idColumn.getIndex());
      tableModel.hideColumn(ColumnId.chargeColumn.getIndex());
      tableModel.hideColumn(ColumnId.projectNameColumn.getIndex());
      tableModel.hideColumn(ColumnId.projectIdColumn.getIndex());
      tableModel.hideColumn(ColumnId.originUserColumn.getIndex());
      tableModel.hideColumn(ColumnId.importedIdColumn.getIndex());
      tableModel.hideColumn(ColumnId.filteredColumn.getIndex());
      tableModel.hideColumn(ColumnId.ignoredColumn.getIndex());
      table.getColumnModel().getColumn(ColumnId.selectionColumn.getIndex()).setMaxWidth(25);
      table.getColumnModel().getColumn(ColumnId.stateColumn.getIndex()).setPreferredWidth(90);
      table.getColumnModel().getColumn(ColumnId.fileNameColumn.getIndex()).setPreferredWidth(130);
      table.getColumnModel().getColumn(ColumnId.nameColumn.getIndex()).setPreferredWidth(130);
      table.getColumnModel().getColumn(ColumnId.originColumn.getIndex()).setPreferredWidth(100);
      table.getColumnModel().getColumn(ColumnId.dateColumn.getIndex()).setPreferredWidth(120);

      // Clicking a header sorts the rows.
      table.setAutoCreateRowSorter(true);
      final JPanel rightBottomPanel = new JPanel();
      tablePanel.add(rightBottomPanel, strings[0]);
      rightBottomPanel.setLayout(new MigLayout(strings[3],strings[31],strings[36]));

      collapseToggle = new JToggleButton("");
      collapseToggle.setIcon(IconLoader.load(strings[54], strings[33], 16));
      collapseToggle.setSelectedIcon(IconLoader.load(strings[54], strings[55], 16));
      collapseToggle.setFocusPainted(false);
      collapseToggle.addActionListener((e)-> toggleCollapsed());

      rightBottomPanel.add(collapseToggle, strings[64]);

      // Applies the same enablement rule as the filter box listener, for the starting state.
      filterField.setEnabled(filterBox.isSelected());
      includeRadio.setEnabled(filterBox.isSelected());
      excludeRadio.setEnabled(filterBox.isSelected());
      // The order matters. Loading the path first sets importState.active before the status counts
      // are read and before the first filter pass. checkFileAndLoad also clears updating, so
      // applyFilter is not skipped.
      checkFileAndLoad();
      updateStatusText();
      applyFilter();
    }
    catch (final Exception e) {
      Log.logger.error(Log.format(e));
    }
    // Runs after the try block, so the dialog is centred on the frame even if building failed.
    setLocationRelativeTo(appContext.getFrame());
  }


  /**
   * Counts rows by state, then builds the label from a count and a singular or plural text per
   * state. For example, 3 new, 1 outdated and 0 deleted give "3" + plural new text, then "1" +
   * singular outdated text, with no deleted part. The last two characters of the joined text are
   * then dropped.
   */
  private void updateStatusText() {
    var flag = 0L;
    flag |= AppConfig.secondaryFlag();
    // Create a string for the current state of the table
    String statusText;

    // The returned array is indexed by ItemState.getIndex().
    final int[] amount = this.getTableModel().countByState(AppConfig.importState.active);
    final int newCount = amount[ItemState.NEW.getIndex()];
    final int outdatedCount = amount[ItemState.OUTDATED.getIndex()];
    final int deletedCount = amount[ItemState.DELETED.getIndex()];

    // With nothing new, outdated or deleted, a fixed message is shown. The method returns early
    // only when AppConfig.secondaryFlag() is nonzero.
    if (newCount + outdatedCount + deletedCount == 0) {
      statusLabel.setText(Messages.get(strings[24]));
      if (flag != 0) {
        return;
      }
    }
    var nstr = "";
    var ostr = "";
    var dstr = "";
    if (newCount > 0) {
      nstr = newCount > 1?(newCount + I18n.get(strings[61])):(newCount + I18n.get(strings[47]));
    }
    if (outdatedCount > 0) {
      ostr = outdatedCount > 1?(outdatedCount + I18n.get(strings[28])):(outdatedCount + I18n.get(strings[19]));
    }
    if (deletedCount > 0) {
      dstr = deletedCount > 1?(deletedCount + I18n.get(strings[53])):(deletedCount + I18n.get(strings[6]));
    }
    statusText = nstr + ostr + dstr;
    statusText = statusText.substring(0, statusText.length() - 2);
    statusLabel.setText(statusText);
  }

  /**
   * Passes the selection mode straight to the table model.
   */
  private void setSelectionMode(final boolean state) {
    this.getTableModel().setSelection(state);
  }

  /**
   * Sets updating for the whole load so filter passes triggered meanwhile return early. If the
   * file exists and primaryFlag() is zero, the path is applied and the method returns. Otherwise
   * the warning with the path is logged. updating is cleared on both paths.
   */
  final void checkFileAndLoad() {
    updating = true;
    var flag = 0L;
    flag |= AppConfig.primaryFlag();
    final File fileDialog = this.getSettings().getImportPath().toFile();

    if (fileDialog.exists()) {
      applyFilePath();
      if (flag == 0) {
        updating = false;
        return;
      }


    }
    Log.logger.warn(strings[26]+this.getSettings().getImportPath());
    updating = false;
  }

  /**
   * Writes the path into the shared AppConfig.importState, shows it in the field and tooltip, and
   * marks the state active. The replace flag is the inverse of the keep box at the time of the
   * call.
   */
  private void applyFilePath() {
    final Path intentFile = this.getSettings().getImportPath();
    AppConfig.importState.path = intentFile;
    pathField.setText(intentFile.toString());
    pathField.setToolTipText(intentFile.toString());
    Log.logger.info(strings[46]+this.getSettings().getImportPath());
    AppConfig.importState.active = true;
    AppConfig.importState.replace = !keepExistingBox.isSelected();
  }

  /**
   * Cancel the dialog.
   */
  public void cancel() {
    this.getTableModel().cancel();
    this.dispose();
  }

  /**
   * Logs a fixed message at error level, then returns the table model's future unchanged.
   */
  public CompletableFuture<Boolean> startImport() {
    Log.logger.error(strings[59]);
    return this.context.getTableModel().startImport();
  }

  /**
   * Unregisters from the context before the Swing dispose, pairing with the register call in the
   * constructor.
   */
  @Override
  public void dispose() {
    this.context.unregister(this);
    super.dispose();
  }


  /** Imports the given documents one by one. */
  @Deprecated
  public void importItems(final List<Document3> items) {
    long flag = 0L;
    flag |= AppConfig.primaryFlag();
    final Iterator<Document3> iterator = items.iterator();
    boolean skipCheck = flag != 0;
    while (skipCheck || iterator.hasNext()) {
      skipCheck = false;
      DocumentFactory.importDocument(this, iterator.next(), this.getSettings(), this.context);
    }
  }

  /**
   * Reapplies the current filter before the table model updates.
   */
  @Override
  public void onRefresh(final ThreeSlotHolder holder) {
    this.applyFilter();
    this.getTableModel().update();

  }

  /**
   * Builds a new dialog on each call; because it is modal, setVisible blocks until the dialog
   * closes.
   */
  public static void showFor(AppContext3 appContext) {
    new FileImportDialog(appContext).setVisible(true);
  }

}
