package unnamed;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

/** A tool of the tool palette: a button with the tool's icon, which adds itself to its group's list. */
class ToolButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	ToolButton(String name, int iconSize, List<Object> tools) {
		super(IconLoader.getIcon("tools", name + ".png", iconSize));
		setName(name);
		setToolTipText(Messages.get(name));
		// Adding itself to the caller's list is the last step of construction.
		tools.add(this);
	}

	/** A tool of the capture dialog: selecting it starts an annotation of its kind. */
	ToolButton(String name, CaptureDialog dialog, ButtonGroup group, ToolType tool) {
		// Capture tools always use 24-pixel icons and join no list.
		super(IconLoader.getIcon("tools", name + ".png", 24));
		setName(name);
		setToolTipText(Messages.get(name));
		// Runs on every click, also one that deselects the button.
		addActionListener(e -> dialog.setTool(tool));
	}
}
