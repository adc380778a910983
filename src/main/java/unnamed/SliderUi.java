package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/** The look of the program's sliders: the value is shown as the slider's tool tip, through a formatter when set. */
public class SliderUi extends BasicSliderUI {

	private Function<Integer, String> formatter;

	public SliderUi(JSlider slider) {
		super(slider);
		// The formatter is read at each change, so a new formatter shows from the next move;
		// before the first move there is no tool tip.
		slider.addChangeListener(e -> slider.setToolTipText(format(slider.getValue())));
	}

	public void setFormatter(Function<Integer, String> formatter) {
		this.formatter = formatter;
	}

	String format(int value) {
		return formatter == null ? String.valueOf(value) : formatter.apply(value);
	}
}
