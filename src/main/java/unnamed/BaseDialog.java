/*
 * Builds a Swing window tied to a MainFrame4 context's project and document, lays out up to three
 * stacked panels chosen by a flag byte, and passes some ClockListener events on to registered
 * listeners. The constructor only stores state and sets window properties, so callers must call
 * buildLayout afterward. buildLayout creates the content panel, then builds each flagged panel,
 * each of which ends in a hook that subclasses can override. The bottom panel adds accept and
 * cancel buttons that run onAccept or onCancel and then hide the window, plus one button made by
 * ButtonFactory. Layout constraints and texts come from a labels table filled by the static
 * initializer.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class BaseDialog extends JFrame implements KeyHandler, MouseListener, ClockListener {

	protected JPanel contentPanel;

	protected MainFrame4 context;

	/**
	 * Set in the constructor from the context's project.
	 */
	protected Project manager = null;

	/**
	 * Set in the constructor from the project's document.
	 */
	protected Document2 settings = null;

	protected JPanel topPanel = new JPanel();
	protected JPanel middlePanel = new JPanel();
	protected JPanel bottomPanel = new JPanel();

	// bits of flags that choose which panels buildLayout creates
	protected static final byte FLAG_TOP = 0x01;
	protected static final byte FLAG_MIDDLE = 0x02;
	protected static final byte FLAG_BOTTOM = 0x04;

	/**
	 * Bit set of FLAG_ values; for example FLAG_TOP | FLAG_BOTTOM is 0x05, which builds the top
	 * and bottom panels but no middle panel.
	 */
	protected byte flags = 0;

	protected JButton acceptButton;
	protected JButton cancelButton;

	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher2());
	}

	public MainFrame4 getContext() {
		return context;
	}

	public Project getManager() {
		return manager;
	}

	public Document2 getSettings() {
		return settings;
	}

	/**
	 * True when any bit of flag is also set in flags; with flags 0x05, isFlagSet(FLAG_MIDDLE)
	 * gives 0x05 & 0x02 = 0, so it is false.
	 */
	protected boolean isFlagSet(byte flag) {
		return (flags & flag) != 0 ? true : false;
	}
	
	/**
	 * The dispatch methods loop over the array that getListeners returns, so adding or removing a
	 * listener during a dispatch does not change that pass.
	 */
	private final EventListenerList listeners = new EventListenerList();
	
	public void addListener(ClockListener listener) {
		listeners.add(ClockListener.class,listener);
		}

	public void removeListener(ClockListener listener) {
		listeners.remove(ClockListener.class,listener);
		}

	public ClockListener[] getListeners() {
		return listeners.getListeners(ClockListener.class);
		}

	/**
	 * Reads the project from context and the document from that project, so a null context or
	 * project throws a NullPointerException here; no panels are built until buildLayout runs.
	 */
	public BaseDialog(String title, MainFrame4 context, byte flags) {
		this.context = context;
		this.manager = this.context.getProject();
		this.settings = manager.getDocument();
		this.setTitle(title);
		this.setAlwaysOnTop(true);
		this.setBounds(100, 100, 450, 300);
		this.flags = flags;
		this.registerFocusListener();
	}

	/**
	 * Each call replaces the content pane with a new scroll pane around a new content panel, then
	 * adds panels in fixed top, middle, bottom order; validate lays out the new components and
	 * repaint(50) asks for a repaint within 50 ms.
	 */
	public void buildLayout() {
		this.contentPanel = new JPanel();
		this.scrollPane = new JScrollPane(contentPanel);
		this.setContentPane(scrollPane);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", labels[16], labels[19]));

		if (isFlagSet(FLAG_TOP))
			buildTopPanel();

		if (isFlagSet(FLAG_MIDDLE))
			buildMiddlePanel();

		if (isFlagSet(FLAG_BOTTOM))
			buildBottomPanel();

		this.validate();
		this.repaint(50);
	}

	/**
	 * afterTopPanel runs only once topPanel is attached, so an override can fill it in place.
	 */
	protected void buildTopPanel() {
		topPanel.setLayout(new MigLayout("", labels[10], labels[4]));
		contentPanel.add(topPanel, labels[15]);
		afterTopPanel();
	}

	protected void afterTopPanel() {
		
	}

	protected void buildMiddlePanel() {
		middlePanel.setLayout(new MigLayout("", labels[16], labels[8]));
		contentPanel.add(middlePanel, labels[22]);
		afterMiddlePanel();
	}

	protected void afterMiddlePanel() {
		
	}

	/**
	 * The accept and cancel buttons are added before the factory button, in that order.
	 */
	protected void buildBottomPanel() {
		bottomPanel.setLayout(new MigLayout("", labels[2], labels[20]));
		contentPanel.add(bottomPanel, labels[18]);
		buildButtons();
		addDefaultButton();
	}

	protected void buildButtons() {
		createAcceptButton();
		createCancelButton();
	}

	/**
	 * Hides the window only after onAccept returns; hiding does not dispose the frame, so it can
	 * be shown again.
	 */
	private void createAcceptButton() {
		acceptButton = new JButton(labels[7]);
		acceptButton.addActionListener(e -> {
			onAccept();
			setVisible(false);
		});
		bottomPanel.add(acceptButton, labels[6]);
	}
	protected void onAccept() {
		
	}

	protected void createCancelButton() {
		cancelButton = new JButton(labels[11]);
		cancelButton.addActionListener(e -> {
			onCancel();
			setVisible(false);
		});
		bottomPanel.add(cancelButton, labels[0]);
	}

	protected void onCancel() {
		
	}

/**
 * Passes the built title through a Messages object, with a FrameAction bound to this window, into
 * ButtonFactory, then adds the returned button unselected.
 */
private void addDefaultButton() {
	String icon = null;
	int store = 32;
	String label = labels[3];
	String text = label;
	String description = label;
	String tooltip = label;
	final String option = labels[12];
	String title =  buildTitle();
	Messages messages = new Messages(null,title);
	JButton btn = ButtonFactory.createButton(null, label, text, description, tooltip, option, icon, new FrameAction(this, ""), messages, store);
	btn.setSelected(false);
	bottomPanel.add(btn, labels[13]);
}

	/**
	 * The segment made of labels[9], labels[14] and labels[17] is added only when labels[14] is
	 * non-null; labels[1] always ends the title.
	 */
	public String buildTitle() {
		String t = labels[14];
		String title = labels[21] + labels[5];
		if (t != null) {
			title += labels[9] + t;
			title += labels[17];
		}
		title += labels[1];
		return title;
	}

	private JScrollPane scrollPane;

	/**
	 * Called from the constructor, so the focus handler is in place before any layout is built.
	 */
	private void registerFocusListener() {
		addWindowFocusListener(new FocusHandler2(this));
	}

	/**
	 * Returns true for every key code, VK_CONTROL included.
	 */
	@Override
	public boolean handleKeyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {

		case KeyEvent.VK_CONTROL:
			return true;

		default:
			return true;
		}

	}

	@Override
	public void mouseClicked(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void onOpen(ChangeEvent2 e) {
		
	}

	@Override
	public void onClose(ChangeEvent2 e) {
		
	}

	@Override
	public void onShow(ChangeEvent2 e) {
		
	}

	@Override
	public void onHide(ChangeEvent2 e) {
		
	}

	@Override
	public void onFocus(ChangeEvent2 e) {
		
	}

	@Override
	public void onBlur(ChangeEvent2 e) {
		
	}

	@Override
	public void onResize(ChangeEvent2 e) {
		
	}

	@Override
	public void onMove(ChangeEvent2 e) {
		
	}

	@Override
	public void onSelect(ChangeEvent2 e) {
		
	}

	@Override
	public void onChange(ChangeEvent2 e) {
		
	}

	@Override
	public void onCommit(ChangeEvent2 e) {
		
	}

	@Override
	public void onRevert(ChangeEvent2 e) {
		
	}

	/**
	 * Forwards the event to each registered listener in array order; an exception from one
	 * listener stops the ones after it.
	 */
	@Override
	public void dispatchSave(ChangeEvent2 e) {
		for (ClockListener listener : getListeners()) 
			listener.dispatchSave(e);
		
	}

	@Override
	public void onLoad(ChangeEvent2 e) {
		
	}

	@Override
	public void dispatchUnload(ChangeEvent2 e) {
		for (ClockListener listener : getListeners()) 
			listener.dispatchUnload(e);
	}

	@Override
	public void dispatchRefresh(ChangeEvent2 e) {
		// Same forwarding as dispatchSave; the length check only skips the loop when nobody is
		// registered.
		if (getListeners() != null && getListeners().length > 0)
			for (ClockListener listener : getListeners()) 
				listener.dispatchRefresh(e);
	}

	@Override
	public void onReset(ChangeEvent2 e) {
		
	}

	@Override
	public void dispatchStart(ChangeEvent2 e) {
		if (getListeners() != null && getListeners().length > 0)
			for (ClockListener listener : getListeners()) 
				listener.dispatchStart(e);
		
	}

	@Override
	public void onStop(ChangeEvent2 e) {
		
	}

	@Override
	public void onPause(ChangeEvent2 e) {
		
	}

	@Override
	public void onResume(ChangeEvent2 e) {
		
	}

	@Override
	public void onError(ChangeEvent2 e) {
		
	}

	@Override
	public void onWarn(ChangeEvent2 e) {
		
	}

	// decodes the labels: each packed block is a run of chunks, every chunk after
	// the first preceded by its length, and each char is XORed with the block key
	// and a value picked by its position
	static {
		// 23 slots, matching the highest index read, labels[22]; each decoded chunk fills the next
		// slot in order.
		String [] textcontent = new String[23];
		int index = 0;
		String data = "";
		// step is the first chunk's length; after that, each length is read from the char at k.
		int step = 31;
		int key = 75;
		int k = -1;
		boolean secondBlock = false;
		java.util.Arrays.fill(textcontent, "");
		while (true) {
			if (data.length() == 0) { break; }
			k++;
			char [] c = data.substring(k, k + step).toCharArray();
			for (int j = 0; j < c.length; j++) {
				int mix;
				// mix repeats every 7 positions; for example j = 8 gives 8 % 7 = 1 and mix 73, and
				// the char is then XORed with key ^ mix.
				switch (j % 7) {
				case 0:
					mix = 1;
					break;
				case 1:
					mix = 73;
					break;
				case 2:
					mix = 17;
					break;
				case 3:
					mix = 123;
					break;
				case 4:
					mix = 114;
					break;
				case 5:
					mix = 95;
					break;
				default:
					mix = 92;
					break;
				}
				c[j] = (char) (c[j] ^ (key ^ mix));
			}
			// intern makes equal decoded strings share one instance.
			textcontent[index++] = new String(c).intern();
			k += step;
			if (k < data.length()) {
				step = data.charAt(k);
				continue;
			}
			// When the first block runs out, the second starts with its own step and key; running
			// out of the second block ends the loop.
			if (secondBlock)
				break;
			data = "";
			step = 6;
			key = 28;
			k = -1;
			secondBlock = true;
		}
		// Assigned only here, before any instance exists, even though the field is declared below
		// this block.
		labels = textcontent;
	}
private static final String[] labels;
}
