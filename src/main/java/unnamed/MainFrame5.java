package unnamed;

import java.awt.Dialog;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame5 extends JFrame {

    private static final String [] strings;

	private JPanel contentPanel;
	private JFrame frame;
    Settings2 dialog;
    JTextField textField;
    private JButton actionButton;
	
	/**
	 * Launch the application.
	 */
	public static void main( String[] args ) {
		EventQueue.invokeLater( new FrameLauncher() );
	}

	/**
	 * Create the frame.
	 */
	public MainFrame5() {
		frame = this;
		
		setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		setBounds(100, 100, 687, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[2], strings[6]));
		
		dialog = new Settings2( frame, Dialog.ModalityType.MODELESS, strings[4], false, true, null );
        
		final JButton btnOptions = new JButton(strings[7]);
		btnOptions.addActionListener( new never_exposed(this) );
		contentPanel.add(btnOptions, strings[3]);
		
		textField = new JTextField();
		contentPanel.add(textField, strings[5]);
		textField.setColumns( 10 );
		
		actionButton = new JButton(strings[1]);
		actionButton.addActionListener(new ActionButtonListener(this));
		contentPanel.add(actionButton, strings[0]);
		
	}
	
    // decodes the string table: chunks of XOR-encoded characters, each prefixed by its length
    static {
       String [] decoded = new String [8];
       int count = 0;
       String encoded = "";
       int encodedLength = "".length();
       char chunkLength = '\b';
       int position = -1;
       int seed = 107;
       boolean lastPart = false;
       java.util.Arrays.fill(decoded, "");
       while (true) {
          if (encodedLength == 0) { break; }
          position++;
          char [] chars = encoded.substring(position, position + chunkLength).toCharArray();
          int index = 0;
          do {
             int key = index % 7 == 0 ? 42 : (index % 7 == 1 ? 25 : (index % 7 == 2 ? 116 : (index % 7 == 3 ? 10
                   : (index % 7 == 4 ? 54 : (index % 7 == 5 ? 42 : 52)))));
             chars[index] = (char) (chars[index] ^ (seed ^ key));
             index++;
          } while (index < chars.length);
          decoded[count++] = new String(chars).intern();
          position += chunkLength;
          if (position < encodedLength) {
             chunkLength = encoded.charAt(position);
             continue;
          }
          if (lastPart)
             break;
          // the remaining strings come from a second table with another seed
          encoded = "";
          encodedLength = "".length();
          chunkLength = '\u0002';
          position = -1;
          seed = 28;
          lastPart = true;
       }
       strings = decoded;
    }
}
