package unnamed;

import java.util.List;

/** A shape found in the points of a project: a line with a width, or a band. */
public interface Shape extends Item {

	/** The project the shape is given in. */
	AppContext6 context();

	/** Fits the shape to the points of the sources that it holds; gives the stage of the fit, or null when too few points are there. */
	Stage fitCurve(List<ShapeSource> sources, List<AbstractTool> cutters, boolean grouped, int depth);

	/** Sets the label; {@code raised} draws it above the shape. */
	void setLabel(String label, boolean raised);
}
