package unnamed;

import java.awt.Window;

/** What shows a scene view: its window. */
public interface ViewHost {

	/** The window of the view; dialogs of its tasks open over it. */
	Window getWindow();

	/** The surfaces shown in the view. */
	java.util.List<BaseSurface> getSurfaces();
}
