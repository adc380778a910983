package unnamed;

import java.util.List;

/** The eraser tool of the tool palette. */
class EraserTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	/**
	 * The key "eraser" goes to ToolButton with the icon size and the palette's tools.
	 */
	EraserTool(int iconSize, List<Object> tools) {
		super("eraser", iconSize, tools);
	}
}
