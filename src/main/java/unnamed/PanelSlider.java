/*
 * Shows a context value as a slider from 0 to 100, starting at 0 when the value is not a Number.
 * It writes the value back only once a drag has ended.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JSlider;

/** A slider of a property pane that sets a value from 0 to 100. */
public class PanelSlider extends PanelEntry {

	public PanelSlider(Messages title, DisplayProperty property, Context2 context, LayoutSpec layout) {
		super(title, property, context, layout);
	}

	@Override
	protected JComponent createControl() {
		Object value = context.getValue(key);
		JSlider slider = new JSlider(0, 100, value instanceof Number ? ((Number) value).intValue() : 0);
		slider.addChangeListener(e -> {
			if (!slider.getValueIsAdjusting())
				context.setValue(key, slider.getValue());
		});
		return slider;
	}
}
