/*
 * Holds an int count that can be set, raised by one, or read.
 */
package unnamed;

/** Counts things. */
public class Counter {

	private int count;

	public void setCount(int count) {
		this.count = count;
	}

	public void increment() {
		count++;
	}

	public int getCount() {
		return count;
	}
}
