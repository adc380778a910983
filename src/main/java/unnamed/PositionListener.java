package unnamed;

/** Listens to changes of a tree of bookings or of a placement, each given as an {@link EventPayload}. */
public interface PositionListener extends java.util.EventListener {

	/**
	 * Every method has an empty default, so an implementation overrides only the events it needs.
	 */
	default void structureChanged(EventPayload payload) {
	}

	default void stateChanged(EventPayload payload) {
	}

	default void nodeUpdated(EventPayload payload) {
	}

	default void nodeDeleted(EventPayload payload) {
	}

	default void nodeRenamed(EventPayload payload) {
	}

	default void payloadAdded(EventPayload payload) {
	}

	default void payloadRemoved(EventPayload payload) {
	}

	default void payloadSelected(EventPayload payload) {
	}

	default void payloadCleared(EventPayload payload) {
	}

	default void payloadUpdated(EventPayload payload) {
	}

	default void originChanged(EventPayload payload) {
	}

	default void positionChanged(EventPayload payload) {
	}
}
