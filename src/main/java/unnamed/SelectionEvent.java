package unnamed;

import java.util.EventObject;
import java.util.Map;

/** A selection, a change or a dropped file, with its named data. */
public class SelectionEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final Map<String, Object> data;

	public SelectionEvent(Object source, Map<String, Object> data) {
		super(source);
		// The map is kept as given, so later changes made by the sender show through.
		this.data = data;
	}

	public Map<String, Object> getData() {
		return data;
	}
}
