package unnamed;

import geometry.Angles2;
import geometry.Extent;
import geometry.Point3;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** A grid of square cells over the plane of a frame, holding the indices of the samples that fall in each cell. */
public class SampleGrid {

	private final Point3 origin;
	private final int width;
	private final int height;
	private final double cellSize;
	private final List<List<GridCell>> cells = new ArrayList<>();
	private final List<Integer> pending = new ArrayList<>();

	/** A grid of width by height cells of the size, its first cell's corner at the origin; {@code wrap} is not used. */
	public SampleGrid(Point3 origin, int width, int height, double cellSize, boolean wrap) {
		this.origin = origin;
		this.width = width;
		this.height = height;
		this.cellSize = cellSize;
		// One list per cell, width × height in all; cell (column, row) has index row × width +
		// column.
		for (int i = 0; i < width * height; i++) {
			cells.add(new ArrayList<>());
		}
	}

	/** Puts the samples (x, y in the plane) in their cells; samples outside the grid are left out. The other values are not used. */
	public void addSamples(List<Angles2> samples, int weight, Object filter, boolean normalize, boolean keepIndices) {
		for (int i = 0; i < samples.size(); i++) {
			Extent c = cellAt(samples.get(i).x, samples.get(i).y);
			// -1 marks a sample outside the grid; it keeps the positions of pending equal to the
			// sample indices.
			pending.add(c.x >= 0 && c.x < width && c.y >= 0 && c.y < height ? c.y * width + c.x : -1);
		}
	}

	/** Makes the cells of the samples added. */
	public void finalizeGrid() {
		// i is the position in the order samples were added, across all addSamples calls since the
		// last finalizeGrid.
		for (int i = 0; i < pending.size(); i++) {
			int cell = pending.get(i);
			if (cell < 0) {
				continue;
			}
			List<GridCell> list = cells.get(cell);
			// A cell gets at most one GridCell, which holds all of its samples.
			if (list.isEmpty()) {
				list.add(new GridCell());
			}
			list.get(0).add(i);
		}
		// Cleared, so indices start again at 0 after the next addSamples.
		pending.clear();
	}

	/** The column and row of the cell holding the point. */
	public Extent cellAt(double x, double y) {
		// Floor, not a cast, so a point just left of the origin falls in column -1: x = origin.x -
		// 0.1 × cellSize gives -1, not 0.
		return new Extent((int) Math.floor((x - origin.x) / cellSize), (int) Math.floor((y - origin.y) / cellSize));
	}

	/** The indices of the cells that hold samples within the given number of columns and rows of the cell. */
	public List<Integer> neighbours(int column, int row, int columns, int rows) {
		List<Integer> result = new ArrayList<>();
		for (int j = row - rows; j <= row + rows; j++) {
			for (int i = column - columns; i <= column + columns; i++) {
				// Searches a window of (2 × columns + 1) by (2 × rows + 1) cells; cells off the
				// grid are skipped.
				if (i >= 0 && i < width && j >= 0 && j < height && !cells.get(j * width + i).isEmpty()) {
					result.add(j * width + i);
				}
			}
		}
		return result;
	}

	/** The cells by index, row after row: each an empty list or the list of its one cell. */
	public List<List<GridCell>> cells() {
		return cells;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	/** An image of the cells, the bottom row last: a cell is the brighter the more samples it holds, full at {@code full}. */
	public BufferedImage render(List<List<GridCell>> cells, int width, int height, int full) {
		// At least 1 by 1, so zero sizes do not throw; the loops then draw nothing.
		BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				List<GridCell> cell = cells.get(j * width + i);
				int count = cell.isEmpty() ? 0 : cell.get(0).sampleIndices().size();
				// With full 10, 5 samples give grey 0.5 and 20 give white; a full of zero or less
				// counts as 1.
				float level = Math.min(1.0F, count / (float) Math.max(1, full));
				// Rows are flipped so that row 0 ends up at the bottom of the image.
				image.setRGB(i, height - 1 - j, new Color(level, level, level).getRGB());
			}
		}
		return image;
	}
}
