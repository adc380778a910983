package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Shows a new step value in the step control's label. */
public class ModelChangeListener implements ChangeListener {

	private final MeasurePanel panel;

	public ModelChangeListener(MeasurePanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The label follows every change of the model, including ones made in code.
		panel.updateLabel();
	}
}
