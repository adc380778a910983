package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands the changes of the documents' objects on to the parts that show them. */
public final class EventBus2 {

	private static final List<ContextAware> listeners = new CopyOnWriteArrayList<>();

	private EventBus2() {
	}

	public static void register(ContextAware listener) {
		// A listener already registered is not added again, so it is told once for each event.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	/** Tells every registered part of the change. */
	public static void fire(ModificationEvent event) {
		// Listeners are told in the order they registered.
		for (ContextAware listener : listeners)
			listener.onItemChanged(event);
	}
}
