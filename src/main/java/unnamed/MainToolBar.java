package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainToolBar {

    //The view settings this toolbar controls.
    SceneView settings;

    //The toolBar.
    private JToolBar toolBar;

    //Toggle buttons.
    private JRadioButton radioFirst = null;
    private JRadioButton radioSecond = null;
    private JRadioButton radioThird = null;
    private JRadioButton radioFourth = null;
    private JRadioButton radioFifth = null;
    private JRadioButton radioSixth = null;
    private JRadioButton radioSeventh = null;
    private JRadioButton radioEighth = null;
    private JRadioButton radioNinth = null;
    private JRadioButton radioTenth = null;

    //Buttons.
    private JButton firstButton = null;
    private JButton secondButton = null;
    private JButton thirdButton = null;
    private JButton fourthButton = null;
    private JButton fifthButton = null;

    //Label which gives status info.
    private JLabel statusLabel = null;

    private PanelModel reg = new PanelModel();
    private boolean built = false;

    //Support copying label text to clipboard.
    private Clipboard clip = null;

    //Getter public method for the toolbar.

    public JToolBar getToolBar() {
	return toolBar;
    }

    //The constructor.

    public MainToolBar(SceneView viewSettings) {

	super();

	settings = viewSettings;

	toolBar = buildToolBar();

    } //End constructor.

    //Create the tool bar.

    private JToolBar buildToolBar() {

	final int HDASH = 0, BDASH = 1, ONE = 1, TWO = 2, FIVE = 5, TEN = 10,
		XAX = 26;

	//The tool bar.
	JToolBar toolBar = new JToolBar(JToolBar.HORIZONTAL);
	toolBar.setFloatable(false);

	//Base location of the icon files.
	String blank = strings[21];

	//Group One radio/toggle buttons.
	JToolBar radioGroupBox = new JToolBar();
	radioGroupBox.setBorder(BorderFactory.createCompoundBorder(
		new EtchedBorder(), new EmptyBorder(HDASH, BDASH, HDASH, 
			BDASH)));

	Messages bundle = Messages.DEFAULT;

	//Icon location for the first four radio buttons.
	String word = blank + strings[81];

	//First radio button.
	Messages msg = new Messages(strings[74]);
	radioFirst = ButtonFactory.createRadioButton(bundle, ButtonFactory.icons(strings[52], 
		strings[50], strings[59]), word, null, null, 
		msg, XAX);
	radioFirst.addActionListener((ActionEvent evt) -> {

	    applyChoice(ONE, ONE, settings.getSecondaryMode());

	});

	radioGroupBox.add(radioFirst);

	//Second radio button.
	msg = new Messages(strings[24]);
	radioSecond = ButtonFactory.createRadioButton(bundle, ButtonFactory.icons(strings[78], 
		strings[25], strings[40]), word, null, null, 
		msg, XAX);
	radioSecond.addActionListener((ActionEvent evt) -> {

	    applyChoice(ONE, TWO, settings.getSecondaryMode());

	});

	radioSecond.setDisabledIcon(IconLoader.load(word, strings[6], 
		XAX));

	radioGroupBox.add(radioSecond);

	//Third radio button.

	msg = new Messages(strings[0]);
	radioThird = ButtonFactory.createRadioButton(bundle, ButtonFactory.icons(strings[20], 
		strings[60], strings[72]), word, null, null, 
		msg, XAX);
	radioThird.addActionListener((ActionEvent evt) -> {
	    
	    applyChoice(TWO, settings.getPrimaryMode(), TWO);

	});

	radioGroupBox.add(radioThird);

	//Fourth radio button.

	msg = new Messages(strings[66]);
	radioFourth = ButtonFactory.createRadioButton(bundle, ButtonFactory.icons(strings[29], 
		strings[19], strings[53]), word, null, null, 
		msg, XAX);
	radioFourth.addActionListener((ActionEvent evt) -> {
	
	    applyChoice(TWO, settings.getPrimaryMode(), ONE);

	});

	radioGroupBox.add(radioFourth);

	//Fifth button.
	msg = new Messages(strings[77]);
	radioFifth = ButtonFactory.createToggleButton(bundle, strings[55], strings[55], 
		strings[55], strings[55], blank, null,
		new ToggleListenerFive(this, ""), msg, XAX) ;
	radioGroupBox.add(radioFifth);
	radioFifth.setSelected(true);

	//Sixth button.
	msg = new Messages(strings[9]);
	radioSixth = ButtonFactory.createToggleButton(bundle, strings[8], strings[1], 
		strings[1], strings[1], blank,
		null, new ToggleListenerSix(this, ""), msg, XAX);
	radioGroupBox.add(radioSixth);
	radioSixth.setSelected(true);

	//Seventh button.
	msg = new Messages(strings[15]);
	radioSeventh = ButtonFactory.createToggleButton(bundle, strings[67], strings[67], 
		strings[67], strings[67], blank,null, 
		new ToggleListenerSeven(this, ""), msg, XAX);
	radioGroupBox.add(radioSeventh);
	radioSeventh.setSelected(true);

	//Controller for when labels should be visible.
	msg = new Messages(strings[82]);
	radioEighth = ButtonFactory.createToggleButton(bundle, strings[3], strings[23], 
		strings[75], strings[43], blank, null, 
		new ToggleListenerEight(this, ""), msg, XAX);
	radioGroupBox.add(radioEighth);
	radioEighth.setSelected(settings.isShowLabels());

	//Ninth button.
	msg = new Messages(strings[2]);
	radioNinth = ButtonFactory.createToggleButton(bundle, strings[44], strings[44], 
		strings[44], strings[44], blank,null, 
		new ToggleListenerNine(this, ""), msg, XAX);
	radioGroupBox.add(radioNinth);


	//Tenth button.
	msg = new Messages(strings[12]);
	radioTenth = ButtonFactory.createToggleButton(bundle, strings[17], strings[17], 
		strings[17], strings[17], blank,null, 
		new ToggleListenerTen(this, ""), msg, XAX);
	radioGroupBox.add(radioTenth);


	toolBar.add(radioGroupBox);

	toolBar.addSeparator();

	//Group Two regular buttons.
	JToolBar buttonGroupBox = new JToolBar();
	buttonGroupBox.setBorder(BorderFactory.createCompoundBorder(
		new EtchedBorder(), 
		new EmptyBorder(HDASH, BDASH, HDASH, BDASH)));
	buttonGroupBox.addSeparator();

	settings.getSelectedNode();

	//First regular button.

	Messages msgs =  new Messages(strings[47]);
	firstButton = ButtonFactory.createButton(bundle,strings[4], 
		strings[4], strings[4], strings[4], 
		blank, null, new ActionListenerOne(this, ""), 
		msgs, XAX);
	firstButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
	buttonGroupBox.add(firstButton);
	buttonGroupBox.addSeparator();
	firstButton.setDisabledIcon(IconLoader.load(blank, strings[54], XAX));

	//Second regular button.
	msgs = new Messages(strings[45]);
	secondButton = ButtonFactory.createButton(bundle,strings[64], 
		strings[64], strings[64], strings[64], 
		blank, null, new ActionListenerTwo(this, ""), 
		msgs, XAX);
	secondButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
	buttonGroupBox.add(secondButton);
	buttonGroupBox.addSeparator();
	secondButton.setDisabledIcon(IconLoader.load(blank, strings[46], 
		XAX));

	//Third regular button.
	msgs = new Messages(strings[56]);
	thirdButton = ButtonFactory.createButton(bundle, strings[26], 
		strings[33], strings[27], strings[36], blank, null, 
		new ActionListenerThree(this, ""), 
			msgs, XAX);
	thirdButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
	buttonGroupBox.add(thirdButton);
	buttonGroupBox.addSeparator();
	thirdButton.setDisabledIcon(IconLoader.load(blank, strings[16], 
		XAX));

	//Fourth regular button.
	msgs = new Messages(strings[73]);
	fourthButton = ButtonFactory.createButton(bundle,strings[22], 
		strings[57], strings[7], strings[41], 
		blank, null, new ActionListenerFour(this, ""),
		msgs, XAX);
	fourthButton.setEnabled(FeatureFlag.PLATINE_DETECTION.isEnabled());
	buttonGroupBox.add(fourthButton);
	buttonGroupBox.addSeparator();
	fourthButton.setDisabledIcon(IconLoader.load(blank, strings[13], 
		XAX));

	toolBar.add(buttonGroupBox);

	//Fifth button, placed at the right side of the toolbar.
	msgs = new Messages(strings[30]);
	fifthButton = ButtonFactory.createButton(bundle, strings[39], 
		strings[39], strings[39], strings[39], 
		blank, null, new ActionListenerFive(this, ""),
		msgs, XAX);

	//Add space to push the button to the right side of the toolbar.
	toolBar.add(Box.createHorizontalGlue());
	toolBar.add(fifthButton);

	//Label with selected node information.
	statusLabel = new JLabel(strings[35]);

	statusLabel.setFont(new Font(strings[58], Font.BOLD, 14));
	statusLabel.setBorder(new EmptyBorder(FIVE, 20, 
		FIVE, TEN));

	//Add a copy-to-clipboard menu to the status label.
	addCopyMenu(statusLabel, Messages.format(strings[69], new Object[0]), true);
	toolBar.add(statusLabel);

	//Tell us it is built. Now it can be updated.
	built = true;

	//Invalidate the jToolBar.
	toolBar.invalidate();

	return toolBar;
    }

    //Add copy menu item to clipboard to the tool bar label.

    private void addCopyMenu(JLabel tb, String item, boolean strip) {

	JPopupMenu popup = new JPopupMenu();
	attachPopup(tb, popup);

	//Create a menu item.
	JMenuItem copy = new JMenuItem(item);
	copy.addActionListener((ActionEvent evt) -> {

	    //Get the label text.
	    String data = tb.getText();

	    //Strip it of unwanted stuff.
	    if (strip) {

		if (data.contains(strings[31])) {

		    data = data.substring(data.indexOf(strings[71]) + 1);

		}

		if (data.contains("")) {

		    data = data.substring(0, data.indexOf(""));

		}

	    }

	    data = data.trim();

	    //Create a transferable string.
	    StringSelection ss = new StringSelection(data);

	    //Set it to the common desktop clipboard.
	    clip = Toolkit.getDefaultToolkit().getSystemClipboard();
	    clip.setContents(ss, null);

	});

	popup.add(copy);

    }

    //Attach the popup.

    private static void attachPopup(Component c, JPopupMenu popup) {

	//Turn on popups on the object.
	c.addMouseListener(new PopupListener(popup));

    }

    //This method enables or disables stuff based on what item is selected.

    public void refreshState() {

	final int ONE = 1, TWO = 2, FIFTY = 50, FOURTY = 40, HUNDRED = 100;

	String key = getKey();

	//Make sure we are built.
	if (!built)
	    return;

	BaseSurface selected = settings.getSelectedNode();

	//Ensure all buttons are visible.
	radioFirst.setVisible(true);
	radioSecond.setVisible(true);
	radioThird.setVisible(true);
	radioFourth.setVisible(true);
	radioFifth.setVisible(true);
	radioSixth.setVisible(true);
	radioSeventh.setVisible(true);
	radioEighth.setVisible(true);
	radioNinth.setVisible(true);
	radioTenth.setVisible(true);
	firstButton.setVisible(true);
	secondButton.setVisible(true);
	fourthButton.setVisible(true);
	thirdButton.setVisible(true);
	fifthButton.setVisible(true);
	statusLabel.setVisible(true);

	//Nothing is selected, leave.
	if (selected == null) {

	    return;

	}

	//Convenience boolean.
	boolean bool = false;

	//Whether the axis has a y component of magnitude one.
	if (Math.abs(selected.getAxis().y) == ONE) {

	    bool = true;

	}

	if (bool) {

	    radioThird.setToolTipText(Messages.format(strings[32], new Object[0]));
	    radioFourth.setToolTipText(Messages.format(strings[51], new Object[0]));

	}

	if (!bool || key != null) {

	    radioThird.setToolTipText(Messages.format(strings[10], new Object[0]));
	    radioFourth.setToolTipText(Messages.format(strings[62], new Object[0]));

	}

	boolean firstKind = settings.getViewKind() == ONE;

	if (firstKind) {

	    String type = selected.getType();

	    //For these node types the second radio button is disabled.
	    if (type.equals(strings[11]) ||
		    type.equals(strings[61]) ||
		    type.equals(strings[37]) ||
		    type.equals(strings[76]) ||
		    type.equals(strings[79])) {

		radioSecond.setEnabled(false);

		if (key != null) {

		    radioSecond.setEnabled(true);

		}

	    } else {

		radioSecond.setEnabled(true);

	    }

	    radioFirst.setSelected(settings.getPrimaryMode() == ONE);

	    radioSecond.setSelected(settings.getPrimaryMode() != ONE);

	    //Unset these toggles.
	    radioThird.setSelected(false);
	    radioFourth.setSelected(false);

	}

	if (!firstKind || key != null) {

	    radioFirst.setSelected(false);
	    radioSecond.setSelected(false);

	    //Set the right radio selected.
	    radioThird.setSelected(settings.getSecondaryMode() == TWO);
	    radioFourth.setSelected(settings.getSecondaryMode() == ONE);

	}

	boolean visible = selected.isVisible();

	//Tell the buttons.
	radioFifth.setVisible(visible);
	radioSixth.setVisible(visible);
	radioSeventh.setVisible(visible);
	radioEighth.setVisible(visible);
	radioNinth.setVisible(visible);
	radioTenth.setVisible(visible);

	secondButton.setVisible(visible);
	fourthButton.setVisible(visible);

	thirdButton.setVisible(visible);

	fifthButton.setVisible(visible);

	//Get the name.
	String name = selected.getName();

	if (selected.getName().startsWith(strings[48])) {

	    name = strings[42];

	}

	secondButton.setMinimumSize(new Dimension(FIFTY,FOURTY));

	boolean enabled = selected.hasFlag((byte) TWO);

	if (!enabled) {

	    firstButton.setEnabled(false);
	    firstButton.setToolTipText(Messages.format(strings[18], new Object[0]));

	    secondButton.setEnabled(false);
	    secondButton.setToolTipText(Messages.format(strings[14], new Object[0]));

	    fourthButton.setEnabled(false);

	    //Set the data on the toolbar label.

	    statusLabel.setText(name + strings[71] +
		    selected.getInfo() + Messages.format(strings[65], new Object[0]));

	    statusLabel.setToolTipText(statusLabel.getText());

	    statusLabel.setFont(new Font(strings[80],
		    Font.ITALIC, 14));
	    statusLabel.setForeground(Color.GRAY);

	}

	if (enabled || key != null) {

	    firstButton.setEnabled(true);
	    firstButton.setToolTipText(Messages.format(strings[5], new Object[0]));

	    secondButton.setEnabled(true);
	    secondButton.setToolTipText(Messages.format(strings[28], new Object[0]));

	    fourthButton.setEnabled(true);

	    statusLabel.setText(name + strings[71] +
		    selected.getInfo());

	    statusLabel.setToolTipText(statusLabel.getText());

	    statusLabel.setFont(new Font(strings[80], 
		    Font.BOLD, 14));	    	      

	    statusLabel.setForeground(Color.BLACK);

	    secondButton.setMinimumSize(new Dimension(HUNDRED,FOURTY));

	}

	thirdButton.setMinimumSize(new Dimension(FIFTY,FOURTY));

	String at = selected.getType();

	if (selected.hasFlag((byte) TWO) && 
		selected.hasPolygon()) {

	    if (at.equals(strings[11]) || 
		    at.equals(strings[76])) {

		thirdButton.setEnabled(true);
		thirdButton.setToolTipText(Messages.format(
			strings[63], new Object[0]));
		thirdButton.setMinimumSize(new Dimension(HUNDRED,FOURTY));

	    }

	}

    }

    //Bring in the new settings and refresh the UI.

    public void applyChoice(int current, int primary, int secondary) {

	final int ONE = 1;

	BaseSurface selected = settings.getSelectedNode();

	//Only change the primary selection for view kind one with certain node types selected.

	if (selected != null && current == ONE) {

	    String type = selected.getType();

	    //See if it is a certain type.
	    if (type.equals(strings[70]) || 
		    type.equals(strings[68]) || 
		    type.equals(strings[38]) || 
		    type.equals(strings[34]) || 
		    type.equals(strings[49])) {

		primary = ONE;

	    }

	}

	settings.setViewKind(current);
	settings.setPrimaryMode(primary);
	settings.setSecondaryMode(secondary);

	settings.resetView();

	refreshState();

    }
    private static String key;

    public static void setKey(String keyIn) {
	key = keyIn;
    }

    public static String getKey() {
	return key;
    }

    private static final String[] strings;

    static {
	String[] table = new String[83];
	int stringsIndex = 0;
	String a = "";
	int length = a.length();
	char c = '\u001d';
	setKey(null);
	int key = 126;
	boolean secondPart = false;
	int j = -1;
	java.util.Arrays.fill(table, "");
	while (true) {
	    if (length == 0) { break; }
	    j++;
	    char[] e = a.substring(j, j + c).toCharArray();
	    int k = 0;
	    do {
		int l;
		switch (k % 7) {
		    case 0:
			l = 116;break;
		    case 1:
			l = 45;break;
		    case 2:
			l = 53;break;
		    case 3:
			l = 87;break;
		    case 4:
			l = 102;break;
		    case 5:
			l = 80;break;
		    default:
			l = 60;break;
		}
		e[k] = (char) (e[k] ^ (key ^ l));
		k++;
	    } while (k < e.length);
	    table[stringsIndex++] = new String(e).intern();
	    if ((j += c) < length) {
		c = a.charAt(j);
		continue;
	    }
	    if (secondPart) {
		break;
	    }
	    //Continue with the second encoded block.
	    secondPart = true;
	    a = "";
	    length = a.length();
	    c = '\u0005';
	    j = -1;
	    key = 105;
	}
	strings = table;
    }
}
