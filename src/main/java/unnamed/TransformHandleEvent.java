package unnamed;

import java.util.EventObject;

/** A change of the transform handle, sent to its listeners. */
public class TransformHandleEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final TransformHandleChange change;

	public TransformHandleEvent(Object source, TransformHandleChange change) {
		super(source);
		// The source is the object that fired; change says what changed.
		this.change = change;
	}

	public TransformHandleChange getChange() {
		return change;
	}
}
