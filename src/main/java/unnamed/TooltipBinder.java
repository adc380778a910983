package unnamed;

import javax.swing.JComponent;

/** Gives a component its tool tip: a text and a second line, when there is one. */
public class TooltipBinder {

	public TooltipBinder(JComponent component, String text, String detail) {
		// Swing tool tips break lines only in HTML, hence the wrapping.
		component.setToolTipText(CollectionUtil.isEmpty(detail) ? text
				: "<html>" + text + "<br>" + detail + "</html>");
	}
}
