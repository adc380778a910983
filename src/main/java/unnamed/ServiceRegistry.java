package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered windows of the changes of the scans they browse. */
public class ServiceRegistry {

	/**
	 * Copy-on-write, so a window may register or unregister while events are being sent without
	 * breaking the loop.
	 */
	private final List<ChangeSource> sources = new CopyOnWriteArrayList<>();

	public void register(ChangeSource source) {
		sources.add(source);
	}

	public void unregister(ChangeSource source) {
		sources.remove(source);
	}

	/** Tells the windows that the item was selected, or deselected for {@code selected} false. */
	public void fireSelection(Object item, boolean selected) {
		for (ChangeSource source : sources) {
			// Each window gets its own new event object.
			if (selected)
				source.onItemSelected(new ItemEvent2(item));
			else
				source.onItemDeselected(new ItemEvent2(item));
		}
	}
}
