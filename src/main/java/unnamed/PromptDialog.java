package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class PromptDialog
extends JFrame
implements ActionListener {
    private JLabel label;
    private JTextField input;
    Object target;
    private String key;
    String saveKey;
    private int columns;
    private int unusedCount;
    private int width;
    private int height;
    boolean showButtons;
    private static final String[] stringTable;

    public Object getTarget() {
        return this.target;
    }

    public PromptDialog(Object object, String string, String string2, int n, int n2, String string3, int n3, int n4, int n5, boolean bl) {
        super(string3);
        super.setBounds(n, n2, n4, n5);
        this.setAlwaysOnTop(true);
        this.target = object;
        this.key = string;
        this.saveKey = string2;
        this.columns = n3;
        this.width = n4;
        this.height = n5;
        this.showButtons = bl;
        this.buildUi();
        if (this.key == null || this.key.equals("")) {
            return;
        }
        PropertyLookup propertyLookup = new PropertyLookup(this.key, this.target);
        String string4 = (String)propertyLookup.getValue(this.target);
        if (string4 == null) {
            return;
        }
        this.input.setText(string4);
    }

    public String getInputText() {
        return this.input.getText();
    }

    private void buildUi() {
        Object object = null;
        JPanel jPanel = new JPanel(new FlowLayout());
        String[] stringArray = stringTable;
        JButton jButton = new JButton(stringArray[2]);
        String flag = FieldSpec.getFlag();
        jButton.setActionCommand(stringArray[3]);
        jButton.addActionListener(this);
        jPanel.add(jButton);
        JButton jButton2 = new JButton(stringArray[0]);
        String flag2 = flag;
        jButton2.setActionCommand(stringArray[5]);
        jButton2.addActionListener(this);
        jPanel.add(jButton2);
        this.label = new JLabel(" ");
        this.input = new JTextField();
        this.setDefaultCloseOperation(2);
        this.addWindowListener(new PromptWindowListener(this));
        this.input.setColumns(this.columns);
        GroupLayout groupLayout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(groupLayout);
        GroupLayout.ParallelGroup parallelGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
        GroupLayout.ParallelGroup parallelGroup2 = groupLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
        if (this.showButtons) {
            parallelGroup2.addComponent(jPanel, GroupLayout.Alignment.LEADING, -1, 212, Short.MAX_VALUE);
            if (flag2 != null) {
                parallelGroup2.addComponent(this.label, GroupLayout.Alignment.LEADING, -1, 212, Short.MAX_VALUE);
            }
        } else {
            parallelGroup2.addComponent(this.label, GroupLayout.Alignment.LEADING, -1, 212, Short.MAX_VALUE);
        }
        parallelGroup2.addComponent(this.input, GroupLayout.Alignment.LEADING, -1, 212, Short.MAX_VALUE);
        sequentialGroup.addContainerGap();
        sequentialGroup.addGroup(parallelGroup2);
        sequentialGroup.addContainerGap();
        parallelGroup.addGroup(GroupLayout.Alignment.TRAILING, sequentialGroup);
        groupLayout.setHorizontalGroup(parallelGroup);
        GroupLayout.ParallelGroup parallelGroup3 = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup sequentialGroup2 = groupLayout.createSequentialGroup();
        sequentialGroup2.addContainerGap();
        sequentialGroup2.addComponent(this.input, -1, this.height, Short.MAX_VALUE);
        if (this.showButtons) {
            sequentialGroup2.addComponent(jPanel);
            if (flag2 != null) {
                sequentialGroup2.addComponent(this.label);
            }
        } else {
            sequentialGroup2.addComponent(this.label);
        }
        sequentialGroup2.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        sequentialGroup2.addContainerGap();
        parallelGroup3.addGroup(sequentialGroup2);
        groupLayout.setVerticalGroup(parallelGroup3);
        this.pack();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        String flag = FieldSpec.getFlag();
        String string = actionEvent.getActionCommand();
        String flag2 = flag;
        String string2 = string;
        switch (string.hashCode()) {
            case 2524: {
                if (!string2.equals(stringTable[4])) {
                    return;
                }
                if (this.target != null) {
                    PropertyLookup propertyLookup = new PropertyLookup(this.saveKey, this.target);
                    propertyLookup.setValue(this.target, this.getInputText());
                }
                this.dispose();
                if (flag2 != null) break;
                return;
            }
            case 1980572282: {
                if (!string2.equals(stringTable[1])) {
                    return;
                }
                break;
            }
            default:
                return;
        }
        this.dispose();
    }

    static {
        // Decodes the string table.
        String[] stringArray = new String[6];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 101;
        boolean lastSection = false;
        java.util.Arrays.fill(stringArray, "");
        while (true) {
            if (encodedLength == 0) break;
            String chunk = encoded.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 72;
                        break;
                    case 4:
                        mask = 124;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            stringArray[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastSection) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0002';
            position = -1;
            key = 109;
            lastSection = true;
        }
        stringTable = stringArray;
    }
}
