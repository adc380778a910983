package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JPanel;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.universe.SimpleUniverse;

/**
 * The Java3D drawing surface of a view: holds the scene graph, and the Canvas3D that draws it when there is a screen.
 */
public class Canvas extends JPanel {
	private static final long serialVersionUID = 1L;

	private final CaptureSource view;
	private final BranchGroup root = new BranchGroup();
	private final TransformGroup sceneRoot = new TransformGroup();
	private Canvas3D canvas3d;
	private SimpleUniverse universe;

	public Canvas(CaptureSource view) {
		super(new BorderLayout());
		this.view = view;
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		sceneRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		root.addChild(sceneRoot);
		if (!GraphicsEnvironment.isHeadless()) {
			canvas3d = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
			add(canvas3d, BorderLayout.CENTER);
			universe = new SimpleUniverse(canvas3d);
			universe.getViewingPlatform().setNominalViewingTransform();
			universe.getViewer().getView().setBackClipDistance(1000.0);
			universe.addBranchGraph(root);
		}
	}

	/** The view this canvas draws for. */
	public CaptureSource getView() {
		return view;
	}

	/** The group that the view's content is added to. */
	public TransformGroup getSceneRoot() {
		return sceneRoot;
	}

	/** The branch holding the scene, live once it is drawn. */
	public BranchGroup getRoot() {
		return root;
	}

	/** The Java3D canvas, or null without a screen. */
	public Canvas3D getCanvas3D() {
		return canvas3d;
	}

	/** Draws the view again. */
	public void repaintView() {
		if (canvas3d != null) {
			canvas3d.repaint();
		}
		repaint();
	}

	/** Puts the viewer back at its nominal place. */
	public void initialize() {
		if (universe != null) {
			universe.getViewingPlatform().setNominalViewingTransform();
		}
	}

	/** The selection of the items shown. */
	public Selection getSelection() {
		return Selection.getInstance();
	}

	/** Draws the view again. */
	public void refresh() {
		repaintView();
	}

	private ViewMode2 viewMode;

	/** Shades the points of the scene in the mode. */
	public void setViewMode(ViewMode2 viewMode) {
		this.viewMode = viewMode;
		repaintView();
	}

	/** Shows the box, given in the frame of the root's account; {@code focus} makes the camera look at it. */
	public void show(Metadata box, Container2 root, boolean focus) {
		geometry.Point32 centre = box.getPosition();
		Account2 account = root == null ? null : root.getAccount();
		if (account != null) {
			geometry.Vector3 v = account.transform(new geometry.Vector3(centre.x, centre.y, centre.z), false);
			centre = new geometry.Point32(v.x, v.y, v.z);
		}
		if (focus)
			view.getCamera().lookAt(centre, view.getCamera().getScale());
		repaintView();
	}
}
