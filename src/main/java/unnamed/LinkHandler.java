package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Opens the file that a value of a context links to. */
public class LinkHandler implements ActionListener {

	private final Context2 context;
	private final ActionId action;

	/** A handler of the owner's button with the command, opening the action's value in the context. */
	public LinkHandler(PropertyProvider owner, String command, Context2 context, ActionId action) {
		// owner and command are not kept; only the context and action are used.
		this.context = context;
		this.action = action;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object value = context.getValue(action);
		// No value, or empty text: there is nothing to open.
		if (value == null || value.toString().isEmpty())
			return;
		// A Path is used as is; any other value is read as a path from its text.
		Path path = value instanceof Path ? (Path) value : Paths.get(value.toString());
		// The event's source is passed on only when it is a Component, else null.
		FileActions.open(path, false, action.getTitle().getText(), e.getSource() instanceof Component ? (Component) e.getSource() : null);
	}
}
