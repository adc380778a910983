/*
 * A labelled Swing slider with a value label on its right, which shows the chosen choice's text or
 * the number. Each slider change updates that label and then sends an action event, with the value
 * as its command, to the listeners.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/** A titled slider over a range of numbers or a list of choices; it tells its listeners of each change. */
public class ColorSlider extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JSlider slider;
	private final JLabel valueLabel = new JLabel();
	private final String[] choices;
	private final List<ActionListener> listeners = new ArrayList<>();

	public ColorSlider(String title, int min, int max, int value) {
		this(title, null, min, max, value);
	}

	public ColorSlider(String title, String[] choices, int selected) {
		// In choice mode the slider runs from 0 to the last index, so its value is the choice's
		// index.
		this(title, choices, 0, choices.length - 1, selected);
	}

	private ColorSlider(String title, String[] choices, int min, int max, int value) {
		super(new BorderLayout(5, 0));
		this.choices = choices;
		// The start value is clamped into the range, for example 15 in 0..10 becomes 10.
		slider = new JSlider(min, max, Math.max(min, Math.min(max, value)));
		add(new JLabel(title), BorderLayout.WEST);
		add(slider, BorderLayout.CENTER);
		add(valueLabel, BorderLayout.EAST);
		// The label is filled before the change listener is added, so building the slider sends no
		// event.
		showValue();
		slider.addChangeListener(e -> {
			showValue();
			ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(getValue()));
			// Dispatching over a copy lets a listener add another listener while the event is
			// being sent.
			for (ActionListener l : new ArrayList<>(listeners))
				l.actionPerformed(event);
		});
	}

	private void showValue() {
		int v = slider.getValue();
		// For example, with choices {"Low", "High"} a value of 1 shows "High", and without choices
		// 7 shows "7".
		valueLabel.setText(choices != null && v >= 0 && v < choices.length ? choices[v] : String.valueOf(v));
	}

	public void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	public Integer getValue() {
		return slider.getValue();
	}

	/** The value chosen: the same as {@link #getValue()}. */
	public int getSelectedValue() {
		return slider.getValue();
	}

	public void setValue(int value) {
		// The slider's model clamps the value into range, and a real change triggers the label
		// update and the listener events.
		slider.setValue(value);
	}

	public void setMaximum(int max) {
		slider.setMaximum(max);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		slider.setEnabled(enabled);
	}
}
