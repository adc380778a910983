package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cell of a {@link SampleGrid}: the indices of the samples in it. */
public class GridCell {

	private final List<Integer> samples = new ArrayList<>();

	/**
	 * Indices are kept in the order added, duplicates included.
	 */
	void add(int index) {
		samples.add(index);
	}

	public List<Integer> sampleIndices() {
		return samples;
	}
}
