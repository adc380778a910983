package unnamed;

import java.util.List;

/** The colour picker tool of the tool palette. */
class ColorPickerTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	ColorPickerTool(int iconSize, List<Object> tools) {
		super("colorPicker", iconSize, tools);
	}
}
