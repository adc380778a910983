package unnamed;

import java.util.List;

/** The palette grid tool of the tool palette. */
class PaletteGridTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	PaletteGridTool(int iconSize, List<Object> tools) {
		// Everything but the "paletteGrid" key comes from ToolButton.
		super("paletteGrid", iconSize, tools);
	}
}
