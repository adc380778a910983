package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** An action that runs the command of the panel, as an {@link ActionHandler} does. */
public class PanelAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ActionHandler handler;

	public PanelAction(Object panel, String command) {
		// One handler is made per action, so every event goes to the same panel and command.
		this.handler = new ActionHandler(panel, command);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		handler.actionPerformed(e);
	}
}
