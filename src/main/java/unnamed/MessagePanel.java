/*
 * Shows a message as a titled panel: an etched box holding a title label that is cut to 40
 * characters, plus a controller-wired button, set above a wrapping text area, all laid out with
 * MigLayout inside an inner panel that getViewFor hands out. Its labels, layout constraints and
 * icon names come from a static string table that decode builds once when the class loads. The
 * text and title setters update the view and then ask the WidgetFactory to refresh, and onClick
 * asks it to hide this panel. The panel also keeps a mutable list of item strings and an index
 * that reads back as -1 for any negative value.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements ErrorReporter {

	private JLabel label;
	private JTextArea textArea;
	private JPanel panel;
	private WidgetFactory controller;
	private JButton button;
	private List<String> items = new ArrayList<String>();
	private int index = -1;
	private static final MessageType type;
	private static final String[] strings;
	private static final long serialVersionUID = 2703316629242484504L;
	private JPanel innerPanel;

	// Builds the string table from two packed blocks of length-prefixed entries
	static {
	    // Slots that the blocks do not reach keep the Arrays.fill value, so the table indexes read
	    // by the constructor never hold null.
	    String[] decoded = new String[14];
	    java.util.Arrays.fill(decoded, "");
	    int count = 0;
	    String data = "";
	    int dataLength = data.length();
	    int segmentLength = 2;
	    int position = -1;
	    // Each entry after the first is preceded by one char whose code gives its length. With a
	    // first length of 2, chars 0-1 form entry one, char 2 gives the next length (say 3), and
	    // chars 3-5 form entry two. Position starts at -1 so that the first increment lands on 0.
	    while (true) {
		if (dataLength == 0) { break; }
		position++;
		decoded[count++] = decode(data.substring(position, position + segmentLength), 83);
		position += segmentLength;
		if (position >= dataLength) {
		    break;
		}
		segmentLength = data.charAt(position);
	    }
	    data = "";
	    dataLength = data.length();
	    segmentLength = 7;
	    position = -1;
	    // The second block appends after the first, continuing from count, but decodes with its
	    // own key.
	    while (true) {
		if (dataLength == 0) { break; }
		position++;
		decoded[count++] = decode(data.substring(position, position + segmentLength), 88);
		position += segmentLength;
		if (position >= dataLength) {
		    break;
		}
		segmentLength = data.charAt(position);
	    }
	    strings = decoded;
	    type = MessageType.MESSAGE;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask is picked by position modulo 7, so
	 * position 7 uses the same mask as position 0. The result is interned, so equal decoded
	 * strings share one instance.
	 */
	private static String decode(String segment, int key) {
	    char[] chars = segment.toCharArray();
	    int n = 0;
	    do {
		int mask;
		switch (n % 7) {
		case 0:
		    mask = 27;
		    break;
		case 1:
		    mask = 107;
		    break;
		case 2:
		    mask = 101;
		    break;
		case 3:
		    mask = 43;
		    break;
		case 4:
		    mask = 44;
		    break;
		case 5:
		    mask = 47;
		    break;
		default:
		    mask = 52;
		    break;
		}
		chars[n] = (char) (chars[n] ^ (key ^ mask));
		n++;
	    } while (n < chars.length);
	    return new String(chars).intern();
	}
	
	/**
	 * The button gets its listener from the controller here, before any view is requested. The
	 * item list starts with one table entry. The text area sits on the outer panel below the inner
	 * title row.
	 */
	public MessagePanel(WidgetFactory controller) {
		label = new JLabel(strings[4]);
		this.controller = controller;
		
		items.add(strings[12]);
		
		panel = new JPanel();
		panel.setLayout(new MigLayout("", strings[10], strings[11]));

		innerPanel = new JPanel();
		panel.add(innerPanel, strings[8]);
		innerPanel.setLayout(new MigLayout("", strings[5], strings[0]));
		
		Component horizontalGlue = Box.createHorizontalGlue();
		
		Box box = Box.createHorizontalBox();
		innerPanel.add(box, strings[13]);
		box.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		box.add(label);
		box.add(horizontalGlue);
		
		button = new JButton("");
		innerPanel.add(button, strings[1]);
		button.addActionListener(controller.createListener(this));
        		
		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		panel.add(textArea, strings[3]);
		textArea.setLineWrap(true);
		textArea.setText(strings[6]);
		textArea.setOpaque(false);

		panel.validate();
	}
	
	/**
	 * Any value is stored as given; getIndex maps it on read.
	 */
	@Override
	public void setIndex(int value) {
	    this.index = value;
	}

	/**
	 * Every negative value reads back as -1: after setIndex(-7) this returns -1, and the initial
	 * -1 means no index has been set.
	 */
	@Override
	public int getIndex() {
	    return index < 0? -1 : index;
	}

	@Override
	public MessageType getType() {
		return MessagePanel.type;
	}
	
	/**
	 * Caps the text area's maximum size before each text change, then refreshes through the
	 * controller.
	 */
	@Override
	public void setText2(String text) {
		textArea.setMaximumSize(Sizes.MAX_SIZE);
		textArea.setText(text);
		refresh();
	}

	/**
	 * A title longer than 40 chars keeps its first 40 and gains a suffix from the table. A 50-char
	 * title shows 40 chars plus the suffix, while a title of exactly 40 is shown whole. The text
	 * must not be null, since length() is called on it.
	 */
	@Override
	public void setTitle(String text) {
	    if (text.length() > 40) {
		label.setText(text.substring(0, 40)+ strings[9]);
	    } else {
	    label.setText(text);
	    }
	    refresh();
	}

	@Override
	public String getText() {
		return textArea.getText();
	}

	/**
	 * HOVER clears the button's text and icon, LIST gives it an icon loaded from two table entries
	 * with size argument 16, and any other view leaves it unchanged. Every view then gets a raised
	 * bevel padded by 1 on top, 5 at each side and 0 at the bottom. The inner panel is returned,
	 * not this component.
	 */
	@Override
	public JPanel getViewFor(ViewState view) {
	    switch(view) {
	    case HOVER:
			getButton().setText("");
			getButton().setIcon(null);
			break;
			
	    case LIST:
			getButton().setText("");
			getButton().setIcon(Util.loadIcon(strings[7], strings[2], 16));
			break;
	    default:
	    }
	    this.panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(1, 5, 0, 5)));
	    this.panel.setAlignmentX(Component.LEFT_ALIGNMENT);

	    getPreferredSize();
	    return panel;

	}
	
		
	/**
	 * Only delegates to the controller; nothing is revalidated or repainted here directly.
	 */
	@Override
	public void refresh() {
		controller.refresh();
		
	}

	@Override
	public AbstractButton getButton() {
		return button;
	}


	/**
	 * Returns the live list, so changes made by callers show up in this panel.
	 */
	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
		
	}

	@Override
	public void addItems(String[] values) {
		for (String item : values) {
			items.add(item);
		}		
	}
	
	/**
	 * List.remove drops only the first equal entry, so an item added twice needs two removals; an
	 * absent item is ignored.
	 */
	@Override
	public void removeItem(String item) {
		items.remove(item);
		
	}

	/**
	 * Removes one occurrence for each array entry, with the same first-match rule as removeItem.
	 */
	@Override
	public void removeItems(String[] values) {
		for (String item : values) {
			items.remove(item);
		}
		
	}

	/**
	 * Leaves hiding to the controller, passing this panel.
	 */
	@Override
	public void onClick() {
	    controller.hide(this);
	}

	@Override
	public EventType getInfo() {
		return null;
	}

	@Override
	public void setHint(String text, String header) {
	}
	
}
