package unnamed;

import java.util.List;

/** The palette options tool of the tool palette. */
class PaletteOptionsTool extends ToolButton {
	private static final long serialVersionUID = 1L;

	PaletteOptionsTool(int iconSize, List<Object> tools) {
		// Everything but the "paletteOptions" key comes from ToolButton.
		super("paletteOptions", iconSize, tools);
	}
}
