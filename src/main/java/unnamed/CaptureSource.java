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

	private final ActionRegistry actionRegistry = new ActionRegistry();
	private String projectName;
	private String filePath;
	private InteractionMode mode = InteractionMode.DEFAULT;
	private boolean highlighted;

	/** The actions the view runs. */
	public ActionRegistry getActionRegistry() {
		return actionRegistry;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/** The surface the view draws on. */
	public Canvas getView() {
		return canvas;
	}

	public void setMode(InteractionMode mode) {
		this.mode = mode;
	}

	public InteractionMode getMode() {
		return mode;
	}

	/** Sets the view's preferred size. */
	public void setExtent(int width, int height) {
		setPreferredSize(new java.awt.Dimension(width, height));
		revalidate();
	}

	/** Draws a highlight border around the view, or none. */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		setBorder(highlighted ? javax.swing.BorderFactory.createLineBorder(java.awt.Color.ORANGE, 2) : null);
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	private EditorPanel editor;
	private boolean updating;

	/** The mode of the given name, or {@link ViewMode3#DEFAULT} when there is none of that name. */
	public static ViewMode3 parseViewMode(String name) {
		for (ViewMode3 mode : ViewMode3.values()) {
			if (mode.name().equals(name)) {
				return mode;
			}
		}
		return ViewMode3.DEFAULT;
	}

	/** The editor that shows this view's document, or null. */
	public EditorPanel getEditor() {
		return editor;
	}

	public void setEditor(EditorPanel editor) {
		this.editor = editor;
	}

	/** Marks the view as being updated; at the end of the update it is drawn again. */
	public void setUpdating(boolean updating) {
		this.updating = updating;
		if (!updating) {
			canvas.repaintView();
		}
	}
}
