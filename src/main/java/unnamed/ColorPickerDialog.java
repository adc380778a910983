/*
 * Builds a borderless utility dialog whose only content is one panel taken from a JColorChooser,
 * picked by that panel's class name, inside a black-bordered panel that forwards mouse events to a
 * DialogMouseListener. The layout constraint strings and the class name come from a static table
 * filled by the static initializer, which runs before any constructor. `isPointerOver` and
 * `findChooserPanel` are static helpers that work without a dialog instance. Constructing the
 * dialog also installs an empty flag array through ColorPicker when FlagEntry has no current
 * entry.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class ColorPickerDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	JPanel contentPanel;
	private JFrame ownerFrame = null;
	
	private static final String[] texts;

	/**
	 * Shows the dialog on the Swing event thread for standalone use; any construction error is
	 * only logged.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(() -> {
			try {
				ColorPickerDialog dialog = new ColorPickerDialog();
				dialog.setVisible(true);
			} catch (Exception e) {
				Log.logger.error(e);
			}
		});
	}
	
	/**
	 * Compares the pointer with the component's on-screen rectangle. `getLocationOnScreen` needs
	 * the component to be showing, so call this only on a displayed component.
	 */
	public static boolean isPointerOver(Component component) {
        // Return the current pointer (mouse) coordinates
        Point p = MouseInfo.getPointerInfo().getLocation();
        // Return the bounding rectangle of the component
        Rectangle rb = component.getBounds();
        // rb contains the position of the component relative to
        // its parent, we want the component's absolute position
        Point loc = component.getLocationOnScreen();
        rb.setLocation(loc);
        // Test whether the rectangle bounds contain the pointer coordinates
        return rb.contains(p);
    }

	public ColorPickerDialog() {
		setUndecorated(true);
		setResizable(false);
		setType(Type.UTILITY);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// Places the dialog at (100, 100) with a fixed size of 421 by 120 pixels.
		setBounds(100, 100, 421, 120);

		{
			contentPanel = new JPanel();
			contentPanel.addMouseListener(new DialogMouseListener(this));
			contentPanel.setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Color.black));
			setContentPane(contentPanel);
			// MigLayout takes layout, column and row constraints in that order, here table slots
			// 2, 1 and 4.
			contentPanel.setLayout(new MigLayout(texts[2], texts[1], texts[4]));
			{
				JColorChooser colorChooser = new JColorChooser();
				// The array has one slot per chooser panel, but only slot 0 is filled and added
				// below.
				AbstractColorChooserPanel[] panels = new AbstractColorChooserPanel[colorChooser.getChooserPanels().length];
				panels[0] = findChooserPanel(colorChooser, texts[0]);
				ColorSelectionModel model = colorChooser.getSelectionModel();
				model.addChangeListener((ChangeEvent e) -> {
				});
				contentPanel.add(panels[0], texts[3]);
			}
		}
		
		if(FlagEntry.current() == null) {
			// Only when there is no current entry: installs a 1 + 3 + 1 = 5 slot array whose slots
			// start as null.
			ColorPicker.setFlags(new FlagEntry[1 + 3 + 1]);
		}
			
	}

	/**
	 * Returns the first chooser panel whose runtime class name matches exactly, including the
	 * package. Returns null when nothing matches or the search name is null.
	 */
	public static AbstractColorChooserPanel findChooserPanel(
			JColorChooser colorChooser, String searchPanelClassName) {
		AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
		for(int i = 0; i < panels.length; i++) {
			AbstractColorChooserPanel ccp = panels[i];
			String panelName = ccp.getClass().getName();
			if(panelName.equals(searchPanelClassName)) {
				return panels[i];
			}
		}
		return null;
	}

	
	// decodes the string table
	static {
		// Every slot starts as an empty string, so a slot that is never decoded is still not null.
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '2';
		int position = -1;
		java.util.Arrays.fill(decoded, "");
		strings:
		while (true) {
			// With no packed data, the prefilled table is published as is and decoding stops.
			if (packedLength == 0) { texts = decoded; break; }
			int seed = 36;
			position++;
			// Segment lengths are char values. After each segment, the char at the new position
			// gives the next length, and the `position++` skips that length char.
			String segment = packed.substring(position, position + segmentLength);
			int stage = -1;
			while (true) {
				char[] chars = segment.toCharArray();
				int index = 0;
				do {
					int key;
					switch (index % 7) {
						case 0:
							key = 125;
							break;
						case 1:
							key = 12;
							break;
						case 2:
							key = 29;
							break;
						case 3:
							key = 13;
							break;
						case 4:
							key = 14;
							break;
						case 5:
							key = 10;
							break;
						default:
							key = 62;
							break;
					}
					// Each char is XORed with seed ^ key, and the key cycles through seven values
					// by index % 7. For example, index 8 gives key 12, and with seed 36 the mask
					// is 36 ^ 12 = 40.
					chars[index] = (char) (chars[index] ^ (seed ^ key));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				// Stage -1 is the first run, decoded with seed 36. When its data ends, the state
				// resets and a second run with seed 1 stores values in stage 0 until its data ends
				// too.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							break;
						}
						texts = decoded;
						break strings;
					default:
						decoded[count++] = value;
						if ((position += segmentLength) < packedLength) {
							segmentLength = packed.charAt(position);
							continue strings;
						}
						packed = "";
						packedLength = "".length();
						segmentLength = '\r';
						position = -1;
						break;
				}
				seed = 1;
				position++;
				segment = packed.substring(position, position + segmentLength);
				stage = 0;
			}
		}
	}
}
