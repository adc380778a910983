package unnamed;

/** Something that tells others of its changes, and is told of the changes of others. */
public interface Notifiable {

	/** {@code source} changed. */
	default void onNotify(Notifiable source) {
	}
}
