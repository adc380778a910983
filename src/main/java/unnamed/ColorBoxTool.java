package unnamed;

import java.util.List;

/** The colour box tool of the tool palette. */
class ColorBoxTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	ColorBoxTool(int iconSize, List<Object> tools) {
		// ToolButton receives the icon size and the shared list of tools.
		super("colorBox", iconSize, tools);
	}
}
