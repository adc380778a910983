package unnamed;

/** Listens to the actions the application fires. */
public interface AppListener extends java.util.EventListener {

	/** The application fired {@code action} with {@code data}. */
	default void onAction(ItemAction action, Object data) {
	}
}
