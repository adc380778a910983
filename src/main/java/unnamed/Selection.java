package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The items selected in the program's views. */
public class Selection {

	/**
	 * One shared selection for the whole program, made when the class loads.
	 */
	private static final Selection INSTANCE = new Selection();

	/** The selected items. */
	public final List<Object> selectedItems = new ArrayList<>();

	/** The selection of the program. */
	public static Selection getInstance() {
		return INSTANCE;
	}

	/** Empties the selection. */
	public void clear() {
		selectedItems.clear();
	}

	/** The first selected item of a scene, or null. */
	public SceneItem getItem() {
		// Items of other types are skipped; the list's order decides which scene item comes first.
		for (Object item : selectedItems) {
			if (item instanceof SceneItem) {
				return (SceneItem) item;
			}
		}
		return null;
	}

	private SelectionState state;

	/**
	 * Begins a drag of the element with the transform mode: keeps the element's state as it was.
	 *
	 * @param anchor the point the drag holds the element by; may be null
	 */
	public void begin(TransformType mode, Object anchor, ShapeBase element, EventContext target) {
		// A new state for each drag, so the values of an earlier drag do not carry over.
		state = new SelectionState();
		// Copies the element's state as it is when the drag begins.
		state.putAll(element.getState());
	}

	/** The state of the element dragged, as it was when the drag began; null before any drag. */
	public SelectionState getState() {
		return state;
	}

	/** As {@link #getState()}. */
	public PropertyBag getProperties() {
		// The same object as getState, typed as its superclass.
		return state;
	}

	/** Draws the views again, to show the selection. */
	public void update() {
		// Repaints the canvas of every capture source, not only the one the selection came from.
		for (CaptureSource source : CaptureSource.getSources())
			source.getCanvas().repaintView();
	}

	private geometry.Matrix42 transform;

	/** Makes the items the selection, drawn with the transform (null for none). */
	public void setSelection(java.util.Collection<?> items, geometry.Matrix42 transform) {
		// Replaces the selection rather than adding to it; the items keep the collection's order.
		selectedItems.clear();
		selectedItems.addAll(items);
		this.transform = transform;
	}
}
