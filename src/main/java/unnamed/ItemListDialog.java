/*
 * Shows a modal, non-resizable dialog that lists the given items inside a vertically scrolling
 * panel with a close button. Each item is passed through AppSettings.resolve into an ItemLabel and
 * followed by a separator. The constructors store the items first. layoutComponents then sizes the
 * window from the parent and adds the pane built by createItemScrollPane, so the items must be set
 * before layout runs. The title, button text and layout constraints come from the static string
 * table, which is filled once when the class loads.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog {

	/**
   * Serialization ID
   */
	private static final long serialVersionUID = 1L;
	/** The items. */
	private List<String> items;
  /**
   * Filled by the static block; slots that are never written keep the "" from Arrays.fill, so
   * lookups get an empty string rather than null.
   */
  private static final String[] strings;
  // decodes the string table
  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int length = data.length();
    int chunkLength = 12;
    int key = 34;
    int position = -1;
    boolean secondPart = false;
    java.util.Arrays.fill(decoded, "");
    while (true) {
      if (length == 0) { break; }
      position++;
      // position starts at -1 and is incremented before each read, so every chunk begins one
      // character after the length character taken at the end of the previous pass.
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0 :
            mask = 22;
            break;
          case 1 :
            mask = 116;
            break;
          case 2 :
            mask = 25;
            break;
          case 3 :
            mask = 50;
            break;
          case 4 :
            mask = 97;
            break;
          case 5 :
            mask = 43;
            break;
          default :
            mask = 80;
            break;
        }
        // Each character is XORed with key ^ mask, where mask cycles through seven values by index
        // % 7, so equal characters at different positions change differently.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The character at the new position gives the next chunk's length. When the data runs out,
      // the loop switches once to the second data string with its own key and starting length, and
      // secondPart ends the loop after that pass.
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart)
        break;
      data = "";
      length = data.length();
      chunkLength = 13;
      key = 120;
      position = -1;
      secondPart = true;
    }
    strings = decoded;
  }

	/**
	 * Constructor.
	 *
	 * @param parent the parent
	 * @param settings the settings used to resolve the items
	 * @param items the items
	 */
	public ItemListDialog(JFrame parent, AppSettings settings, String... items) {
		// Arrays.asList wraps the varargs array as a fixed-size list, which this dialog only
		// reads.
		this(parent, settings, Arrays.asList(items));
	}

	/**
	 * Constructor.
	 *
	 * @param parent the parent
	 * @param settings the settings used to resolve the items
	 * @param items the items
	 */
	public ItemListDialog(JFrame parent, AppSettings settings, List<String> items) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		
		// Must be assigned before layoutComponents, whose scroll pane iterates over items.
		this.items = items;

		layoutComponents(settings);
		
		if (AppContext.get()==null) 
			UiState.update("");
	}


	/**
	 * Layout components.
	 *
	 * @param settings the settings used to resolve the items
	 */
	private void layoutComponents(AppSettings settings) {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(strings[2]);
		getContentPane().setLayout(new MigLayout("", strings[1], strings[10]));
		setResizable(false);

		if (getParent() != null) {
			// The window starts at the parent's top-left corner and is limited to half the
			// parent's width and height.
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));

		} else {
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}

		JScrollPane pane = createItemScrollPane(settings);
		getContentPane().add(pane, strings[0]);

		JButton closeButton = new JButton(strings[4]);
		closeButton.addActionListener(ae -> dispose());;
		getContentPane().add(closeButton, strings[3]);

		// pack resizes the window to its preferred size, so only the location from setBounds is
		// kept.
		pack();
	}

	/**
	 * Creates the item scroll pane.
	 *
	 * @param settings the settings used to resolve the items
	 * @return the j scroll pane
	 */
	private JScrollPane createItemScrollPane(AppSettings settings) {
		
		JPanel content = new JPanel();

		StringBuilder cellWidth = new StringBuilder();
		cellWidth.append(strings[8]);
		// The row specification gets one base entry plus one appended entry per item, e.g. three
		// items give strings[8] followed by three copies of strings[7].
		for (int n = 0; n < items.size(); ++n) {
			cellWidth.append(strings[7]);
		}

		content.setLayout(new MigLayout("", strings[5], cellWidth.toString()));
		int count = 0;
		
		for (String item : items) {
			
			ItemLabel lbl = new ItemLabel(settings.resolve(item));
			// count advances twice per item, so a label and its separator get consecutive indices:
			// 0 and 1 for the first item, 2 and 3 for the second.
			content.add(lbl, String.format(strings[6], count++));
			
			content.add(new JSeparator(), String.format(strings[9], count++));
		}

		JScrollPane scrollPane = new JScrollPane(content);
		// Only vertical scrolling is offered, and the vertical bar stays visible even when the
		// list fits.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		// Caps the pane at the parent's full width and half its height, or at 356 by 356 when
		// there is no parent.
		if (getParent() != null)
			scrollPane.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
		else
			scrollPane.setMaximumSize(new Dimension(356, 356));

		return scrollPane;
	}

}
