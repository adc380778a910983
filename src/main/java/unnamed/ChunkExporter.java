/*
 * Exports a loaded point-cloud dataset into a derived output dataset, one level at a time.
 * Construction stores the project, makes sure the output directory exists and checks it has room
 * for the root's points plus a margin. execute then sets listeners and the work total, runs
 * processLevels, and releases the project. processLevels first traverses the octree depth first
 * with a LevelExporter to find the levels, then exports each level and finishes and saves the
 * target. The running flag is set in prepare, read through isRunning and cleared when processing
 * ends.
 */
package unnamed;

import annotations.NonNull;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

public class ChunkExporter {
	/**
	 * Filled once by the static initializer and read at fixed indexes for paths and log messages.
	 */
	private static final String[] strings;
	// decodes the packed string table: shards of a length prefix, xor-ed with a running key
	static {
		String[] rawStrings = new String[21];
		int i = 0;
		String packed = "";
		int packedLength = "".length();
		char step = 4;
		int from = -1;
		int key = 39;
		boolean last = false;
		java.util.Arrays.fill(rawStrings, "");
		while (true) {
			if (packedLength == 0) { break; }
			// The pre-increment skips the length character at from, then the next step characters
			// form one shard.
			char[] shard = packed.substring(++from, from + step).toCharArray();
			int j = 0;
			// the first character is decoded before the length is checked
			do {
				int mask;
				// The mask cycles with period seven over positions in a shard and is xor-ed with
				// the pass key, so equal characters decode differently by position.
				switch (j % 7) {
					case 0: mask = 83; break;
					case 1: mask = 12; break;
					case 2: mask = 118; break;
					case 3: mask = 113; break;
					case 4: mask = 125; break;
					case 5: mask = 2; break;
					default: mask = 119; break;
				}
				shard[j] ^= key ^ mask;
				j++;
			} while (j < shard.length);
			rawStrings[i++] = new String(shard).intern();
			// After a shard, from points at the next length character; while inside the packed
			// text, that character becomes the next shard's size.
			if ((from += step) < packedLength) {
				step = packed.charAt(from);
				continue;
			}
			// A second pass resets the cursor with its own key and first step; last ends the loop
			// after it.
			if (last) break;
			packed = "";
			packedLength = "".length();
			step = 9;
			from = -1;
			key = 69;
			last = true;
		}
		strings = rawStrings;
	}

	protected static final Path defaultInput = Paths.get(System.getenv(strings[4]), strings[0], strings[19]);
	protected static final Path defaultOutput = Paths.get(strings[9], strings[15], strings[1]);
	/**
	 * 400 * 0x100000 = 419,430,400 bytes kept free beyond the estimated data size.
	 */
	protected static final long minFreeSpace = 400 * 0x10_0000;

	protected Material2              project;
	protected Dataset<SceneConverter> source;
	protected Dataset<SceneConverter> target;
	protected ExportOptions           config;
	protected DataOutputStream       output;
	@Deprecated
	protected PrintWriter            writer;

	/**
	 * Set in prepare as the root point count times the point count of the target level at the
	 * root's depth limit.
	 */
	long totalWork = 0;

	Consumer<Float> progressListener = v -> {};
	Consumer<String>   messageListener = Log.logger::debug;

	private long startTime;
	public long getStartTime() { return startTime; }

	public float getProgress()           { return target.getProgress(); }

	private boolean running = false;

	public boolean isRunning() { return running; }

	/**
	 * The input becomes source only when its element type is exactly SceneConverter; otherwise
	 * source stays null and createDerived skips inheriting attributes and layout.
	 */
	public ChunkExporter(Dataset<? extends Material2> composition, Path outputPath)
		throws IOException
	{
		if (composition.elementType == SceneConverter.class)
			source = (Dataset<SceneConverter>) composition;

		prepareDirectory(composition.getMaterial(), outputPath);
		target = createDerived(outputPath, source);
	}

	/**
	 * Writes into the given target's own directory and opens that dataset instead of deriving a
	 * new one.
	 */
	public ChunkExporter(Dataset<SceneConverter> target, Material2 source)
		throws IOException
	{
		prepareDirectory(source, target.getDirectory());
		this.target = target;
		this.target.open();
	}

	private void prepareDirectory(@NonNull Material2 project, Path directory)
		throws IOException
	{
		this.project = project;
		PointCloudOctreeNode root = this.project.getRoot();
		// Free space is read from the filesystem root of the absolute path, before the directory
		// is created.
		long availableSpace = directory.toAbsolutePath().getRoot().toFile().getFreeSpace();

		File dir = directory.toFile();
		if (!dir.exists() && !dir.mkdirs()) throw new IOException(strings[3] + dir);
		if (!dir.isDirectory()) throw new IllegalArgumentException(strings[11]);

		float safetyRatio = 1.01f;
		// Example: 1,000,000 points at 16 bytes each needs 1.01 * 16,000,000 + 419,430,400 =
		// 435,590,400 bytes.
		float minSpace = safetyRatio * (root.getPointCount() * root.getBytesPerPoint()) + minFreeSpace;
		if (availableSpace < minSpace) throw new IllegalArgumentException(strings[20]);
	}

	private Dataset<SceneConverter> createDerived(Path outputPath, Dataset<SceneConverter> input)
	{
		// Inherited attributes and layout are applied first, then metadata, opening, and finally
		// the project's default layout in DEFAULT mode on top.
		Dataset<SceneConverter> output = new Dataset<>(SceneConverter.class, null, DatasetFormat.FORMAT_POINT_CLOUD_DEFAULT, outputPath, input);
		if (input != null)
		{
			output.inherit(input.getAttributes());
			output.inherit(input.getLayout());
		}
		output.metadata = Metadata.of(project.describe(false));
		output.open();
		output.applyLayout(output.getLayout(), project.getDefaultLayout(), LayoutMode.DEFAULT);
		return output;
	}

	public static void main(String[] args) throws IOException
	{
		// A missing or nonexistent path argument falls back to defaultInput; the output path below
		// falls back the same way.
		Path inputPath = args.length >= 1 ? Paths.get(args[0]) : null;
		if (inputPath == null || !inputPath.toFile().exists()) inputPath = defaultInput;
		File[] inputFiles = {inputPath.resolve(DatasetFormat.FORMAT_POINT_CLOUD_DEFAULT.fileName()).toFile()};
		if (inputFiles.length == 0) { return; }
		Log.logger.info(inputPath + strings[12]);
		// infer target path from parameters or default options
		Path outputPath = args.length >= 2 ? Paths.get(args[1]) : null;
		if (outputPath == null || !outputPath.toFile().exists()) outputPath = defaultOutput;
		Log.logger.info(strings[17] + outputPath);
		// Returns without exporting if the output directory cannot be ensured.
		if (!PathUtil.ensureDirectory(outputPath, true)) return;
		ProgressTracker progress = new ProgressTracker();
		// run chunk file exporter
		try {
			Dataset<SceneConverter> input = new Dataset<>(SceneConverter.class, inputPath);
			input.load();
			(new ChunkExporter(input, outputPath)).execute(progress, System.out::println);
		} catch (IOException ex) {
			Log.logger.error(Log.stackTrace(ex));
		}
	}

	public boolean start2()
	{
		return execute(null, null);
	}

	/**
	 * Null listeners are replaced in prepare; the project is released even when processLevels
	 * returns false, because that method catches its own exceptions.
	 */
	public boolean execute(Consumer<Float> progressListener, Consumer<String> messageListener)
	{
		prepare(progressListener, messageListener);
		boolean exported = processLevels();
		project.release();
		return exported;
	}

	private void prepare(Consumer<Float> pl, Consumer<String> ml)
	{
		PointCloudOctreeNode root = this.project.getRoot();
		totalWork = root.getPointCount() * target.levelFor(root.getDepthLimit()).pointCount();
		this.progressListener = pl != null ? pl : v -> {};
		this.messageListener = ml != null ? ml : System.out::println;
		startTime = System.currentTimeMillis();
		running = true;
	}

	/**
	 * Returns false when traversal finds no levels or any exception occurs; running is cleared in
	 * every case and the LevelExporter is closed by try-with-resources.
	 */
	private boolean processLevels()
	{
		Object guard = OctreeLoader.getGuard();

		try (LevelExporter levelSplitter = new LevelExporter(this)) {
			// The in-memory target is traversed through the project's root; otherwise the target's
			// own material root is used.
			target.refresh();
			(target.isInMemory() ? project : target.getMaterial())
				.getRoot().traverse(Strategy.DEPTH_FIRST,   levelSplitter);
			// mark current level as highest
			if (!target.hasLevels()) return false;
				// The level reached by the traversal is taken as the total level count.
				target.levelCount = target.currentLevel;
				messageListener.accept(strings[6] + target.levelCount + strings[13]);
			// without a guard, level 0 is exported before the bound is checked
			for (short level=0; (guard == null && level == 0) || level < target.levelCount; ++level)
			{
				messageListener.accept(strings[7] + (level + 1) + "" + target.levelCount);
				target.currentLevel = level;
				levelSplitter.exportLevel(level);
				// Progress is a percentage of levels done: with 4 levels, index 1 gives (1 + 1) /
				// 4 * 100 = 50.
				target.setProgress((level + 1.0f) / target.levelCount * 100f);
			}
			target.finish();
			target.save();
			messageListener.accept(strings[14]);
		}
		catch (Exception ex)
		{
			Log.logger.error(Log.stackTrace(ex));
			return false;
		}
		finally
		{
			running = false;
		}

		return true;
	}

	/**
	 * Writes the dump file first and returns false if that fails; then a background thread polls
	 * isRunning once a second, reporting progress while the monitor traverses the tree level by
	 * level.
	 */
	private boolean exportPoints()
	{
		Object guard = OctreeLoader.getGuard();

		File dumpFile = target.getDirectory().resolve(strings[8]).toFile();

		try
		{
			target.writeTo(new FileOutputStream(dumpFile), progressListener);
		}
		catch (IOException ex)
		{
			Log.logger.error(Log.stackTrace(ex));
			return false;
		}

		try (ProgressMonitor monitor = new ProgressMonitor(this))
		{
			(new Thread(() -> {
				boolean running = true;
				OctreeLoader.getGuard();

				while (running)
				{
					running = isRunning();
					target.setProgress(monitor.getProgress());
					System.out.println(String.format(strings[18] + TimeFormat.formatRoundedSeconds(startTime), target.getProgress()));
					try
					{
						Thread.sleep(1000);
					}
					catch (InterruptedException ex)
					{
						Log.logger.debug(Log.stackTrace(ex));
					}
				}
			})).start();
			project.getRoot().traverse(Strategy.LEVEL_BY_LEVEL, monitor);
			// Clearing running lets the polling thread leave its loop after its next pass.
			running = false;
			target.setProgress(monitor.getProgress());

			String elapsed = TimeFormat.formatRoundedSeconds(startTime);
			System.out.println(strings[10]);
			Log.logger.info(strings[5] + elapsed);

			System.out.println(strings[16]);
			System.out.println(strings[2]);
			project.getRoot().traverse(Strategy.LEVEL_BY_LEVEL, monitor);
		}
		catch (IOException ex)
		{
			Log.logger.error(Log.stackTrace(ex));
		}
		return true;
	}

}
