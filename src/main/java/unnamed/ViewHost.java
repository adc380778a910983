package unnamed;

import java.awt.Window;

/** What shows a scene view: its window. */
public interface ViewHost {

	/** The window of the view; dialogs of its tasks open over it. */
	Window getWindow();

	/** The surfaces shown in the view. */
	java.util.List<BaseSurface> getSurfaces();

	/** What the view's scripts are looked up on: the host itself. */
	default Object getTarget() {
		// Scripts see the host object itself unless an implementation returns something else.
		return this;
	}

	/** The document whose objects the view's nodes are attached to. */
	default Document2 getNodeManager() {
		// Defaults to the shared Document2 instance; a host of another document overrides this.
		return Document2.getInstance();
	}

	/** Draws the surface again in the view's document. */
	default void refresh(BaseSurface surface) {
		// Goes through getNodeManager, so overriding that method also changes where refresh draws.
		getNodeManager().refresh(surface);
	}
}
