package unnamed;

import java.util.List;

/** The undo tool of the tool palette. */
class UndoTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	UndoTool(int iconSize, List<Object> tools) {
		// The name selects the icon undo.png and the tool tip text.
		super("undo", iconSize, tools);
	}
}
