/*
 * Shows a message with an extra action: a raised-bevel panel whose MigLayout holds an etched title
 * box, a controller-wired button, a wrapping text area, and an icon button with normal and
 * selected icons loaded as class resources. Labels, font, constraints and resource paths come from
 * a static string table that decode builds once when the class loads. The setters update the title
 * or text, then revalidate locally and refresh through the WidgetFactory. addActionListener lets
 * outside code react to the icon button with this panel as the event source. Unlike MessagePanel,
 * getViewFor returns the component itself, and each layout pass fixes its preferred size.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessageWithActionPanel extends JPanel implements ErrorReporter {

	private JPanel innerPanel;
	private JLabel titleLabel;
	private WidgetFactory controller;
	private JTextArea textArea;
	private int index = -1;
	private JButton button;
	private static final MessageType type;
	private static final String[] strings;
	private JButton iconButton;
	/**
	 * Holds this same instance; the constructor reads its size through it and getViewFor returns
	 * it.
	 */
	private MessageWithActionPanel self;

	private List<String> items = new ArrayList<String>();

	private static final long serialVersionUID = -6785104035489165107L;

	// Builds the string table from two packed blocks of length-prefixed entries
	static {
	    // Same scheme as the other panel's table, but with 19 slots and keys 89 and 127. Each
	    // entry after the first is preceded by a char giving its length, and slots that are not
	    // filled keep the Arrays.fill value.
	    String[] decoded = new String[19];
	    java.util.Arrays.fill(decoded, "");
	    int count = 0;
	    String data = "";
	    int dataLength = data.length();
	    int segmentLength = 35;
	    int position = -1;
	    while (true) {
		if (dataLength == 0) { break; }
		position++;
		decoded[count++] = decode(data.substring(position, position + segmentLength), 89);
		position += segmentLength;
		if (position >= dataLength) {
		    break;
		}
		segmentLength = data.charAt(position);
	    }
	    data = "";
	    dataLength = data.length();
	    segmentLength = 22;
	    position = -1;
	    while (true) {
		if (dataLength == 0) { break; }
		position++;
		decoded[count++] = decode(data.substring(position, position + segmentLength), 127);
		position += segmentLength;
		if (position >= dataLength) {
		    break;
		}
		segmentLength = data.charAt(position);
	    }
	    strings = decoded;
	    type = MessageType.MESSAGEWITHACTION;
	}

	/**
	 * Each char is XORed with key ^ mask, where the mask is picked by position modulo 7 (positions
	 * 4 and 5 share one mask). The result is interned.
	 */
	private static String decode(String segment, int key) {
	    char[] chars = segment.toCharArray();
	    int n = 0;
	    do {
		int mask;
		switch (n % 7) {
		case 0:
		    mask = 22;
		    break;
		case 1:
		    mask = 35;
		    break;
		case 2:
		    mask = 15;
		    break;
		case 3:
		    mask = 73;
		    break;
		case 4:
		    mask = 97;
		    break;
		case 5:
		    mask = 97;
		    break;
		default:
		    mask = 83;
		    break;
		}
		chars[n] = (char) (chars[n] ^ (key ^ mask));
		n++;
	    } while (n < chars.length);
	    return new String(chars).intern();
	}

	/**
	 * The item list starts with two table entries, in this order. The bevel border set here is the
	 * only border getViewFor relies on.
	 */
	public MessageWithActionPanel(WidgetFactory controller) {
	    setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null,
	    			      null));
	    this.controller = controller;
		this.self = this;
	    items.add(strings[16]);
	    items.add(strings[7]);
	    
	    setLayout(new MigLayout("", strings[15],
	    					    strings[17]));
		  
	    innerPanel = new JPanel();
	    innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
	    innerPanel.setOpaque(false);
	    add(innerPanel, strings[10]);
	    innerPanel.setLayout(new MigLayout(strings[4], strings[14], strings[11]));
	    
	    titleLabel = new JLabel(strings[12]);
	    titleLabel.setFont(new Font(strings[3], Font.BOLD, 11));
	    innerPanel.add(titleLabel, strings[5]);
	    
	    button = new JButton("");
	    add(button, strings[6]);
	    button.addActionListener(controller.createListener(this));
	    
	    textArea = new JTextArea();
	    
	    // The component has not been laid out yet, so getSize() is 0 by 0 here. That makes the
	    // minimum height 0, and only the 150-pixel width constrains the text area.
	    Dimension minSize = new Dimension(150, (int)(self.getSize().getHeight()));
	    textArea.setMinimumSize(minSize);
	    textArea.setWrapStyleWord(true);
	    textArea.setLineWrap(true);
	    textArea.setText(strings[9]);
	    textArea.setOpaque(false);
	    add(textArea, strings[13]);
	    
	    
	    iconButton = new JButton("");
	    iconButton.addActionListener(e -> {
	    });
	    // Both paths resolve relative to this class's package unless they start with '/', as
	    // Class.getResource does.
	    iconButton.setIcon(new ImageIcon(MessageWithActionPanel.class.getResource(strings[18])));
	    iconButton.setSelectedIcon(new ImageIcon(MessageWithActionPanel.class.getResource(strings[8])));
	    add(iconButton, strings[2]);
	    
	}
	
	@Override
	public void setIndex(int value) {
	    this.index = value;

	}

	/**
	 * Any negative stored value, including the initial -1, is reported as -1.
	 */
	@Override
	public int getIndex() {
	    return index < 0? -1 : index;
	}

	@Override
	public MessageType getType() {
		return MessageWithActionPanel.type;
	}

	@Override
	public void setText2(String text) {
	    textArea.setText(text);
	    refresh();

	}

	/**
	 * Passes 25 as the limit to TextUtil.truncate and upper-cases the result before showing it,
	 * then refreshes.
	 */
	@Override
	public void setTitle(String text) {
	    titleLabel.setText(TextUtil.truncate(text, 25).toUpperCase());
	    refresh();

	}

	@Override
	public String getText() {
		return textArea.getText();
	}

	/**
	 * Each call wraps the listener so that the event's source is set to this panel, rather than
	 * the icon button, before it is forwarded. Adding the same listener twice makes it fire twice
	 * per click.
	 */
	public void addActionListener(ActionListener l) {
	    ActionListener forward = event -> {
		event.setSource(this);
		l.actionPerformed(event);
	    };
	    iconButton.addActionListener(forward); 
	}

	/**
	 * Button handling matches the plain panel, but no border is applied here because the
	 * constructor already set one; this panel itself is returned.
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
			getButton().setIcon(Util.loadIcon(strings[0], strings[1], 16));
			break;
			
	    default: ;
	    }

		getPreferredSize();
		return self;

	}
	
	/**
	 * Revalidates and repaints the text area first so its wrapped size is recomputed, then lets
	 * the controller refresh, and finally repaints this panel.
	 */
	@Override
	public void refresh() {
	    textArea.revalidate();
	    textArea.repaint();
	    controller.refresh();
	    repaint();

	}

	@Override
	public AbstractButton getButton() {
		return button;
	}
	
	public AbstractButton getIconButton() {
	    return iconButton;

	}

	@Override
	public void setHint(String text, String header) {
	}

	/**
	 * This and the next two setters act only on the icon button, leaving the controller-wired
	 * button untouched.
	 */
	public void setToolTip(String text) {
	    iconButton.setToolTipText(text);

	}

	public void setButtonText(String text) {
	    iconButton.setText(text);

	}

	public void setButtonIcon(String text, Icon icon) {
	    iconButton.setText(text);
	    iconButton.setIcon(icon);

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
	 * Only the first equal entry is removed; an absent item is ignored.
	 */
	@Override
	public void removeItem(String item) {
		items.remove(item);
		
	}

	@Override
	public void removeItems(String[] values) {
		for (String item : values) {
			items.remove(item);
		}
		
	}

	/**
	 * Once the value is stored, later getPreferredSize calls return it instead of asking MigLayout
	 * again, until the next layout pass stores a new one.
	 */
	@Override
	public void doLayout() {
		// fix the preferred size to what the layout just produced
		super.doLayout();
		setPreferredSize(getPreferredSize());
	}

	/**
	 * Leaves hiding to the controller, passing this panel.
	 */
	@Override
	public void onClick() {
	    controller.hide(this);
	    
	}

	/**
	 * Marked nullable, and returns null in every case, so callers must check the result before
	 * using it.
	 */
	@Override
	@Nullable
	public EventType getInfo() {
	    return null;
	}	
}
