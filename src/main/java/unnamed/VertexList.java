package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The vertices of a shape as a table shows them, and the selected row (-1 for none). */
public class VertexList<T> implements Iterable<T> {
	private final List<T> vertices;
	private final int selectedIndex;

	public VertexList(List<T> vertices, int selectedIndex) {
		// Copied, so later changes to the caller's list do not reach this one.
		this.vertices = new ArrayList<>(vertices);
		// Not checked against the size; any value, -1 included, is kept as given.
		this.selectedIndex = selectedIndex;
	}

	public List<T> getVertices() {
		return vertices;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public Iterator<T> iterator() {
		return vertices.iterator();
	}
}
