/*
 * Holds two Angles2 ranges together; both fields are final, set once by the constructor and only
 * read afterwards.
 */
package unnamed;

import geometry.Angles2;

/** Two angle ranges kept together. */
public class RangePair {
	private final Angles2 first;
	private final Angles2 second;

	public RangePair(Angles2 first, Angles2 second) {
		this.first = first;
		this.second = second;
	}

	public Angles2 getFirst() {
		return first;
	}

	public Angles2 getSecond() {
		return second;
	}
}
