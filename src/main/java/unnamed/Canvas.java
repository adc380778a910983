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
public class Canvas extends JPanel implements ContextAware {
	private static final long serialVersionUID = 1L;

	private final CaptureSource view;
	private final BranchGroup root = new BranchGroup();
	private final TransformGroup sceneRoot = new TransformGroup();
	private Canvas3D canvas3d;
	private SimpleUniverse universe;

	public Canvas(CaptureSource view) {
		super(new BorderLayout());
		this.view = view;
		// Capabilities must be set before root goes live in addNotify. Later, adding or changing
		// children would throw.
		root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		root.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		sceneRoot.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		// Lets the scene's transform be changed while live.
		sceneRoot.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		root.addChild(sceneRoot);
		// Without a screen there is no Canvas3D or universe, and the methods below fall back to a
		// fixed nominal view.
		if (!GraphicsEnvironment.isHeadless()) {
			canvas3d = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
			add(canvas3d, BorderLayout.CENTER);
			universe = new SimpleUniverse(canvas3d);
			universe.getViewingPlatform().setNominalViewingTransform();
			// Matches the default farClip of 1000.
			universe.getViewer().getView().setBackClipDistance(1000.0);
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
		// One selection shared by all canvases.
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
		java.awt.geom.Point2D pixel = toScreen(p.x, p.y, p.z);
		// Without a screen, x and y serve as the pixel and z is dropped.
		return pixel != null ? new geometry.Angles2(pixel.getX(), pixel.getY()) : new geometry.Angles2(p.x, p.y);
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
				// The pixel and the eye are both carried from the image plate into the scene, and
				// the direction runs from the eye through the pixel.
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
		// Moves the origin to where the ray meets z = 0: with origin z 10 and direction z -1, t is
		// 10. A ray parallel to that plane keeps its origin.
		if (direction.z != 0) {
			origin.scaleAdd(-origin.z / direction.z, direction, origin);
		}
		geometry.Point32 point = into != null ? into : new geometry.Point32();
		point.set(origin);
		return point;
	}

	/** The distance of the eye from the scene's origin in the nominal view. */
	private static final double NOMINAL_DISTANCE = 1.0 / Math.tan(Math.PI / 8.0);

	/** Where the eye is, in the coordinates of the account (null: the scene's). */
	public geometry.Point32 getViewPoint(Account2 frame) {
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D();
		if (universe != null) {
			universe.getViewingPlatform().getViewPlatformTransform().getTransform(t);
		} else {
			// Without a universe, the eye is assumed at the nominal place.
			t.setTranslation(new org.jogamp.vecmath.Vector3d(0, 0, NOMINAL_DISTANCE));
		}
		org.jogamp.vecmath.Vector3d eye = new org.jogamp.vecmath.Vector3d();
		t.get(eye);
		geometry.Point2 p = Account2.toLocal(new geometry.Point32(eye.x, eye.y, eye.z), frame);
		return new geometry.Point32(p);
	}

	/** How many pixels one scene unit at the point (given in the account's coordinates, null: the scene's) covers. */
	public double getPixelScale(geometry.Point32 p, Account2 frame) {
		geometry.Point32 eye = getViewPoint(frame);
		// Kept above zero so a point at the eye does not divide by zero.
		double distance = Math.max(1e-6, eye.distance(p));
		// The Canvas3D height when laid out, else the panel's, and at least 1.
		double height = canvas3d != null && canvas3d.getHeight() > 0 ? canvas3d.getHeight() : Math.max(1, getHeight());
		// With height 600 at the nominal distance 2.414: 600 / (2 × 2.414 × 0.4142) ≈ 300 pixels a
		// unit.
		return height / (2.0 * distance * Math.tan(Math.PI / 8.0));
	}

	/** The point of the scene on the canvas in pixels, or null when the canvas does not draw. */
	public java.awt.geom.Point2D toScreen(double x, double y, double z) {
		if (canvas3d == null) {
			return null;
		}
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D();
		canvas3d.getVworldToImagePlate(t);
		org.jogamp.vecmath.Point3d p = new org.jogamp.vecmath.Point3d(x, y, z);
		t.transform(p);
		org.jogamp.vecmath.Point2d pixel = new org.jogamp.vecmath.Point2d();
		canvas3d.getPixelLocationFromImagePlate(p, pixel);
		return new java.awt.geom.Point2D.Double(pixel.x, pixel.y);
	}

	/** The colour of a handle in the state, as {@link AppearanceStyles#resolvePrimaryColor} gives it. */
	public static java.awt.Color getHandleColor(HandleType type, String name, java.awt.Color color,
			org.jogamp.java3d.Appearance appearance, Canvas canvas) {
		return AppearanceStyles.resolvePrimaryColor(type, name, color, appearance);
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

	/** Half the angle the view sees across its width, as Java3D's default field of view. */
	private static final double HALF_FIELD = Math.PI / 8.0;

	/** Where the eye is, from the eye's coordinates into the scene's: Java3D's nominal view. */
	private final geometry.Account eyeTransform = nominalEye();

	private static geometry.Account nominalEye() {
		geometry.Account m = AngleMath.identity();
		// Same distance as NOMINAL_DISTANCE, 1 / tan(π/8) ≈ 2.414.
		m.setTranslation(new org.jogamp.vecmath.Vector3d(0.0, 0.0, 1.0 / Math.tan(HALF_FIELD)));
		return m;
	}

	private double viewWidth() {
		// Before layout, 800 by 600 pixels are assumed.
		return getWidth() > 0 ? getWidth() : 800;
	}

	private double viewHeight() {
		return getHeight() > 0 ? getHeight() : 600;
	}

	/** The pixel the view shows the point of the scene at. */
	public geometry.Angles2 toAngles(org.jogamp.vecmath.Tuple3d p) {
		org.jogamp.vecmath.Point3d e = new org.jogamp.vecmath.Point3d(p);
		AngleMath.inverse(eyeTransform).transform(e);
		// Focal length in pixels: width 800 gives 400 / 0.4142 ≈ 966.
		double f = viewWidth() / 2.0 / Math.tan(HALF_FIELD);
		// Points at or behind the eye get a tiny depth instead of zero, which throws them far off
		// the view. Screen y runs downward, hence the minus.
		double depth = e.z < 0 ? -e.z : 1e-9;
		return new geometry.Angles2(viewWidth() / 2.0 + f * e.x / depth, viewHeight() / 2.0 - f * e.y / depth);
	}

	/** The eye's place in the scene, also put into {@code out} when it is given. */
	public geometry.Point33 getEyePosition(geometry.Point33 out) {
		org.jogamp.vecmath.Point3d e = new org.jogamp.vecmath.Point3d();
		// The eye frame's origin carried into the scene is the eye's place.
		eyeTransform.transform(e);
		geometry.Point33 p = out != null ? out : new geometry.Point33();
		p.set((float) e.x, (float) e.y, (float) e.z);
		return p;
	}

	/**
	 * The direction of the ray from the eye through the pixel, of length one, also put into {@code out} when it is
	 * given; it is a {@link Plane} through the point where the ray meets the plane of focus (through the scene's
	 * origin, facing the eye).
	 */
	public geometry.Vector3 getRay(int x, int y, geometry.Vector3 out) {
		double f = viewWidth() / 2.0 / Math.tan(HALF_FIELD);
		// The centre pixel gives (0, 0, -1), straight along the look direction in the eye's frame.
		org.jogamp.vecmath.Vector3d d = new org.jogamp.vecmath.Vector3d((x - viewWidth() / 2.0) / f, -(y - viewHeight() / 2.0) / f, -1.0);
		eyeTransform.transform(d);
		d.normalize();
		geometry.Vector3 dir = new geometry.Vector3(d.x, d.y, d.z);
		if (out != null) {
			out.set(dir);
		}
		geometry.Point32 eye = new geometry.Point32(getEyePosition(null));
		org.jogamp.vecmath.Vector3d look = new org.jogamp.vecmath.Vector3d(0, 0, -1);
		eyeTransform.transform(look);
		// Solves (eye + t·dir)·look = 0 for the plane through the origin facing the eye. dir
		// always keeps a part along look, so the divisor is not zero.
		double t = -(eye.x * look.x + eye.y * look.y + eye.z * look.z) / dir.dot(new geometry.Vector3(look.x, look.y, look.z));
		return new Plane(dir, new geometry.Point32(eye.x + t * dir.x, eye.y + t * dir.y, eye.z + t * dir.z));
	}

	/** The camera that picks in the project's coordinates. */
	public CameraView view(AppContext6 project) {
		return getCamera();
	}

	/**
	 * The view's right direction, in the project's coordinates, into {@code right}; the eye's place into {@code eye};
	 * the view's up direction into {@code up}.
	 */
	public void unproject(geometry.Vector3 right, geometry.Point32 eye, geometry.Vector3 up, AppContext6 project) {
		geometry.Point32 e = new geometry.Point32(getEyePosition(null));
		org.jogamp.vecmath.Vector3d across = new org.jogamp.vecmath.Vector3d(1, 0, 0);
		org.jogamp.vecmath.Vector3d upward = new org.jogamp.vecmath.Vector3d(0, 1, 0);
		eyeTransform.transform(across);
		eyeTransform.transform(upward);
		geometry.Point32 localEye = Account2.toLocal(e, project);
		geometry.Point32 side = Account2.toLocal(new geometry.Point32(e.x + across.x, e.y + across.y, e.z + across.z), project);
		geometry.Point32 above = Account2.toLocal(new geometry.Point32(e.x + upward.x, e.y + upward.y, e.z + upward.z), project);
		right.set(side.x - localEye.x, side.y - localEye.y, side.z - localEye.z);
		up.set(above.x - localEye.x, above.y - localEye.y, above.z - localEye.z);
		eye.set(localEye);
	}

	/** The colour an item's part is drawn in, in its state. */
	public static java.awt.Color resolveColor(HandleType state, String name, java.awt.Color color, org.jogamp.java3d.Appearance appearance, Canvas canvas) {
		return AppearanceStyles.resolvePrimaryColor(state, name, color, appearance);
	}

	private double nearClip = 0.1, farClip = 1000.0;
	private boolean animated = true;
	private boolean navigatorVisible = true, compassVisible = true, gridVisible = true, axesVisible = true;
	private final java.util.Map<AppContext6, SceneLayer> layers = new java.util.LinkedHashMap<>();

	/** The distance from the eye to the nearest plane drawn. */
	public void setNearClip(double distance) {
		nearClip = distance;
		if (universe != null)
			universe.getViewer().getView().setFrontClipDistance(distance);
	}

	/** The distance from the eye to the farthest plane drawn. */
	public void setFarClip(double distance) {
		farClip = distance;
		if (universe != null)
			universe.getViewer().getView().setBackClipDistance(distance);
	}

	/** The colour of the background and that of the scene's ground. */
	public void setColors(java.awt.Color background, java.awt.Color ground) {
		setBackground(background);
		// Each call adds another background group to root; earlier ones stay. The unbounded sphere
		// makes it apply everywhere.
		org.jogamp.java3d.Background node = new org.jogamp.java3d.Background(new org.jogamp.vecmath.Color3f(background.getRGBColorComponents(null)));
		node.setApplicationBounds(new org.jogamp.java3d.BoundingSphere(new org.jogamp.vecmath.Point3d(), Double.MAX_VALUE));
		BranchGroup group = new BranchGroup();
		group.addChild(node);
		root.addChild(group);
	}

	/** Whether the camera moves to a new place step by step. */
	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public boolean isAnimated() {
		return animated;
	}

	/** Draws the view with the projection. */
	public void setProjection(ProjectionMode projection) {
		view.setProjection(projection);
	}

	public void setNavigatorVisible(boolean visible) {
		navigatorVisible = visible;
		repaintView();
	}

	public void setCompassVisible(boolean visible) {
		compassVisible = visible;
		repaintView();
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		repaintView();
	}

	public void setAxesVisible(boolean visible) {
		axesVisible = visible;
		repaintView();
	}

	/** Lays the panel out again and draws it. */
	public void refreshLayout() {
		revalidate();
		repaintView();
	}

	/** Places the eye by the transform from the eye's frame into the scene (given in the project's frame when one is given). */
	public void applyTransform(org.jogamp.vecmath.Matrix4d transform, AppContext6 project, boolean redraw) {
		org.jogamp.vecmath.Matrix4d m = new org.jogamp.vecmath.Matrix4d(transform);
		// m becomes the project's transform times the eye's, carrying the eye from the project's
		// frame into the scene.
		if (project != null && project.getTransform() != null)
			m.mul(project.getTransform(), m);
		// eyeTransform feeds the math that works without a screen; the universe, when there is
		// one, gets the same transform.
		eyeTransform.set(m);
		if (universe != null)
			universe.getViewingPlatform().getViewPlatformTransform().setTransform(new org.jogamp.java3d.Transform3D(eyeTransform));
		if (redraw)
			repaintView();
	}

	/** The transform from the eye's frame into the scene. */
	public geometry.Matrix42 getEyeTransform() {
		return new geometry.Matrix42(eyeTransform);
	}

	/** Reads where the eye is, the direction it looks in and its up direction (in the project's frame when one is given). */
	public void readCamera(geometry.Vector3 direction, geometry.Point32 eye, geometry.Vector3 up, AppContext6 project) {
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D(eyeTransform);
		if (project != null && project.getTransform() != null) {
			geometry.Matrix42 inverse = new geometry.Matrix42(project.getTransform());
			// The project's inverse carries the scene into the project's frame, so t maps the
			// eye's frame into the project's.
			inverse.invert();
			t.mul(new org.jogamp.java3d.Transform3D(inverse), t);
		}
		org.jogamp.vecmath.Vector3d v = new org.jogamp.vecmath.Vector3d();
		t.get(v);
		eye.set(v);
		direction.set(0, 0, -1);
		t.transform(direction);
		up.set(0, 1, 0);
		t.transform(up);
	}

	/**
	 * The transform of an eye at {@code eye} looking at {@code target} with the up direction, each given in the frame of
	 * its project (the scene's when null); null when the eye is at the target or looks along the up direction.
	 */
	public geometry.Matrix42 computeLookAt(geometry.Point32 eye, AppContext6 eyeProject, geometry.Point32 target, AppContext6 targetProject,
			geometry.Vector3 up, AppContext6 upProject) {
		geometry.Point32 from = Account2.toApp(eye, eyeProject);
		geometry.Point32 to = Account2.toApp(target, targetProject);
		geometry.Vector3 upward = Account2.toAppVector(new geometry.ExternalVector(up), upProject);
		geometry.Vector3 direction = new geometry.Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
		geometry.Vector3 side = new geometry.Vector3();
		side.cross(direction, upward);
		// Null when the eye is at the target, or when the side vector is near zero for those
		// lengths, meaning up lies along the look direction.
		if (direction.length() < 1e-9 || side.length() < 1e-9 * direction.length() * upward.length())
			return null;
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D();
		// lookAt gives the transform from the scene into the eye; inverting it gives the
		// eye-to-scene form that applyTransform takes.
		t.lookAt(from, to, upward);
		t.invert();
		geometry.Matrix42 m = new geometry.Matrix42();
		t.get(m);
		return m;
	}

	/** Puts the eye at {@code eye} looking at {@code target}; {@code apply} moves the eye, {@code redraw} draws the view. */
	public void lookAt(geometry.Point32 eye, AppContext6 eyeProject, geometry.Point32 target, AppContext6 targetProject, geometry.Vector3 up,
			AppContext6 upProject, boolean apply, boolean redraw) {
		geometry.Matrix42 m = computeLookAt(eye, eyeProject, target, targetProject, up, upProject);
		// m is already in the scene's frame, so no project is passed.
		if (m != null && apply)
			applyTransform(m, null, false);
		if (redraw)
			repaintView();
	}

	/** The canvas keeps the layers of its scene itself. */
	public Canvas getSceneManager() {
		return this;
	}

	/** The layer of the project's overlays, created on first use. */
	public SceneLayer getLayer(AppContext6 project) {
		// One layer for each project, kept in creation order and added to sceneRoot only on first
		// use. ALLOW_CHILDREN_EXTEND lets this happen while live.
		return layers.computeIfAbsent(project, p -> {
			SceneLayer layer = new SceneLayer(this);
			sceneRoot.addChild(layer);
			return layer;
		});
	}

	public void forEachLayer(java.util.function.Consumer<SceneLayer> action) {
		layers.values().forEach(action);
	}

	/** Selects the items; {@code add} keeps the items selected before. */
	public void select(java.util.Set<Item> items, AppContext6 project, boolean add) {
		Selection selection = getSelection();
		// Without add, the earlier selection is cleared before the new items go in.
		if (!add)
			selection.clear();
		selection.selectedItems.addAll(items);
		selection.update();
	}

	/** Draws the scene again. */
	public void refreshScene() {
		repaintView();
	}

	/** The layer of the project's stages, or null when the canvas has none for it. */
	public SceneLayer findLayer(AppContext6 project) {
		return layers.get(project);
	}

	/** Draws the scene again when an item of its document changed. */
	@Override
	public void onItemChanged(ModificationEvent event) {
		repaintView();
	}

	/** The name of the view the canvas draws for. */
	public String getLabel() {
		return view.getName();
	}

	/** Puts the scene in the universe once the canvas is shown, so that its groups can be built before. */
	@Override
	public void addNotify() {
		super.addNotify();
		// The root goes in only once. A later addNotify, as when the panel is added again, would
		// fail on a live branch.
		if (universe != null && !root.isLive())
			universe.addBranchGraph(root);
	}
}
