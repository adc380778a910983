package unnamed;

import java.util.List;

/** The redo tool of the tool palette. */
class RedoTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	RedoTool(int iconSize, List<Object> tools) {
		// This only names the tool, and what a press does is left to ToolButton.
		super("redo", iconSize, tools);
	}
}
