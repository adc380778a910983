package unnamed;

import java.util.List;

/** The background colour tool of the tool palette. */
class BackgroundColorTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	BackgroundColorTool(int iconSize, List<Object> tools) {
		// Sets the tool's key; size and tool list pass through unchanged.
		super("backgroundColor", iconSize, tools);
	}
}
