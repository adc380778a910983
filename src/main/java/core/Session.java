package core;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import geometry.Matrix42;
import unnamed.AppContext;
import unnamed.AppContext4;
import unnamed.Config;
import unnamed.EntityContext;
import unnamed.Frame2;
import unnamed.ImageResult;
import unnamed.ImageSize;
import unnamed.ImageTiler;
import unnamed.ImageUtil;
import unnamed.Log;
import unnamed.LoggingProgress;
import unnamed.OpenClFilterTask;
import unnamed.ProgressListener;
import unnamed.ScanType;
import unnamed.TaskStatus;

/**
 * The import of a scan image as a station: the root folder whose sub-folders are the stations, the scan's name, type,
 * size and transform, and the jobs that render and write it.
 */
public class Session {

	private final Path root;
	private final String name;
	private final boolean locked;
	private final boolean overwrite;
	private final List<Path> stationList = new ArrayList<>();
	private final List<EntityContext> stations = new ArrayList<>();
	private final AtomicInteger active = new AtomicInteger();
	private Matrix42 transform;
	private ScanType type;
	private ImageSize imageSize;
	private OpenClFilterTask task;
	private String outputName;
	private String outputPath = "";
	private String description = "";
	private boolean autoAdjust;
	private volatile TaskStatus status = TaskStatus.UNKNOWN;

	private Session(Path root, Frame2 transform, ScanType type, ImageSize imageSize, String name, boolean locked,
			boolean overwrite) {
		this.root = root;
		this.name = name;
		this.outputName = name;
		this.locked = locked;
		this.overwrite = overwrite;
		this.type = type;
		this.imageSize = imageSize;
		this.transform = new Matrix42();
		// The given frame is copied into a new matrix. Without a frame the scan sits at the
		// identity.
		if (transform != null) {
			this.transform.set(transform);
		} else {
			this.transform.setIdentity();
		}
	}

	/**
	 * A session for the scan {@code name} under the root folder. A {@code locked} session renders the scene at its
	 * transform instead of importing an image file; {@code overwrite} lets it replace a scan of the same name.
	 */
	public static Session create(Path root, Frame2 transform, ScanType type, ImageSize imageSize, String name,
			boolean locked, boolean overwrite) {
		Session session = new Session(root, transform, type, imageSize, name, locked, overwrite);
		if (Files.isDirectory(root)) {
			try (Stream<Path> folders = Files.list(root)) {
				// Sorted by path so the order is the same on every listing. stationList and
				// stations share indexes.
				folders.filter(Files::isDirectory).sorted().forEach(folder -> {
					EntityContext station = new EntityContext(root);
					station.setName(folder.getFileName().toString());
					session.stationList.add(folder);
					session.stations.add(station);
				});
			} catch (IOException e) {
				// A failed listing is only logged, and the session is still returned.
				Log.logger.error(Log.stackTrace(e));
			}
		}
		return session;
	}

	/** Whether the session renders its scan from the scene rather than importing an image file. */
	public boolean isLocked() {
		return locked;
	}

	/** The folder of the scan. */
	public Path getDirectory() {
		return root.resolve(name);
	}

	public String getBaseName() {
		return name;
	}

	/** The folders of the stations. */
	public List<Path> getStationList() {
		return stationList;
	}

	/** The stations, in the order of their folders. */
	public List<EntityContext> getStations() {
		return stations;
	}

	/** The station whose folder is the scan's, or null. */
	public EntityContext getStation() {
		// Null when no listed sub-folder has the scan's name.
		int index = stationList.indexOf(getDirectory());
		return index < 0 ? null : stations.get(index);
	}

	/** The job that renders the scan of a locked session; null for a session that imports an image. */
	public synchronized OpenClFilterTask getTask() {
		// Made once, on the first call, and only for locked sessions.
		if (task == null && locked) {
			task = new OpenClFilterTask(transform, AppContext4.getProject());
		}
		return task;
	}

	public ScanType getType() {
		return type;
	}

	public void setScanType(ScanType type) {
		this.type = type;
	}

	/** The size the scan is rendered in. */
	public ImageSize getFormat() {
		return imageSize;
	}

	public void setImageSize(ImageSize imageSize) {
		this.imageSize = imageSize;
	}

	public void setAutoAdjust(boolean autoAdjust) {
		this.autoAdjust = autoAdjust;
	}

	/** The name the scan's files get. */
	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public Session setDescription(String description) {
		this.description = description;
		return this;
	}

	/** The folder the scan's files go into instead of its station's; empty for the station's. */
	public Session setOutputPath(String outputPath) {
		this.outputPath = outputPath;
		return this;
	}

	/** The transform from the scan's coordinates into the scene's. */
	public void setTransform(Matrix42 transform) {
		// Keeps the given matrix itself, unlike the constructor's copy. A task already made gets
		// it too.
		this.transform = transform;
		if (task != null) {
			task.setMatrix(transform);
		}
	}

	/** How the last job ended; UNKNOWN before any. */
	public TaskStatus getStatus() {
		return status;
	}

	/** The number of jobs running. */
	public int getActiveCount() {
		return active.get();
	}

	/** Whether the image is a panorama the scan can be made of: twice as wide as high. */
	public static boolean isSupported(BufferedImage image) {
		// E.g. 4096 x 2048 passes, while 4096 x 2000 doesn't.
		return image.getWidth() == 2 * image.getHeight();
	}

	/**
	 * Whether the name can name a scan: a file name that no folder under the root has yet, unless the session may
	 * overwrite; {@code warn} logs a name that can't.
	 */
	public boolean validateName(boolean warn, String name) {
		// The name must come through normalize unchanged, so one it would alter is refused.
		// Overwrite skips the existence check.
		boolean valid = name != null && !name.isBlank() && AppContext.normalize(name).equals(name)
				&& (overwrite || !Files.exists(root.resolve(name)));
		if (!valid && warn) {
			Log.logger.warn(name);
		}
		return valid;
	}

	/** Renders the scan of a locked session in its size; a session that imports an image has nothing to render. */
	public CompletableFuture<ImageResult> start() {
		OpenClFilterTask renderer = getTask();
		if (renderer == null) {
			return CompletableFuture.completedFuture(ImageResult.of(TaskStatus.SKIPPED));
		}
		// Counted before the job starts and uncounted when it completes, whether it succeeded or
		// not.
		active.incrementAndGet();
		return CompletableFuture.supplyAsync(() -> renderer.process(transform, imageSize, LoggingProgress.INSTANCE))
				.whenComplete((result, error) -> {
					// A failed render and a null result both count as EXCEPTION.
					status = result != null ? result.getStatus() : TaskStatus.EXCEPTION;
					active.decrementAndGet();
				});
	}

	/**
	 * Writes the scan as a station in the background: its image (cut into tiles for an UHD image) and its settings
	 * with the transform and origin, into the output folder, else the station's folder, else the scan's. The station
	 * takes the image as its page. Null when not {@code start}: nothing is written.
	 */
	public CompletableFuture<Void> process(ImageResult imageData, File imageFile, EntityContext station, boolean start,
			ProgressListener monitor) {
		if (!start) {
			// Callers must handle null here; no job is counted.
			return null;
		}
		active.incrementAndGet();
		return CompletableFuture.supplyAsync(() -> {
			try {
				return write(imageData, imageFile, station, monitor);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				return TaskStatus.EXCEPTION;
			}
		}).handle((result, error) -> {
			if (error != null) {
				Log.logger.error(Log.stackTrace(error));
			}
			status = error != null ? TaskStatus.EXCEPTION : result;
			active.decrementAndGet();
			return null;
		});
	}

	private TaskStatus write(ImageResult imageData, File imageFile, EntityContext station, ProgressListener monitor)
			throws IOException {
		BufferedImage image = imageData.getImage();
		if (image == null && imageFile != null) {
			image = ImageUtil.readImage(imageFile.toPath());
		}
		// With neither a rendered image nor a readable file, nothing is written.
		if (image == null) {
			return TaskStatus.UNPREPARED;
		}
		// An output path wins, then the station's folder, then the scan's.
		Path dir = !outputPath.isEmpty() ? Paths.get(outputPath)
				: station != null ? root.resolve(station.getName()) : getDirectory();
		Files.createDirectories(dir);
		Config config = new Config(dir.resolve(Config.NAMING.fileName(outputName, true)), null, false);
		boolean written;
		Path imagePath;
		if (type == ScanType.UHD) {
			ImageTiler tiler = new ImageTiler(config, image, dir,
					imageFile != null ? imageFile.getName() : OpenClFilterTask.format.toFileName(outputName, false));
			written = tiler.generateFromBuffer();
			imagePath = tiler.getOutputDir();
		} else {
			imagePath = dir.resolve(OpenClFilterTask.format.toFileName(outputName, false));
			written = ImageUtil.write(image, imagePath, OpenClFilterTask.format);
		}
		Properties values = config.getMetadata();
		values.setProperty("type", type.name());
		values.setProperty("autoAdjust", String.valueOf(autoAdjust));
		values.setProperty("origin", transform.m03 + " " + transform.m13 + " " + transform.m23);
		config.setCamera(transform);
		config.getTrace().setDescription(description);
		// Overwrites any earlier settings file, written as UTF-8.
		try (Writer writer = Files.newBufferedWriter(config.getConfigPath(), StandardCharsets.UTF_8)) {
			values.store(writer, null);
		}
		if (station != null) {
			station.setFileName(imagePath.toString());
		}
		// Reports 100 even when the image write failed; the returned status tells the two apart.
		monitor.accept(100f, outputName);
		return written ? TaskStatus.SUCCESS : TaskStatus.EXCEPTION;
	}
}
