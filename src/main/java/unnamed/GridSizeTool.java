package unnamed;

import java.util.List;

/** The grid size tool of the tool palette. */
class GridSizeTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	GridSizeTool(int iconSize, List<Object> tools) {
		// The tool is known to ToolButton by the key gridSize.
		super("gridSize", iconSize, tools);
	}
}
