/*
 * Builds a Swing window that shows a table of feature flags against export columns, lets the user
 * hide columns with a row of check boxes, and saves the table to a text file; main can instead
 * write a similar report from command-line arguments without opening any window. The constructor
 * lays out the header, check-box panel, scrolling table and Cancel/Export buttons but leaves the
 * table empty, so populateTable must run afterwards to create the check boxes, fill the model and
 * size the columns. setColumnWidths reads the check-box array that populateTable builds. Export
 * runs from onExport to exportTable, which gets a file through chooseFile, confirms and deletes
 * any existing file, then writes the table's header and rows. Every label, icon path, layout
 * constraint and message is looked up by index in the shared strings array that the static
 * initializer fills.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class MainFrame3 extends JFrame
{


    private static final long serialVersionUID = -1385175209613859822L;
    public Style headerStyle;
    public Style titleStyle;
    public Style footerStyle;
    private HeaderPanel toolbarPanel;
    private JPanel actionPanel;
    private JPanel checkBoxPanel;
    private JButton exportButton;
    /**
     * Starts as CANCEL_OPTION, and closeWindow sets it back to that value, so closing by Escape or
     * by Cancel reads as a cancel.
     */
    public int dialogResult = JOptionPane.CANCEL_OPTION;
    public String statusText = "";
    /**
     * Bound to the Escape key in the constructor, so Escape hides the window the same way the
     * Cancel button does.
     */
    ActionListener escapeListener = e -> closeWindow();
    private JXTable table;
    private JScrollPane scrollPane;
    /**
     * Refers to this frame; populateTable and setColumnWidths use it to revalidate the layout and
     * bring the window to the front.
     */
    private MainFrame3 frame;
    /**
     * Indexed by model column position: slots 0 and 1 (the name and description columns) stay
     * null, and the box for each export column sits at that column's model index, starting at 2.
     */
    private JCheckBox[] columnBoxes;
    /**
     * The title-bar close disposes the frame, whereas closeWindow only hides it.
     */
    private final int closeMode = WindowConstants.DISPOSE_ON_CLOSE;
    /**
     * Filled once by the static initializer and read by index everywhere below.
     */
    private static final String[] strings;

    static {
        // Decodes the string table: two encoded blocks of length-prefixed chunks
        String[] decoded = new String[60];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\t';
        int offset = -1;
        int key = 68;
        boolean secondBlock = false;
        // Every slot starts as the empty string, so an index that no chunk fills is never null.
        java.util.Arrays.fill(decoded, "");
        while (true) {
            // A block with no data ends the loop before any chunk is read.
            if (dataLength == 0) { break; }
            offset++;
            // The offset is first moved past the length character, and the next chunkLength
            // characters then form one entry.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the chunk and is
                // combined with the block's key, so position 8 uses the same mask as position 1.
                switch (pos % 7) {
                    case 0:
                        mask = 46;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 6;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 40;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Entries are stored in the order they are decoded, and that order is the index used
            // everywhere else in the class.
            decoded[count++] = new String(chars).intern();
            // When data remains after a chunk, the character that follows it gives the next
            // chunk's length.
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // After the first block ends, the state is reset for the second block with its own key
            // and starting length; the loop stops when the second block ends.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0014';
            offset = -1;
            key = 91;
            secondBlock = true;
        }
        strings = decoded;
    }

    public MainFrame3() {
        setDefaultCloseOperation(closeMode);
        frame = this;
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
        this.rootPane.registerKeyboardAction(escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setIconImage(Toolkit.getDefaultToolkit()
                .getImage(MainFrame3.class.getResource(strings[30])));
        addWindowListener(new MainWindowListener(this));
        setTitle(strings[25]);
        setSize(888, 795);
        // The layout constraints are empty; the column and row constraints come from the string
        // table.
        getContentPane().setLayout(new MigLayout("", // layout constraints
                strings[29],
                strings[37]));

        // ----------------------------- Header Panel ----------------------------------
        toolbarPanel = new HeaderPanel();

        getContentPane().add(toolbarPanel, strings[6]);

        // --------------------------------- Column Selection Panel -----------------------------------
        checkBoxPanel = new JPanel();
        checkBoxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

        // This panel stays empty until populateTable adds one check box per export column.
        getContentPane().add(checkBoxPanel, strings[16]);
        checkBoxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        // scroll panel

        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, strings[38]);

        // jtable
        table = new JXTable();
        // The table has no model columns yet; populateTable installs the model.
        scrollPane.setViewportView(table);

        // --------------------------------    Action Panel -----------------------------------
        actionPanel = new JPanel();
        actionPanel.setBorder(null);
        getContentPane().add(actionPanel, strings[34]);
        actionPanel.setLayout(new MigLayout(strings[44], // layout constraints
                strings[27], // column constraints
                strings[0])); // row constraints

        JPanel panel1 = new JPanel();
        actionPanel.add(panel1, strings[26]);
        panel1.setLayout(new MigLayout(strings[40], strings[45], strings[43]));


        // Cancel Button

        JButton button1 = new JButton(strings[20]);
        button1.setActionCommand(strings[4]);
        button1.setIcon(Utils.load(strings[31], strings[54], 16));
        // Cancel takes the same path as Escape, leaving dialogResult at CANCEL_OPTION.
        button1.addActionListener(e -> closeWindow());

        panel1.add(button1, strings[21]);

        // Export button, also the default button

        exportButton = new JButton(strings[49]);
        exportButton.setFont(new Font(strings[10], Font.BOLD, 11));
        exportButton.setActionCommand(strings[41]);
        exportButton.setIcon(Utils.load(strings[5], strings[7], 16));
        exportButton.addActionListener(e -> onExport());
        // As the default button, Export is triggered by Enter while the window has focus.
        getRootPane().setDefaultButton(exportButton);
        panel1.add(exportButton, strings[11]);
    }

    /**
     * Needs the components the constructor creates. It builds a new model with column 0 for the
     * name, column 1 for the description, then one column per ExportColumn in enum order. With N
     * constants the model has N + 2 columns, and the constant at ordinal k owns column k + 2 and
     * check box k + 2.
     */
    final void populateTable() {
        // --------------------------------- Populate Table ---------------------------------

        DefaultTableModel tableModel = new DefaultTableModel(0, 0);


        String sv = AppSettings.getValue();

        // Sized N + 2 so that a check box's index equals its model column index.
        columnBoxes = new JCheckBox[ExportColumn.values().length + 2];

        // Holds the model index of the column most recently added.
        int colCount = 0;

        tableModel.addColumn(strings[14]);
        colCount++;

        tableModel.addColumn(strings[17]);

        // These four columns start checked; every other column starts unchecked and is collapsed
        // by setColumnWidths below.
        ExportColumn[] defaults =
                {ExportColumn.DISCOVERPLUS, ExportColumn.STANDARD, ExportColumn.EXPERT, ExportColumn.EDFAVANCEE};

        for (ExportColumn ec : ExportColumn.values()) {
            colCount++;

            boolean defaultActivated = false;

            for (ExportColumn defaultColumn : defaults) {
                if (ec.equals(defaultColumn)) {
                    defaultActivated = true;
                }
            }

            columnBoxes[colCount] = new JCheckBox(ec.getLabel());
            columnBoxes[colCount].setSelected(defaultActivated);
            // The listener receives the column index so that toggling a box can act on the
            // matching table column.
            columnBoxes[colCount].addActionListener(new ColumnToggleListener(this, colCount));

            checkBoxPanel.add(columnBoxes[colCount]);

            tableModel.addColumn(ec.getLabel());
        }


        // One array is reused for every row; DefaultTableModel.addRow copies the values into its
        // own row vector, so refilling the array does not change earlier rows.
        String[] dataRow = new String[ExportColumn.values().length + 2];

        for (FeatureFlag fileFlag : FeatureFlag.values()) {
            // Reset for each flag: the name goes in column 0 and the description in column 1.
            colCount = 0;

            dataRow[colCount] = fileFlag.getName();
            colCount++;

            dataRow[colCount] = fileFlag.getDescription();

            for (ExportColumn col : ExportColumn.values()) {
                ColumnChecker.check(col);
                if (col.equals(ExportColumn.EXPERT)) {
                    if (fileFlag == FeatureFlag.ExportFormat_STEP) {
                        System.out.println(true);
                    }
                }

                colCount++;
                // Every export cell in a row gets the same value, chosen only by whether the flag
                // is exportable; an exportable flag with five columns gets five identical marks.
                dataRow[colCount] = fileFlag.isExportable() ? strings[9] : "";
            }

            tableModel.addRow(dataRow);
        }


        // setModel rebuilds the table's columns from the model, so the width settings below must
        // come after it.
        table.setModel(tableModel);


        // Name column: 100 to 200 px, preferred 150; description column: 150 to 250 px, preferred
        // 200.
        TableColumn column = table.getColumnModel()
                .getColumn(0);
        column.setMinWidth(100);
        column.setMaxWidth(200);
        column.setPreferredWidth(150);

        column = table.getColumnModel()
                .getColumn(1);
        column.setMinWidth(150);
        column.setMaxWidth(250);
        column.setPreferredWidth(200);

        // Covers columns 2 through N + 1, the export columns only.
        for (int q = 2; q < ExportColumn.values().length + 2; q++) {
            setColumnWidths(q, 70, 100);
        }

        exportButton.setEnabled(true);

        frame.validate();
        frame.toFront();
    }

    /**
     * Shows or collapses export column q. A checked box applies the given min and max with
     * preferred set to min; an unchecked box sets all three to zero, so the column keeps its data
     * but takes no space. With min 70 and max 100, a checked column is 70 to 100 px wide and
     * starts at 70, while an unchecked one is 0. Logs and returns when slot q has no box (as with
     * q = 0 or 1) or when q exceeds the column count.
     */
    private void setColumnWidths(int q, int min, int max) {
        JCheckBox colHeader = columnBoxes[q];

        if (colHeader == null) {
            System.err.println(strings[3] + q);
            return;
        }

        if (q > table.getColumnModel()
                .getColumnCount()) {
            System.err.println(strings[19] + q);
            return;
        }


        TableColumn column = table.getColumnModel()
                .getColumn(q);

        if (!columnBoxes[q].isSelected()) {
            // Zero-width columns stay in the column model, so exportTable still writes them.
            min = 0;
            max = 0;
        }

        column.setMinWidth(min);
        column.setMaxWidth(max);
        column.setPreferredWidth(min);

        frame.validate();
    }

    private void refreshColumn(int q, boolean selected) {
        TableColumn column = table.getColumnModel()
                .getColumn(q);

        boolean selected2 = columnBoxes[q].isSelected();

        frame.validate();
    }

    private void onExport() {
        exportTable();
    }

    /**
     * Hides rather than disposes, so the same frame can be shown again.
     */
    final void closeWindow() {
        dialogResult = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    /**
     * Writes the report without any window. columnLabels selects export columns by exact label
     * match, in the order given; an empty list means all columns in enum order. Throws
     * IllegalArgumentException at the first label that matches no column, with that label at the
     * start of the message. FileNotFoundException comes from opening the file for writing.
     */
    public static void writeReport(String filepath, ArrayList<String> columnLabels)
            throws FileNotFoundException, IllegalArgumentException {

        String sv = AppSettings.getValue();
        File xlsFile = new File(filepath);
        try (PrintWriter pw = new PrintWriter(xlsFile)) {
            // Sized for all columns; when fewer labels are given, the trailing slots stay null and
            // the loops below stop at the first null.
            ExportColumn[] exportColumns = new ExportColumn[ExportColumn.values().length];
            if (!columnLabels.isEmpty()) {
                int selectedCount = 0;

                int colSelectCount = 0;

                for (String colName : columnLabels) {

                    for (ExportColumn ec : ExportColumn.values()) {
                        if (colName.equals(ec.getLabel())) {
                            exportColumns[selectedCount] = ec;
                            selectedCount++;
                            break;
                        }
                    }
                    colSelectCount++;
                    // colSelectCount counts labels seen and selectedCount counts labels matched,
                    // so the two differ at the first unmatched label: for [A, X] with X unknown, 2
                    // != 1 after X, and the method throws.
                    if (colSelectCount != selectedCount) {
                        throw new IllegalArgumentException(colName + strings[51]);
                    }
                }
            } else {
                exportColumns = ExportColumn.values();
            }

            StringBuilder headerLine = new StringBuilder(strings[58]);
            {
                String sep = "";
                // A null marks the end of the selected columns.
                for (ExportColumn col : exportColumns) {
                    if (col == null) {
                        break;
                    }
                    headerLine.append(sep + col.getLabel());
                }
            }

            headerLine.append("");
            pw.println(headerLine.toString());

            for (FeatureFlag flagItem : FeatureFlag.values()) {
                StringBuilder line = new StringBuilder(
                        "");

                line.append(flagItem.getName() + "" + flagItem.getDescription());

                for (ExportColumn col : exportColumns) {
                    if (col == null) {
                        break;
                    }
                    ColumnChecker.check(col);
                    // As in the window's table, the value depends only on the flag, not on the
                    // column.
                    String val = flagItem.isExportable() ? strings[46] : "";
                    line.append("" + val);
                }
                line.append("");
                pw.println(line.toString());
            }
        }
    }


    /**
     * When the first argument is the export keyword, main runs without a window: the second
     * argument names the output file and any later arguments are column labels. Otherwise it sets
     * the look and feel and starts the interface.
     */
    public static void main(String[] args) {

        String sv = AppSettings.getValue();
        if (args.length > 0 && args[0].equals(strings[55])) {
            // The output file name is required.
            if (args.length < 2) {
                throw new IllegalArgumentException(strings[8]);
            }

            // Exporte les colonnes, en ordre, définies par les arguments
            // suivant.

            String outFileName = args[1];
            ArrayList<String> columForExport = new ArrayList<>();

            // Arguments from index 2 onward are stored upper-cased in the order given, so args
            // [keyword, out.txt, a, b] yield [A, B].
            for (int q = 0; q + 2 < args.length && 0 < args.length; q++) {
                if (!columForExport.contains(args[2 + q])) {
                    columForExport.add(args[2 + q].toUpperCase());
                }
            }

            // Write failures are reported on standard error and do not escape main.
            try {
                writeReport(outFileName, columForExport);
                System.out.println(strings[28] + outFileName);
            } catch (FileNotFoundException e1) {
                System.err.println(strings[23] + outFileName);
            } catch (IllegalArgumentException e) {
                System.err.println(e.getMessage());
                return;
            }
            return;
        }

        // The theme properties are set on the theme before the look and feel is installed; if
        // either step fails, the error is logged at debug level and the default look and feel
        // stays in place.
        Properties props = new Properties();
        props.put(strings[22], "");
        props.put(strings[52], strings[15]);
        props.put(strings[13], strings[1]);
        props.put(strings[47], strings[1]);
        props.put(strings[53], strings[12]);
        props.put(strings[39], strings[59]);
        props.put(strings[36], strings[18]);

        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[57]);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }

        // Startup is handed to LauncherTask on the event dispatch thread, where Swing work
        // belongs.
        EventQueue.invokeLater(new LauncherTask());
    }

    /**
     * Returns the file picked in the dialog, or null if the user does not approve. It suggests
     * basePath/filename plus the extension, and appends the default extension when the chosen
     * name's extension differs from it, ignoring case.
     */
    private File chooseFile(Path basePath, String filename, String defaultExtension) {
        File defaultFile = basePath.resolve(filename + defaultExtension)
                .toFile();

        FileChooserDialog jfcFileChooser = new FileChooserDialog(basePath.toFile());
        jfcFileChooser.setDialogTitle(I18n.get(strings[48]));
        jfcFileChooser.setMultiSelectionEnabled(false);
        jfcFileChooser.setAcceptAllFileFilterUsed(false);
        jfcFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfcFileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        jfcFileChooser.setSelectedFile(defaultFile);
        File newFile = null;

        if (jfcFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            newFile = jfcFileChooser.getSelectedFile();
            if (!FilenameUtils.getExtension(newFile.getName())
                    .equalsIgnoreCase(defaultExtension)) {
                newFile = new File(newFile + defaultExtension);
            }
        }
        return newFile;
    }

    /**
     * Returns true only when the file was written. It returns false on cancel, on a failed delete,
     * or on an IOException, which is logged at debug level.
     */
    private boolean exportTable() {
        String sv = AppSettings.getValue();

        Path basePath = Paths.get(System.getProperty(strings[24]));
        String filename = strings[56];
        String defaultExtension = strings[35];
        File selectedFile = chooseFile(basePath, filename, defaultExtension);

        if (selectedFile == null) {
            return false;
        }

        boolean deleteDone = true;

        // Only an explicit Cancel stops here; any other result, including closing the dialog, goes
        // on to delete the file.
        if (selectedFile.exists()) {
            int n = JOptionPane.showConfirmDialog(
                    this,
                    strings[50],
                    strings[2],
                    JOptionPane.OK_CANCEL_OPTION);
            if (n == JOptionPane.CANCEL_OPTION) {
                return false;
            } else {

                try {
                    // delete returns false when the file could not be removed, and any exception
                    // it throws is caught and treated the same way.
                    deleteDone = selectedFile.delete();
                } catch (Exception e1) {
                    deleteDone = false;
                }
            }
        }

        if (!deleteDone) {
            JOptionPane.showMessageDialog(this,
                    strings[42] + filename
                            + strings[33],
                    strings[32],
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            // The false flag truncates the file instead of appending.
            FileWriter fileWriter = new FileWriter(selectedFile, false);
            PrintWriter printWriter = new PrintWriter(fileWriter);

            String separator = "";

            int rowCount = table.getRowCount();
            int columnCount = table.getColumnCount();
            Object[] columnNames = new Object[table.getColumnCount()];
            Object[] rowValues = new Object[table.getRowCount()];

            // header line with the column names
            StringBuilder stringBuilder = new StringBuilder();
            // Uses the table's current column order and names, including columns collapsed to zero
            // width.
            for (int i = 0; i < columnCount; i++) {
                stringBuilder.append(table.getColumnName(i) + separator);
            }
            printWriter.println(stringBuilder);

            // copy row by row
            for (int i = 0; i < table.getRowCount(); i++) {
                // one line with the values of each column
                StringBuilder oneLineBuilder = new StringBuilder();
                for (int j = 0; j < columnCount; j++) {
                    // The cast relies on populateTable filling every cell with a String; a cell of
                    // another type would throw ClassCastException.
                    oneLineBuilder.append((String) table.getValueAt(i, j) + separator);
                }
                printWriter.println(oneLineBuilder);
            }
            printWriter.close();
            fileWriter.close();
            return true;
        } catch (IOException ioe) {
            Log.logger.debug(Log.format(ioe));
        }
        return false;
    }


}
