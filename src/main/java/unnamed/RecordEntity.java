package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The survey record of a project: the surfaces surveyed in it, and the data sets imported into it by kind. */
public class RecordEntity {

	private final List<BaseSurface> items = new ArrayList<>();
	private final Map<ElementType, DataSet> dataSets = new EnumMap<>(ElementType.class);
	/**
	 * Copy-on-write lets a listener register another while being told; the new one is not called
	 * until the next change.
	 */
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	/** The surfaces surveyed. */
	public List<BaseSurface> getItems() {
		// Returns a copy, so the surfaces change only through add and remove, which tell the
		// listeners and record undo steps.
		return new ArrayList<>(items);
	}

	/** Adds the surface to the survey, unless it is in it; tells the listeners. */
	public void add(BaseSurface item) {
		if (change(item, true)) {
			// A new change drops the redo steps. A failed add or remove records nothing.
			undone.clear();
			done.push(new Object[] { item, true });
		}
	}

	/** Takes the surface out of the survey; tells the listeners. */
	public void remove(BaseSurface item) {
		if (change(item, false)) {
			undone.clear();
			done.push(new Object[] { item, false });
		}
	}

	/**
	 * Each step is {surface, true for an addition}, and undo applies the opposite.
	 */
	private final java.util.Deque<Object[]> done = new java.util.ArrayDeque<>(), undone = new java.util.ArrayDeque<>();

	private boolean change(BaseSurface item, boolean add) {
		// Add refuses a surface already present, and remove takes out the first equal entry.
		// Listeners are told only when the list changed.
		boolean changed = add ? !items.contains(item) && items.add(item) : items.remove(item);
		if (changed)
			fireChanged();
		return changed;
	}

	/** Takes back the last addition or removal; false when there is none. */
	public boolean undo() {
		Object[] step = done.poll();
		if (step == null)
			return false;
		change((BaseSurface) step[0], !(Boolean) step[1]);
		undone.push(step);
		return true;
	}

	/** Makes the last addition or removal taken back again; false when there is none. */
	public boolean redo() {
		Object[] step = undone.poll();
		if (step == null)
			return false;
		change((BaseSurface) step[0], (Boolean) step[1]);
		done.push(step);
		return true;
	}

	/** Tells the listeners that the surfaces changed. */
	public void fireChanged() {
		listeners.forEach(Runnable::run);
	}

	/** Adds a listener told when the surveyed surfaces change. */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	/** The data set of the kind, created on first use. */
	public DataSet getDataSet(ElementType type) {
		// The set is named by the kind's enum name, and there is one set per kind for the life of
		// the record.
		return dataSets.computeIfAbsent(type, t -> new DataSet(t.name()));
	}
}
