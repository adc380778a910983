package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** A group of the tool palette: its tools side by side, each on a tile of the same size. */
public class ToolGroupPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public ToolGroupPanel(List<?> tools, Dimension tileSize) {
		// Left aligned, with 2-pixel gaps between tiles and at the edges.
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		setBorder(BorderFactory.createEtchedBorder());
		for (Object tool : tools) {
			// Every entry must be a Component, else ClassCastException.
			Component component = (Component) tool;
			component.setPreferredSize(tileSize);
			add(component);
		}
	}

	/** Enables or disables the group with all its tools. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Swing doesn't pass the enabled state to children, so each tool is set here.
		for (Component tool : getComponents()) {
			tool.setEnabled(enabled);
		}
	}
}
