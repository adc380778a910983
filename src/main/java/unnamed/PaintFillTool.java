package unnamed;

import java.util.List;

/** The paint fill tool of the tool palette. */
class PaintFillTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	PaintFillTool(int iconSize, List<Object> tools) {
		// Everything but the "paintFill" key comes from ToolButton.
		super("paintFill", iconSize, tools);
	}
}
