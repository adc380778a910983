package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;

import geometry.Point3;

/** A model's settings file of {@code key=value} lines: its material file, four anchor points and its angle. */
public class Config extends Document2 {

	private final Path file;
	private final Properties values = new Properties();

	/** Settings of no file, empty. */
	public Config() {
		this(null, null, false);
	}

	/** Settings of the given file, starting from {@code defaults} (may be null); {@code load} reads the file. */
	public Config(Path file, Map<String, String> defaults, boolean load) {
		this.file = file;
		if (defaults != null) {
			values.putAll(defaults);
		}
		if (load && Files.exists(file)) {
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				values.load(reader);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
		}
	}

	/** The material file, beside the settings file. */
	public Path getMaterialPath() {
		return file.resolveSibling(values.getProperty("material", ""));
	}

	public Point3 getFirstAnchor() {
		return anchor("anchor1");
	}

	public Point3 getSecondAnchor() {
		return anchor("anchor2");
	}

	public Point3 getThirdAnchor() {
		return anchor("anchor3");
	}

	public Point3 getFourthAnchor() {
		return anchor("anchor4");
	}

	private Point3 anchor(String key) {
		String[] p = values.getProperty(key, "0 0 0").trim().split("\\s+");
		return new Point3(Float.parseFloat(p[0]), Float.parseFloat(p[1]), Float.parseFloat(p[2]));
	}

	/** Stores the angle (radians) as {@code angle}, or as {@code scaledAngle} when it was measured on scaled images, and saves the file. */
	public void writeAngle(double angle, boolean scaled) {
		values.setProperty(scaled ? "scaledAngle" : "angle", String.valueOf(angle));
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			values.store(writer, null);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** True when the file gave no settings. */
	public boolean isEmpty() {
		return values.isEmpty();
	}

	/** The name of the project: {@code name}, else the file's name. */
	public String getName() {
		return values.getProperty("name", file.getFileName().toString());
	}

	/** The source images ({@code source}), beside the settings file. */
	public Path getSourcePath() {
		return file.resolveSibling(values.getProperty("source", ""));
	}

	/** The output folder ({@code output}), beside the settings file. */
	public Path getOutputDir() {
		return file.resolveSibling(values.getProperty("output", ""));
	}

	/** Whether the output is a folder of images ({@code folderOutput}) rather than one image. */
	public boolean isFolderOutput() {
		return Boolean.parseBoolean(values.getProperty("folderOutput"));
	}

	/** All the settings. */
	public Properties getMetadata() {
		return values;
	}

	/** The version of the archive formats the program writes. */
	public static int formatVersion = 1;

	/** The record's id: {@code id}, else 0. */
	public int getId() {
		return Integer.parseInt(values.getProperty("id", "0").trim());
	}

	public String getTitle() {
		return values.getProperty("title");
	}

	public String getDescription() {
		return values.getProperty("description");
	}

	public String getStatus() {
		return values.getProperty("status", "");
	}

	public String getType() {
		return values.getProperty("type", "");
	}

	/** The item these settings describe. */
	public ItemDescriptor getDescriptor() {
		return new ItemDescriptor(getName(), getType());
	}

	/** The place of the record: {@code location}. */
	public Messages getLocation() {
		return new Messages(values.getProperty("location", ""));
	}

	/** The settings file, as text. */
	public String getFilePath() {
		return file.toString();
	}

	/** When the settings file was last changed; the epoch when it does not exist. */
	public java.util.Date getDate() {
		return new java.util.Date(file.toFile().lastModified());
	}

	/** The document the settings belong to: named after them, in the project of their folder. */
	public Document3 getOwner() {
		Document3 owner = new Document3(getName());
		owner.setContext(new AppContext6(file.getParent()));
		return owner;
	}

	/** The file type of the settings files of tiled images. */
	public static final Attribute NAMING = new Attribute(".cfg");

	private final Map<String, Object> attributes = new java.util.HashMap<>();
	private DesktopOpener opener;
	private boolean dirty;

	/** The level of detail of the image: {@code level}, else 0. */
	public int getLevel() {
		return Integer.parseInt(values.getProperty("level", "0").trim());
	}

	/** The name of the image: {@code imageName}, else the name of the project. */
	public String getImageName() {
		return values.getProperty("imageName", getName());
	}

	/** The settings file's name without its extension. */
	public String getBaseName() {
		return org.apache.commons.io.FilenameUtils.getBaseName(file.getFileName().toString());
	}

	public SourceInfo getSourceInfo() {
		return new SourceInfo(getSourcePath().toFile());
	}

	/** The settings file. */
	public Path getConfigPath() {
		return file;
	}

	/** The id of the legend of the project: {@code legendId}. */
	public static String legendIdOf(Config project) {
		return project.values.getProperty("legendId", "");
	}

	/** The origin of the image in space ({@code origin}). */
	public geometry.Point32 getOrigin() {
		return new geometry.Point32(triple("origin", "0 0 0"));
	}

	public geometry.Point32 getVertex() {
		return getOrigin();
	}

	public geometry.Vector3 getVectorX() {
		return vector("vectorX", "1 0 0");
	}

	public geometry.Vector3 getVectorY() {
		return vector("vectorY", "0 1 0");
	}

	public geometry.Vector3 getVectorZ() {
		return vector("vectorZ", "0 0 1");
	}

	private geometry.Vector3 vector(String key, String defaults) {
		double[] v = triple(key, defaults);
		return new geometry.Vector3(v[0], v[1], v[2]);
	}

	private double[] triple(String key, String defaults) {
		String[] p = values.getProperty(key, defaults).trim().split("\\s+");
		return new double[] { Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]) };
	}

	/** How the image was cut into tiles, kept in these settings. */
	public Trace2 getTrace() {
		return new Trace2(values);
	}

	/** Keeps the camera transform, its sixteen values row by row, as {@code camera}. */
	public void setCamera(geometry.Matrix42 camera) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				text.append(i + j == 0 ? "" : " ").append(camera.getElement(i, j));
			}
		}
		values.setProperty("camera", text.toString());
	}

	public void setGenerated(boolean generated) {
		values.setProperty("generated", String.valueOf(generated));
	}

	public void setRotationAngle(int angle) {
		values.setProperty("rotationAngle", String.valueOf(angle));
	}

	public void setRotationFactor(int factor) {
		values.setProperty("rotationFactor", String.valueOf(factor));
	}

	public void setOpacity(int opacity) {
		values.setProperty("opacity", String.valueOf(opacity));
	}

	public void setTopic(String topic) {
		values.setProperty("topic", topic);
	}

	public void setDateTaken(java.util.Date date) {
		values.setProperty("dateTaken", String.valueOf(date.getTime()));
	}

	public void setFileBaseName(String name) {
		values.setProperty("fileBaseName", name);
	}

	/** The opener of the project's files. */
	public void setOpener(DesktopOpener opener) {
		this.opener = opener;
	}

	/** Values of the project that are not saved with its settings. */
	public Map<String, Object> getAttributes() {
		return attributes;
	}

	/** Marks the settings as changed since they were saved, or not. */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** The type of the pack files. */
	public static final Attribute sourceFormat = new Attribute(".pack");

	/** The data source of the source file ({@code source}), read-only when asked; null when there is none. */
	public DataSource<?> getSource(boolean readOnly) {
		if (values.getProperty("source") == null) {
			return null;
		}
		return new DataSource<>(this, getSourcePath(), !readOnly);
	}

	/** The up direction of the view this projection makes: the value {@code up}, else +Z. */
	public geometry.Vector3 getUpVector() {
		String[] p = values.getProperty("up", "0 0 1").trim().split("\\s+");
		return new geometry.Vector3(Double.parseDouble(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]));
	}

	/** The value of the setting named {@code key}, or null. */
	public Object getProperty(String key) {
		return values.getProperty(key);
	}

	/** Whether there is data to capture in the scope: the settings are not empty. */
	public boolean supportsCapture(DataScope scope) {
		return !isEmpty();
	}

	/** Whether there is data to filter in the scope: the settings are not empty. */
	public boolean supportsFilter(DataScope scope) {
		return !isEmpty();
	}
}
