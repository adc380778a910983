package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Moves the node of an animation window along one axis as its slider moves. */
public class SliderChangeListener implements ChangeListener {

	private final AnimationWindow window;
	private final Axis axis;

	/** {@code value} is the slider's first value. */
	public SliderChangeListener(AnimationWindow window, int value, Axis axis) {
		this.window = window;
		this.axis = axis;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Swing sends changes while the thumb is dragged, so the node follows the drag; the source
		// must be a JSlider.
		window.setAxisValue(axis, ((JSlider) e.getSource()).getValue());
	}
}
