package unnamed;

import java.util.List;

/** The extra (left group) tool of the tool palette. */
class ExtraLeftTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	ExtraLeftTool(int iconSize, List<Object> tools) {
		// The key "extraLeft" goes to ToolButton with the icon size and the palette's tools.
		super("extraLeft", iconSize, tools);
	}
}
