package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * A 3-D view of a document that can be captured and recorded: a panel around the Java3D canvas that draws its scene.
 */
public class CaptureSource extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Whether the views draw with the extra effects. */
	public static boolean enabled;

	private static final List<CaptureSource> sources = new CopyOnWriteArrayList<>();

	private static float pointerX = Float.MAX_VALUE;
	private static float pointerY = Float.MIN_VALUE;

	protected final Canvas canvas;
	protected ScanMode scanMode;
	private final Document2 document;

	public CaptureSource(Document2 document) {
		super(new BorderLayout());
		this.document = document;
		this.canvas = new Canvas(this);
		add(canvas, BorderLayout.CENTER);
		sources.add(this);
	}

	/** The document shown. */
	public Document2 getDocument() {
		return document;
	}

	/** The canvas that draws the view. */
	public Canvas getCanvas() {
		return canvas;
	}

	/** The views created so far. */
	public static List<CaptureSource> getSources() {
		return sources;
	}

	/** Moves the pointer shown in every view; (Float.MAX_VALUE, Float.MIN_VALUE) hides it. */
	public static void moveTo(float x, float y) {
		pointerX = x;
		pointerY = y;
		for (CaptureSource source : sources) {
			source.canvas.repaintView();
		}
	}

	/** The pointer's position, null when it is hidden. */
	public static float[] getPointer() {
		return pointerX == Float.MAX_VALUE && pointerY == Float.MIN_VALUE ? null : new float[] { pointerX, pointerY };
	}
}
