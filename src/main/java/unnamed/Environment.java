package unnamed;

import geometry.Matrix42;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jogamp.vecmath.Point3d;

/**
 * Loads a point file ("x y z" a line) into a node tree: the root holds one node, named after the file, whose item
 * holds the points taken through the transform.
 */
public class Environment {

	private final boolean verbose;
	private final boolean strict;
	private final ProgressListener progress;
	private Matrix42 transform;
	private final Element3 root = new Element3();

	/** An environment for the project; a verbose one reports skipped lines, a strict one fails on them. */
	public Environment(AppContext owner, Project project, boolean verbose, boolean strict, boolean lazy, ProgressListener progress) {
		this.verbose = verbose;
		this.strict = strict;
		this.progress = progress;
	}

	/** The path of the file loading now, set only while a debug run traces the load; null otherwise. */
	public static String currentPath() {
		return null;
	}

	/** The transform the points are taken through; null keeps them as they are. */
	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}

	public Element3 getRoot() {
		return root;
	}

	/** Reads the file; a line that is not three numbers is skipped, or fails the load when strict. */
	public void load(String path) throws IOException {
		Path file = Paths.get(path);
		java.util.List<Float> values = new java.util.ArrayList<>();
		int lineNumber = 0;
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lineNumber++;
				String[] parts = line.trim().split("[\\s,;]+");
				if (line.isBlank()) {
					continue;
				}
				Point3d p;
				try {
					p = new Point3d(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					if (strict) {
						throw new IOException(file + ":" + lineNumber + ": " + line, e);
					}
					if (verbose && progress != null) {
						progress.logWarning(file + ":" + lineNumber + ": " + line);
					}
					continue;
				}
				if (transform != null) {
					transform.transform(p);
				}
				values.add((float) p.x);
				values.add((float) p.y);
				values.add((float) p.z);
			}
		}
		float[] points = new float[values.size()];
		for (int i = 0; i < points.length; i++) {
			points[i] = values.get(i);
		}
		Element3 node = new Element3();
		node.setName(file.getFileName().toString());
		node.addItem(new PointStore(0, node.getName(), points));
		node.setLoaded(true);
		root.addChild(node);
		root.setLoaded(true);
		if (progress != null) {
			progress.accept(1f, node.getName());
		}
	}
}
