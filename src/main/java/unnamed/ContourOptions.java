package unnamed;

import geometry.Vector3;

/** The options of a shape detection around a picked point. */
public class ContourOptions {

	/** Grows the shape found along its axis at both ends. */
	public boolean splitPaths;
	/** Makes a band on both sides of the shape found. */
	public boolean doubleSided;
	/** The direction of the shape when it is known, and the project it is given in. */
	public Vector3 startItems;
	public AppContext6 startTolerance;
	/** What lies left and right of the shape, and how many. */
	public Object leftItems;
	public Object rightItems;
	/**
	 * The counts are kept apart from the item objects above, and nothing here ties them together.
	 */
	public int leftCount;
	public int rightCount;
	/** The detection gives its message. */
	public boolean returnMessage;
	/** The shape found is added to its project. */
	public boolean measure;
	/**
	 * Like every field here, these flags start false until they are set.
	 */
	public boolean refit;
	public boolean changeCount;
	public boolean accuracy;
	/** The shape found is selected. */
	public boolean selectResult;
}
