/*
 * Builds one CompletableFuture chain that loads a data source's mask layer, has the
 * ResolutionSource owner process it, and then appends waits for the primary, original and
 * secondary layers. schedule must run first because it creates the chain. Each build method then
 * replaces the chain with a longer one, so the order of calls sets the order of stages. execute
 * attaches the final handlers and yields the owner's hasChanges flag. Stage timings are logged
 * against startTime only while logEnabled is set.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import pipeline.LayerView;
import pipeline.OutputType;
import pipeline.TaskHandle;
import pipeline.TextureSpec;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.jogamp.java3d.Texture;

class LayerRenderTask {

	final LayerType primaryLayer;
	final LayerType secondaryLayer;
	@NonNull final LayerType maskLayer;
	@NonNull final LayerType originalLayer;
	final String name;
	
	private final String logTemplate;
	private final DataSource source;
	private final @NonNull ResolutionSource owner;
	private final @NonNull LayerType root;
	private long timestamp;
	private final long startTime;
	boolean logEnabled;
	/**
	 * Each schedule or build call replaces this with a new future composed on the previous one, so
	 * a stage runs only after every stage added before it.
	 */
	private CompletableFuture<Void> chain;

	private static final String[] STRINGS;

	static {
		String[] strings = new String[14];
		// The fill keeps every slot non-null even where decode writes nothing.
		java.util.Arrays.fill(strings, "");
		int count = decode("", 'C', 96, strings, 0);
		decode("", '\u0016', 106, strings, count);
		STRINGS = strings;
	}

	LayerRenderTask(@NonNull ResolutionSource owner, @NonNull DataSource source,
	   @NonNull LayerType root, long timestamp) {
		this.owner = Objects.requireNonNull(owner);
		this.timestamp = timestamp;
		this.source = Objects.requireNonNull(source);
		name = source.getInfo().getName();
		logTemplate = CollectionUtil.format(STRINGS[7], name, timestamp);
		this.root = Objects.requireNonNull(root);
		// The primary and secondary layers take their limits from the current quality setting,
		// read once here at construction.
		primaryLayer = LayerType.PRIMARY.withLimit(RenderSettings.getQuality().getLimit());
		secondaryLayer = LayerType.SECONDARY.withLimit(RenderSettings.getQuality().getCap());
		maskLayer = root.forOrigin(LayerOrigin.MASK);
		originalLayer = root.forOrigin(LayerOrigin.ORIG);
		startTime = System.currentTimeMillis();
	}

	CompletableFuture<Boolean> execute() {
		Log.logElapsed(CollectionUtil.format(STRINGS[6], name, timestamp, 
			root.toString()), startTime);
		// A failure anywhere in the chain is logged and turned into normal completion, so the
		// thenApplyAsync step below still runs and the returned future does not fail from upstream
		// errors.
		return chain.exceptionally(e -> {
			Log.logElapsed(CollectionUtil.format(STRINGS[0], name, timestamp), startTime);
			Log.logger.error(STRINGS[1], name, Log.stackTrace(e));
			return null;
		}).thenApplyAsync(v -> {
			boolean fade = owner.getInfo().hasChanges();
			Log.logger.debug(CollectionUtil.format(STRINGS[5],
				source.getInfo().getNodeCount(), owner.getStatus()));
			Log.logger.debug(CollectionUtil.format(STRINGS[4], source.getInfo().getElapsed()));
			Log.logElapsed(CollectionUtil.format(STRINGS[8], name, timestamp), startTime);
			return fade;
		});
	}

	void schedule(ProgressSink progress, TaskOptions options) {
		LayerView maskView = source.getView(maskLayer);
		String trace = Trace2.currentTrace();
		CompletableFuture<Texture> task = owner.load(maskView);
		CompletableFuture<?> pre = CompletableFuture.completedFuture(false);
		if(progress != null) {
			pre = logAfter(STRINGS[11], task);
			// Progress is set to 5 only once the mask texture has loaded, and it passes the
			// texture through unchanged.
			task = task.thenApply(t -> {
				progress.setProgress(5f);
				return t;
			});
			if(trace == null) {
				pre = CompletableFuture.completedFuture(false);
			}
		}
		String taskName = CollectionUtil.format(logTemplate, STRINGS[3]);
		// owner.process runs only after both the texture load and pre complete. The trailing
		// exceptionally turns a failure into normal completion, so later build stages still run.
		chain = CompletableFuture.allOf(logAfter(taskName, task), pre).thenApply(done ->
			owner.process(options, root, progress, source)
		).thenAccept(v -> Log.logElapsed(CollectionUtil.format(logTemplate, STRINGS[12]), startTime)
		).exceptionally(e -> {
			Log.logger.error(STRINGS[13], Log.stackTrace(e));
			return null;
		});
	}
	
	@Nullable TaskHandle buildPrimaryTask() {
		if (!RenderSettings.isEnabled() || !source.hasLayer(primaryLayer)) {
			return null;
		}
		TaskHandle patch = loadTexture(primaryLayer, primaryLayer.getOutputType());
		String name = primaryLayer.toString();
		String pfFrag = STRINGS[10] + name;
		String taskName = CollectionUtil.format(logTemplate, pfFrag);
		// The chain waits until the primary texture handle is ready and then releases the owner.
		chain = chain.thenCompose(v -> patch.whenReady()).thenAccept(r -> owner.release());
		chainLog(taskName);
		return patch;
	}

	public @Nullable LayerView buildOriginalTask() {
		if(!RenderSettings.verticalSync || !source.hasLayer(originalLayer)) {
			return null;
		}
		String name = String.valueOf(originalLayer);
		String pfFrag = STRINGS[10] + name;
		String taskName = CollectionUtil.format(logTemplate, pfFrag);
		LayerView orig = source.getView(originalLayer).attach(owner);
		// The original view is waited on only when the owner reports it ready. Otherwise this
		// stage completes at once.
		chain = chain.thenCompose(v -> {
			if(owner.isReady(orig)) {
				return orig.whenReady();
			}
			return CompletableFuture.completedFuture(null);
		}).thenAccept(r -> {});
		chainLog(taskName);
		return orig;
	}

	public @Nullable LayerView buildSecondaryTask() {
		String trace = Trace2.currentTrace();
		// Any pending view is detached and caching is switched off before the layer check, so both
		// happen even when this method returns null.
		if(owner.getPending() != null) {
			owner.getPending().detach(owner);
		}
		owner.getInfo().setCaching(false);
		if (!RenderSettings.isEnabled() || !source.hasLayer(secondaryLayer)) {
			return null;
		}
		LayerView view = source.openView(secondaryLayer);
		String name = String.valueOf(secondaryLayer);
		String pfFrag = STRINGS[9] + name;
		String taskName = CollectionUtil.format(logTemplate, pfFrag);
		String chainSpec = CollectionUtil.format(taskName, secondaryLayer.toString());
		// Caching is switched back on only after a ready view completes inside the chain. When the
		// view is not ready, the chain is left unchanged and caching stays off.
		if (view.isReady()) {
			chain = chain.thenCompose(r -> view.whenReady()).thenAccept(v -> {
				owner.getInfo().setCaching(true);
			});
			chainLog(chainSpec);
			if(trace == null) {
				Log.logger.debug(STRINGS[2], view);
			}
		} else {
			Log.logger.debug(STRINGS[2], view);
		}
		return view.attach(owner);
	}

	private TaskHandle loadTexture(LayerType layer, OutputType type) {
		TextureSpec spec = TextureSpec.of(source.getSpec(layer), type);
		return ResolutionSource.textureLoader.load(spec);
	}
	
	private CompletableFuture<Void> chainLog(String spec) {
		chain = logAfter(spec, chain);
		return chain;
	}
	
	/**
	 * With logging off, the same future comes back untouched. Otherwise the result passes through
	 * after the elapsed time is logged, and a failure skips the logging and propagates.
	 */
	private <T> CompletableFuture<T> logAfter(String spec, CompletableFuture<T> task) {
		if(!logEnabled) {
			return task;
		}
		return task.thenApply(r ->  {
			Log.logElapsed(spec, startTime);
			return r;
		});
	}

	/**
	 * Decodes the chunks of the given data into {@code out}, starting at index {@code count}.
	 * Each chunk after the first is preceded by a char holding its length.
	 * @return the index after the last decoded string
	 */
	private static int decode(String data, int firstLength, int key, String[] out, int count) {
		int length = firstLength;
		// pos starts at -1 so the increment at the top of each loop lands on the first char of the
		// chunk, skipping the length char that precedes every later chunk.
		int pos = -1;
		while(true) {
			if(data.length() == 0) return count;
			pos++;
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int index = 0;
			do {
				int mask;
				switch(index % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 69;
						break;
					case 4:
						mask = 79;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 108;
						break;
				}
				// Each char is XORed with key ^ mask, where the mask cycles through seven values
				// by index mod 7. Applying the same step twice gives back the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if(pos >= data.length()) {
				return count;
			}
			// For a first chunk of length 3, the chunk is read from positions 0 to 2, pos becomes
			// 3 and charAt(3) gives the next length. The next pass then starts reading at position
			// 4.
			length = data.charAt(pos);
		}
	}

}
