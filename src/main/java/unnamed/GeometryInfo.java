package unnamed;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/** The points of a point group as a Java3D point array, with the points it was made of. */
public class GeometryInfo {

	public final List<Candidate> source;
	public final int vertexCount;
	/** The point array; null when there are no points. */
	public final PointArray geometry;
	private final int level;

	/**
	 * Takes the first {@code count} points of the stream. With {@code colored} every point gets the RGB
	 * {@code color}; with {@code byReference} the array keeps its values by reference. {@code level} is the
	 * level of detail that the points stand for.
	 */
	public GeometryInfo(Stream<Candidate> points, int count, float[] color, boolean colored, boolean byReference,
			int level) {
		// A stream with fewer points than count gives them all; vertexCount is the number actually
		// taken.
		this.source = points.limit(count).collect(Collectors.toList());
		this.vertexCount = source.size();
		this.level = level;
		// No point array is made for zero points; isValid is then false.
		if (vertexCount == 0) {
			geometry = null;
			return;
		}
		// Three floats per point: x, y and z of point i start at 3i.
		float[] coordinates = new float[3 * vertexCount];
		float[] colors = colored ? new float[3 * vertexCount] : null;
		for (int i = 0; i < vertexCount; i++) {
			Candidate p = source.get(i);
			coordinates[3 * i] = p.x;
			coordinates[3 * i + 1] = p.y;
			coordinates[3 * i + 2] = p.z;
			if (colored) {
				// The same RGB triple is copied for every point; color needs at least three
				// entries.
				System.arraycopy(color, 0, colors, 3 * i, 3);
			}
		}
		// The flags must match how the data is set below: with BY_REFERENCE the array holds these
		// float arrays themselves and takes them through the Ref setters; otherwise the values are
		// copied in.
		int format = GeometryArray.COORDINATES | (colored ? GeometryArray.COLOR_3 : 0)
				| (byReference ? GeometryArray.BY_REFERENCE : 0);
		geometry = new PointArray(vertexCount, format);
		if (byReference) {
			geometry.setCoordRefFloat(coordinates);
			if (colored) {
				geometry.setColorRefFloat(colors);
			}
		} else {
			geometry.setCoordinates(0, coordinates);
			if (colored) {
				geometry.setColors(0, colors);
			}
		}
	}

	public boolean isValid() {
		return geometry != null;
	}

	/** The name of the points: their level of detail. */
	public String getName() {
		return String.valueOf(level);
	}
}
