package unnamed;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

/** A part of an edit tool shown in the scene views: one Java3D group per view. */
public abstract class EditElement {

	protected final EditTool tool;

	/** The element's group in each view it was asked for. */
	protected final Map<CaptureSource, BranchGroup> groups = new HashMap<>();

	protected EditElement(EditTool tool) {
		this.tool = tool;
	}

	public EditTool getTool() {
		return tool;
	}

	/** The element's group in the view, created on first use; null when the element is not shown in that view. */
	public BranchGroup getGroup(CaptureSource viewer) {
		// One group per view, reused on later calls.
		BranchGroup group = groups.get(viewer);
		if (group == null) {
			group = createGroup(viewer);
			// A null group is not cached, so createGroup is asked again on the next call.
			if (group != null) {
				groups.put(viewer, group);
			}
		}
		return group;
	}

	/** Creates the element's group for the view, or null when it is not shown there. */
	protected abstract BranchGroup createGroup(CaptureSource viewer);

	/** Follows an edition event. */
	protected abstract void onEditEvent(EditEvent event);

	/** Draws the element over the view's picture; false when it draws nothing. */
	public abstract boolean drawOverlay(Graphics2D g, ViewType type, CaptureSource srcViewer);
}
