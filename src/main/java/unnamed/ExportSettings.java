package unnamed;

import java.nio.file.Path;

/** How a surface's cut is exported as a mesh: where to, in which frame, how fine, and what it holds. */
public class ExportSettings {

	/** Whether the export is made. */
	public boolean enabled;
	/** The folder the mesh is written to, its file name, and the folder it is worked on in. */
	public Path outputPath;
	public String fileName;
	public Path workPath;
	/** What the mesh holds: the surface, its textures, normals, colours, and its hidden parts. */
	public boolean includeSurface;
	public boolean includeTextures;
	public boolean includeNormals;
	public boolean includeColors;
	public boolean includeHidden;
	/** How the mesh is made: 2 for a cut. */
	public int mode;

	private Header frame;
	private Header scaledFrame;
	/**
	 * No setter checks its value; zero or negative values are stored as given.
	 */
	private double resolution;
	private int smoothing;
	private double simplification;
	private double tolerance;

	/** The frame the mesh is given in. */
	public void setFrame(Header frame) {
		this.frame = new Header(frame);
	}

	/** The frame the mesh is given in, in the project's coordinates. */
	public void setScaledFrame(Header frame, AppContext6 project) {
		Header scaled = new Header(frame);
		// Without a project the origin stays as the frame gives it.
		if (project != null) {
			geometry.Point32 origin = frame.getOrigin();
			// The origin point is transformed in place by the render matrix and then set on
			// scaled.
			project.getRenderMatrix(false).transform(origin);
			scaled.setOrigin(origin);
		}
		this.scaledFrame = scaled;
	}

	/** The size of the mesh's cells, in metres. */
	public void setResolution(double resolution) {
		this.resolution = resolution;
	}

	/** How many times the mesh is smoothed. */
	public void setSmoothing(int smoothing) {
		this.smoothing = smoothing;
	}

	/** How far the simplified mesh may lie from the full one, in metres. */
	public void setSimplification(double simplification) {
		this.simplification = simplification;
	}

	/** How far apart two points may lie and still be one, in metres. */
	public void setTolerance(double tolerance) {
		this.tolerance = tolerance;
	}
}
