package unnamed;

/** A view that shows a document: the canvas that draws it. */
public interface ViewComponent {

	/**
	 * Drawing for the view goes through this canvas.
	 */
	Canvas getCanvas();
}
