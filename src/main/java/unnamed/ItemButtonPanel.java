/*
 * A one-button panel whose button shows the display name of the Config carried by the latest
 * change event, or placeholder text when the event carries none. Its constructor sets the item
 * create mode and builds the button; a build failure is logged and reported as false. Its text
 * comes from a static string table built at class load.
 */
package unnamed;

import javax.swing.JButton;

public class ItemButtonPanel extends BasePanel implements
		Refreshable {
	private static final long serialVersionUID = 1L;
	private JButton button = null;
	Config item = null;

	public ItemButtonPanel(AppContext7 context, int id) {
		super(context, id);
		initialize();
	}
	
	@Override
	public final boolean initialize() {
		getController().perform(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);
		try {
			createButton();
		} catch (Exception ex) {
			Log.logger.debug(Log.getStackTrace(ex));
			Log.logger.error(ex.getLocalizedMessage());
			return false;
		}
		return true;
	}
	
	private void createButton() {
		// The same message object serves as both label and tooltip, and unlike other panels an
		// empty panel name is passed.
		Messages tooltip = new Messages(strings[2]);
		button = ButtonFactory.createButton(tooltip,
				ButtonFactory.listOf(strings[3]), "",
				"", null,
				tooltip, getButtonContext());
		button.setFont(buttonFont);
		button.addActionListener(new ButtonHandler(this, ClientInfo.getActionContext(), strings[1], button));
		add(button);
	}	
	
	@Override
	public void removeAll() {
		super.removeAll();
		button = null;
	}
	
	@Override
	public void update(ChangeEvent2 event) {
		// The config is kept in the item field before the text is updated. Update expects the
		// button created during initialize.
		this.item = event.config;
		
		if(item == null) {
			Messages text = new Messages(strings[0]);
			button.setText(text.toString());
			button.setToolTipText(text.toString());
		}
		else {
			ItemDescriptor descr = item.getDescriptor();
			button.setText(descr.getDisplayName(true));
			button.setToolTipText(Messages.format(strings[4]));
		}
	}
	

    private static final String[] strings;

    // Decodes the obfuscated string table, which is stored in two parts.
    static {
        // The table is built by the same two-part chunk scheme as in the toolbar, with five slots
        // and different masks, keys and first-chunk lengths.
        String[] decoded = new String[5];
        int count = 0;

        String data = "";
        int length = data.length();
        char chunkLength = 38;
        int pos = -1;
        int key = 91;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        for (;;) {
            if (length == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 123;
                    break;
                case 2:
                    mask = 40;
                    break;
                case 3:
                    mask = 5;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 24;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = 19;
            pos = -1;
            key = 39;
            lastPart = true;
        }

        strings = decoded;
    }

}
