package unnamed;

import java.util.ArrayList;

/** Collects what a paint pass of the timeline drew: the painted blocks and the selected entry. */
public class Collector {

	/**
	 * Both fields stay null until a paint pass fills them.
	 */
	public ArrayList<TimeBlock> items;
	public Object selected;
}
