/*
 * Gives a slider the basic Swing look, extended so that each time the thumb is painted, the
 * formatter's text for the current value is drawn centred on it.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.function.Function;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Slider helpers.
 */
public final class SliderUtil {

	private SliderUtil() {
	}

	/** Shows the slider's value, formatted, above its thumb. */
	public static void installSliderUiWithFormatter(JSlider slider, Function<Integer, String> formatter) {
		slider.setUI(new BasicSliderUI(slider) {
			@Override
			public void paintThumb(Graphics g) {
				super.paintThumb(g);
				Rectangle thumb = thumbRect;
				// The formatter runs on every thumb repaint, so it must not be null.
				String text = formatter.apply(slider.getValue());
				int width = g.getFontMetrics().stringWidth(text);
				// The baseline is the thumb's top edge, but never above the font ascent, so the
				// text is not cut off at the top. For example, thumb.y 4 with ascent 12 draws at
				// 12.
				g.drawString(text, thumb.x + (thumb.width - width) / 2, Math.max(g.getFontMetrics().getAscent(), thumb.y));
			}
		});
	}
}
