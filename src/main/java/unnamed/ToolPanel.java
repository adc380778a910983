package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToolPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JPanel panel;

    public static final String MODE_NAME, TITLE_TEXT, HINT_TEXT;

    public static final int STATE_ON = 1, STATE_OFF = 2;

    private static String buttonLabel;

    private JToggleButton firstToggle;

    private JToggleButton secondToggle;

    private JToggleButton thirdToggle;

    private static final String[] strings;

    public ToolPanel(Document document, Container container) {

        this.setBorder(null);

        try {

            panel = new JPanel();

            this.setLayout(new MigLayout(strings[6], strings[5], strings[7]));

            this.setPreferredSize(new Dimension(99, 168));

            panel.setLayout(new MigLayout(strings[0], strings[4], strings[3]));

            add(panel, strings[8]);

            firstToggle = new JToggleButton(buttonLabel);
            panel.add(firstToggle, strings[9]);

            secondToggle = new JToggleButton(buttonLabel);
            panel.add(secondToggle, strings[2]);

            thirdToggle = new JToggleButton(buttonLabel);
            panel.add(thirdToggle, strings[10]);

        } catch(Exception e) {

            Log.LOGGER.error(e);
        }
    }

    public void onModelChanged(Observable o, Object arg) {

        refresh();
    }

    public void refresh() {

    }

    // Decodes the string table: two encoded blocks of length-prefixed chunks
    static {

        String[] decoded = new String[14];

        int count = 0;

        String data = "";

        int dataLength = "".length();

        int chunkLength = '\u0005';

        int position = -1;

        int key = 109;

        boolean secondBlock = false;

        java.util.Arrays.fill(decoded, "");
        while(true) {

            if (dataLength == 0) { break; }
            position++;

            char[] chars = data.substring(position, position + chunkLength).toCharArray();

            int index = 0;

            do {
                int mask;

                switch(index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 2;
                        break;
                    default:
                        mask = 94;
                        break;
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));

                index++;

            } while(index < chars.length);

            decoded[count++] = new String(chars).intern();

            if((position += chunkLength) < dataLength) {

                chunkLength = data.charAt(position);

            } else if(!secondBlock) {

                data = "";

                dataLength = "".length();

                chunkLength = '\n';

                position = -1;

                key = 70;

                secondBlock = true;

            } else {

                break;
            }
        }

        strings = decoded;

        TITLE_TEXT = strings[1];

        MODE_NAME = strings[11];

        HINT_TEXT = strings[13];

        buttonLabel = strings[12];
    }
}
