/*
 * Builds a Swing filter bar: a text field with a placeholder, apply and reset buttons, and a
 * toggle that shows a row of check boxes, one per filter definition parsed from the constructor's
 * label strings. Applying turns the entered text into criteria chained with OR, one per selected
 * check box, and sends the chain in a FilterEvent to each registered FilterListener. Resetting
 * sends a cleared event and restores the placeholder look. While a filter is active, Escape is
 * bound window-wide to reset it and notify the host Document2, and a static int array, set and
 * read through public static methods, steers some branches in construction, apply and reset.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel2 extends JPanel {

	private static final Font textFont;

	private static final String labelKey;

	private static final String nameKey;

	private static final String filterKey;

	private static final String comparatorKey;
	private static final String checkBoxKey;
	private static final String iconPath;
	/**
	 * May be null; each use is guarded, and when present it gets refresh after an apply and
	 * onEscape after Escape.
	 */
	Document2 host;
	private JButton resetButton;
	private JButton applyButton;
	private JToggleButton expandToggle;
	JTextField inputField;
	/**
	 * Text equal to this placeholder counts as no query in applyFilter, hasUserText and the Escape
	 * action.
	 */
	String placeholderText = Messages.get(FilterPanel2.strings[0]);
	Color accentColor = null;
	private Color idleColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	/**
	 * True from the first apply that gets past the empty-text check until the next reset; it makes
	 * the styling, Escape binding and reset enabling happen once per active period.
	 */
	private boolean filterActive = false;
	/**
	 * One bag per label, in label order; buildCheckBoxes stores each item's check box back into it
	 * so dispatchFilter can read its state.
	 */
	private ArrayList<PropertyBag> filterItems = null;
	private final EventListenerList listenerList;
	/**
	 * Names whose check boxes start selected; when isSelectedValue finds it empty, every box
	 * starts selected.
	 */
	private String[] selectedValues = null;
	/**
	 * Bound to Escape only while a filter is active; resets unless the field shows the
	 * placeholder, then notifies the host either way.
	 */
	ActionListener escapeAction = event -> {
        if (!inputField.getText().equals(placeholderText)) {
            reset();
            inputField.setText(placeholderText);
        }
        if (host != null) {
            host.onEscape();
        }
    };

	/**
	 * Skips a listener already registered by identity (==), because EventListenerList itself
	 * accepts duplicates and would notify the same listener twice.
	 */
	public void attach(FilterListener listener2) {
		FilterListener[] filters = getFilterListeners();
		for (FilterListener filter : filters) {
			if (filter == listener2) {
				return;
			}
		}
		listenerList.add(FilterListener.class, listener2);
	}

	public void removeFilterListener(FilterListener listener2) {
		listenerList.remove(FilterListener.class, listener2);
	}

	/**
	 * EventListenerList returns a fresh array, so a listener may attach or remove during dispatch
	 * without disturbing the loop.
	 */
	public FilterListener[] getFilterListeners() {
		return listenerList.getListeners(FilterListener.class);
	}

	/**
	 * WHEN_IN_FOCUSED_WINDOW makes Escape work anywhere in the window, not only while the text
	 * field has focus.
	 */
	private void bindEscapeKey() {
		final KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		registerKeyboardAction(escapeAction, key, WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * reset calls this on every reset, whether or not a binding was made.
	 */
	private void unbindEscapeKey() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	/**
	 * Passes null states, so every check box starts selected.
	 */
	public FilterPanel2(Document2 h, @NonNull String[] lbls) {

		this(h, lbls, null);
	}

	/**
	 * Order matters: listenerList, filterItems and selectedValues must be set before buildLayout,
	 * which creates one check box per item and asks isSelectedValue for its initial state.
	 */
	public FilterPanel2(Document2 h, @NonNull String[] lbls, String[] states) {

		int[] arr = getGuardArray();
		host = h;
		listenerList = new EventListenerList();
		filterItems = buildFilters(lbls);
		selectedValues = states;
		buildLayout();
		if (arr == null) {
			ArrayUtils.setGuardArray(new ArrayUtils[5]);
		}
	}

	/**
	 * Each trimmed label yields one bag, even if no part is recognised, so the check box count
	 * matches the label count. Recognised keys set the display label (a Messages lookup that can
	 * fall back to the raw value), the column name, the mode or the operator; unknown keys are
	 * logged as warnings.
	 */
	private static ArrayList<PropertyBag> buildFilters(@NonNull String[] labels) {

		ArrayList<PropertyBag> filterList = new ArrayList<>();

        for (String label : labels) {
            final String name = label.trim();
            String[] parts = name.split("");
            PropertyBag props = new PropertyBag();

            for (String part : parts) {
                String[] tokens = part.trim().split("");

                // Parts that do not split into exactly two tokens are ignored without a warning.
                if (tokens.length == 2) {

                    String key = tokens[0].trim();
                    String val = tokens[1].trim();

                    if (key.equals(FilterPanel2.strings[23])) {
                        String label2 = Messages.get(FilterPanel2.strings[16] + val);
                        if (label2.startsWith("")) {
                            label2 = val;
                        }
                        props.put(FilterPanel2.strings[4], label2);
                    } else if (key.equals(FilterPanel2.strings[44])) {
                        props.put(FilterPanel2.strings[13], val);
                    } else if (key.equals(FilterPanel2.strings[41])) {
                        props.put(FilterPanel2.strings[20], FilterCriterion.parseMode(val));
                    } else if (key.equals(FilterPanel2.strings[22])) {
                        props.put(FilterPanel2.strings[33], FilterCriterion.parseOperator(val));
                    } else {
                        Log.logger.warn(strings[9], key);
                    }
                }
            }
            filterList.add(props);
        }
		return filterList;
	}

	/**
	 * The build calls fix the order of components in the input panel: text field, expand toggle
	 * (added inside buildCheckBoxes), apply button, reset button.
	 */
	private void buildLayout() {
		setLayout(new MigLayout(FilterPanel2.strings[12], FilterPanel2.strings[11], FilterPanel2.strings[45]));
		JPanel inputPanel = new JPanel();
		add(inputPanel, FilterPanel2.strings[21]);
		inputPanel.setLayout(new MigLayout(FilterPanel2.strings[32], FilterPanel2.strings[27], FilterPanel2.strings[17]));
		buildInputField(inputPanel);
		buildCheckBoxes(inputPanel);
		buildApplyButton(inputPanel);
		buildResetButton(inputPanel);
	}

	/**
	 * Starts grey with the placeholder; the focus and key listeners get this panel so they can act
	 * on its state.
	 */
	private void buildInputField(JPanel parent) {
		inputField = new JTextField();
		inputField.setFont(textFont);
		inputField.setText(placeholderText);
		inputField.setToolTipText(Messages.get(FilterPanel2.strings[35]));
		inputField.setForeground(idleColor);
		parent.add(inputField, FilterPanel2.strings[3]);
		inputField.setColumns(10);
		inputField.addFocusListener(createFocusListener());
		inputField.addKeyListener(new InputKeyListener(this));
	}

	private FocusAdapter createFocusListener() {
		return new InputFocusListener(this);
	}

	private void buildApplyButton(JPanel parent) {
		applyButton = new JButton();
		applyButton.setFocusPainted(false);
		applyButton.setIcon(IconLoader.getIcon(FilterPanel2.strings[14], FilterPanel2.strings[8], 12));
		applyButton.setToolTipText(Messages.get(FilterPanel2.strings[24]));
		applyButton.setEnabled(true);
		applyButton.addActionListener(e -> applyFilter());
		
		parent.add(applyButton, FilterPanel2.strings[19]);
	}

	/**
	 * Disabled until a filter is applied; applyFilter enables it and reset disables it again.
	 */
	private void buildResetButton(JPanel parent) {
		resetButton = new JButton();
		resetButton.setFocusPainted(false);
		resetButton.setIcon(IconLoader.getIcon(FilterPanel2.strings[1], FilterPanel2.strings[28], 12));
		resetButton.setToolTipText(Messages.get(FilterPanel2.strings[42]));
		resetButton.setEnabled(false);
		resetButton.addActionListener(e -> {
            reset();
            inputField.setText(placeholderText);
            inputField.setForeground(idleColor);
        });

		parent.add(resetButton, FilterPanel2.strings[37]);
	}

	/**
	 * The options panel goes on the outer panel, hidden until the toggle is selected. Each check
	 * box is stored in its item and reapplies the filter when clicked, so changing the chosen
	 * columns takes effect at once; its layout constraint is built from its index.
	 */
	private void buildCheckBoxes(JPanel parent) {
		JPanel opts = new JPanel();
		opts.setBorder(null);
		opts.setVisible(false);
		opts.setLayout(new MigLayout("", FilterPanel2.strings[38], FilterPanel2.strings[43]));
		add(opts, FilterPanel2.strings[7]);
		JCheckBox[] cbox = new JCheckBox[filterItems.size()];
		int count = 0;

		for (PropertyBag item : filterItems) {
			String label = (String) item.get(FilterPanel2.strings[2]);
			String name = (String) item.get(FilterPanel2.strings[5]);
			cbox[count] = new JCheckBox(label);
			item.put(FilterPanel2.strings[26], cbox[count]);
			cbox[count].addActionListener(e -> applyFilter());

			cbox[count].setSelected(isSelectedValue(name));
			opts.add(cbox[count], FilterPanel2.strings[40] + count + FilterPanel2.strings[46]);
			count++;
		}
		expandToggle = new JToggleButton();
		expandToggle.setFocusPainted(false);
		expandToggle.setIcon(IconLoader.getIcon(FilterPanel2.strings[14], FilterPanel2.strings[6], 12));
		expandToggle.setRolloverIcon(IconLoader.getIcon(FilterPanel2.strings[14], FilterPanel2.strings[31], 12));
		expandToggle.setSelectedIcon(IconLoader.getIcon(FilterPanel2.strings[14], FilterPanel2.strings[15], 12));
		expandToggle.setToolTipText(Messages.get(FilterPanel2.strings[39]));
		expandToggle.addActionListener(e -> opts.setVisible(expandToggle.isSelected()));		
		parent.add(expandToggle, FilterPanel2.strings[18]);
	}

	/**
	 * Matching uses equals via indexOf, so a name must appear exactly as given in the states
	 * array.
	 */
	private boolean isSelectedValue(String value) {
		if (CollectionUtil.isEmpty(selectedValues)) {
			return true;
		}
		return Arrays.asList(selectedValues).indexOf(value) != -1;
	}

	/**
	 * enableControls uses this to decide whether reset may be re-enabled.
	 */
	private boolean hasUserText() {
		return !inputField.getText().isBlank() && !inputField.getText().equals(placeholderText);
	}

	/**
	 * Blank or placeholder text resets the panel, returning only when the guard array is non-null;
	 * otherwise the trimmed text is dispatched, so typing " abc " sends "abc". The first dispatch
	 * switches to the blue bold active look, binds Escape and enables reset; later applies only
	 * dispatch and refresh the host.
	 */
	final void applyFilter() {

		int[] arr = getGuardArray();
		if (inputField.getText().equals(placeholderText) || inputField.getText().isBlank()) {
			reset();
			if (arr != null) {
				return;
			}
		}
		dispatchFilter(inputField.getText().trim());

		if (!filterActive) {
			inputField.setForeground(activeColor);
			inputField.setFont(new Font(FilterPanel2.strings[10], 1, 11));
			filterActive = true;
			bindEscapeKey();
			resetButton.setEnabled(true);
		}
		if (host != null) {
			host.refresh(null);
		}
	}

	/**
	 * Listeners hear the cleared event before the field and buttons return to the idle look and
	 * the cursor is set back to default on the host component and this panel.
	 */
	public void reset() {
		clearFilter();
		filterActive = false;
		inputField.setText(placeholderText);
		unbindEscapeKey();
		resetButton.setEnabled(false);
		inputField.setForeground(idleColor);
		inputField.setFont(textFont);
		Cursor normal = new Cursor(Cursor.DEFAULT_CURSOR);

		if (host != null && host.getComponent() != null) {
			host.getComponent().setCursor(normal);
		}
		setCursor(normal);
		if (ArrayUtils.getGuardArray() == null) {
			setGuardArray(new int[5]);
		}
	}

	/**
	 * Each item whose check box exists and is selected contributes a criterion of its column,
	 * operator, query and mode, and each later one is appended to the last node with L_OR. With
	 * three items and only the second and third selected, the chain is second OR third. An empty
	 * query leaves the root null, but the event is still sent.
	 */
	private void dispatchFilter(String query) {

		int[] arr = getGuardArray();
		CriterionNode first = null;
		CriterionNode last = null;

		if (!CollectionUtil.isEmpty(query)) {
			for (PropertyBag item : filterItems) {

				String colName = (String) item.get(FilterPanel2.strings[13]);
				FilterOperator op = (FilterOperator) item.get(FilterPanel2.strings[34]);
				FilterMode mode = (FilterMode) item.get(FilterPanel2.strings[30]);
				JCheckBox cbox = (JCheckBox) item.get(FilterPanel2.strings[36]);
				if (cbox != null && cbox.isSelected()) {
                    FilterCriterion crit = new FilterCriterion(colName, op, query, mode);
					CriterionNode node = new CriterionNode(crit);
					if (first == null) {
						first = node;
						last = first;
						if (arr != null) {
							continue;
						}
					}
					last.append(node, LogicalOperator.L_OR);
					last = node;
				}
			}
		}

		PropertyBag payload = new PropertyBag();
		payload.put(FilterPanel2.strings[25], first);		    
		FilterEvent event = new FilterEvent(payload);
		for (FilterListener f : getFilterListeners()) {
			f.filterApplied(event);
		}
	}

	/**
	 * The event carries no payload; listeners only learn that the filter was cleared.
	 */
	private void clearFilter() {
		
		FilterEvent event = new FilterEvent(null);
		for (FilterListener f : getFilterListeners()) {
			f.filterCleared(event);
		}
	}

	/**
	 * Reset is re-enabled only when the field holds user text; otherwise its current state is left
	 * unchanged.
	 */
	public void enableControls() {
		inputField.setEditable(true);
		inputField.setEnabled(true);
		applyButton.setEnabled(true);
		expandToggle.setEnabled(true);
		if (hasUserText()) {
			resetButton.setEnabled(true);
		}
	}

	public void disableControls() {
		inputField.setEditable(false);
		inputField.setEnabled(false);
		applyButton.setEnabled(false);
		expandToggle.setEnabled(false);
		resetButton.setEnabled(false);
	}
	
	/** Array whose null state steers the guard checks in this class. */
	public static void setGuardArray(int[] array) {
		FilterPanel2.guardArray = array;
	}

	public static int[] getGuardArray() {
		return FilterPanel2.guardArray;
	}

	/**
	 * Static, so one value is shared by every instance of the panel.
	 */
	private static int[] guardArray;

	/**
	 * Every property key, message id, layout constraint, icon name and font name in this class
	 * comes from this table by index.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[47];
		int count = 0;
		String text = "";
		int length = "".length();
		// Set first so the guard array is non-null before any instance is built.
		setGuardArray(new int[4]);
		int chunkLength = 22;
		int key = 24;
		int position = -1;
		boolean secondPart = false;
		// the text holds chunks, each preceded by its length, xored with the key and a cycling mask
		java.util.Arrays.fill(decoded, "");
		// Each pass turns one chunk into the next table entry and reads the next chunk's length
		// from the character after it. When the first text is used up, the loop switches once to a
		// second text with its own starting length and key, then stops.
		while (true) {
			if (length == 0) { break; }
			position++;
			char[] chars = text.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0 -> mask = 93;
				case 1 -> mask = 38;
				case 2 -> mask = 116;
				case 3 -> mask = 122;
				case 4 -> mask = 1;
				case 5 -> mask = 88;
				default -> mask = 38;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = text.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			text = "";
			length = "".length();
			chunkLength = 13;
			key = 65;
			position = -1;
			secondPart = true;
		}
		// The key constants and textFont index the finished table, so they have to come after the
		// loop.
		strings = decoded;
		iconPath = strings[14];
		nameKey = strings[13];
		comparatorKey = strings[30];
		labelKey = strings[4];
		filterKey = strings[34];
		checkBoxKey = strings[36];
		textFont = new Font(FilterPanel2.strings[29], 0, 11);
	}
}
