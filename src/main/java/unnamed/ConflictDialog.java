package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ConflictDialog extends JDialog
{
    private final JPanel            contentPanel = new JPanel();
    private JLabel                  messageLabel;
    ConflictChoice                  result = ConflictChoice.NOTHING;
    
    ActionListener escapeListener = event -> dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));

    /*************************************************
     * Change the label on the dialog
     *************************************************/
    public void setMessage(final String intent, final String extent)
    {
        messageLabel.setText(Messages.get(strings[30], intent));
    }
    
    /*************************************************
     * Returns the result of the dialog
     *************************************************/
    public ConflictChoice getResult()
    {
        return result;
    }
    
    public ConflictDialog(Frame owner, String intent, String extent)
    {
        super(owner, "", true);
        
        buildDialog(intent, extent);
    }


    /*************************************************
     * Create the dialog.
     *************************************************/
    public void buildDialog(String intent, String extent)
    {
        /* ESCAPE closes the dialog the same way as the window close button */

        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        this.getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke,
                JComponent.WHEN_FOCUSED);

        setType(Type.UTILITY);
        setModalityType(ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        
        setTitle(Messages.get(strings[12]));
        setModal(true);
        setBounds(100, 100, 447, 357);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[3]);
        contentPanel.setLayout(new MigLayout("", strings[32], strings[2]));
        {
            messageLabel = new JLabel(Messages.get(strings[7], intent, extent));
            messageLabel.setFont(new Font(strings[6], Font.BOLD, 11));
            contentPanel.add(messageLabel, strings[28]);
        }
        {
        	JLabel lblMap = new JLabel(Messages.get(strings[19]));
        	contentPanel.add(lblMap, strings[24]);
        }

        int[] flags = ControlFlags.getFlags();

        JLabel label = new JLabel(Messages.get(strings[10]));
        label.setFont(new Font(strings[26], Font.BOLD, 11));
        contentPanel.add(label, strings[4]);
        
        {
            JButton cancel = new JButton(Messages.get(strings[21]));
            cancel.setHorizontalAlignment(SwingConstants.LEFT);
            cancel.setIcon(IconLoader.load(strings[36], strings[13], 32));
            contentPanel.add(cancel, strings[29]);
            cancel.addActionListener(event ->
            {
                result = ConflictChoice.SKIP;
                dispose();
            });
        }
        {
            JButton alwaysNo = new JButton(Messages.get(strings[23]));
            alwaysNo.setHorizontalAlignment(SwingConstants.LEFT);
            alwaysNo.setIcon(IconLoader.load(strings[15], strings[5], 32));
            contentPanel.add(alwaysNo, strings[1]);
            alwaysNo.addActionListener(event ->
            {
                result = ConflictChoice.REPLACE;
                dispose();
            });
        }
        {
            JLabel lblAll = new JLabel(Messages.get(strings[18]));
            lblAll.setFont(new Font(strings[26], Font.BOLD, 11));
            contentPanel.add(lblAll, strings[22]);
        }
        {
            JButton alwaysCancel = new JButton(Messages.get(strings[33]));
            alwaysCancel.setHorizontalAlignment(SwingConstants.LEFT);
            alwaysCancel.setIcon(IconLoader.load(strings[15], strings[27], 32));
            contentPanel.add(alwaysCancel, strings[25]);
            alwaysCancel.addActionListener(event ->
            {
                result = ConflictChoice.SKIPALL;
                dispose();
            });
        }
        {
            JButton deleteAll = new JButton(Messages.get(strings[14]));
            deleteAll.setHorizontalAlignment(SwingConstants.LEFT);
            deleteAll.setIcon(IconLoader.load(strings[15], strings[9], 32));
            contentPanel.add(deleteAll, strings[34]);
            deleteAll.addActionListener(event ->
            {
                result = ConflictChoice.REPLACEALL;
                dispose();
            });
        }


        JPanel buttonPane = new JPanel();
        getContentPane().add(buttonPane, strings[0]);

        {
            JButton okButton = new JButton(Messages.get(strings[8]));
            okButton.setIcon(IconLoader.load(strings[16], strings[20], 32));
            okButton.addActionListener(event ->
            {
                result = ConflictChoice.CANCEL;
                dispose();
            });
            buttonPane.setLayout(new MigLayout("", strings[11], strings[17]));
            okButton.setActionCommand(strings[31]);
            buttonPane.add(okButton, strings[35]);
        }

        addWindowListener(new WindowCloseHandler(this));

        pack();

        if (flags == null) {
            FlagHolder.store(new FlagHolder[4]);
        }
    }

    private static final String[] strings;

    static {
        String[] decodedStrings = new String[37];
        int decodedCount = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        int key = 71;
        boolean secondSource = false;
        // Each chunk is preceded by its length; its chars are XORed with the key and a 7-entry mask
        java.util.Arrays.fill(decodedStrings, "");
        while (true) {
            if (sourceLength == 0) { break; }
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 103;
                        break;
                    case 4:
                        mask = 125;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decodedStrings[decodedCount++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondSource) {
                break;
            }
            source = "";
            sourceLength = ""
                    .length();
            chunkLength = '!';
            position = -1;
            key = 87;
            secondSource = true;
        }
        strings = decodedStrings;
    }
}
