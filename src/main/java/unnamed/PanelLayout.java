package unnamed;

import java.awt.FlowLayout;

/** The layout of a tool palette: its buttons in rows from the left, {@code gap} pixels apart. */
public class PanelLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public PanelLayout(int gap) {
		// The same gap is used between buttons and between rows.
		super(FlowLayout.LEFT, gap, gap);
	}
}
