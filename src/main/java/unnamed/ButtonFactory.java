package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/** Builds the program's tool buttons; an instance is the model of one button, built by {@link #build()}. */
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

	/** A button with the text and tooltip, running the action. */
	public static JButton create(Messages text, Messages tooltip, javax.swing.Action action) {
		JButton button = new JButton(action);
		button.setText(text == null ? null : text.toString());
		button.setToolTipText(tooltip == null ? null : tooltip.toString());
		return button;
	}

	/** An action that runs the task. */
	public static javax.swing.Action createAction(Runnable task) {
		return new javax.swing.AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				task.run();
			}
		};
	}

	private Messages label;
	private Messages title;
	private final List icons;
	private final int size;
	/** Whether the button can be pressed, only shown, or is hidden. */
	public EditState state;
	private final boolean showText;
	private final Class<B> type;
	private String tooltip;
	private Integer id;
	private javax.swing.Action action;
	private ActionListener handler;

	/** The model of a button of {@code type} with its label, title, icons at {@code size}, state, and text shown or not. */
	public ButtonFactory(Messages label, Messages title, List icons, int size, EditState state, boolean showText, Class<B> type) {
		this.label = label;
		this.title = title;
		this.icons = icons;
		this.size = size;
		this.state = state;
		this.showText = showText;
		this.type = type;
	}

	public ButtonFactory<B> setTooltip(String tooltip) {
		this.tooltip = tooltip;
		return this;
	}

	/** Sets the id the button is known by, its name. */
	public ButtonFactory<B> setId(Integer id) {
		this.id = id;
		return this;
	}

	public ButtonFactory<B> setLabel(Messages label) {
		this.label = label;
		return this;
	}

	/** Sets the title of what the button opens. */
	public ButtonFactory<B> setTitle(Messages title) {
		this.title = title;
		return this;
	}

	public ButtonFactory<B> setAction(javax.swing.Action action) {
		this.action = action;
		return this;
	}

	public ButtonFactory<B> setHandler(ActionListener handler) {
		this.handler = handler;
		return this;
	}

	/** The button of this model. */
	public B build() {
		B button;
		try {
			button = type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (action != null)
			button.setAction(action);
		setUp(button, showText ? label : null, icons, id == null ? null : id.toString(), null, handler,
				tooltip == null ? title : new Messages(tooltip), size);
		button.setEnabled(state == EditState.ENABLED);
		button.setVisible(state != EditState.HIDDEN);
		return button;
	}

	/** The names of a button's icons. */
	public static List<String> createIconList(String... names) {
		return listOf(names);
	}
}
