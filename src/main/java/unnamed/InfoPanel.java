package unnamed;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class InfoPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final String[] texts;

    static {
        // Decodes the string table in two passes, each with its own key
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0005';
        int key = 70;
        boolean lastPart = false;
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 16;
                    case 1 -> 31;
                    case 2 -> 5;
                    case 3 -> 59;
                    case 4 -> 3;
                    case 5 -> 21;
                    default -> 110;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u001a';
            pos = -1;
            key = 25;
            lastPart = true;
        }
        texts = decoded;
    }

    private PanelModel model = null;
    private AppContext3 context = null;
    private JPanel innerPanel;
    private StyledLabel label;

    public PanelModel getModel() {
        return model;
    }

    public StyledLabel getLabel() {
        return label;
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setContext(AppContext3 context) {
        this.context = context;
    }

    private static final int fontSize = 11;
    private static final String title = texts[3];

    public InfoPanel(AppContext3 context) {
        this.context = context;
        String layoutParams = texts[10];
        String columnParams = texts[12];
        String rowParams = texts[1];
        setLayout(new MigLayout(layoutParams, columnParams, rowParams));

        innerPanel = new JPanel();
        String[] strings = SettingsPanel.getStrings();
        add(innerPanel, texts[8]);
        innerPanel.setLayout(new MigLayout(texts[0], texts[2], texts[4]));

        label = new StyledLabel("");
        label.setCustomFont(new Font(texts[5], Font.PLAIN, fontSize));
        innerPanel.add(label, texts[11]);

        JButton iconButtonPlaceholder = new JButton("");
        iconButtonPlaceholder.setEnabled(false);
        iconButtonPlaceholder.setVisible(false);
        String[] stringsCopy = strings;
        iconButtonPlaceholder.setSize(30, 50);
        iconButtonPlaceholder.setIcon(IconLoader.loadIcon(texts[6], texts[7], 12));
        innerPanel.add(iconButtonPlaceholder, texts[9]);
        iconButtonPlaceholder.addActionListener(e -> {
        });
        if (stringsCopy == null) {
            ArrayUtils.setInstances(new ArrayUtils[3]);
        }
    }
}
