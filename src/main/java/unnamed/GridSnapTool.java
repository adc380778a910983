package unnamed;

import java.util.List;

/** The grid snap tool of the tool palette. */
class GridSnapTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	GridSnapTool(int iconSize, List<Object> tools) {
		// The tool is known to ToolButton by the key gridSnap.
		super("gridSnap", iconSize, tools);
	}
}
