package unnamed;

import java.util.List;

/** A change in a view of a document: what changed, when in the change it is, and what it changed to. */
public class ViewChangeEvent {

	/** Where in a change the event is sent: as it starts, while it goes on, or at its end. */
	public enum Phase {
		/**
		 * Declared in the order a change passes through them.
		 */
		START, UPDATE, END
	}

	private final ChangeType type;
	private final Phase phase;
	private final DocumentView document;
	private final geometry.Matrix42 matrix;
	private final List<?> added;
	private final List<?> removed;

	public ViewChangeEvent(ChangeType type, Phase phase, DocumentView document, geometry.Matrix42 matrix, List<?> added, List<?> removed) {
		// Everything is kept as given, the lists included, with no copy made, so later changes to
		// those lists show through the getters.
		this.type = type;
		this.phase = phase;
		this.document = document;
		this.matrix = matrix;
		this.added = added;
		this.removed = removed;
	}

	public ChangeType getType() {
		return type;
	}

	public Phase getPhase() {
		return phase;
	}

	public DocumentView getDocument() {
		return document;
	}

	public boolean hasMatrix() {
		// A null matrix means the event carries no transform; test this before calling getMatrix.
		return matrix != null;
	}

	/** The transform the view's data set was moved to. */
	public geometry.Matrix42 getMatrix() {
		return matrix;
	}

	/** The data sets added to the view, or null. */
	public List<?> getAdded() {
		return added;
	}

	public List<?> getRemoved() {
		// May be null, like getAdded.
		return removed;
	}
}
