package unnamed;

import java.util.List;

/** The extra (right group) tool of the tool palette. */
class ExtraRightTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	ExtraRightTool(int iconSize, List<Object> tools) {
		// The key "extraRight" goes to ToolButton with the icon size and the palette's tools.
		super("extraRight", iconSize, tools);
	}
}
