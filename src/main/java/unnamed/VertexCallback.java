package unnamed;

import geometry.Point32;

/** Told of each vertex that a transform moves. */
public interface VertexCallback {

	/** The vertex at the index moved to the point. */
	void vertexMoved(int index, Point32 moved);
}
