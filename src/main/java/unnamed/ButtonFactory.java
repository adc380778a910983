package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/** Builds the program's tool buttons; an instance is the model of one button, built by {@link #build()}. */
public class ButtonFactory<B extends AbstractButton> {

	/** Folder of the buttons' icons on the class path. */
	public static final String ICON_FOLDER = "icons";

	@SafeVarargs
	public static <T> List<T> listOf(T... names) {
		// Arrays.asList gives a fixed-size list backed by the array, so adding or removing throws.
		return Arrays.asList(names);
	}

	/** A button with {@code text}, the icons named (normal, rollover, selected) at {@code size}, its name, command, listener and tooltip. */
	public static JButton createButton(Messages text, List icons, String name, String command, ActionListener listener,
			Messages tooltip, int size) {
		return setUp(new JButton(), text, icons, name, command, listener, tooltip, size);
	}

	/**
	 * A button with the icons named (normal, rollover, pressed, selected) at {@code size}, its tooltip,
	 * command and listener, and {@code text} or else {@code description} as its text.
	 */
	public static JButton createButton(Messages text, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String tooltip, String command, ActionListener listener, Messages description, int size) {
		// The normal icon's name is also the button's name; a null text falls back to the
		// description.
		JButton button = setUp(new JButton(), text != null ? text : description, listOf(icon, rolloverIcon, selectedIcon),
				icon, command, listener, null, size);
		// A null name reaches the loader as the text "null".
		button.setPressedIcon(IconLoader.getIcon(ICON_FOLDER, String.valueOf(pressedIcon), size));
		// Set after setUp, which was given no tooltip, so this plain string is the tooltip.
		button.setToolTipText(tooltip);
		return button;
	}

	/** A radio button made like {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createRadioButton(Messages text, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String tooltip, String command, ActionListener listener, Messages description, int size) {
		JRadioButton button = setUp(new JRadioButton(), text != null ? text : description, listOf(icon, rolloverIcon, selectedIcon),
				icon, command, listener, null, size);
		button.setPressedIcon(IconLoader.getIcon(ICON_FOLDER, String.valueOf(pressedIcon), size));
		button.setToolTipText(tooltip);
		return button;
	}

	/** The names of a button's icons: normal, rollover, selected. */
	public static List<String> icons(String... names) {
		return listOf(names);
	}

	/** A radio button made like {@link #createButton(Messages, List, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createRadioButton(Messages text, List icons, String name, String command,
			ActionListener listener, Messages tooltip, int size) {
		return setUp(new JRadioButton(), text, icons, name, command, listener, tooltip, size);
	}

	/** A two-state button made like {@link #createRadioButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JRadioButton createToggleButton(Messages text, String icon, String rolloverIcon, String pressedIcon,
			String selectedIcon, String tooltip, String command, ActionListener listener, Messages description, int size) {
		// A JRadioButton is a JToggleButton, so it keeps its selected state between clicks.
		return createRadioButton(text, icon, rolloverIcon, pressedIcon, selectedIcon, tooltip, command, listener, description, size);
	}

	/** The icons named, at their own size. */
	public static List<Icon> loadIcons(String[] names) {
		List<Icon> icons = new ArrayList<>();
		for (String name : names)
			icons.add(IconLoader.getIcon(ICON_FOLDER, name, 24));
		return icons;
	}

	/** A toggle button made like {@link #createButton}. */
	public static JToggleButton createToggle(Messages text, List icons, String name, String command,
			ActionListener listener, Messages tooltip, int size) {
		return createToggleButton(text, icons, name, command, listener, tooltip, size);
	}

	/** A toggle button made like {@link #createButton}. */
	public static JToggleButton createToggleButton(Messages text, List icons, String name, String command,
			ActionListener listener, Messages tooltip, int size) {
		return setUp(new JToggleButton(), text, icons, name, command, listener, tooltip, size);
	}

	private static <B extends AbstractButton> B setUp(B button, Messages text, List icons, String name, String command,
			ActionListener listener, Messages tooltip, int size) {
		if (text != null)
			button.setText(text.toString());
		if (tooltip != null)
			button.setToolTipText(tooltip.toString());
		button.setName(name);
		button.setActionCommand(command);
		button.setFocusPainted(false);
		if (listener != null)
			button.addActionListener(listener);
		// A null list sets no icon. Only the first three entries count, in the order normal,
		// rollover, selected, and later ones are ignored.
		for (int i = 0; icons != null && i < icons.size() && i < 3; i++) {
			Object icon = icons.get(i);
			// An entry that is already an Icon is used as it is; anything else is taken as a name,
			// so a null entry is looked up as "null".
			Icon loaded = icon instanceof Icon ? (Icon) icon : IconLoader.getIcon(ICON_FOLDER, String.valueOf(icon), size);
			if (i == 0)
				button.setIcon(loaded);
			else if (i == 1)
				button.setRolloverIcon(loaded);
			else
				button.setSelectedIcon(loaded);
		}
		return button;
	}

	/** The names of a button's icons: normal and rollover. */
	public static List<String> imageList(String... names) {
		return listOf(names);
	}

	public static List<String> toList(String... names) {
		return listOf(names);
	}

	/** A radio button made like {@link #createRadioButton(Messages, List, String, String, ActionListener, Messages, int)}, one of the group. */
	public static JRadioButton createRadioButton(Messages text, List icons, javax.swing.ButtonGroup group, String command,
			ActionListener listener, Messages tooltip, int size) {
		// The cast to String picks the overload that takes a name rather than the one that takes a
		// group.
		JRadioButton button = createRadioButton(text, icons, (String) null, command, listener, tooltip, size);
		group.add(button);
		return button;
	}

	private Messages text;
	private Messages tooltip;
	private String name;
	/**
	 * A List of names or Icons, or a single name or Icon that create() wraps into a one-entry
	 * list.
	 */
	private Object icons;
	private int size;
	/** Whether the button can be pressed, only shown, or is hidden. */
	public EditState state;
	private boolean showText;
	private Class<? extends AbstractButton> type;
	private String command;
	private Messages description;
	private Object handler;
	private javax.swing.Action action;

	/** A button of the type with the text (shown when {@code showText}), the tooltip, the icon name or names at the size, and its state. */
	public ButtonFactory(Messages text, Messages tooltip, Object icons, int size, EditState state, boolean showText,
			Class<? extends AbstractButton> type) {
		this(text, tooltip, null, icons, size, state, showText, type, null, null, null);
	}

	/** As the other, with the button's name and command, the text shown when it has none, and its listener. */
	public ButtonFactory(Messages text, Messages tooltip, String name, Object icons, int size, EditState state,
			boolean showText, Class<? extends AbstractButton> type, String command, Messages description, Object handler) {
		this.text = text;
		this.tooltip = tooltip;
		this.name = name;
		this.icons = icons;
		this.size = size;
		this.state = state;
		this.showText = showText;
		this.type = type;
		this.command = command;
		this.description = description;
		this.handler = handler;
	}

	/** Lets the button run the action when clicked. */
	public ButtonFactory<B> setAction(javax.swing.Action action) {
		this.action = action;
		return this;
	}

	private String tooltipText;

	public ButtonFactory<B> setTooltip(String tooltip) {
		this.tooltipText = tooltip;
		return this;
	}

	/** Sets the id the button is known by, its name. */
	public ButtonFactory<B> setId(Integer id) {
		this.name = id == null ? null : id.toString();
		return this;
	}

	public ButtonFactory<B> setLabel(Messages label) {
		this.text = label;
		return this;
	}

	/** Sets the title of what the button opens. */
	public ButtonFactory<B> setTitle(Messages title) {
		this.tooltip = title;
		return this;
	}

	/** The listener the button runs. */
	public ButtonFactory<B> setHandler(ActionListener handler) {
		this.handler = handler;
		return this;
	}

	/** The button. */
	@SuppressWarnings("unchecked")
	public B build() {
		return (B) create();
	}

	/** Whether a click is handled by the button's own listener or action. */
	public boolean hasHandler() {
		return action != null || handler instanceof ActionListener;
	}

	/** Makes the button. */
	public AbstractButton create() {
		AbstractButton button;
		try {
			// A type without a reachable no-argument constructor gives a plain JButton instead.
			button = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			button = new JButton();
		}
		// A single value becomes a one-entry list, so it sets only the normal icon.
		List iconNames = icons instanceof List ? (List) icons : icons == null ? null : listOf(icons);
		// With showText off the description is shown; when that is null, the button has no text.
		Messages shown = showText ? text : description;
		// A handler that is not an ActionListener is not attached.
		setUp(button, shown, iconNames, name, command, handler instanceof ActionListener ? (ActionListener) handler : null, tooltip, size);
		// Added as a listener, not through setAction, so the action's own name, icon and enabled
		// state do not change the button.
		if (action != null)
			button.addActionListener(action);
		// Applied last, so it overrides the tooltip message.
		if (tooltipText != null)
			button.setToolTipText(tooltipText);
		// Only ENABLED makes the button pressable, and only HIDDEN hides it. A null state gives a
		// disabled but visible button.
		button.setEnabled(state == EditState.ENABLED);
		button.setVisible(state != EditState.HIDDEN);
		return button;
	}

	/** The names of a toggle's icons: off, on. */
	public static List<String> createIconList(String offIcon, String onIcon) {
		// The off icon also serves as the rollover icon, so hovering changes nothing; the on icon
		// is shown when selected.
		return listOf(offIcon, offIcon, onIcon);
	}

	/** A toggle button made like {@link #createButton}, named {@code name}, enabled or not. */
	public static JToggleButton createToggleButton(Messages text, List icons, String name, Messages tooltip, int size,
			boolean enabled) {
		JToggleButton button = createToggleButton(text, icons, name, null, null, tooltip, size);
		button.setEnabled(enabled);
		return button;
	}

	/** A button with the text and tooltip, running the action. */
	public static JButton create(Messages text, Messages tooltip, javax.swing.Action action) {
		// JButton(action) takes its text and tooltip from the action; the next lines override
		// both, and a null message clears them.
		JButton button = new JButton(action);
		button.setText(text == null ? null : text.toString());
		button.setToolTipText(tooltip == null ? null : tooltip.toString());
		return button;
	}

	/** An action that runs the task. */
	public static Action toAction(Runnable task) {
		return new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				task.run();
			}
		};
	}

	/** The icons named, at their own size. */
	public static List<Icon> loadImages(String... names) {
		return loadIcons(names);
	}

	/** An action that runs the task. */
	public static Action createAction(Runnable task) {
		return toAction(task);
	}

	/** The names of a button's icons. */
	public static List<String> createIconList(String... names) {
		return listOf(names);
	}
}
