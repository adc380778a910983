/*
 * A Swing tab that lists a trip's transactions in a table and has a form for adding new ones. The
 * constructor gives the two inherited panels titled borders, then calls the inherited build(). The
 * add button's handler reads the editor, the checkbox and both date pickers, appends a Transaction
 * to the trip's list and adds a matching table row. Every label, layout constraint and date format
 * comes from the static decodedStrings table, which is filled once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class RecordsTab extends TableTab {
    public RecordsTab(String label, MainFrame4 controller, Category selection) {
        super(label, controller, selection);

        detailsPanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                decodedStrings[8], TitledBorder.CENTER, TitledBorder.TOP, null, null
        ));
        datesPanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                decodedStrings[16], TitledBorder.CENTER, TitledBorder.TOP, null, null
        ));
        // Called last, so both panel borders are already set when building starts.
        build();
    }

    @Override
    protected void buildDateInputs() {
        Account pot = trip.getSettings().getDefaultAccount();
        // The counter is passed by reference to addFieldRow and ToggleListener, so all of them
        // share one row counter. The constraints below put its current value into their text.
        AtomicInteger nextRow = new AtomicInteger(5);
        final EntryEditor editor = FormUtil.addFieldRow(datesPanel, decodedStrings[5], decodedStrings[0], pot, nextRow);
        editor.refresh();
        editor.setEditable(true);
        editor.setRequired(true);

        JPanel pickerPanel = new JPanel();
        pickerPanel.setLayout(new MigLayout("", decodedStrings[25], decodedStrings[2]));

        JLabel startLabel = new JLabel(decodedStrings[6]);
        datesPanel.add(startLabel, decodedStrings[3] + nextRow + decodedStrings[13]);

        startLabel.setToolTipText(buildText());

        // Starts selected, and its state at click time becomes the new transaction's shared flag.
        checkBox = new JCheckBox(decodedStrings[23], true);

        datesPanel.add(checkBox, decodedStrings[1] + nextRow + decodedStrings[12]);
        checkBox.addActionListener(new ToggleListener(this, pickerPanel, nextRow));

        JButton pickStartBtn = new JButton(decodedStrings[4]);
        // These buttons only show the pickers. Their dates are read when the add button is
        // pressed.
        pickStartBtn.addActionListener(event -> startPicker.setVisible(true));
        pickerPanel.add(pickStartBtn, decodedStrings[17]);

        JButton pickEndBtn = new JButton(decodedStrings[9]);
        pickEndBtn.addActionListener(event -> endPicker.setVisible(true));
        pickerPanel.add(pickEndBtn, decodedStrings[7]);

        JButton addRecordBtn = new JButton(decodedStrings[15]);
        addRecordBtn.addActionListener(event -> {
            String description = editor.textField.getText();
            boolean shared = checkBox.isSelected();
            Date from = startPicker.getDate();
            Date to = endPicker.getDate();
            Account pot1 = editor.account;
            // The id is the list size plus one, computed before the add. For example, with 3
            // transactions the new one gets id "4".
            Transaction newTx = new Transaction(
                    String.valueOf(trip.getTransactions().size() + 1),
                    description,
                    pot1,
                    trip.getCurrentDate().getTimeInMillis(),
                    shared,
                    from.getTime(),
                    to.getTime()
            );
            trip.getTransactions().add(newTx);
            tableModel.addRow(new Object[]{newTx.getId(), newTx.getDescription(), newTx.getAccount().toString(), FormUtil.formatDuration(newTx.getDuration()), DateUtils.formatDateWith(new Date(newTx.getStartTime()), decodedStrings[11]), DateUtils.formatDateWith(new Date(newTx.getEndTime()), decodedStrings[24])});
        });
        // Moves the add button two rows past the counter's current value. If the counter still
        // holds 5, the value used is 7.
        nextRow.set(nextRow.get() + 2);
        datesPanel.add(addRecordBtn, decodedStrings[18] + nextRow + decodedStrings[20] + nextRow + decodedStrings[12]);
    }

    @Override
    protected Object[] getColumnNames() {
        // The six headers must stay in the same order as the row arrays built in fillTable and in
        // the add handler.
        return new Object[]{decodedStrings[26], decodedStrings[22], decodedStrings[21], decodedStrings[10], decodedStrings[14], decodedStrings[19]};
    }

    @Override
    protected void fillTable() {
        if (trip.getTransactions().size() > 0) {
            // Adds one row per transaction, in list order.
            for (Transaction tx : trip.getTransactions()) {
                tableModel.addRow(new Object[]{tx.getId(), tx.getDescription(), tx.getAccount().toString(), FormUtil.formatDuration(tx.getDuration()), DateUtils.formatDateWith(new Date(tx.getStartTime()), decodedStrings[24]), DateUtils.formatDateWith(new Date(tx.getEndTime()), decodedStrings[24])});
            }
        }
    }

    private static final String[] decodedStrings;
    static {
        // Two XOR-encoded blobs of length-prefixed pieces; the first piece of each blob has length 6.
        String[] resultArray = new String[27];
        int decodedCount = 0;
        String[] encodedBlobs = {"", ""};
        int[] blobKeys = {13, 12};
        // Fills every slot first, so slots that receive no decoded piece are never null.
        java.util.Arrays.fill(resultArray, "");
        int[] mask = {116, 34, 10, 60, 46, 34, 59};
        for (int blob = 0; blob < encodedBlobs.length; blob++) {
            String encodedContent = encodedBlobs[blob];
            int contentLength = encodedContent.length();
            // Only the first piece has this fixed length. Each later piece's length is the numeric
            // value of the char just before it.
            char pieceLength = 6;
            int offset = 0;
            while (true) {
                if (contentLength == 0) { break; }
                char[] charArray = encodedContent.substring(offset, offset + pieceLength).toCharArray();
                for (int j = 0; j < charArray.length; j++) {
                    // XORs with the blob key and a mask that repeats every 7 chars and restarts
                    // for each piece. For example, in blob 0 at j=8 the mask entry is mask[1]=34,
                    // and 13^34 gives 47.
                    charArray[j] = (char) (charArray[j] ^ (blobKeys[blob] ^ mask[j % 7]));
                }
                resultArray[decodedCount++] = new String(charArray).intern();
                offset += pieceLength;
                // The last piece has no length char after it, so the loop stops once offset
                // reaches the end.
                if (offset >= contentLength) {
                    break;
                }
                pieceLength = encodedContent.charAt(offset);
                offset++;
            }
        }
        decodedStrings = resultArray;
    }
}
