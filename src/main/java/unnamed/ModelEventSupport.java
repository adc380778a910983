package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** Tells the listeners of a model source of its changes. */
public class ModelEventSupport {

	/**
	 * A copy-on-write list lets listeners be added during fire; one added then is not called for
	 * that change.
	 */
	private final List<BiConsumer<ChangeType, ModelSource>> listeners = new CopyOnWriteArrayList<>();

	public void addListener(BiConsumer<ChangeType, ModelSource> listener) {
		listeners.add(listener);
	}

	/** Tells every listener of the change of the source. */
	public void fire(ChangeType type, ModelSource source, boolean local, Object detail) {
		for (BiConsumer<ChangeType, ModelSource> listener : listeners)
			listener.accept(type, source);
	}
}
