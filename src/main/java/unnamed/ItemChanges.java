package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/** Tells the listeners of a scene or project about the changes of its items. */
public class ItemChanges {

	/**
	 * Copy-on-write, so a listener may add or remove listeners while an event is being delivered.
	 */
	private final List<Consumer<ModificationEvent>> listeners = new CopyOnWriteArrayList<>();

	public void addListener(Consumer<ModificationEvent> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<ModificationEvent> listener) {
		listeners.remove(listener);
	}

	/** The dispatcher of the changes: this. */
	public ItemChanges getDispatcher() {
		return this;
	}

	/** Tells the listeners that the item changed; {@code later} tells them on the event thread, later. */
	public void fire(ModificationType type, Object source, boolean later, Item item) {
		ModificationEvent event = new ModificationEvent(item, type);
		// One event is made and shared by every listener.
		Runnable run = () -> listeners.forEach(l -> l.accept(event));
		// Later runs on the Swing event thread after pending events; otherwise the listeners run
		// on the caller's thread before fire returns.
		if (later) {
			SwingUtilities.invokeLater(run);
		} else {
			run.run();
		}
	}

	public void fireItemChange(ModificationType type, Object source, boolean later, Item item) {
		fire(type, source, later, item);
	}

	/** Tells the listeners that a group of items changed. */
	public void fireChange(ModificationType type, Object source, boolean later) {
		// A null item stands for a change to a group of items.
		fire(type, source, later, null);
	}
}
