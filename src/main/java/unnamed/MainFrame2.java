/*
 * The application's entry point and main window. main hands creation of the frame to a launcher on
 * the Swing event thread. The constructor builds a MigLayout content panel with one button and a
 * menu bar holding one menu, whose opening is handled by MenuOpenListener. Layout constraints and
 * texts come from a static string table.
 */
package unnamed;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class MainFrame2 extends JFrame {
  private JPanel contentPanel;

  /**
   * Launch the application.
   */
  public static void main(String[] args) {
  	// Building the frame is queued on the event dispatch thread, as Swing requires, and is not
  	// done on the main thread.
  	EventQueue.invokeLater(new MainFrame2Launcher());        
  }

  /**
   * Create the frame.
   */
  public MainFrame2() {
    // Closing this window ends the whole JVM.
    setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    // Position 100,100 with a size of 689 by 497 pixels.
    setBounds(100, 100, 689, 497);
    contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPanel);
    contentPanel.setLayout(new MigLayout(
			/*            Layout Constraints            */ "",
			/*            Column Constraints            */ strings[5],
			/*               Row Constraints            */ strings[2]));

	      JButton btnNewButton = new JButton(strings[1]);
	      contentPanel.add(btnNewButton, strings[0]);

		
	new CustomToolTip();
	JMenuBar menuBar = new JMenuBar();

       
	if (true) {
		JMenu mnProfiles = new JMenu(strings[3]);
		// The listener receives the frame so it can act on it when the menu opens.
		mnProfiles.addMenuListener(new MenuOpenListener(this));

		menuBar.add(mnProfiles);
  
		// The item text goes through Localization.translate, while the menu title above is used as
		// it stands.
		JMenuItem mntmNewMenuItem = new JMenuItem(Localization.translate(strings[4]));
		mntmNewMenuItem.setEnabled(true);
		mnProfiles.add(mntmNewMenuItem);

	}
    
    
    
    setJMenuBar(menuBar);
    
    
  }

  private static final String[] strings;

  // Decodes the constant string table
  static {
    // The six slots are decoded by the same segment-and-XOR scheme as the other panels: key 100 on
    // the first pass and key 20 on the second, with a seven-value mask cycle of its own.
    String[] decoded = new String[6];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int segmentLength = 13;
    int position = -1;
    int key = 100;
    boolean lastPart = false;
    java.util.Arrays.fill(decoded, "");
    while (true) {
      if (dataLength == 0) { break; }
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 65;
            break;
          case 1:
            mask = 93;
            break;
          case 2:
            mask = 97;
            break;
          case 3:
            mask = 107;
            break;
          case 4:
            mask = 127;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 41;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = ""
              .length();
      segmentLength = 28;
      position = -1;
      key = 20;
      lastPart = true;
    }
    strings = decoded;
  }
  
}
