package unnamed;

import java.awt.Graphics2D;

/** Draws over the map views of the scene and follows the changes of its bounds. */
public interface SceneListener extends java.util.EventListener {

	/** Draws over the view; true when it drew. */
	default boolean drawOverlay(Graphics2D g, ViewType scope, MapView view) {
		// By default nothing is drawn, and false tells the caller that no overlay was painted.
		return false;
	}

	default boolean isOverlayVisible(MapView view) {
		return false;
	}

	default void boundsChanged(Bounds oldBounds, Bounds newBounds) {
	}
}
