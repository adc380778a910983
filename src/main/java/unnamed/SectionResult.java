package unnamed;

import geometry.Point32;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A section of a model: the points of a slab put on the slab's plane in cells of a size, with an image of them. */
public class SectionResult {

	private final List<Point32> geometry;

	private SectionResult(List<Point32> geometry) {
		this.geometry = geometry;
	}

	/** The centres of the cells of the section that hold points, on the section's plane. */
	public List<Point32> getGeometry() {
		return geometry;
	}

	/**
	 * The section of the points in the plane of the frame, within the width and height around its origin moved by
	 * (offsetX, offsetY), in cells of {@code resolution}; with {@code writeImage} and a folder, its image is written
	 * there as {@code name}. The cell centres are rounded to {@code precision}. The depth, filter and image size are
	 * not used.
	 */
	public static SectionResult compute(Header frame, double width, double height, AppContext6 project, List<?> points, double resolution, double depth,
			Path folder, String name, boolean writeImage, Object filter, double offsetX, double offsetY, double imageWidth, double imageHeight,
			double precision) {
		// There is always at least one column and one row, even for a zero size; e.g. width 2.5 at
		// resolution 1 gives 3 columns.
		int columns = Math.max(1, (int) Math.ceil(width / resolution));
		int rows = Math.max(1, (int) Math.ceil(height / resolution));
		Set<Integer> cells = new LinkedHashSet<>();
		for (Object o : points) {
			// Every point must be a Sample, or the cast throws ClassCastException.
			Sample s = (Sample) o;
			// Shifts so the window's edge is at 0: a point at offsetX lands at width/2, in the
			// middle column.
			double x = frame.projectX(s.x, s.y, s.z) - offsetX + width / 2;
			double y = frame.projectY(s.x, s.y, s.z) - offsetY + height / 2;
			// floor, not truncation, so a point just before the edge gets -1 and is dropped
			// instead of landing in cell 0.
			int i = (int) Math.floor(x / resolution), j = (int) Math.floor(y / resolution);
			if (i >= 0 && i < columns && j >= 0 && j < rows) {
				// Row-major index; e.g. with 3 columns, i 2 and j 1 give 5. The linked set drops
				// repeats and keeps first-seen order.
				cells.add(j * columns + i);
			}
		}
		List<Point32> geometry = new ArrayList<>();
		BufferedImage image = new BufferedImage(columns, rows, BufferedImage.TYPE_INT_RGB);
		for (int cell : cells) {
			int i = cell % columns, j = cell / columns;
			// Undoes the shift of the projection and takes the cell's centre, half a cell in from
			// its corner.
			double x = (i + 0.5) * resolution - width / 2 + offsetX, y = (j + 0.5) * resolution - height / 2 + offsetY;
			Point32 p = frame.toWorld(x, y, 0.0);
			if (precision > 0) {
				p.set(Math.round(p.x / precision) * precision, Math.round(p.y / precision) * precision, Math.round(p.z / precision) * precision);
			}
			geometry.add(p);
			// Rows are flipped so that j 0 is the image's bottom line.
			image.setRGB(i, rows - 1 - j, Color.WHITE.getRGB());
		}
		if (writeImage && folder != null) {
			PathUtils.ensureDirectory(folder);
			ImageUtil.write(image, folder.resolve(name + ImageFormat.PNG.extension()), ImageFormat.PNG);
		}
		return new SectionResult(geometry);
	}
}
