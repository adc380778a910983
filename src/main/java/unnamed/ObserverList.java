package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers of bound values, by key; those of {@link BindingKey#ALL} observe every value. */
@SuppressWarnings("deprecation")
public class ObserverList {

	private final Map<BindingKey, List<Observer>> observers = new java.util.HashMap<>();

	public void add(BindingKey key, Observer observer) {
		// A copy-on-write list lets an observer add or remove observers while it is being
		// notified, without a ConcurrentModificationException.
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	public void remove(BindingKey key, Observer observer) {
		List<Observer> list = observers.get(key);
		if (list != null)
			list.remove(observer);
	}

	/** Tells the observers of {@code key} its new value. */
	public void notify(BindingKey key, Object value) {
		// Observers of ALL hear every key. A notice for ALL itself reaches them once, not twice.
		for (BindingKey k : key == BindingKey.ALL ? new BindingKey[] { key } : new BindingKey[] { key, BindingKey.ALL })
			for (Observer observer : observers.getOrDefault(k, List.of()))
				observer.update(null, value);
	}
}
