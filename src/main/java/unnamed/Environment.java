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

	private final boolean reportSkipped;
	private final boolean strict;
	private final ProgressListener progress;
	private Matrix42 transform;
	private final Element3 root = new Element3();

	/** An environment for the project; a verbose one reports skipped lines, a strict one fails on them. */
	public Environment(Object owner, Project project, boolean verbose, boolean strict, boolean lazy, ProgressListener progress) {
		this.reportSkipped = verbose;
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
		// Files.size counts bytes, while the loop below adds each line's characters plus one for
		// its line break.
		long total = Files.size(file);
		long done = 0;
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				lineNumber++;
				// A last line without a line break still adds one, so done can pass the file size
				// by one.
				done += line.length() + 1;
				// The cap keeps the reported bytes at most total.
				progressListener.accept(Math.min(done, total), total);
				// Fields split on runs of spaces, commas or semicolons, so "1, 2;3" gives three
				// parts; fields past the third are ignored.
				String[] parts = line.trim().split("[\\s,;]+");
				// Blank lines are passed over silently: they still count for lineNumber, are never
				// reported, and never fail a strict load.
				if (line.isBlank()) {
					continue;
				}
				Point3d p;
				try {
					// A line of fewer than three fields throws ArrayIndexOutOfBoundsException,
					// handled like a field that is not a number.
					p = new Point3d(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					if (strict) {
						// The message gives the file, the 1-based line number (blank lines
						// counted) and the line's text.
						throw new IOException(file + ":" + lineNumber + ": " + line, e);
					}
					if (reportSkipped && progress != null) {
						progress.logWarning(file + ":" + lineNumber + ": " + line);
					}
					continue;
				}
				if (transform != null) {
					// The transform works on the double point in place, before it is narrowed to
					// float.
					transform.transform(p);
				}
				// The points lie flat as x, y, z in turn, so the array's length is always a
				// multiple of three.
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
		// Each load adds another child, so loading two files leaves two nodes under the root.
		root.addChild(node);
		// Only the first file names the root, and without its extension: "scan.xyz" gives the root
		// "scan", while the child keeps "scan.xyz".
		if (root.getName() == null) {
			root.setName(org.apache.commons.io.FilenameUtils.getBaseName(path));
		}
		root.setLoaded(true);
		if (progress != null) {
			// The end is reported once, after the node is in the tree.
			progress.accept(1f, node.getName());
		}
	}

	/** Whether loads trace what they do: off in normal use. */
	public static boolean verbose;
	/** Whether files are read the way older versions read them. */
	public static boolean useLegacy;
	/** The numbers of nodes read: [0] all of them, [1] those with points. */
	public int[] valueTypes;
	/** The settings the file is read with. */
	public Document2 settings;
	private ColorTheme style;
	private PropertyBag options = new PropertyBag();
	private java.util.function.BiConsumer<Long, Long> progressListener = AbstractLoader.noOp;
	private int processedCount;
	private int skippedCount;

	/** The colours of the nodes read. */
	public void setStyle(ColorTheme style) {
		this.style = style;
	}

	public ColorTheme getStyle() {
		return style;
	}

	/** The options the file is read with. */
	public void setOptions(PropertyBag options) {
		this.options = options;
	}

	public PropertyBag getOptions() {
		return options;
	}

	/** Takes the bytes read and the size of the file while a file loads. */
	public void setProgressListener(java.util.function.BiConsumer<Long, Long> progressListener) {
		// A null listener becomes the no-op, so load can call it without checking.
		this.progressListener = progressListener != null ? progressListener : AbstractLoader.noOp;
	}

	/** Reads the file and counts the nodes read. */
	public void loadFile(java.io.File file) throws IOException {
		load(file.getPath());
		// An array, because the lambda can't assign locals; the counts cover every node visited
		// from the root, nodes of earlier loads included.
		int[] counts = new int[2];
		root.forEachNode(node -> {
			counts[0]++;
			if (!node.getItems().isEmpty()) {
				counts[1]++;
			}
		});
		valueTypes = counts;
	}

	/**
	 * Counts the nodes below {@code node} read completely and the ones skipped; the future, run on the executor, gives
	 * whether none was skipped.
	 */
	public java.util.concurrent.Future<Boolean> runAsync(Element3 node, java.util.concurrent.ExecutorService executor) {
		// The counters are fields, reset on each call, so a later call overwrites them.
		processedCount = 0;
		skippedCount = 0;
		node.forEachNode(child -> {
			if (child.isLoaded()) {
				processedCount++;
			} else {
				skippedCount++;
			}
		});
		// The result is worked out on the calling thread; the task only hands it back.
		boolean complete = skippedCount == 0;
		try {
			return executor.submit(() -> complete);
		} finally {
			// The executor is shut down even when submit fails; the submitted task still runs, but
			// the executor takes no further tasks.
			executor.shutdown();
		}
	}

	public int getProcessedCount() {
		return processedCount;
	}

	public int getSkippedCount() {
		return skippedCount;
	}
}
