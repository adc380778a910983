/*
 * A modal dialog that lets the user pick a ConnectionMode and then either type a key into a text
 * field or view a server query panel with host, port and proxy fields. The constructor builds the
 * header, the input panel with the mode selector and one panel per mode, and the OK and Cancel
 * buttons, then calls updateVisibility. The mode combo calls updateVisibility again on each
 * selection to show the matching panel. Confirm and cancel set result and hide the dialog, and
 * callers read getResult and getEnteredKey afterwards. Labels, layout constraints, font and icon
 * names are looked up in the static strings table, which the static initializer fills before any
 * instance exists.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Assigned from slot 39 of strings at the end of the static initializer, so it is set only
     * after the table is filled.
     */
    private static final String tag;
    
    
    /**
     * Holds the current result type: 0 when confirmed, 2 when cancelled
     */
    private int result = 2;
    
    /**
     * Gets the result value for the dialog
     * 
     * @return 0 when confirmed, 2 when cancelled
     */
    public int getResult() {
        return result;
    }
    
    /**
     * Starts empty and is only overwritten by confirm in ENTER_KEY mode, so other modes leave it
     * empty or at a value from an earlier confirm.
     */
    private String enteredKey = "";
    
    public String getEnteredKey() {
        return enteredKey;
    }
    
    public KeyEntryDialog(Window parentWin) {
        // APPLICATION_MODAL blocks input to every other window of the application while the dialog
        // is shown. Instance field initializers such as result, enteredKey and cancelListener run
        // after this call and before initialize.
        super(parentWin, ModalityType.APPLICATION_MODAL);
        // The build steps must run in this order: updateVisibility uses enterKeyPanel, queryPanel,
        // modePanel and okButton, which the first two steps create.
        initialize(parentWin);
        buildInputPanel();
        updateVisibility();
    }
    
    
    private void initialize(Window win) {
        setResizable(false);
        
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Pressing Escape anywhere in the focused dialog runs cancelListener. That field is
        // already set here because instance initializers run before the constructor body.
        rootPane.registerKeyboardAction(cancelListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        // Set the dialog icon
        BufferedImage icon = IconLoader.loadImage( strings[ 9 ] );
        
        if( icon != null ) {
            setIconImage( icon );
        }
        addWindowListener(new DialogWindowListener2(this));
        
        setTitle(Messages.format(strings[ 14 ], new Object[0]));
        setSize( 509, 339 );
        
        // Sets the layout manager
        getContentPane().setLayout(new MigLayout("", strings[ 15 ], strings[ 1 ] ));
        
        headerPanel = new HeaderPanel();
        getContentPane().add(headerPanel, strings[ 34 ] );
        
        // The dialog is positioned using the 509 by 339 size set above. The following pack then
        // resizes it to the layout's preferred size.
        setLocationRelativeTo(win);
        pack();
    }
    
    private void buildInputPanel() {
        inputPanel = new JPanel();
        inputPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(inputPanel, strings[ 38 ] );
        inputPanel.setLayout(new MigLayout("", strings[ 55 ], strings[ 13 ]));
        
        buildModePanel();
        buildButtonPanel();
        
        getContentPane().add(buttonPanel, strings[ 56 ] );
        
        // Enter triggers okButton through the root pane, but only while the button is enabled.
        getRootPane().setDefaultButton(okButton);
    }
    
    /**
     * Holds the connection mode selection UI
     */
    private JPanel modePanel;
    
    /**
     * Builds the UI that contains the mode selection UI
     */
    private void buildModePanel() {
        modePanel = new JPanel();
        inputPanel.add(modePanel, strings[ 28 ] );
        modePanel.setLayout(new MigLayout(strings[ 33 ], strings[ 16 ], strings[ 57 ]));
        
        JLabel modeLabel = new JLabel(Messages.format(strings[ 29 ], new Object[0]));
        modePanel.add(modeLabel, strings[ 6 ] );
        
        modeCombo = new JComboBox<ConnectionMode>();
        modeCombo.addActionListener( ( ae ) -> {
            // The combo model holds only ConnectionMode constants, so the cast cannot fail for a
            // selected item.
            mode = ( ConnectionMode ) modeCombo.getSelectedItem();
            updateVisibility();
        } );
        // DefaultComboBoxModel built from an array preselects its first element, so on the first
        // updateVisibility the selected item is the first ConnectionMode constant.
        modeCombo.setModel( new DefaultComboBoxModel<ConnectionMode>( ConnectionMode.values() ) );
        
        modePanel.add(modeCombo, strings[ 49 ] );
        
        buildEnterKeyPanel();
        inputPanel.add(enterKeyPanel, strings[ 45 ] );
        
        buildQueryPanel();
        inputPanel.add(queryPanel, strings[ 24 ] );
    }
    
    /**
     * The input panel when using enter key mode
     */
    private JPanel enterKeyPanel;
    
    /**
     * Used to enter the key
     */
    JTextField entryField;
    
    private void buildEnterKeyPanel() {
        enterKeyPanel = new JPanel();
        enterKeyPanel.setLayout(new MigLayout("", strings[ 48 ], strings[ 54 ]));
        
        JLabel jlblEnterLicenseKey = new JLabel(Messages.format(strings[ 52 ], new Object[0]));
        enterKeyPanel.add(jlblEnterLicenseKey, strings[ 5 ] );
        
        entryField = new JTextField();
        // Both listeners receive the dialog itself, so they can reach fields such as entryField
        // and okButton.
        entryField.addFocusListener(new FocusSelectListener(this));
        entryField.getDocument().addDocumentListener(new TextChangeListener(this));
        entryField.setHorizontalAlignment(SwingConstants.CENTER);
        entryField.setText(strings[ 3 ]);
        entryField.setFont(new Font(strings[ 4 ], Font.PLAIN, 11));
        enterKeyPanel.add(entryField, strings[ 8 ] );
        entryField.setColumns(10);
    }
    
    /**
     * Shown when the query server mode is in use
     */
    private JPanel queryPanel;
    
    /**
     * {@link JTextField} used to enter in the hostname
     */
    private JTextField hostField;
    
    private void buildQueryPanel() {
        queryPanel = new JPanel();
        queryPanel.setLayout(new MigLayout("", strings[ 40 ], strings[ 26 ]));
        
        JLabel jlblHost = new JLabel(Messages.format(strings[ 27 ], new Object[0]));
        queryPanel.add(jlblHost, strings[ 0 ] );
        
        hostField = new JTextField();
        queryPanel.add(hostField, strings[ 12 ] );
        hostField.setColumns(10);
        
        JLabel jlblPort = new JLabel(strings[ 42 ]);
        queryPanel.add(jlblPort, strings[ 10 ] );
        
        portField = new JTextField();
        portField.setHorizontalAlignment(SwingConstants.CENTER);
        portField.setText(strings[ 17 ]);
        portField.setColumns(10);
        queryPanel.add(portField, strings[ 20 ] );
        
        JLabel jlblConnectionType = new JLabel(Messages.format(strings[ 31 ], new Object[0]));
        queryPanel.add(jlblConnectionType, strings[ 32 ] );
        
        JLabel jlblProxyType = new JLabel(Messages.format(strings[ 21 ], new Object[0]));
        queryPanel.add(jlblProxyType, strings[ 44 ] );
        
        // Neither combo is kept in a field, so the only later access to them is through
        // queryPanel's components in updateVisibility.
        JComboBox proxyTypeCombo = new JComboBox();
        queryPanel.add(proxyTypeCombo, strings[ 25 ] );
        
        JLabel jlblSocksVersion = new JLabel(Messages.format(strings[ 7 ], new Object[0]));
        queryPanel.add(jlblSocksVersion, strings[ 19 ] );
        
        JComboBox socksVersionCombo = new JComboBox();
        queryPanel.add(socksVersionCombo, strings[ 50 ] );
    }
    
    /**
     * Contains the OK / Cancel buttons
     */
    private JPanel buttonPanel;
    
    /**
     * Confirms the dialog; also the default button
     */
    JButton okButton;
    
    private void buildButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setLayout(new MigLayout(strings[ 11 ], strings[ 23 ], strings[ 22 ]));
        
        JPanel jpnlInsideButtons = new JPanel();
        buttonPanel.add(jpnlInsideButtons, strings[ 35 ] );
        jpnlInsideButtons.setLayout(new MigLayout(strings[ 33 ], strings[ 41 ], strings[ 36 ]));
        
        // One base value is shared by both loadIcon calls, each asking for a 16 pixel icon.
        String icons = strings[ 37 ];
        
        JButton cancelButton = new JButton(Messages.format(strings[ 30 ], new Object[0]));
        cancelButton.setActionCommand(strings[ 43 ]);
        cancelButton.setIcon(IconLoader.loadIcon(icons, strings[ 2 ], 16));
        cancelButton.addActionListener( ( ae ) -> cancel() );
        jpnlInsideButtons.add(cancelButton, strings[ 18 ] );
        
        okButton = new JButton(Messages.format(strings[ 46 ], new Object[0]));
        okButton.setFont(new Font(strings[ 58 ], Font.BOLD, 11));
        okButton.setActionCommand(strings[ 47 ]);
        okButton.setIcon(IconLoader.loadIcon(icons, strings[ 53 ], 16));
        okButton.addActionListener( ( ae ) -> confirm() );
        jpnlInsideButtons.add(okButton, strings[ 51 ] );
    }
    
    /**
     * ActionListener methods used to detect a cancel event
     */
    ActionListener cancelListener = ( ae ) -> cancel();
    
    /**
     * Holds the mode that should be acted on
     */
    private ConnectionMode mode = null;
    
    /**
     * Called by the ConnectionMode modeCombo when an action event occurs
     */
    private void updateVisibility() {
        // Both mode panels are hidden first, so a mode other than ENTER_KEY or QUERY_SERVER leaves
        // both hidden.
        enterKeyPanel.setVisible(false);
        AppSettings.getServerIp();
        queryPanel.setVisible(false);
        modePanel.setVisible(true);
        
        // Mode is null only until the first call, because the field starts null and the combo
        // listener sets it before later calls.
        if (mode == null) {
            mode = (ConnectionMode) modeCombo.getSelectedItem();
        }
        
        // OK starts out disabled
        okButton.setEnabled(false);
        
        enterKeyPanel.setVisible(mode == ConnectionMode.ENTER_KEY);
        queryPanel.setVisible(mode == ConnectionMode.QUERY_SERVER);
        
        // The loop reaches only direct children of queryPanel. Here these are all of its labels,
        // fields and combos, so the query panel is shown but cannot be edited.
        if (mode == ConnectionMode.QUERY_SERVER) {
            // Disable every field of the query panel
            Component[] comps = queryPanel.getComponents();
            
            for (Component comp : comps) {
                comp.setEnabled(false);
            }
        }
        
        // Re-packs so the dialog shrinks or grows to fit whichever panel is now visible.
        pack();
    }
    
    private JPanel inputPanel;
    
    private void confirm() {
        // Result is set before hiding so that it already reads 0 when the dialog is no longer
        // visible.
        result = 0;
        setVisible(false);
        
        if (mode == ConnectionMode.ENTER_KEY) {
            enteredKey = entryField.getText();
        }
    }
    
    /**
     * Used by the Cancel button and the Escape binding. It resets result to 2 even after an
     * earlier confirm.
     */
    final void cancel() {
        result = 2;
        setVisible(false);
    }
    
    /**
     * Used to select a specific mode to use with the program
     */
    private JComboBox<ConnectionMode> modeCombo;
    
    private HeaderPanel headerPanel;
    private JTextField portField;
    private static final String[] strings;
    
    // Decodes the dialog's strings: each chunk is preceded by its length
    static {
        // 59 slots, one per table entry. Filling them with empty strings first means slots that
        // the loop never writes hold empty strings rather than null.
        String[] decrypted = new String[59];
        int i = 0;
        String encrypted = "";
        
        // A source of length zero ends the loop at once, leaving the table as filled.
        int length = encrypted.length();
        int n = 8;
        
        // It starts at -1 because each chunk begins with ++ndx. For the first chunk this gives
        // index 0, and for later chunks it skips the length character.
        int ndx = -1;
        
        int key = 21;
        boolean secondPart = false;
        
        java.util.Arrays.fill(decrypted, "");
        while (true) {
            if (length == 0) { break; }
            
            ++ndx;
            
            String cipher = encrypted.substring(ndx, ndx + n);
            
            char[] cs = cipher.toCharArray();
            
            int len = cs.length;
            
            int j = 0;
            
            // Chunks of at most one char are decoded once before the length check
            boolean check = len > 1;
            
            while (true) {
                
                if (check && len <= j) {
                    break;
                }
                
                // Each char is XORed with key and with one of seven constants chosen by its
                // position modulo 7: position 0 uses 90, position 1 uses 33, and position 7 uses
                // 90 again. Because XOR is its own inverse, the same step both encodes and
                // decodes.
                cs[ j ] = ( ( char ) ( cs[ j ] ^ ( key ^ ( ( j % 7 ) != 0 ? ( ( j % 7 ) != 1 ? ( ( j % 7 ) != 2 ? ( ( j % 7 ) != 3 ? ( ( j % 7 ) != 4 ? ( ( j % 7 ) != 5 ? 5 : 85 ) : 1 ) : 48 ) : 42 ) : 33 ) : 90 ) ) ) );
                
                ++j;
                
                check = true;
                
            }
            
            // Interning makes identical entries share one String instance.
            decrypted[ i++ ] = new String(cs).intern();
            
            // After this step ndx points at the length character of the next chunk. For example,
            // with n = 8 the first chunk covers indexes 0 to 7, ndx becomes 8, charAt(8) gives the
            // next length, and ++ndx starts the next chunk at 9.
            ndx += n;
            
            if (ndx < length) {
                n = encrypted.charAt(ndx);
                continue;
            }
            
            // The secondPart flag limits the loop to two sources: once the second one is used up,
            // the loop ends.
            if (secondPart) {
                break;
            }
            
            // The second source is read with its own first-chunk length of 2 and key 10,
            // restarting at index -1, while i keeps counting so its entries follow the first
            // source's in the table.
            encrypted = "";
            length = encrypted.length();
            n = 2;
            ndx = -1;
            key = 10;
            secondPart = true;
            
        }
        
        strings = decrypted;
        tag = strings[ 39 ];
        
    }
    
    
}
