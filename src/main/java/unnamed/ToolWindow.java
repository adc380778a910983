/*
 * Provides a base frame for tool windows that tracks resizes and focus through listeners tied to
 * an owner context. Closing is routed to its own close listener. A static helper raises a frame by
 * toggling always-on-top and logs a warning when that cannot be confirmed.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;

public class ToolWindow extends JFrame implements KeyListener {

	private static final long serialVersionUID = 1L;
	AppContext7 owner;
	static ResourceUrls resources;
	
	private static final String warningText;
	
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			if (chars.length == 0) { break; }
			chars[index] ^= 12 ^ mask(index);
			index++;
		} while (index < chars.length);
		warningText = new String(chars).intern();
		resources = new ResourceUrls();
	}
	
	/**
	 * The default close action is turned off, so closing is handled only by the
	 * ToolWindowCloseListener added in addCloseHandler.
	 */
	public ToolWindow(AppContext7 owner, String name) {
		addComponentListener(new ComponentSizeListener(this, owner));
		addWindowFocusListener(new ToolWindowFocusListener(this));
		
		setTitle(name);
		
		this.owner = owner;
		
		addCloseHandler();
		
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceUrls.getLogoUrl()));
		
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Setting always-on-top and clearing it at once brings the frame forward without pinning it.
	 * The warning is skipped only when this is supported and the owner state is non-null.
	 */
	public static void keepOnTop(JFrame toolFrame) {
		int[] state = AppContext7.getState();
		boolean onTopSupported = toolFrame.isAlwaysOnTopSupported();
		
        if (onTopSupported) {
        	toolFrame.setAlwaysOnTop(true);
			toolFrame.setAlwaysOnTop(false);
			if (state != null) {
				return;
			}
		} 
		Log.v.warn(ToolWindow.warningText);
	}

	private void addCloseHandler() {
		this.addWindowListener(new ToolWindowCloseListener(this));
	}
	
	/**
	 * Position mask with period 7, separate from the table used by MainWindow2.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 79;
		case 1:
			return 74;
		case 2:
			return 23;
		case 3:
			return 76;
		case 4:
			return 90;
		case 5:
			return 25;
		default:
			return 127;
		}
	}
	
	@Override
	public void keyPressed(KeyEvent event) {
	}

	@Override
	public void keyReleased(KeyEvent event) {
	}

	@Override
	public void keyTyped(KeyEvent event) {
	}

}
