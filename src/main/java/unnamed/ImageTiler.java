/*
 * Cuts a large image into square JPEG tiles, then writes one smaller resampled copy and a
 * configuration record describing the tiling. generateTiles reads the source from sourceFile,
 * either whole or as two halves through readSplitImage when it is at least lossThreshold wide. It
 * rescales the image to a 2:1 shape whose width is a whole number of tiles, cuts each tile with
 * writeTile, then writes the resampled copy and stores layout, gamma and camera data in the Config
 * project, a config file, or both. generateFromBuffer runs the same steps on an image already in
 * memory, while a static headless flag read through isInteractive changes loop entry, progress
 * scaling and whether the config file is written.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Vector3;

import types.Category;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

/** 
 * Tiles big images into equal size smaller images.
 */
public class ImageTiler{

	/**
	 * Tile layout constants, not reassigned in this class. With BORDER_WIDTH at 0 every tile is a
	 * plain MAX_TILE_SIZE square crop and the border strips are not built. BASE_TILE_SIZE sets the
	 * width per column of the resampled copy.
	 */
	private static int BORDER_WIDTH = 0;
	private static int RESAMPLE_MODE = 0;
	private static int MAX_TILE_SIZE = 1024;
	private static int BASE_TILE_SIZE = 128; // in pixels
	/**
	 * Column count, recomputed by each generate call as twice the row count, so the tile grid is
	 * 2:1.
	 */
	public int wTiles = -1; // number of tiles per row
	public boolean withBorder = true; // whether to build borders
	public boolean savePreview = false;
	public int previewSize = 4096;
	/**
	 * Suffix for the preview file name, taken from the string table; the five-argument constructor
	 * replaces it with another entry.
	 */
	private String namePrefix = strings[1];
	/**
	 * Set only by the Platform2 constructor; when present it receives progress values and messages
	 * and supplies the preview file extension.
	 */
	@Nullable private Platform2 progress;
	private int stepCount = 0;
	/**
	 * Task progress captured at the start of a read and again before the tile loop; tile
	 * percentages are added to it in updateProgress.
	 */
	float progressBase;
	/**
	 * Null unless built from a Config; when present it receives the camera, trace data and
	 * attributes after tiling.
	 */
	Config project;
	/**
	 * Image for generateFromBuffer; set only by the buffer constructor.
	 */
	private BufferedImage sourceBuffer;
	@NonNull private Path outputDir;
	@NonNull private File sourceFile;
	/**
	 * Passed through unchanged to the written config file.
	 */
	private int level;
	@NonNull private String imageName;
	public SourceInfo options; 
	private String tilePrefix;
	/**
	 * platform, topic, lod, legendID, dateTaken and the rotation and opacity fields below do not
	 * affect tiling; they are copied into the project and the config file.
	 */
	public String platform = "";
	public String topic = "";
	public int lod;
	public String legendID = ""; 
	public Date dateTaken = new Date();
	private int rotationAngle = 0;
	private int rotationFactor = 1;
	private int opacity = 255;
	public int lossThreshold = 35000; // source width from which the image is read in two halves
	/**
	 * Stored in the trace and config file as it is; no method here applies it to pixels.
	 */
	private double gamma = -1.25;
	/**
	 * Origin and axis vectors that AngleMath.toMatrix turns into the camera matrix stored after
	 * tiling; the defaults are the unit axes at the origin.
	 */
	private Point32 vertex = new Point32(0.0, 0.0, 0.0);
	private Vector3 vectorX = new Vector3(1.0, 0.0, 0.0);
	private Vector3 vectorY = new Vector3(0.0, 1.0, 0.0);
	private Vector3 vectorZ = new Vector3(0.0, 0.0, 1.0);
	/**
	 * Lower bound on the width of the resampled copy; the Config constructor lowers it to 4096.
	 */
	public int minWidth = 5000;
	/**
	 * Receives info and error messages meant for the user; the Config constructor swaps in the
	 * given listener when it is non-null.
	 */
	@NonNull private ProgressListener log = LoggingProgress.INSTANCE;

	public Point32 getOrigin()
	{
		return vertex;
	}

	public void setOrigin(Point32 origin) { this.vertex = origin; }

	private double getGamma() { return gamma; }

	/**
	 * Each image gets its own subdirectory named after imageName under the target directory; the
	 * tiles, the preview and the config file all go below it.
	 */
	public Path getOutputDir() { return outputDir.resolve(imageName); }

	/**
	 * File named by Config.NAMING with flag true inside the image directory; the config file
	 * written after tiling uses the same naming call with false.
	 */
	public Path getTargetPath()
	{
		return getOutputDir().resolve(Config.NAMING.fileName(imageName, true));
	}

	/**
	 * Leaves every field at its default, so outputDir, sourceFile and imageName stay null until
	 * set elsewhere.
	 */
	protected ImageTiler() {
	}

	/**
	 * Throws NullPointerException on a null name, info, source or target directory. project stays
	 * null here, so results go only to the config file.
	 */
	public ImageTiler(int level, @NonNull String name, @NonNull SourceInfo info, @NonNull File source,
					  @NonNull Path targetDir)
	{
		namePrefix = strings[38];
		this.level = level;
		imageName = Objects.requireNonNull(name);
		sourceFile = Objects.requireNonNull(source);
		outputDir = Objects.requireNonNull(targetDir);
		this.options = Objects.requireNonNull(info);
	}

	/**
	 * Takes level, name, source info and source file from the project and writes into the parent
	 * directory of the project's configuration file. It then resets the flags to tiling defaults
	 * (borders on, no preview, minWidth 4096) and copies the project origin.
	 */
	public ImageTiler(@NonNull Config project, @Nullable ProgressListener progress) {
		this(project.getLevel(), project.getImageName(), project.getSourceInfo()
				, project.getSourcePath().toFile(), project.getConfigPath().getParent());
		this.project = project;
		legendID = Config.legendIdOf(project);
		withBorder = true;
		savePreview = false;
		previewSize = 4096;
		minWidth = 4096;
		if (progress != null)
			log = progress;
		setOrigin(project.getOrigin());
	}

	/**
	 * Tiles an image already in memory. sourceFile is targetDir/fileName and is used for output
	 * naming, and the camera vectors come from the project. level, options and tilePrefix stay
	 * unset.
	 */
	public ImageTiler(@NonNull Config project, @NonNull BufferedImage buffer,
					  Path targetDir, String fileName) {
		this.project = project;
		sourceBuffer = buffer;
		outputDir = targetDir;
		imageName = project.getBaseName();
		// Vytvor názov súboru
		sourceFile = targetDir.resolve(fileName).toFile();
		// nastav vektory geometricke
		vectorX = project.getVectorX();
		vectorY = project.getVectorY();
		vectorZ = project.getVectorZ();
		vertex = project.getVertex();
		// Runs after all fields are set; in headless mode the shell banner is printed.
		if (!isInteractive())
			Shell.printWelcome(new Shell[2]);
	}

	/**
	 * Takes level, name, source info and source file from the Platform2, which is also kept to
	 * receive progress; tilePrefix is empty for tile naming.
	 */
	public ImageTiler(@NonNull Platform2 p, @NonNull Path dstPath) {
		boolean interactive = isInteractive();

		progress = Objects.requireNonNull(p);
		level = progress.getLevel();
		imageName = p.getName();
		outputDir = Objects.requireNonNull(dstPath);
		options = p.getSourceInfo();
		tilePrefix = "";
		sourceFile = progress.getSourceFile();
		if (Shell.getProjectsDirectory()==null)
			setHeadless(!interactive);
	}

	/**
	 * Source file name without its directory and extension, stored as the file base name of the
	 * project and config.
	 */
	public String getFileBaseName() {
		return FilenameUtils.getBaseName(sourceFile.getName());
	}

	public String getImageName() { return imageName; }

	/**
	 * Seven sub-ranges that cover 0 to 100 in order, used as stage ranges for the tiler's own
	 * ProgressTracker; the fifth carries an extra argument of 50. A new array is built on each
	 * call.
	 */
	public static Range[] defaultRanges()
	{
		return new Range[]{
		/*0*/	new Range(0.0F, 1.0F),
		/*1*/	new Range(1.0F, 14.0F),
		/*2*/	new Range(14.0F, 20.0F),
		/*3*/	new Range(20.0F, 30.0F),
		/*4*/	new Range(30.0F, 70.0F, 50),
		/*5*/	new Range(70.0F, 85.0F),
		/*6*/	new Range(85.0F, 100.0F)
		};
	}

	/**
	 * Reads only the dimensions; a null result makes generateTiles stop with an error.
	 */
	@Nullable protected Dimension getImageSize()
	{
		return ImageUtil.readDimensions(sourceFile);
	}

/**
 * Moves the task's progress value, and mirrors it to Platform2, only when the integer value
 * changes. In list mode the new value is base plus increment, and headless mode adds the increment
 * twice; otherwise it is the current value plus increment. Example: current 40, base 40, increment
 * 12.5 gives 65 when headless in list mode, and 52.5, stored as 52, outside list mode.
 */
final void updateProgress(BackgroundTask task, boolean changeProjectList, float base, float increment, String message)
{
	boolean interactive = isInteractive();
	// A null task means no progress reporting at all, including to Platform2.
	if (task == null)
		return;
	int current = task.getProgress();
	float progress = current;
	if (changeProjectList)
	{
		progress = base + increment;
		if (!interactive)
			progress += increment; // batch mode doubles progress
	} else
		progress += increment;
	// Skips model updates and messages when the value moves by less than one whole percent.
	if (current != (int)progress)
	{
		task.getProgressModel().setValue((int)progress);
		if (this.progress !=null)
		{
			this.progress.setProgress((int)progress);
			if (message != null)
				this.progress.setMessage(message);
		}
	}
}

/**
 * Reads the whole image when rect is null, or only rect, from sourceFile with the first ImageIO
 * reader registered for the file's upper-cased extension. A failure to open, find a reader or
 * decode yields null and is logged as an error; a failed region read is logged only at debug level
 * and also returns null.
 */
public BufferedImage readRegion(BackgroundTask task, float weight, Rectangle rect, boolean forward)
{
	BufferedImage img = null;
	// Snapshot of the task's progress taken before reading; zero without a task.
	progressBase = (task!= null)? task.getProgress() : 0;
	try (FileInputStream fis = new FileInputStream(sourceFile))
	{
		// NoSuchElementException, thrown when no reader matches the extension, is caught below and
		// turns into null.
		ImageReader reader = ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).
				toUpperCase()).next();
		reader.setInput(ImageIO.createImageInputStream(fis), false);
		// The listener gets this tiler, the weight, the task, the direction flag and the reader,
		// and is removed again before dispose.
		reader.addIIOReadProgressListener(new ImageReadListener(this, weight, task, forward, reader));
		if (rect == null)
			img = reader.read(0);
		else
		{
			// read region if possible
			ImageReadParam params = reader.getDefaultReadParam();
			params.setSourceRegion(rect);
			try
			{
				img = reader.read(0, params);
			} catch (Exception e)
			{
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		// The stream made by createImageInputStream is closed explicitly because dispose does not
		// close a reader's input.
		reader.removeAllIIOReadProgressListeners();
		if (reader.getInput() != null)
		{
			if (reader.getInput() instanceof ImageInputStream)
				((ImageInputStream) reader.getInput()).close();
		}
		reader.dispose();
	} catch (Exception e)
	{
		Log.logger.error(Log.stackTrace(e));
		return null;
	}
	return img;
}

/**
 * Generates tiles and a resampled copy of the source image.
 *
 * @param task passed to handle interruptions and progress messages from the main thread
 */
public boolean generateTiles(@NonNull BackgroundTask task)
{
	boolean interactive = isInteractive();
	// prepare progress reporting
	ProgressTracker parentTracker = task.getProgressTracker();
	ProgressTracker myTracker = null;
	// A private tracker is built only when the task's tracker has a range; it splits the parent's
	// current sub-range, or the whole parent range, by defaultRanges.
	if (parentTracker != null)
	{
		Range parentRange = parentTracker.getRange();
		if (parentRange != null)
		{
			Range myRange = parentRange.getProgress().getCurrentRange();
			if (myRange == null)
				myRange = parentRange;
			myTracker = new ProgressTracker(myRange, defaultRanges());
		}
	}
	// Shares of the remaining progress per stage; write is applied twice, before and after the
	// tile loop. Example: a task at 20 leaves 80, so the prelude adds 0.8 and each write step adds
	// 8.
	float prelude = 0.01f;
	float read = 0.14f;
	float border = 0.05f;
	float write = 0.1f;
	float scale = 0.69f;

	int currentProgress = (task != null) ? task.getProgress() : 0;
	float remaining = 100.0F - currentProgress;
	updateProgress(task, false, 0, remaining * prelude, strings[31]);
	if (myTracker != null)
		myTracker.setStage(new NamedKey(strings[18]));

	// Source image size
	Dimension imageSize = getImageSize();
	if (project != null)
		project.getTrace().setImageSize(imageSize);
	if (imageSize == null)
	{
		String path = String.valueOf(sourceFile);
		String msg = strings[48] + path;
		log.error(msg);
		updateProgress(task, false, 0, -1, msg);
		return false;
	}
	BufferedImage srcImage = null;
	// Both read paths return null on failure, which ends tiling with false.
	if (imageSize.width >= lossThreshold)
		srcImage = readSplitImage(task, read, imageSize, srcImage);
	else
		srcImage = readImage(task, read, srcImage);
	if (srcImage == null)
		return false;
	if (myTracker != null)
		myTracker.setStage(new NamedKey(strings[49]));
	// The image directory and its tile subdirectory are created before any write.
	Path dir = getOutputDir();
	PathUtils.ensureDirectory(dir);
	final Path myTileDir = dir.resolve(strings[43]);
	PathUtils.ensureDirectory(myTileDir);
	int srcWidth = imageSize.width;
	int srcHeight = imageSize.height;
	// Copy that is changed to the rescaled size, while imageSize keeps the source dimensions for
	// the trace and config.
	Dimension sourceSize = new Dimension(imageSize); // Uchovaj obrazovú veľkosť
	// The preview is 2:1 at previewSize wide and written as JPG under the image name, namePrefix
	// and the Platform2 format's extension.
	if (savePreview)
	{
		Log.logger.debug(strings[23]);
		int W = previewSize;
		int H = W / 2;
		BufferedImage scaledImage = ImageUtil.scale(srcImage, W, H);
		Log.logger.debug(strings[32]);
		boolean ok = ImageUtil.write(scaledImage, myTileDir.resolve(imageName + namePrefix
				+ progress.getFormat().getExtension()),
				ImageFormat.JPG);
		Log.logger.debug(strings[7] + ok);
		scaledImage = null;
	}
	updateProgress(task, false, 0, remaining * border, strings[42]);
	if (myTracker != null)
		myTracker.setStage(new NamedKey(strings[26]));
	// compute number and size of tiles
	int dstWidth = MAX_TILE_SIZE - 2 * BORDER_WIDTH; // source cutouts
	int wTilesDown = srcHeight / dstWidth; // number of tiles down
	wTiles = 2 * wTilesDown;
	int newRows = dstWidth * wTiles; // width of the rescaled image
	int newLevel = newRows / 2;
	// When the width differs from the target, srcWidth, srcHeight and sourceSize all take the new
	// 2:1 size after scaling.
	if (newRows != srcWidth)
	{ //if image size does not correspond source get scaled image
		log.info(strings[9]);
		BufferedImage scaledImage = ImageUtil.scale(srcImage, newRows, newLevel);
		Log.logger.debug(strings[5]);
		srcImage = scaledImage;
		scaledImage = null;
		// Timing marks bracket an explicit garbage collection so the replaced full-size image can
		// be reclaimed before tiles are cut.
		Clock.mark(true);
		Runtime rt = Runtime.getRuntime();
		rt.freeMemory();
		rt.gc();
		Log.logger.debug(strings[0]);
		Clock.mark(true);
		srcWidth = newRows;
		srcHeight = newLevel;
		sourceSize.setSize(srcWidth, srcHeight);
	}
	updateProgress(task, false, 0, remaining * write, strings[53]);
	if (myTracker != null)
		myTracker.setStage(new NamedKey(strings[22]));
	// With borders off no tiles are written; only the resampled copy and the configuration are
	// produced.
	if (withBorder)
	{
		// Strips are cut from the left edge and from just inside the right edge, mirrored and
		// handed to writeTile for edge tiles; with a zero border width they stay null.
		BufferedImage sourceLeftBorder = (BORDER_WIDTH != 0) ? ImageUtil.crop(srcImage, 0, 0, BORDER_WIDTH, srcHeight) : null;
		BufferedImage sourceRightBorder = (BORDER_WIDTH != 0) ? ImageUtil.crop(srcImage, srcWidth - 1 - BORDER_WIDTH, 0,
				BORDER_WIDTH, srcHeight) : null;
		BufferedImage leftBorder = (sourceLeftBorder != null) ? ImageUtil.mirror(sourceLeftBorder) : null;
		BufferedImage rightBorder = (sourceRightBorder != null) ? ImageUtil.mirror(sourceRightBorder) : null;
		Log.logger.debug(strings[4]);

		// Write tiles
		currentProgress = (task != null) ? task.getProgress() : 0;
		progressBase = currentProgress;
		remaining = 100 - currentProgress;
		int step = 0;
		// total covers every grid cell; step runs through them in order, and writeTile turns it
		// into a row and a column.
		int total = wTiles * wTilesDown;
		SubProgress me = null;
			if (myTracker != null)
			{
				Range myRange = myTracker.getRange();
				me = myRange.getProgress();
				myRange.getProgress().setStepCount(total); //nastav pocet podriadených krokov
			}
		// in headless mode the first tile is written before the count is checked
		boolean checkCount = interactive;
		while (!checkCount || step < total)
		{
			checkCount = true;
			writeTile(srcImage, BORDER_WIDTH, wTiles, wTilesDown, step, myTileDir, tilePrefix, strings[36], getImageName(),
					leftBorder, rightBorder); // write next tile
			// Integer division comes first, then the scale share: step 3 of 32 gives 300/32 = 9,
			// times 0.69 = 6.21, added to progressBase.
			float percent = step * 100 / total * scale;
			updateProgress(task, true, progressBase, percent, strings[6] + step + "");
			step +=1;
			if (me != null)
			{
				// The label shows the count of tiles done so far out of total, taken after the
				// increment.
				me.setStepLabel(new NamedKey(String.format(strings[30], step, total)));
			}

		}
	}
	updateProgress(task, false, 0, remaining * write, strings[50]);
	if (myTracker != null)
		myTracker.setStage(new NamedKey(strings[2]));

	// The copy is BASE_TILE_SIZE wide per column, replaced by the source width when that is at
	// most minWidth, and raised to minWidth when smaller. Example: 8 columns give 1024; with a
	// source 20000 wide and minWidth 4096 it becomes 4096 by 2048.
	newRows = BASE_TILE_SIZE * wTiles;
	if (imageSize.width <= minWidth)
		newRows = imageSize.width;
	if (newRows < minWidth)
		newRows = minWidth;
	newLevel = newRows/2;
	boolean ok;
	Clock.mark(true);
	log.info(strings[44]);
	// Scaled first, then resampled with RESAMPLE_MODE to the same size; the result is written in
	// the format implied by its file name.
	BufferedImage temp = ImageUtil.scale(srcImage, newRows, newLevel);
	log.info(strings[39]);
	srcImage = temp;
	temp = null;
	Clock.mark(true);
	Runtime rt = Runtime.getRuntime();
	rt.freeMemory();
	rt.gc();
	Log.logger.debug(strings[0]);
	Clock.mark(true);
	BufferedImage us = ImageUtil.resample(srcImage, newRows, newLevel, RESAMPLE_MODE);
	// The name comes from the source file's attributes and a base name composed from imageName,
	// inside the tile subdirectory.
	File imageFile = myTileDir.resolve(Attribute.fromFile(sourceFile)
			.fileName(Trace2.composeName(NameKind.BASE_NAME, imageName, true), true)).toFile();
	ok = ImageUtil.write(us, imageFile, ImageFormat.forFile(imageFile));
	log.info(strings[52] + ok);
	int zoffset = 0;
	String baseName = "";
	// Create output configuration file
	Matrix42 cam = AngleMath.toMatrix(this.vectorX, this.vectorY, this.vectorZ, this.vertex);
	// The project's trace gets both sizes, the columns, border, gamma and z offset, and the
	// project is marked generated and not dirty.
	if (project != null)
	{
		project.setCamera(cam);
		Trace2 dateTargets = project.getTrace();
		dateTargets.setSourceSize(imageSize);
		dateTargets.setImageSize(sourceSize);
		dateTargets.setImageName(imageName);
		dateTargets.setColumns(wTiles);
		dateTargets.setBorderWidth(BORDER_WIDTH);
		dateTargets.setGamma(gamma);
		dateTargets.setZOffset(zoffset);
		project.setGenerated(true);
		dateTargets.setDescription(strings[27]);
		project.setRotationAngle(rotationAngle);
		project.setRotationFactor(rotationFactor);
		project.setOpacity(opacity);
		project.setTopic(topic);
		project.setOpener(new DesktopOpener(platform, Path.class));
		project.setDateTaken(dateTaken);
		project.setFileBaseName(getFileBaseName());
		project.getAttributes().put(strings[34], (Object) strings[15]);
		project.setDirty(false);
	}
	// an interactive project keeps its configuration in the project itself
	if (project == null || !interactive)
	{
		// Written into the image directory under the Config.NAMING name with flag false, using the
		// filtered camera, both sizes, the column count and the UHD scan type.
		Matrix42 proj = DefaultFilter.apply(cam);
		Path configFile = dir.resolve(Config.NAMING.fileName(imageName, false));
		FileCollector.writeConfig(level, ScanType.UHD, configFile, imageName, proj,
				imageSize, sourceSize, wTiles, BORDER_WIDTH, gamma, zoffset, true, baseName,
				strings[3], rotationAngle, rotationFactor, opacity, topic, platform, lod,
				legendID, dateTaken, null, options, getFileBaseName(), Category.UNDEFINED, null);
	}
		updateProgress(task, true, progressBase, 100.0F, strings[13]);
		if (myTracker != null)
			myTracker.setStage(new NamedKey(strings[33]));
		return true;
}
	/**
	 * Full-buffered alternative to generateTiles
	 */

	public boolean generateFromBuffer()
	{
		// Same steps as generateTiles, but on sourceBuffer and without reading, progress reporting
		// or a tracker; imageSize is the buffer's size.
		boolean interactive = isInteractive();
		Dimension imageSize = new Dimension(sourceBuffer.getWidth(), sourceBuffer.getHeight());
		if (project != null)
			project.getTrace().setImageSize(imageSize);
		BufferedImage srcImage = sourceBuffer;
		if (srcImage == null)
			return false;
		Path dir = getOutputDir();
		PathUtils.ensureDirectory(dir);
		// Tiles and the resampled copy go to the subdirectory named by strings[36], where
		// generateTiles uses strings[43].
		final Path myTileDir = dir.resolve(strings[36]);
		PathUtils.ensureDirectory(myTileDir);

		int srcWidth = imageSize.width;
		int srcHeight = imageSize.height;
		Dimension sourceSize = new Dimension(imageSize); // Uchovaj obrazovú veľkosť
		if (savePreview)
		{
			Log.logger.debug(strings[45]);
			int W = previewSize;
			int H = W / 2;
			BufferedImage scaledImage = ImageUtil.scale(srcImage, W, H);
			Log.logger.debug(strings[51]);
			boolean ok = ImageUtil.write(scaledImage, myTileDir.resolve(imageName + namePrefix
					+ progress.getFormat().getExtension()),
					ImageFormat.JPG);
			Log.logger.debug(strings[52] + ok);
			scaledImage = null;
		}
		// compute number and size of tiles
		int dstWidth = MAX_TILE_SIZE - 2 * BORDER_WIDTH; // source cutouts
		int wTilesDown = srcHeight / dstWidth; // number of tiles down
		wTiles = 2 * wTilesDown;
		int newRows = dstWidth * wTiles; // width of the rescaled image
		int newLevel = newRows / 2;
		if (newRows != srcWidth)
		{ //if image size does not correspond source get scaled image
			BufferedImage scaledImage = ImageUtil.scale(srcImage, newRows, newLevel);
			Log.logger.debug(strings[47]);
			srcImage = scaledImage;
			scaledImage = null;
			Clock.mark(true);
			Runtime rt = Runtime.getRuntime();
			rt.freeMemory();
			rt.gc();
			Log.logger.debug(strings[0]);
			Clock.mark(true);
			srcWidth = newRows;
			srcHeight = newLevel;
			sourceSize.setSize(srcWidth, srcHeight);
		}
		// Border strips and the tile loop work as in generateTiles, with only the write done per
		// step.
		if (withBorder)
		{
			BufferedImage sourceLeftBorder = (BORDER_WIDTH != 0) ? ImageUtil.crop(srcImage, 0, 0, BORDER_WIDTH, srcHeight) : null;
			BufferedImage sourceRightBorder = (BORDER_WIDTH != 0) ? ImageUtil.crop(srcImage, srcWidth - 1 - BORDER_WIDTH, 0,
					BORDER_WIDTH, srcHeight) : null;
			BufferedImage leftBorder = (sourceLeftBorder != null) ? ImageUtil.mirror(sourceLeftBorder) : null;
			BufferedImage rightBorder = (sourceRightBorder != null) ? ImageUtil.mirror(sourceRightBorder) : null;
			Log.logger.debug(strings[29]);
			// Write tiles
			int total = wTiles * wTilesDown;
			int step = 0;
			// in headless mode the first tile is written before the count is checked
			boolean checkCount = interactive;
			while (!checkCount || step < total)
			{
				checkCount = true;
				writeTile(srcImage, BORDER_WIDTH, wTiles, wTilesDown, step, myTileDir, tilePrefix, strings[36],
						getImageName(), leftBorder, rightBorder); // write next tile
				step +=1;
			}
		}
		// Same sizing rule as generateTiles: BASE_TILE_SIZE per column, bounded below by minWidth.
		newRows = BASE_TILE_SIZE * wTiles;
		if (imageSize.width <= minWidth)
			newRows = imageSize.width;
		if (newRows < minWidth)
			newRows = minWidth;
		newLevel = newRows/2;

		boolean ok;
		Clock.mark(true);
		BufferedImage scaledImage = ImageUtil.scale(srcImage, newRows, newLevel);
		srcImage = scaledImage;
		scaledImage = null;

		Clock.mark(true);
		Runtime rt = Runtime.getRuntime();
		rt.freeMemory();
		rt.gc();
		Log.logger.debug(strings[0]);
		Clock.mark(true);
		BufferedImage us = ImageUtil.resample(srcImage, newRows, newLevel, RESAMPLE_MODE);
		File imageFile = myTileDir.resolve(Attribute.fromFile(sourceFile)
				.fileName(Trace2.composeName(NameKind.BASE_NAME, imageName, true), true)).toFile();
		ok = ImageUtil.write(us, imageFile, ImageFormat.forFile(imageFile));
		log.info(strings[52] + ok);
		int zoffset = 0;
		String baseName = "";
		// Create output configuration file
		Matrix42 cam = AngleMath.toMatrix(this.vectorX, this.vectorY, this.vectorZ, this.vertex);
		if (project != null)
		{
			project.setCamera(cam);
			Trace2 dateTargets = project.getTrace();
			dateTargets.setSourceSize(imageSize);
			dateTargets.setImageSize(sourceSize);
			dateTargets.setImageName(imageName);
			dateTargets.setColumns(wTiles);
			dateTargets.setBorderWidth(BORDER_WIDTH);
			dateTargets.setGamma(gamma);
			dateTargets.setZOffset(zoffset);
			project.setGenerated(true);
			dateTargets.setDescription(strings[3]);
			project.setRotationAngle(rotationAngle);
			project.setRotationFactor(rotationFactor);
			project.setOpacity(opacity);
			project.setTopic(topic);
			project.setOpener(new DesktopOpener(platform, Path.class));
			project.setDateTaken(dateTaken);
			project.setFileBaseName(getFileBaseName());
			project.getAttributes().put(strings[8], (Object) strings[24]);
			project.setDirty(false);

			// An interactive project returns here, so no config file is written; headless runs and
			// runs without a project fall through to writeConfig.
			if (interactive)
				return true;
		}
		Matrix42 proj = DefaultFilter.apply(cam);
		Path configFile = dir.resolve(Config.NAMING.fileName(imageName, false));
		FileCollector.writeConfig(level, ScanType.UHD, configFile, imageName, proj,
				imageSize, sourceSize, wTiles, BORDER_WIDTH, gamma, zoffset, true, baseName,
				strings[3], rotationAngle, rotationFactor, opacity, topic, platform, lod,
				legendID, dateTaken, null, options, getFileBaseName(), Category.UNDEFINED, null);
		return true;
	}

	/**
	 * Reads the whole image through readRegion; the result argument is overwritten, so callers may
	 * pass null. On failure it logs an error and returns null.
	 */
	public BufferedImage readImage(BackgroundTask task, float weight, BufferedImage result) {
		try
		{
			result = readRegion(task, weight, null, false);
			if (result!=null)
			{
				log.info(strings[25] + getFileBaseName());
				return result;
			}
		} catch (Exception e)
		{
			Log.logger.error(Log.stackTrace(e));
		}
			log.error(strings[46] + getFileBaseName());
			return null;

	}

	/**
	 * Reads the image as a left and a right region and draws both into one new RGB image, so each
	 * readRegion call decodes only half the width. Example: width 35001 gives a left region 17500
	 * wide and a right region 17501 wide starting at x 17500. Returns null with an error when
	 * either half fails.
	 */
	@Deprecated
	public BufferedImage readSplitImage(BackgroundTask task, float weight, Dimension imageSize,
										 BufferedImage result)
	{
		try
		{

			int w0 = imageSize.width;
			int h0 = imageSize.height;
			int w = (int) (0.5 * w0);
			int h = h0;
			Rectangle rect = new Rectangle(0, 0, w, h); // left half of the image
			Log.logger.info(strings[12]);
			BufferedImage img1 = readRegion(task, weight, rect, false);
			if (img1 == null)
			{
				log.error(strings[41]);
				return null;
			}

			Clock.mark(true);

			rect = new Rectangle(w, 0, w0 - w, h);
			Log.logger.debug(strings[40]);
			BufferedImage img2 = readRegion(task, weight, rect, false);
			if (img2 == null)
			{
				log.error(strings[17]);
				return null;
			}

			Clock.mark(true);

			Log.logger.debug(strings[54]);
			// TYPE_INT_RGB has no alpha; the SRC composite copies the halves without blending.
			BufferedImage bimg = new BufferedImage(w0, h0, BufferedImage.TYPE_INT_RGB);

			Clock.mark(true);
			Graphics2D g = bimg.createGraphics();
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1f));
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			Log.logger.debug(strings[21]);
			// Each half is dropped right after drawing so only the combined image stays
			// referenced.
			g.drawImage(img1, 0, 0, w, h, null);
			img1 = null;
			Clock.mark(true);
			Log.logger.debug(strings[14]);
			g.drawImage(img2, w, 0, w0 - w, h, null);
			img2 = null;
			Clock.mark(true);
			g.dispose();
			Log.logger.debug(strings[19]);
			Clock.mark(true);
			rect = null;
			Runtime rt = Runtime.getRuntime();
			rt.freeMemory();
			rt.gc();
			Log.logger.debug(strings[37]);
			Clock.mark(true);
			return bimg;
		} catch (Exception e)
		{
			log.error(strings[20] + getFileBaseName());
		}
		return null;
	}

	/**
	 * Crops the tile for grid position step, mirrors it with ImageUtil.mirror and writes it as JPG
	 * at the path DataSource.tilePath builds from row and column. Tile size is the source width
	 * divided by wTiles, and source coordinates run in reverse of column and row. Example: 8
	 * columns, 4 rows and width 8192 give 1024 pixels; step 10 is row 1, column 2, cropped from x
	 * 5120, y 2048.
	 */
	public void writeTile(BufferedImage source, int overlap, int wTiles, int wTilesDown, int step,
						  Path myTileDir, String prefix, String label,
						  String imageName, BufferedImage leftBorder, BufferedImage rightBorder){

		int type = source.getType();
		int tileSize = source.getWidth() / wTiles;
		int row = step / wTiles; // determine row and column from step
		int col = step - row * wTiles;
		// source coords, columns and rows taken in reverse order
		int x0 = (wTiles - 1 - col) * tileSize;
		int y0 = (wTilesDown - 1 - row) * tileSize;
		Rectangle rect ;
		boolean effect = false; // tile needs to be rebuilt with a frame
		// dx is the tile size plus overlap on both sides; with overlap 0 the plain branch crops an
		// exact tileSize square.
		int dx = tileSize + 2 * overlap;
		String frame = "";
		boolean test = overlap != 0;

		// With overlap, the first and last columns crop dx - overlap wide and row 0 crops dx -
		// overlap high; effect marks tiles that are rebuilt into a full dx square.
		if (test)
		{
			if (col == wTiles - 1) {  // last column
				effect = true;
				frame = strings[11];
				if (row == wTilesDown - 1) // bottom row
					rect = new Rectangle(x0, y0, dx - overlap, dx );
				else if (row == 0) { // top row
					rect = new Rectangle(x0, y0 - overlap, dx - overlap, dx - overlap );
					effect = true;
				}
				else // rows in between
					rect = new Rectangle(x0, y0 - overlap, dx - overlap, dx);
			} else if (col == 0) {  // first column
				effect = true;
				frame = strings[35];
				if (row == wTilesDown - 1) // bottom row
					rect = new Rectangle(x0 - overlap, y0, dx - overlap, dx );
				else if (row == 0) // top row
				{
					rect = new Rectangle(x0 - overlap, y0 - overlap, dx - overlap, dx - overlap );
					effect = true;
				}
				else // rows in between
					rect = new Rectangle(x0 - overlap, y0 - overlap, dx - overlap,dx);
			} else {
				effect = false;
				if (row == wTilesDown - 1) // bottom row
					rect = new Rectangle(x0 - overlap, y0, dx, dx );
				else if (row == 0) // top row
				{
					rect = new Rectangle(x0 - overlap, y0 - overlap, dx,  dx - overlap);
					effect = true;
				}
				else

					rect = new Rectangle(x0 - overlap, y0 - overlap, dx, dx);//all
			}
		} else {
			rect = new Rectangle(x0, y0, dx, dx);
		}

		BufferedImage tempImg = ImageUtil.crop(source, rect.x, rect.y, rect.width, rect.height);
		BufferedImage tile = tempImg;

		tempImg = ImageUtil.mirror(tile);
		tile = tempImg;
		// The mirrored crop is copied into a blank dx by dx image of the source type, shifted
		// right by overlap when frame matches strings[28]. A strip from the matching mirrored
		// border then fills the overlap columns at x 0 for strings[28] or at dx - overlap for
		// strings[16].
		if (effect)
		{
			Object texels = ImageUtil.dataElements(tile);
			BufferedImage img = new BufferedImage(dx, dx, type);
			int x = 0;
			if (frame.equals(strings[28]))
			{
				x = overlap;
			}
			img.getRaster().setDataElements(x, 0, tile.getWidth(), tile.getHeight(), texels);
			tile = null;
			tile = img;
			img = null;
			// Strip rows start at y0 for the last row index and at y0 - overlap otherwise; on row
			// 0 the strip is dx - overlap high, matching the crop above.
			int offsetY = row == wTilesDown - 1? y0 : y0 - overlap;
			int offsetX = 0;
			int h = ((row==0)?dx - overlap : dx);
			BufferedImage frameBorder = null;
			if (frame.equals(strings[28]))
			{
				frameBorder = ImageUtil.crop(rightBorder, 0, offsetY, overlap, h);
				offsetX = 0;
			}
			else if (frame.equals(strings[16]))
			{
				frameBorder = ImageUtil.crop(leftBorder, 0, offsetY, overlap, h);
				offsetX = dx - overlap;
			}
			if (!(frameBorder == null))
			{
				Object texels2 = ImageUtil.dataElements(frameBorder);
				tile.getRaster().setDataElements(offsetX, 0, overlap, h, texels2);
			}
		}
		// save tile
		ImageUtil.write(tile, DataSource.tilePath(row, col, myTileDir, prefix,
				label, imageName, NameKind.TILE).toFile(), ImageFormat.JPG);

	}

	/**
	 * Updates step count and logs
	 */
	public void advanceStep() {
		// Counter per instance, used only for this log line.
		stepCount++;
		Log.logger.info(strings[10] + stepCount);
	}

	/**
	 * Mode flag shared by all tilers; it is false after class initialization and changed only
	 * through setHeadless.
	 */
	private static boolean headless;

	public static void setHeadless(boolean state)
	{
		headless = state;
	}

	public static boolean isHeadless()
	{
		return headless;
	}

	/**
	 * Interactive is the negation of the headless flag.
	 */
	public static boolean isInteractive()
	{
		boolean candidate = true;
		{
			candidate = ! ImageTiler.isHeadless();
		}
		return candidate;
	}

	/**
	 * Table of log messages, file names and labels indexed by position across the class; it is
	 * filled once in the static initializer, which runs before any instance field initializer
	 * reads it.
	 */
	private static final String[] strings;
	static
	{
		// decodes the string table
		String[] table = new String[55];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 18;
		int index = -1;
		// Class initialization starts in interactive mode.
		setHeadless(false);
		int key = 27;
		boolean lastPart = false;
		java.util.Arrays.fill(table, "");
		// Each character of a chunk is XORed with key ^ mask, the mask cycling through seven
		// values by position, and the character after a chunk gives the next chunk's length. When
		// the first packed string ends, a second pass with its own starting length and key appends
		// to the same table, and lastPart stops the loop after it.
		while (true)
		{
			if (packedLength == 0) break;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch (pos % 7)
				{
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 90;
						break;
					case 2:
						mask = 86;
						break;
					case 3:
						mask = 45;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 52;
						break;
					default:
						mask = 36;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interned so equal entries share one instance.
			table[count++] = new String(chars).intern();
			if ((index += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(index);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 17;
			index = -1;
			key = 88;
			lastPart = true;
		}
		strings = table;
	}
}
