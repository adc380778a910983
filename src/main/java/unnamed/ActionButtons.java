package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Adds buttons to the actions of a dockable view. */
public class ActionButtons {

	/** A button with the text of the message key and the named icon at {@code size}, running the listener, added to the actions. */
	public static SimpleButtonAction add(DefaultDockActionSource actions, String text, String icon, int size, ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages.get(text));
		// The icon comes from the buttons' shared icon folder at the given size.
		action.setIcon(IconLoader.load(ButtonFactory.ICON_FOLDER, icon, size));
		action.addActionListener(listener);
		// The button is added after the actions already in the source.
		actions.add(action);
		return action;
	}
}
