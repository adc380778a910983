package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Toggles the tool button of the timer window that it is set on. */
public class ToggleAction1 extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected final TimerWindow owner;

	public ToggleAction1(TimerWindow owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only a button source is flipped; any other source leaves everything unchanged.
		if (e.getSource() instanceof AbstractButton) {
			AbstractButton button = (AbstractButton) e.getSource();
			button.setSelected(!button.isSelected());
		}
	}
}
