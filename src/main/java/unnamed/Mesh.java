package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.Matrix42;
import geometry.Point32;

import org.jogamp.vecmath.TexCoord2f;

/** A mesh of a shape for export: vertices, the groups of faces over them, and the triangles they are cut into. */
public class Mesh {
	public final String name;
	public Point32[] vertices;
	public TexCoord2f[] texCoords;
	public List<FaceGroup> groups = new ArrayList<>();
	/** The triangles: three vertex indices each. */
	public final List<int[]> triangles = new ArrayList<>();
	/** The layer of each triangle. */
	public final List<String> layers = new ArrayList<>();
	private Matrix42 transform;
	private boolean finished;

	public Mesh(String name) {
		this.name = name;
	}

	/** A mesh without a name. */
	public Mesh() {
		this(null);
	}

	/** Adds a vertex; gives its index. */
	public int addVertex(Point32 p) {
		// Copies the array on every add, so n adds copy O(n²) slots. The first add makes a
		// one-slot array.
		vertices = vertices == null ? new Point32[] { p } : Arrays.copyOf(vertices, vertices.length + 1);
		vertices[vertices.length - 1] = p;
		return vertices.length - 1;
	}

	public void addTriangle(int a, int b, int c) {
		triangles.add(new int[] { a, b, c });
	}

	public List<Point32> getVertices() {
		// Empty before any vertex is added; otherwise a fixed-size view backed by the array.
		return vertices == null ? List.of() : Arrays.asList(vertices);
	}

	public List<int[]> getTriangles() {
		return triangles;
	}

	/** The transform the vertices are taken through when the mesh is finished. */
	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}

	/**
	 * Cuts the face into triangles fanned from its first vertex, in the layer, and gives the count of points added so
	 * far with this face's. The texture parameters (projections, bevel, label scale, uv angle, index, cylinder
	 * mapping, options) are for textured exports; this mesh keeps its texture coordinates as they are set.
	 */
	public int addFace(IndexLists face, AppContext6 project, String material, String layer, int pointCount, List<?> projections,
			boolean beveled, double labelScale, double uvAngle, int index, boolean cylinder, Object options) {
		List<Integer> ids = face.ids;
		// Fans out from the first id, so n ids give n - 2 triangles; for example, 5 ids give 3.
		// Fewer than 3 ids give none.
		for (int i = 1; i + 1 < ids.size(); i++) {
			triangles.add(new int[] { ids.get(0), ids.get(i), ids.get(i + 1) });
			// One layer per fanned triangle keeps layers in step with those triangles.
			layers.add(layer);
		}
		// Adds all the face's ids to the count; for example, 10 and a 4-id face give 14.
		return pointCount + ids.size();
	}

	/** Takes the vertices through the transform, once. */
	public void finish() {
		// Marked finished even when there is nothing to transform, so a transform set afterwards
		// is never applied.
		if (finished || transform == null || vertices == null) {
			finished = true;
			return;
		}
		for (Point32 v : vertices) {
			if (v != null) {
				// Transforms each point in place; null slots are skipped.
				transform.transform(v);
			}
		}
		finished = true;
	}
}
