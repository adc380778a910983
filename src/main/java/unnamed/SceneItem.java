package unnamed;

import geometry.Point32;

/** An item of a scene that can be selected: where it is and how large it is. */
public interface SceneItem {

	/**
	 * Scene2.centerOn takes these two values; a null position means there is nothing to look at.
	 */
	Point32 getPosition();

	Point32 getSize();
}
