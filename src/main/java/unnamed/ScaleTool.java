package unnamed;

import java.util.List;

/** The scale tool of the tool palette. */
class ScaleTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	ScaleTool(int iconSize, List<Object> tools) {
		// Everything but the name "scale" comes from ToolButton.
		super("scale", iconSize, tools);
	}
}
