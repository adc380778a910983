package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Collects the points of a point group. */
public class GeometryBuilder {

	private final List<Candidate> points = new ArrayList<>();

	/** Starts again from the given points (none when null). */
	public void setSource(List<Candidate> source) {
		points.clear();
		// A null source leaves the list empty.
		if (source != null) {
			points.addAll(source);
		}
	}

	public void addAll(List<Candidate> source) {
		points.addAll(source);
	}
}
