package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BiConsumer;

import geometry.Matrix42;

/** Base of the model readers: the listener, the values read and the archive state they share. */
public abstract class AbstractLoader {

	private final ProgressListener listener;
	/** The values read, by name. */
	protected PropertyBag properties = new PropertyBag();
	protected String archiveRoot;
	protected String sourceTag;
	/** The values that stay in force from one item to the next. */
	protected PropertyBag readContext = new PropertyBag();
	/** The transform applied to what is read, or null. */
	protected Matrix42 transform;
	/** The metadata of the file read, once loaded. */
	protected ModelMetadata artifact;

	protected AbstractLoader() {
		this(new ConsoleProgress());
	}

	protected AbstractLoader(ProgressListener listener) {
		// A null listener falls back to console progress, so getListener never gives null.
		this.listener = listener != null ? listener : new ConsoleProgress();
	}

	public ProgressListener getListener() {
		return listener;
	}

	public PropertyBag getProperties() {
		return properties;
	}

	public ModelMetadata getArtifact() {
		return artifact;
	}

	public void setTransform(Matrix42 transform) {
		this.transform = transform;
	}

	/** Reads the model from the stream; a loader that reads no streams reads nothing and gives null. */
	public Document3 load(BinaryReader in) throws Exception {
		return null;
	}

	/** Reads the model from a text stream; a loader that reads no streams reads nothing. */
	public void read(InputStreamReader in) throws Exception {
	}

	/** The root node of the structure read, or null when the loader read none. */
	public Element3 getRootNode() {
		return null;
	}

	/**
	 * Reads the state record that precedes an item: a count, then that many name/value pairs that go into the
	 * state and the read context.
	 */
	protected void readState(BinaryReader in, StateHolder state, PropertyBag context, ErrorReporter reporter) {
		try {
			// The count comes from the stream; zero or a negative count reads no pairs.
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String name = in.readUTF();
				String value = in.readUTF();
				// Each pair goes into both the item's state and the context that carries over to
				// later items.
				state.getValues().put(name, value);
				context.put(name, value);
			}
		} catch (IOException e) {
			// A read error is reported, not thrown. Pairs read before it stay in place, and the
			// stream is left inside the record.
			reporter.reportException(e);
		}
	}

	/** A node that stands for what the loader can't read. */
	public Element3 createUnsupported() {
		return new Element3();
	}

	/** A progress listener that takes no notice. */
	public static final BiConsumer<Long, Long> noOp = (done, total) -> {
	};
}
