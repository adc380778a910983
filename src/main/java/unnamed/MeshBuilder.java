package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point33;

/** Builds a mesh from closed outlines. */
public class MeshBuilder {
	public final String name;
	public List<OutlineLoop> loops = new ArrayList<>();

	public MeshBuilder(String name) {
		this.name = name;
	}

	/**
	 * The mesh of the loops' vertices; when {@code filled} each loop is cut into triangles, facing along the turn of
	 * its points for {@code front} and the other way for {@code back}, in the layer. The vertices are taken through the
	 * transform (may be null).
	 */
	public Mesh build(boolean filled, Matrix42 transform, String layer, boolean front, boolean back) {
		Mesh mesh = new Mesh(name);
		List<Point32> vertices = new ArrayList<>();
		FaceGroup group = new FaceGroup(layer != null ? layer : "");
		mesh.groups.add(group);
		for (OutlineLoop loop : loops) {
			// Triangle indices from extract count from the loop's own first point, so they are
			// shifted by where this loop starts in the shared vertex list.
			int first = vertices.size();
			IndexLists face = new IndexLists();
			for (Point33 p : loop.points) {
				face.addId(vertices.size());
				vertices.add(new Point32(p));
			}
			group.add(face);
			Map<String, Object> parts = filled ? PixelMath.extract(loop.points, false, false) : null;
			int[] triangles = parts != null ? (int[]) parts.get(PixelMath.INDICES) : new int[0];
			// t + 2 < length drops any trailing incomplete triple.
			for (int t = 0; t + 2 < triangles.length; t += 3) {
				if (front) {
					mesh.triangles.add(new int[] { first + triangles[t], first + triangles[t + 1], first + triangles[t + 2] });
					// One layer entry per triangle keeps layers parallel to triangles.
					mesh.layers.add(layer);
				}
				if (back) {
					// Swapping the last two corners reverses the turn, so this face points the
					// other way.
					mesh.triangles.add(new int[] { first + triangles[t], first + triangles[t + 2], first + triangles[t + 1] });
					mesh.layers.add(layer);
				}
			}
		}
		mesh.vertices = vertices.toArray(new Point32[0]);
		mesh.setTransform(transform);
		mesh.finish();
		return mesh;
	}
}
