package unnamed;

import geometry.Matrix42;
import geometry.Point32;

import java.util.ArrayList;
import java.util.List;

/** A triangle mesh: its vertices, the vertex indices of its triangles, and the transform it is placed with. */
public class Mesh {

	private final List<Point32> vertices = new ArrayList<>();
	private final List<int[]> triangles = new ArrayList<>();
	private Matrix42 transform;

	/** Adds a vertex; gives its index. */
	public int addVertex(Point32 p) {
		vertices.add(p);
		return vertices.size() - 1;
	}

	public void addTriangle(int a, int b, int c) {
		triangles.add(new int[] { a, b, c });
	}

	public List<Point32> getVertices() {
		return vertices;
	}

	public List<int[]> getTriangles() {
		return triangles;
	}

	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}
}
