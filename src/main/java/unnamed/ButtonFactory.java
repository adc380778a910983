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

/** Builds the program's tool buttons. */
public class ButtonFactory<B extends AbstractButton> {

	/** Folder of the buttons' icons on the class path. */
	public static final String ICON_FOLDER = "icons";

	public static List<String> listOf(String... names) {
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
		JButton button = setUp(new JButton(), text != null ? text : description, listOf(icon, rolloverIcon, selectedIcon),
				icon, command, listener, null, size);
		button.setPressedIcon(IconLoader.getIcon(ICON_FOLDER, String.valueOf(pressedIcon), size));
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
		for (int i = 0; icons != null && i < icons.size() && i < 3; i++) {
			Object icon = icons.get(i);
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
		JRadioButton button = createRadioButton(text, icons, (String) null, command, listener, tooltip, size);
		group.add(button);
		return button;
	}

	/** The names of a toggle's icons: off, on. */
	public static List<String> createIconList(String offIcon, String onIcon) {
		return listOf(offIcon, offIcon, onIcon);
	}

	/** A toggle button made like {@link #createButton}, named {@code name}, enabled or not. */
	public static JToggleButton createToggleButton(Messages text, List icons, String name, Messages tooltip, int size,
			boolean enabled) {
		JToggleButton button = createToggleButton(text, icons, name, null, null, tooltip, size);
		button.setEnabled(enabled);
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

	private final Messages text;
	private final Messages description;
	private final List<String> iconNames;
	private final int iconSize;
	private final EditState editState;
	private final boolean showText;
	private final Class<B> type;
	private String tooltip;
	private ActionListener handler;
	private Action action;

	/**
	 * Makes buttons of the type: {@code text} (or {@code description} when the text is empty) shown when {@code showText},
	 * the icons named at {@code iconSize}, shown, enabled or not as {@code editState} says.
	 */
	public ButtonFactory(Messages text, Messages description, List<String> iconNames, int iconSize, EditState editState,
			boolean showText, Class<B> type) {
		this.text = text;
		this.description = description;
		this.iconNames = iconNames;
		this.iconSize = iconSize;
		this.editState = editState;
		this.showText = showText;
		this.type = type;
	}

	public ButtonFactory<B> setTooltip(String tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	/** The listener the button runs. */
	public ButtonFactory<B> setHandler(ActionListener handler) {
		this.handler = handler;
		return this;
	}

	/** The action the button runs. */
	public ButtonFactory<B> setAction(Action action) {
		this.action = action;
		return this;
	}

	/** The button. */
	public B build() {
		B button;
		try {
			button = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
		if (action != null)
			button.setAction(action);
		Messages shown = text == null || text.toString().isEmpty() ? description : text;
		setUp(button, showText ? shown : null, iconNames, name, null, handler, null, iconSize);
		button.setToolTipText(tooltip);
		button.setVisible(editState != EditState.HIDDEN);
		button.setEnabled(editState == EditState.ENABLED);
		return button;
	}

	private String name;

	/** Makes buttons as the other constructor does, named {@code name}, with the icon file, tooltip, listener and action. */
	public ButtonFactory(Messages text, Messages description, String name, String icon, int iconSize, EditState editState,
			boolean showText, Class<B> type, String tooltip, ActionListener handler, Action action) {
		this(text, description, listOf(icon), iconSize, editState, showText, type);
		this.name = name;
		this.tooltip = tooltip;
		this.handler = handler;
		this.action = action;
	}

	/** The icons named, at their own size. */
	public static List<Icon> loadImages(String... names) {
		return loadIcons(names);
	}
}
