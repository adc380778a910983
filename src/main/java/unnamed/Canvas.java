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
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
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

	/** The camera the scene is seen through. */
	public CameraView getCamera() {
		return new CameraView(this);
	}

	/** Whether the canvas is on the screen. */
	public boolean isActive() {
		return isShowing();
	}

	/** The document the canvas's view shows. */
	public Document2 getDocument() {
		return view != null ? view.getDocument() : null;
	}

	/**
	 * The pixel the scene point is drawn at; without a screen the view looks down the z axis, one unit a pixel.
	 */
	public geometry.Angles2 toScreen(org.jogamp.vecmath.Tuple3d p) {
		if (canvas3d != null) {
			try {
				org.jogamp.java3d.Transform3D toPlate = new org.jogamp.java3d.Transform3D();
				canvas3d.getVworldToImagePlate(toPlate);
				org.jogamp.vecmath.Point3d plate = new org.jogamp.vecmath.Point3d(p);
				toPlate.transform(plate);
				org.jogamp.vecmath.Point2d pixel = new org.jogamp.vecmath.Point2d();
				canvas3d.getPixelLocationFromImagePlate(plate, pixel);
				return new geometry.Angles2(pixel.x, pixel.y);
			} catch (RuntimeException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		return new geometry.Angles2(p.x, p.y);
	}

	/**
	 * The ray of the pixel (x, y) in the scene: its origin (the eye) and its direction of length one, put into the
	 * arrays; without a screen the view looks down the z axis, one unit a pixel.
	 */
	public void pixelRay(double x, double y, org.jogamp.vecmath.Point3d origin, org.jogamp.vecmath.Vector3d direction) {
		if (canvas3d != null) {
			try {
				org.jogamp.vecmath.Point3d pixel = new org.jogamp.vecmath.Point3d();
				canvas3d.getPixelLocationInImagePlate((int) Math.round(x), (int) Math.round(y), pixel);
				canvas3d.getCenterEyeInImagePlate(origin);
				org.jogamp.java3d.Transform3D toWorld = new org.jogamp.java3d.Transform3D();
				canvas3d.getImagePlateToVworld(toWorld);
				toWorld.transform(pixel);
				toWorld.transform(origin);
				direction.sub(pixel, origin);
				direction.normalize();
				return;
			} catch (RuntimeException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		origin.set(x, y, 0);
		direction.set(0, 0, -1);
	}

	/** The scene point under the pointer, also put into {@code into} when it is given; null when the pointer is hidden. */
	public geometry.Point32 getCursorPoint(geometry.Point32 into) {
		float[] pointer = CaptureSource.getPointer();
		if (pointer == null) {
			return null;
		}
		org.jogamp.vecmath.Point3d origin = new org.jogamp.vecmath.Point3d();
		org.jogamp.vecmath.Vector3d direction = new org.jogamp.vecmath.Vector3d();
		pixelRay(pointer[0], pointer[1], origin, direction);
		geometry.Point32 point = into != null ? into : new geometry.Point32();
		point.set(origin);
		return point;
	}
}
