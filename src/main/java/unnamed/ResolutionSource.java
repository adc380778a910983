package unnamed;

/** How many texture resolutions the 3-D view loads: for the primary and the secondary layers. */
public class ResolutionSource {

	/**
	 * Shared by all instances: 4 primary and 2 secondary resolutions unless set.
	 */
	private static int primaryCount = 4;
	private static int secondaryCount = 2;

	/** The count for the secondary layers, or for the primary ones. */
	public static int getCount(boolean secondary) {
		return secondary ? secondaryCount : primaryCount;
	}

	/**
	 * No range check is made; the count is stored as given.
	 */
	public static void setCount(boolean secondary, int count) {
		if (secondary) {
			secondaryCount = count;
		} else {
			primaryCount = count;
		}
	}

	/** The loader of the textures of texture specs. */
	public static final ResolutionSource textureLoader = new ResolutionSource();

	private final SourceInfo info = new SourceInfo(null);
	/**
	 * Copy-on-write because background loads add textures while release may clear the list.
	 */
	private final java.util.List<org.jogamp.java3d.Texture> textures = new java.util.concurrent.CopyOnWriteArrayList<>();
	private volatile pipeline.LayerView pending;
	private volatile String status = "";

	/** What was loaded. */
	public SourceInfo getInfo() {
		return info;
	}

	/** The last layer processed. */
	public String getStatus() {
		return status;
	}

	/** The view whose texture is being loaded; null when none is. */
	public pipeline.LayerView getPending() {
		return pending;
	}

	/** Whether the view's image could be read. */
	public boolean isReady(pipeline.LayerView view) {
		return view.isReady();
	}

	/** Loads the texture of the view's image, with transparency; null when the image can't be read. */
	public java.util.concurrent.CompletableFuture<org.jogamp.java3d.Texture> load(pipeline.LayerView view) {
		// Set before waiting for the image and cleared once it arrives.
		pending = view;
		return view.whenReady().thenApply(image -> {
			pending = null;
			// Textures of views are always RGBA, which keeps transparency.
			return keep(toTexture(image, pipeline.OutputType.RGBA));
		});
	}

	/** Loads the texture of the spec in the background. */
	public pipeline.TaskHandle load(pipeline.TextureSpec spec) {
		// Runs in the common fork-join pool; the handle wraps the future.
		return new pipeline.TaskHandle(java.util.concurrent.CompletableFuture.supplyAsync(() -> {
			java.awt.image.BufferedImage image = ImageUtil.readImage(spec.file());
			// A limit of zero or less keeps the image at full size.
			if (image != null && spec.limit() > 0) {
				image = ImageUtil.scaleToMax(image, spec.limit());
			}
			return keep(toTexture(image, spec.type()));
		}));
	}

	private org.jogamp.java3d.Texture keep(org.jogamp.java3d.Texture texture) {
		if (texture != null) {
			textures.add(texture);
			// Only a texture that was made marks the info as changed; an unreadable image leaves
			// it unchanged.
			info.setChanged();
		}
		return texture;
	}

	private static org.jogamp.java3d.Texture toTexture(java.awt.image.BufferedImage image, pipeline.OutputType type) {
		if (image == null) {
			return null;
		}
		// The output type's enum name is passed as the TextureLoader format, for example "RGBA",
		// with no flags.
		return new org.jogamp.java3d.utils.image.TextureLoader(image, type.name(), 0).getTexture();
	}

	/** Notes the root layer of the source as processed and the progress as begun; gives the status. */
	public String process(TaskOptions options, LayerType root, ProgressSink progress, DataSource source) {
		status = source.getInfo().getName() + " " + root;
		if (progress != null) {
			// Progress is set to 10 to show that processing has begun.
			progress.setProgress(10f);
		}
		return status;
	}

	/** Lets go of the textures loaded. */
	public void release() {
		// Only clears this loader's list; textures already returned stay with their callers.
		textures.clear();
	}
}
