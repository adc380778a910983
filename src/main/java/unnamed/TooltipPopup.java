/*
 * Modeless, borderless popup owned by the document's frame that shows one fixed message in a
 * MeasurePanel framed by a thin black border. `positionBelow` moves it just under a given
 * component. `setVisible` registers it with the shared Document2 while it is shown and unregisters
 * it when it is hidden. As a key handler it refuses Escape, Delete, W and Q and allows all other
 * keys.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class TooltipPopup extends JDialog implements KeyHandler{

	private static final long serialVersionUID = 1L;
	private JPanel borderPanel;
	private MeasurePanel messageView;
	private boolean dismissed = false;
	private static final String messageText;

	// decodes the message text
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// The length check is needed because a do-while runs once even for zero chars, which would
		// index past the end. Each char is XORed with 117 ^ key; for example, index 0 gives 117 ^
		// 96 = 21.
		if (chars.length > 0)
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 96;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 39;
					break;
				case 4:
					key = 71;
					break;
				case 5:
					key = 50;
					break;
				default:
					key = 114;
					break;
			}
			chars[index] = (char) (chars[index] ^ (117 ^ key));
			index++;
		} while (index < chars.length);
		messageText = new String(chars).intern();
	}


	/**
	 * @wbp.parser.constructor
	 */
	public TooltipPopup(Document2 document, TransformType transformType) {
		super(document.getFrame(), Dialog.ModalityType.MODELESS);
		// Showing the popup does not take focus from the window the user is typing in.
		setAutoRequestFocus(false);
		setType(Window.Type.POPUP);
		setUndecorated(true);
		setResizable(false);
		// Close requests from the window system are ignored; only code hides the popup.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		this.borderPanel = new JPanel();
		// The border is 1 px on top and 2 px on the left, bottom and right.
		this.borderPanel.setBorder(new MatteBorder(1, 2, 2, 2, new Color(0, 0, 0)));
		this.borderPanel.setLayout(new BorderLayout(0, 0));
		this.messageView = new MeasurePanel(document, TooltipPopup.messageText, 0, 1, transformType);
		this.messageView.setBorder(new EmptyBorder(2, 2, 2, 2));
		this.borderPanel.add(messageView);
		this.setContentPane(this.borderPanel);
		pack();
	}

    /**
     * Aligns the popup's left edge with the component and puts it 2 px below the component's
     * bottom edge. For example, a component at y 300 with height 24 gives y 326. The component
     * must be showing on screen.
     */
    public void positionBelow(Component c) {
		Point rootLocation = c.getLocationOnScreen();
		int gap = 2;
		Dimension relDim = c.getSize();
		int y = (int)(rootLocation.y + relDim.getHeight() + gap);
		this.setLocation(new Point(rootLocation.x, y));
		pack();
	}

	@Override
	public void setVisible(boolean b) {
		FlagEntry[] flags = ColorPicker.getFlags();

		// The popup registers on show but unregisters right away when ColorPicker has no flags.
		// Hiding always unregisters. Both happen before the superclass changes visibility.
		if(b) {
			Document2.getInstance().register(this);
			if(flags == null) {
                Document2.getInstance().unregister(this);
            }
		}

		else {
            Document2.getInstance().unregister(this);
        }

		super.setVisible(b);
	}

	@Override
	public boolean allowsKey(KeyEvent e) {
		int keyCode = e.getKeyCode();
		switch(keyCode) {
			// Escape, Delete and W fall through to Q's `return false`.
			case KeyEvent.VK_ESCAPE:

			case KeyEvent.VK_DELETE:

			case KeyEvent.VK_W:

			case KeyEvent.VK_Q:
				return false;

			default:
				return true;
		}
	}
}
