package unnamed;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Point3;
import net.miginfocom.swing.MigLayout;

class LedgerRowMouseListener implements MouseListener
{
    final RecordEditorFrame owner;
    private static final String[] strings;
    
    static {
        // Decodes the two packed string tables
        final String[] decoded = new String[28];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 8;
        boolean secondTable = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            ++position;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 28;
                        break;
                    }
                    case 1: {
                        mask = 63;
                        break;
                    }
                    case 2: {
                        mask = 41;
                        break;
                    }
                    case 3: {
                        mask = 54;
                        break;
                    }
                    case 4: {
                        mask = 74;
                        break;
                    }
                    case 5: {
                        mask = 70;
                        break;
                    }
                    default: {
                        mask = 84;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (secondTable) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0019';
            position = -1;
            key = 37;
            secondTable = true;
        }
        strings = decoded;
    }
    
    LedgerRowMouseListener(final RecordEditorFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        new Point3(mouseEvent.getX(), mouseEvent.getY());
        final String pending = DetailDialog.getPending();
        switch (mouseEvent.getButton()) {
            case 1: {
                if (pending == null) {
                    break;
                }
                return;
            }
            case 3: {
                break;
            }
            default: {
                return;
            }
        }
        final int selectedRow = this.owner.table.getSelectedRow();
        final int selectedColumn = this.owner.table.getSelectedColumn();
        final Entity entity = this.owner.record.entries.get(selectedRow);
        if (selectedColumn == this.owner.tableIndexMapping.get(LedgerRowMouseListener.strings[18])) {
            if (JOptionPane.showConfirmDialog(this.owner, LedgerRowMouseListener.strings[6], LedgerRowMouseListener.strings[13], 0) != 0) {
                return;
            }
            this.owner.tableModel.removeRow(selectedRow);
            this.owner.record.remove(entity);
            int index = 0;
            final Iterator<Entity> iterator = this.owner.record.getMembers().iterator();
            // Without a pending value the first member is read before hasNext is checked
            boolean checkNext = pending != null;
            while (true) {
                if (checkNext) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    checkNext = false;
                }
                else {
                    final Entity member = iterator.next();
                    member.setIndex(index);
                    member.setLabel(LedgerRowMouseListener.strings[8] + index);
                    this.owner.tableModel.setValueAt(index, index, 0);
                    ++index;
                    checkNext = true;
                }
            }
            if (pending != null) {
                return;
            }
        }
        if (selectedColumn == this.owner.tableIndexMapping.get(LedgerRowMouseListener.strings[22])) {
            final JFrame frame = new JFrame(LedgerRowMouseListener.strings[3]);
            final JPanel panel = new JPanel();
            final JPanel panel2 = new JPanel();
            panel.add(panel2, LedgerRowMouseListener.strings[27]);
            panel2.setLayout(new MigLayout("", LedgerRowMouseListener.strings[19], LedgerRowMouseListener.strings[21]));
            panel2.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), LedgerRowMouseListener.strings[10], 2, 2, null, null));
            panel2.add(new JLabel(LedgerRowMouseListener.strings[4]), LedgerRowMouseListener.strings[14]);
            final long amount = entity.getAmount();
            final TimeUnit2 largestUnit = FormUtil.largestUnit(amount);
            final double amountInUnit = amount / TimeUnit2.convert(1, largestUnit);
            final JTextField textField = new JTextField();
            textField.setText("" + amountInUnit);
            textField.setColumns(10);
            panel2.add(textField, LedgerRowMouseListener.strings[7]);
            final JComboBox comboBox = new JComboBox((Object[])TimeUnit2.values());
            comboBox.setSelectedItem(largestUnit);
            panel2.add(comboBox, LedgerRowMouseListener.strings[17]);
            final JComboBox comboBox2 = new JComboBox((Object[])new String[] { LedgerRowMouseListener.strings[11], LedgerRowMouseListener.strings[0], LedgerRowMouseListener.strings[9] });
            panel2.add(comboBox2, LedgerRowMouseListener.strings[12]);
            final JPanel panel3 = new JPanel();
            panel.add(panel3, LedgerRowMouseListener.strings[20]);
            final JButton button = new JButton(LedgerRowMouseListener.strings[24]);
            button.addActionListener(actionEvent -> {
                final double enteredValue = Double.parseDouble(textField.getText());
                final String pendingState = DetailDialog.getPending();
                final TimeUnit2 timeUnit2 = (TimeUnit2)comboBox.getSelectedItem();
                final long delta = (long)TimeUnit2.convert(enteredValue, timeUnit2);
                final String mode = (String)comboBox2.getSelectedItem();
                long newAmount = 0L;
                if (mode.equals(LedgerRowMouseListener.strings[1])) {
                    newAmount = delta;
                    if (pendingState != null) {
                        entity.setAmount(newAmount);
                        this.owner.tableModel.setValueAt(FormUtil.formatDuration(newAmount), selectedRow, selectedColumn);
                        frame.setVisible(false);
                        return;
                    }
                }
                if (mode.equals(LedgerRowMouseListener.strings[23])) {
                    newAmount = entity.getAmount() + delta;
                    if (pendingState != null) {
                        entity.setAmount(newAmount);
                        this.owner.tableModel.setValueAt(FormUtil.formatDuration(newAmount), selectedRow, selectedColumn);
                        frame.setVisible(false);
                        return;
                    }
                }
                if (mode.equals(LedgerRowMouseListener.strings[15])) {
                    newAmount = entity.getAmount() - delta;
                }
                entity.setAmount(newAmount);
                this.owner.tableModel.setValueAt(FormUtil.formatDuration(newAmount), selectedRow, selectedColumn);
                frame.setVisible(false);
            });
            panel3.setLayout(new MigLayout("", LedgerRowMouseListener.strings[25], LedgerRowMouseListener.strings[16]));
            panel3.add(button, LedgerRowMouseListener.strings[26]);
            final JButton button2 = new JButton(LedgerRowMouseListener.strings[2]);
            button2.addActionListener(actionEvent2 -> frame.setVisible(false));
            panel3.add(button2, LedgerRowMouseListener.strings[5]);
            frame.setAlwaysOnTop(true);
            frame.setBounds(100, 100, 450, 200);
            frame.add(panel);
            frame.setLocationRelativeTo(null);
            frame.setDefaultCloseOperation(2);
            frame.setVisible(true);
        }
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
    }
}
