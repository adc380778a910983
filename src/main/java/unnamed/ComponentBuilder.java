package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Builds panels from their parts. */
public class ComponentBuilder {

	/** A panel with the components of the parts, one under the other. */
	public static JComponent build(PanelElement[] elements) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		for (PanelElement element : elements)
			panel.add(element.createComponent());
		return panel;
	}
}
