package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

/**
 * Runs the command of the target: its method of that name without parameters; without a command, asks the owner
 * view's controller to apply the view's node in the site level view panel.
 */
public class ActionHandler implements ActionListener {

	private final Object target;
	private final String command;

	public ActionHandler(Object target, String command) {
		this.target = target;
		this.command = command;
	}

	ActionHandler(BasePanel owner) {
		this(owner, null);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (command == null) {
			((BasePanel) target).getController().perform(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, (BasePanel) target);
			return;
		}
		// The class itself is searched before its superclasses, so a subclass's method wins;
		// private methods count too.
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			for (Method method : type.getDeclaredMethods()) {
				if (method.getName().equals(command) && method.getParameterCount() == 0) {
					try {
						// Needed to call private or package methods.
						method.setAccessible(true);
						method.invoke(target);
					} catch (ReflectiveOperationException ex) {
						// A failing command is logged, not thrown.
						Log.logger.error(Log.describe(ex));
					}
					// Only the first match runs, even when it failed.
					return;
				}
			}
		}
		// A missing command is only logged at debug level.
		Log.logger.debug("no command " + command + " in " + target.getClass().getSimpleName());
	}
}
