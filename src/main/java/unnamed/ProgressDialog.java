/*
 * Shows a small borderless dialog with a caption above an indeterminate progress bar, meant to
 * stay up while a long task runs. The constructor builds the components through initComponents and
 * then centers the dialog on its owner. The title and caption text come from the strings table,
 * which the static initializer fills when the class loads, before any constructor can read it. The
 * dialog ignores the window close button, so whoever shows it must hide or dispose of it.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 *  fenetre de chargement
 */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JLabel messageLabel;
    private JProgressBar progressBar;

    public ProgressDialog(Frame owner, boolean modal) {
        super(owner, modal);
        initComponents();
        // Centering has to come after initComponents, because pack() there sets the size that the
        // position is computed from.
        this.setLocationRelativeTo(owner);
    }

    private void initComponents() {
        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[1]);
        setResizable(false);
        // Must come before pack(), which makes the dialog displayable; changing the decoration
        // after that throws IllegalComponentStateException.
        setUndecorated(true);
        // This later call replaces the DISPOSE_ON_CLOSE set above, so a close request leaves the
        // dialog open.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);


        // Indeterminate mode animates without a value, so no caller has to report progress.
        progressBar.setIndeterminate(true);
        messageLabel.setText(strings[0]);
        GroupLayout groupLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(groupLayout);
        // The bar keeps a fixed 352-pixel width and is pushed to the trailing edge by a
        // stretchable leading gap, while the label sits 155 pixels in from the left.
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
                        .addGroup(groupLayout.createSequentialGroup()
                                .addGap(155, 155, 155)
                                .addComponent(messageLabel)
                                .addContainerGap())
        );
        // From top to bottom: a 19-pixel gap, the label, an 18-pixel gap, then the bar at a fixed
        // 25-pixel height.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, groupLayout.createSequentialGroup()
                                .addGap(19, 19, 19)
                                .addComponent(messageLabel)
                                .addGap(18, 18, 18)
                                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap())
        );

        pack();
    }
    /**
     * Filled only by the static initializer below; index 0 holds the label text and index 1 the
     * title.
     */
    private static final String[] strings;

    // Déchiffrement des chaînes de la classe
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; each later chunk length is read from the encoded character
        // that follows the previous chunk.
        char chunkLength = '\r';
        int position = -1;
        java.util.Arrays.fill(decoded, "");
        outer:
        while (true) {
            // With no encoded text, the table keeps the values it was filled with and the loop
            // ends at once.
            if (encodedLength == 0) { strings = decoded; break; }
            // Skips the length character that comes before each chunk.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 110;
            int state;
            if (charCount <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            // State 1 checks whether the chunk is finished and state 0 transforms one character,
            // so each pass through the loop applies one XOR.
            while (true) {
                if (state == 0) {
                    int xorKey = key;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char original = target[targetIndex];
                        int mask;
                        // The mask repeats every 7 characters of the chunk and is combined with
                        // key before the XOR.
                        switch (charIndex % 7) {
                            case 0:
                                mask = 58;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 42;
                                break;
                            case 3:
                                mask = 114;
                                break;
                            case 4:
                                mask = 38;
                                break;
                            case 5:
                                mask = 22;
                                break;
                            default:
                                mask = 100;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (xorKey ^ mask));
                        charIndex++;
                        // key is the constant 110, so this always leaves after a single character.
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        targetIndex = key;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= charIndex) {
                    String value = new String(buffer).intern();
                    decoded[count++] = value;
                    // Moving past the chunk lands on the next length character; running past the
                    // end means every chunk has been decoded.
                    if ((position += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    strings = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
   
}
