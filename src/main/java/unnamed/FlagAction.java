package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** The toggle that links the step controls: the button's state becomes {@link MeasurePanel#linkedFlag}. */
public class FlagAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	public FlagAction(String name) {
		super(name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from anything that is not a button are ignored and leave the flag as it was.
		if (e.getSource() instanceof AbstractButton) {
			// A static field, so all panels share one linked state.
			MeasurePanel.linkedFlag = ((AbstractButton) e.getSource()).isSelected();
		}
	}
}
