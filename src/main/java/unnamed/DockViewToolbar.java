/*
 * A Swing toolbar panel whose constructor immediately builds a set of buttons and toggles that
 * switch the item mode, group items, dock or detach the first dock, toggle split view and toggle a
 * plugin. Feature flags and render settings decide which controls are created and which are added
 * to the panel. The public update methods keep each control's selection and tooltip in line with
 * controller and client state, and removeAll drops every field reference. Each of these methods
 * checks its field for null before using it, except onModeToggled. All labels and tooltips come
 * from a static string table that is built once when the class loads.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class DockViewToolbar extends BasePanel {
	private static final long serialVersionUID = 1L;
	JToggleButton modeToggle = null;
	@Deprecated
	JButton leftDividerButton = null;
	@Deprecated
	JButton rightDividerButton = null;

	private JButton groupButton = null;
	private JToggleButton dockToggle = null;
	private JToggleButton viewToggle = null;
	private JToggleButton pluginButton = null;
	private JButton createGroupButton = null;

	/**
	 * initialize runs inside the constructor, so the controls exist once construction finishes;
	 * its false result on failure is ignored here and is only logged.
	 */
	DockViewToolbar(AppContext7 context, int id) {
		super(context, id);
		initialize();
	}

	@Override
	public final boolean initialize() {
		// The item create mode is set before any control is built. If a builder throws, the steps
		// after it are skipped, controls already added stay on the panel, and the error is logged
		// rather than rethrown.
		getController().perform(
				ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
		try {
			createModeToggle();
			addGroupButton();
			attachDockToggle();
			addSplitToggle();
			addPluginButton();
		} catch (Exception ex) {
			Log.logger.debug(Log.getStackTrace(ex));
			Log.logger.error(ex.getLocalizedMessage());
			return false;
		}
		return true;
	}

	/**
	 * The toggle's label message and its tooltip message are chosen together: on touch screens
	 * both are the same message and the larger button font is applied, otherwise the label is
	 * empty and the tooltip is separate.
	 */
	private void createModeToggle() {
		List arr = ButtonFactory.listOf(
				strings[1], strings[30],
				strings[17], strings[13]);

		Messages m1 = Messages.EMPTY;
		Messages m2 = new Messages(strings[2]);
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			m1 = new Messages(strings[15]);
			m2 = m1;
		}

		modeToggle = ButtonFactory.createToggleButton(m1, arr, getPanelName(), "", null, m2, getButtonContext());
		if (FeatureFlag.TOUCH_SCREEN.isEnabled())
			modeToggle.setFont(buttonFont);
		// The listener is handed the split pane and both messages, so it can react to later
		// selection changes, including those made programmatically in onModeToggled.
		SplitDividerToggleListener listener = new SplitDividerToggleListener(this, getSplitPane(), strings[4], modeToggle, m1, m2);
		
		modeToggle.addItemListener(listener);
		
		add(modeToggle);
	}

	private void addGroupButton() {
		Messages m1 = Messages.EMPTY;
		Messages m2 = new Messages(strings[32]);
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			m1 = new Messages(strings[11]);
			m2 = m1;
		}

		this.groupButton = ButtonFactory.createButton(m1,
				ButtonFactory.listOf(strings[28],
						strings[24], strings[9]),
				getPanelName(), "", null,
				m2, getButtonContext());
		if (FeatureFlag.TOUCH_SCREEN.isEnabled())
			this.groupButton.setFont(buttonFont);
		this.groupButton.addActionListener(new ButtonHandler2(this, ClientInfo.getActionContext(), strings[21],
				this.groupButton));
		add(this.groupButton);
	}

	/**
	 * The toggle is built lazily and reused if it already exists. The dock state is restored
	 * whenever both flag checks pass, even when no dock exists and no toggle is added.
	 */
	private void attachDockToggle() {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled())
			return;
	
		if(!FeatureFlag.view3D.isEnabled())
			return;

		if ( dockToggle == null)
			createDockToggle();
		
		
		if (dockToggle != null)
			add(dockToggle);
		
		ClientInfo.restoreDockState(ClientInfo.getDockState());
	}

	/**
	 * The toggle is created whenever touch mode is off, but it is wired and added only when
	 * isFeatureEnabled holds, which here reduces to the autoRefresh setting. updateViewToggle may
	 * therefore update a toggle that is not on the panel.
	 */
	private void addSplitToggle() {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled())
			return;

		List actArr = ButtonFactory.listOf(strings[25],
				strings[26], strings[6]);

		viewToggle = ButtonFactory.createToggleButton(Messages.EMPTY, actArr, getPanelName(), "", null,
				new Messages(strings[3]), getButtonContext());

		if (isFeatureEnabled()) {
			viewToggle.addActionListener(event -> {
				ClientInfo.toggleSplitView();
			});

			add(viewToggle);
		}
	}
	
	/**
	 * For the DISTRIB export column, when the client lacks creator access, the MSCREATOR flag is
	 * left out of the flag check.
	 */
	private boolean isTouchScreenAllowed() {
		if(ColumnChecker.current().equals(ExportColumn.DISTRIB) && !ClientInfo.getClient().hasCreatorAccess())
			return FeatureFlag.check(FeatureFlag.TOUCH_SCREEN, FeatureFlag.SMART_ONLY);
		else 
			return FeatureFlag.check(FeatureFlag.TOUCH_SCREEN, FeatureFlag.MSCREATOR, FeatureFlag.SMART_ONLY);
	}

	/**
	 * As with the split toggle, the button is created when the flag check passes, but it gets its
	 * listener and is shown only when showFps is set.
	 */
	private void addPluginButton() {
		if (isTouchScreenAllowed()) {
			Messages m2 = new Messages(strings[18]);
			List actionList = ButtonFactory.listOf(strings[14], strings[0], strings[31]);
			pluginButton = ButtonFactory.createToggleButton(null, actionList, getPanelName(), "", null, m2,
					getButtonContext());
			if (RenderSettings.showFps) {
				pluginButton.addActionListener(event -> {
					ClientInfo.getClient().togglePlugin();
				});

				add(pluginButton);
			}
		}
	}

	public void updatePluginSelection() {
		if (pluginButton != null)
			pluginButton.setSelected(getController().isPluginActive());
	}

	@Override
	public void removeAll() {
		super.removeAll();
		modeToggle = null;
		leftDividerButton = null;
		rightDividerButton = null;
		groupButton = null;
		dockToggle = null;
		viewToggle = null;
		pluginButton = null;
	}

	private boolean isFeatureEnabled() {
		if (RenderSettings.autoRefresh && !FeatureFlag.TOUCH_SCREEN.isEnabled())
			return true;

		return false;
	}
	
	@Deprecated
	public JToggleButton getViewToggle() {
		return viewToggle;
	}

	/**
	 * This expects the split pane to use a BasicSplitPaneUI whose divider holds JButtons as its
	 * first two children; otherwise the casts throw ClassCastException. The left button starts
	 * visible and the right one hidden.
	 */
	public void attachDividerButtons() {
		BasicSplitPaneUI ui = (BasicSplitPaneUI) getSplitPane().getUI();
		leftDividerButton = (JButton) ui.getDivider().getComponent(0);
		leftDividerButton.setVisible(true);
		leftDividerButton.setToolTipText(I18n.get(strings[2]));
		leftDividerButton.addActionListener(new DividerHandler(this, ClientInfo.getActionContext(), strings[19], leftDividerButton));
		leftDividerButton.addMouseListener(new DividerMouseHandler(this));

		rightDividerButton = (JButton) ui.getDivider().getComponent(1);
		rightDividerButton.setVisible(false);
		rightDividerButton.setToolTipText(I18n.get(strings[16]));
		rightDividerButton.addActionListener(new DividerHandler2(this, ClientInfo.getActionContext(), strings[21],
				rightDividerButton));
		rightDividerButton.addMouseListener(new DividerMouseHandler2(this));
	}

	public void createDockToggle() {
		// The field is cleared first, so when there are no docks, or the factory returns null, no
		// stale toggle remains.
		dockToggle = null;
		
		if(CollectionUtil.isEmpty(ClientInfo.getDocks()))
			return;
		
		Dock dock = ClientInfo.getDock(0);
		
		List arr = ButtonFactory.listOf(strings[12], strings[33],
				strings[10]);

		// At VERY_LOW quality the tooltip uses strings[29]; any other quality uses strings[7].
		Messages tip = new Messages((getController().getQuality() == Quality.VERY_LOW) ? strings[29] : strings[7]);
		dockToggle = ButtonFactory.createToggleButton(Messages.EMPTY, arr,
				getPanelName(), "", null, tip,
				getButtonContext());
		
		if(dockToggle == null)
			return;
		
		// The initial selection mirrors whether the first dock currently has a dock parent.
		dockToggle.setSelected(dock.getDockParent() != null);
		
		// The listener sees the selection as it stands after the click: selected attaches the
		// dock, unselected detaches it, and each case sets its own tooltip.
		dockToggle.addActionListener(event -> {
			if (dockToggle.isSelected()) {
				dock.attach();
				dockToggle.setToolTipText(I18n.get(strings[27]));
				return;
			}
			
			dockToggle.setToolTipText(I18n.get(strings[8]));
			dock.detach();
		});
	}
	
	/**
	 * JToggleButton.setSelected fires no ActionEvent, so this changes only the visible state and
	 * never calls attach or detach.
	 */
	public void setDockSelected(boolean isSelected) {
		if(dockToggle != null)
			dockToggle.setSelected(isSelected);
	}
	
	public void updateViewToggle() {
		if(this.viewToggle == null || AppContext3.getInstance() == null)
			return;


		// The toggle is synced from the split view flag of the singleton's context, not from the
		// context passed to this panel.
		AppContext7 ac = AppContext3.getInstance().getContext();

		this.viewToggle.setSelected(ac.isSplitView());

		if (this.viewToggle.isSelected()) {
			this.viewToggle.setToolTipText(Messages.format(strings[20]));
			return;
		} 
		
		this.viewToggle.setToolTipText(Messages.format(strings[23]));
	}

	public void onModeToggled() {
		// The toggle is flipped in code rather than by a click, and setSelected fires
		// itemStateChanged on the SplitDividerToggleListener before the tooltip and mode are
		// updated.
		modeToggle.setSelected(!modeToggle.isSelected());
		boolean selected = modeToggle.isSelected();
		if(selected) {
			modeToggle.setToolTipText(I18n.get(strings[5]));
		} else {
			modeToggle.setToolTipText(I18n.get(strings[22]));
		}
		
		applyMode(selected);
	}
	
	private void applyMode(boolean showContext) {
		ClientInfo.setModeEnabled(showContext);
	}
	
	@Override
	public boolean refreshState() {
		// Controls are enabled unless quality is VERY_LOW, and the method always reports success.
		boolean state = (getController().getQuality() != Quality.VERY_LOW);
		if (dockToggle != null)
			updateButton(dockToggle, getController().getDisplayMode(), state);
		
		return true;
	}

    private static final String[] strings;

    // Decodes the obfuscated string table, which is stored in two parts.
    static {
        // Every slot is filled before decoding, so slots that no chunk reaches hold a non-null
        // value.
        String[] decoded = new String[34];
        int count = 0;

        String data = "";
        int length = data.length();
        char chunkLength = 15;
        int pos = -1;
        int key = 66;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        for (;;) {
            if (length == 0) { break; }
            pos++;
            // The pos++ above skips the character that gave this chunk's length. Each character is
            // XORed with the key combined with one of seven masks, chosen by its position modulo
            // 7.
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 62;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // If data remains, the character at pos gives the next chunk length. Otherwise the
            // loop switches once to the second part, with its own first-chunk length and key, and
            // ends after that part.
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = 31;
            pos = -1;
            key = 23;
            lastPart = true;
        }

        strings = decoded;
    }
}
