package unnamed;

import java.nio.file.Path;

/** Where the files of a project's entities are kept: local files under a base folder, published ones under its {@code published} folder. */
public class EntityContext {

	private final Path baseDirectory;

	public EntityContext(Path baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	public Path getBaseDirectory() {
		return baseDirectory;
	}

	/** The file's path for the given state, or null for a file kept nowhere here. */
	public Path resolve(Path file, ConversionState state) {
		if (file == null) {
			return null;
		}
		// A null state throws NullPointerException from the switch.
		switch (state) {
			case LOC_RAW:
				return baseDirectory.resolve(file);
			case PUBLISHED:
				// e.g. a/b.png resolves to base/published/a/b.png.
				return baseDirectory.resolve("published").resolve(file);
			default:
				// Other states have no folder here.
				return null;
		}
	}

	private String name = "";
	private String fileName;
	private boolean scene;
	private Object viewState;
	private EntityContext touchRoot;
	private final java.util.List<EntityContext> children = new java.util.ArrayList<>();
	private final java.util.Map<PropertyKey, java.util.List<java.util.Observer>> observers = new java.util.EnumMap<>(PropertyKey.class);

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The folder of the entity's files. */
	public Path getDirectory() {
		return baseDirectory;
	}

	/** The entity's page file in its folder, or null. */
	public String getFileName() {
		return fileName;
	}

	/** Sets the page file and tells the observers of {@link PropertyKey#IMAGE_PATH}. */
	public void setFileName(String fileName) {
		this.fileName = fileName;
		// Observers get null as the Observable and this context as the argument; with none
		// registered nothing happens.
		for (java.util.Observer observer : observers.getOrDefault(PropertyKey.IMAGE_PATH, java.util.List.of())) {
			observer.update(null, this);
		}
	}

	/** Whether the entity is shown in a scene rather than as a page. */
	public boolean hasScene() {
		return scene;
	}

	public void setScene(boolean scene) {
		this.scene = scene;
	}

	public java.util.List<EntityContext> getChildren() {
		return children;
	}

	/** The view state the entity was last shown with, or null. */
	public Object getViewState() {
		return viewState;
	}

	public void setViewState(Object viewState) {
		this.viewState = viewState;
	}

	/** The entity shown first on a touch screen: its touch root, else itself. */
	public EntityContext getTouchRoot() {
		// With no touch root set, the entity is its own.
		return touchRoot != null ? touchRoot : this;
	}

	public void setTouchRoot(EntityContext touchRoot) {
		this.touchRoot = touchRoot;
	}

	public void addObserver(PropertyKey key, java.util.Observer observer) {
		// A copy-on-write list, so removing an observer during a notification loop does not break
		// the iteration.
		observers.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(observer);
	}

	public void removeObserver(PropertyKey key, java.util.Observer observer) {
		// An unknown key removes from a throwaway list, so nothing happens.
		observers.getOrDefault(key, new java.util.ArrayList<>()).remove(observer);
	}

	/** The entity and all below it, depth first. */
	public java.util.List<EntityContext> flatten() {
		// This entity first, then each child's subtree in list order.
		java.util.List<EntityContext> all = new java.util.ArrayList<>();
		all.add(this);
		for (EntityContext child : children) {
			all.addAll(child.flatten());
		}
		return all;
	}

	private final DisplayConfig displayConfig = new DisplayConfig();

	/** How the entity is displayed. */
	public DisplayConfig getDisplayConfig() {
		return displayConfig;
	}

	/** Whether the entity's page file is an image. */
	public boolean isImage() {
		// Matches the extension case-insensitively against the image readers' suffixes, e.g.
		// "photo.PNG" counts when a PNG reader is present.
		return fileName != null && java.util.Arrays.asList(javax.imageio.ImageIO.getReaderFileSuffixes())
				.contains(org.apache.commons.io.FilenameUtils.getExtension(fileName).toLowerCase());
	}

	/** The entity's page file, in its folder; null when it has none. */
	public java.io.File getImageSource() {
		return fileName == null ? null : new java.io.File(fileName);
	}

	/** The entity's name as shown; {@code full} gives it with the entity's folder. */
	public String getDisplayName(boolean full) {
		// e.g. base /p and name n give /p/n.
		return full ? baseDirectory.resolve(name).toString() : name;
	}

	private final PageImages images = new PageImages();

	/** The images of the entity's page. */
	public PageImages getImages() {
		return images;
	}

	/** Runs {@code action} on each page below the entity, until it returns false. */
	public void forEachPage(java.util.function.Predicate<EntityContext> action) {
		// Only direct children are visited, not their subtrees.
		for (EntityContext page : children) {
			if (!action.test(page)) {
				// A false result stops the loop.
				return;
			}
		}
	}
}
