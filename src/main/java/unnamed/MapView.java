package unnamed;

/** A view that shows the scene on a plane. */
public interface MapView {

	/** How a view takes the scene onto its plane. */
	interface Projection {
		/** Gives the eye of the view, the point of the plane at {@code target} (null: the centre) and the ray through it. */
		void project(geometry.Vector3 eye, geometry.Point32 point, geometry.Vector3 ray, Object target);
	}

	/** How the view takes the scene onto its plane, or null before it is shown. */
	Projection getProjection();
}
