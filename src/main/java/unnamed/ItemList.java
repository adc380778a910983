package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geometry.Point33;
import geometry.Vector3;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;
import org.jogamp.vecmath.Vector3f;

/** Helpers for the menus of scene items, and the Java3D shapes and triangles of extruded outlines. */
public final class ItemList {

	private ItemList() {
	}

	/** Gives the shape the geometries in place of those it had. */
	public static void setGeometries(Shape3D shape, List<Geometry> geometries) {
		shape.removeAllGeometries();
		for (Geometry geometry : geometries) {
			shape.addGeometry(geometry);
		}
	}

	/**
	 * The faces of the outline extruded by {@code height} along its normal: face 0 the outline, faces 1 to n its sides
	 * (side i from its corner i-1 to corner i), face n+1 the top; the holes get sides of their own. Only the faces in
	 * {@code faces} are made, all for null. Null for an outline of fewer than three corners or on one line.
	 */
	public static List<Geometry> build(List<Point33> outline, List<Contour> holes, float height, List<Integer> faces) {
		List<Geometry> geometries = new ArrayList<>();
		// A null normal or a null triangulation ends the build with an empty list.
		Vector3 area = Bootstrap.normalOf(outline);
		Map<String, Object> parts = outline != null ? PixelMath.extract(outline, false, false) : null;
		if (area == null || parts == null) {
			return geometries;
		}
		// Normalised so the sides rise by exactly height: a normal (0,0,2) with height 3 gives up
		// (0,0,3).
		area.normalize();
		Vector3f up = new Vector3f((float) (height * area.x), (float) (height * area.y), (float) (height * area.z));
		int n = outline.size();
		int[] triangles = (int[]) parts.get(PixelMath.INDICES);
		// The top has the outline's corners moved by up, in the same order, so the same triangle
		// indices fit it.
		List<Point33> top = new ArrayList<>();
		for (Point33 p : outline) {
			Point33 q = new Point33(p);
			q.add(up);
			top.add(q);
		}
		// The bottom winds its triangles backwards, so its normal faces away from the top.
		if (faces == null || faces.contains(0)) {
			geometries.add(cap(outline, triangles, true));
		}
		// Side i joins corner i-1 to corner i, and i = n wraps to corner 0 to close the outline.
		// With n = 4, face 4 joins corner 3 to corner 0.
		for (int i = 1; i <= n; i++) {
			if (faces == null || faces.contains(i)) {
				geometries.add(side(outline.get((i - 1) % n), outline.get(i % n), up));
			}
		}
		if (faces == null || faces.contains(n + 1)) {
			geometries.add(cap(top, triangles, false));
		}
		// Hole sides are added only when every face is made, and after the top, so they never
		// shift the face numbers.
		if (holes != null && faces == null) {
			for (Contour hole : holes) {
				List<Point33> points = hole.getPoints();
				for (int i = 0; i < points.size(); i++) {
					// Each hole edge joins point i to the next point, and the last point to the
					// first.
					geometries.add(side(points.get(i), points.get((i + 1) % points.size()), up));
				}
			}
		}
		return geometries;
	}

	private static Geometry cap(List<Point33> points, int[] triangles, boolean reversed) {
		// Java3D needs at least three vertices, even when there are no triangles.
		TriangleArray array = new TriangleArray(Math.max(3, triangles.length), GeometryArray.COORDINATES | GeometryArray.NORMALS);
		// Position t in the index list is also the vertex position in the array, three per
		// triangle.
		for (int t = 0; t + 2 < triangles.length; t += 3) {
			Point33 a = points.get(triangles[t]);
			// Swapping b and c reverses the winding, and so the normal given by the cross product.
			Point33 b = points.get(triangles[reversed ? t + 2 : t + 1]);
			Point33 c = points.get(triangles[reversed ? t + 1 : t + 2]);
			triangle(array, t, a, b, c);
		}
		return array;
	}

	/**
	 * The side is the quad a, b, b+up, a+up, split into two triangles with the same winding.
	 */
	private static Geometry side(Point33 a, Point33 b, Vector3f up) {
		Point33 c = new Point33(b);
		c.add(up);
		Point33 d = new Point33(a);
		d.add(up);
		TriangleArray array = new TriangleArray(6, GeometryArray.COORDINATES | GeometryArray.NORMALS);
		triangle(array, 0, a, b, c);
		triangle(array, 3, a, c, d);
		return array;
	}

	private static void triangle(TriangleArray array, int index, Point33 a, Point33 b, Point33 c) {
		Vector3f u = new Vector3f(b);
		u.sub(a);
		Vector3f v = new Vector3f(c);
		v.sub(a);
		Vector3f normal = new Vector3f();
		normal.cross(u, v);
		// A degenerate triangle keeps the zero normal, because normalising a zero vector gives
		// NaN.
		if (normal.lengthSquared() > 0) {
			normal.normalize();
		}
		array.setCoordinate(index, a);
		array.setCoordinate(index + 1, b);
		array.setCoordinate(index + 2, c);
		for (int k = 0; k < 3; k++) {
			// Flat shading: all three corners share the face's normal.
			array.setNormal(index + k, normal);
		}
	}

	/** The list with the entry added; a null list starts a new one. */
	public static List<MenuEntry> append(List<MenuEntry> list, MenuEntry entry) {
		// Adds to the given list itself, not to a copy.
		List<MenuEntry> result = list != null ? list : new ArrayList<>();
		result.add(entry);
		return result;
	}

	/** A menu entry showing the text. */
	public static MenuEntry createEntry(String text) {
		// The entry is shown through toString, so the text is all it carries.
		return new MenuEntry() {
			@Override
			public String toString() {
				return text;
			}
		};
	}

	/** Gives the shape the geometry, when it is a Java3D geometry. */
	public static void setGeometry(Shape3D shape, Object geometry) {
		// Any other value leaves the shape unchanged.
		if (geometry instanceof Geometry) {
			shape.setGeometry((Geometry) geometry);
		}
	}

	/**
	 * The shape of the mesh's triangles in the appearance, or of its edges (pairs of vertex indices) as lines when it
	 * has no triangles, named {@code name} and carrying the user data.
	 */
	public static Shape3D createShape(Mesh mesh, List<int[]> edges, org.jogamp.java3d.Appearance appearance, String name, Object userData) {
		Shape3D shape = new Shape3D();
		shape.removeAllGeometries();
		mesh.finish();
		List<int[]> triangles = mesh.getTriangles();
		// Triangles take precedence, and edges are drawn only for a mesh without any. With
		// neither, the shape has no geometry.
		if (!triangles.isEmpty()) {
			TriangleArray array = new TriangleArray(3 * triangles.size(), GeometryArray.COORDINATES);
			for (int t = 0; t < triangles.size(); t++) {
				for (int k = 0; k < 3; k++) {
					// Triangle t fills vertices 3t to 3t+2.
					array.setCoordinate(3 * t + k, mesh.vertices[triangles.get(t)[k]]);
				}
			}
			shape.addGeometry(array);
		} else if (edges != null && !edges.isEmpty()) {
			org.jogamp.java3d.LineArray lines = new org.jogamp.java3d.LineArray(2 * edges.size(), GeometryArray.COORDINATES);
			for (int e = 0; e < edges.size(); e++) {
				// Edge e fills vertices 2e and 2e+1.
				lines.setCoordinate(2 * e, mesh.vertices[edges.get(e)[0]]);
				lines.setCoordinate(2 * e + 1, mesh.vertices[edges.get(e)[1]]);
			}
			shape.addGeometry(lines);
		}
		shape.setAppearance(appearance);
		shape.setName(name);
		shape.setUserData(userData);
		return shape;
	}

	/** A group of the faces of the outline extruded by {@code height} (as {@link #build} makes them), filled in the colour and seen from both sides. */
	public static BranchGroup buildGroup(List<Point33> outline, float height, List<Integer> faces, Color color) {
		Shape3D shape = new Shape3D();
		// No holes are passed, so the group has no hole sides.
		setGeometries(shape, build(outline, null, height, faces));
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(AppearanceStyles.toSwatch(color), ColoringAttributes.NICEST));
		// CULL_NONE draws both sides, so no face is hidden by its winding.
		appearance.setPolygonAttributes(new PolygonAttributes(PolygonAttributes.POLYGON_FILL, PolygonAttributes.CULL_NONE, 0));
		shape.setAppearance(appearance);
		BranchGroup group = new BranchGroup();
		group.addChild(shape);
		return group;
	}
}
