package unnamed;

import geometry.Point32;
import geometry.Vector3;

import java.awt.Color;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.Transform3D;
import org.jogamp.vecmath.Point3d;

/** Draws the selected surface of a view into the view's scene: its geometry and its axes, and picks points on it. */
public class SurfaceRenderer extends BranchGroup {

	/** Keys of a pick's result: whether the surface was hit, and the point hit. */
	public static final String HIT = "hit", POINT = "point";

	private Canvas canvas;
	private BaseSurface surface;
	private BranchGroup drawn;
	private ViewMode2 shadingMode;
	private ProjectionMode projectionMode = ProjectionMode.PERSPECTIVE;
	private boolean autoInitialize = true;

	/**
	 * Children must be readable, writable and extendable, so that redraw can replace the drawing
	 * after this group is live.
	 */
	public SurfaceRenderer() {
		setCapability(Group.ALLOW_CHILDREN_READ);
		setCapability(Group.ALLOW_CHILDREN_WRITE);
		setCapability(Group.ALLOW_CHILDREN_EXTEND);
	}

	/** A renderer of the canvas's scene. */
	public SurfaceRenderer(Canvas canvas) {
		this();
		this.canvas = canvas;
	}

	/** Whether the renderer has drawn a surface. */
	public boolean isReady() {
		return drawn != null;
	}

	/** Draws the surface in the named view; the geometry is built anew when asked, or when the surface is another. */
	public void update(BaseSurface surface, String viewName, boolean showAxes, boolean showHidden, boolean showLabels, boolean locked,
			boolean updateGeometry) {
		// The geometry is rebuilt only when asked, when the surface is another object, or when
		// nothing has been drawn yet.
		if (updateGeometry || surface != this.surface || drawn == null)
			redraw(surface, viewName, showAxes, showHidden, showLabels, locked);
	}

	/** Draws the surface in the named view anew: its geometry, and its axes when they are shown; a hidden surface only when asked. */
	public void redraw(BaseSurface surface, String viewName, boolean showAxes, boolean showHidden, boolean showLabels, boolean locked) {
		this.surface = surface;
		// The old drawing is removed and forgotten first, so a null or hidden surface leaves an
		// empty scene and isReady false.
		removeAllChildren();
		drawn = null;
		if (surface == null || (!surface.isVisible() && !showHidden))
			return;
		BranchGroup group = new BranchGroup();
		// Needed so that the next redraw can take this group out of the live scene.
		group.setCapability(BranchGroup.ALLOW_DETACH);
		group.setName(viewName);
		// Ties the group to its surface for code that finds the group in the scene.
		group.setUserData(surface);
		surface.buildGeometry(group, getCanvas(), new ItemMatch(getCanvas(), group));
		if (showAxes) {
			Point32 o = surface.getPosition();
			Vector3[] axes = { surface.getAxisX(), surface.getAxisY(), surface.getAxisZ() };
			Color[] colors = { Color.red, Color.green, Color.blue };
			// Each axis runs from the surface's position to position plus the axis vector,
			// unscaled: x red, y green, z blue.
			for (int i = 0; i < 3; i++)
				Probe.drawLine(group, o.x, o.y, o.z, o.x + axes[i].x, o.y + axes[i].y, o.z + axes[i].z, colors[i], viewName, false, 0, false,
						getCanvas(), false, false, false, "");
		}
		addChild(group);
		// Set only once the group is in the scene.
		drawn = group;
		repaintScene();
	}

	/** The group the surface is drawn in, or null. */
	public BranchGroup getDrawn() {
		return drawn;
	}

	/** The point of the surface's plane under the pixel of the canvas, under {@link #POINT}; null when the canvas does not draw. */
	public PropertyBag pickAt(Canvas canvas, int x, int y) {
		Canvas3D c3d = canvas != null ? canvas.getCanvas3D() : null;
		// Without a 3D canvas or a surface the result is null, not a bag with HIT false.
		if (c3d == null || surface == null)
			return null;
		// Casts a ray from the eye through the pixel: both points are taken in image-plate
		// coordinates, then moved into the virtual world.
		Point3d eye = new Point3d(), pixel = new Point3d();
		c3d.getCenterEyeInImagePlate(eye);
		c3d.getPixelLocationInImagePlate(x, y, pixel);
		Transform3D toWorld = new Transform3D();
		c3d.getImagePlateToVworld(toWorld);
		toWorld.transform(eye);
		toWorld.transform(pixel);
		Vector3 dir = new Vector3(pixel.x - eye.x, pixel.y - eye.y, pixel.z - eye.z);
		Vector3 normal = surface.getAxisZ();
		Point32 o = surface.getPosition();
		double den = normal.dot(dir);
		PropertyBag result = new PropertyBag();
		// A ray parallel to the plane gives a zero denominator; below 1e-12 it counts as a miss
		// and no POINT is put.
		boolean hit = Math.abs(den) > 1e-12;
		result.put(HIT, hit);
		if (hit) {
			// Solves normal·(eye + t·dir − o) = 0; e.g. normal (0,0,1), o.z 0, eye.z 10, dir.z −2
			// gives t = −10 / −2 = 5, so the point's z is 0. A negative t, a point behind the eye,
			// is reported too.
			double t = normal.dot(new Vector3(o.x - eye.x, o.y - eye.y, o.z - eye.z)) / den;
			result.put(POINT, new Point32(eye.x + t * dir.x, eye.y + t * dir.y, eye.z + t * dir.z));
		}
		return result;
	}

	/** The canvas the renderer draws in: the one given, or the one whose scene holds it. */
	public Canvas getCanvas() {
		// Searched only when no canvas was given and the renderer is live: the first source whose
		// live root shares this renderer's Locale wins.
		if (canvas == null && isLive()) {
			for (CaptureSource source : CaptureSource.getSources()) {
				if (source.getCanvas().getRoot().isLive() && source.getCanvas().getRoot().getLocale() == getLocale())
					return source.getCanvas();
			}
		}
		return canvas;
	}

	/** Makes the camera look at the middle of the item's bounds (given in the project's frame); {@code reset} keeps the camera's distance. */
	public void focusOn(Item2 item, AppContext6 project, boolean reset, CameraAction action) {
		Canvas target = getCanvas();
		if (target == null || !(item instanceof Container2) || !Metadata.isValid(((Container2) item).getMetadata()))
			return;
		Point32 centre = Account2.toApp(((Container2) item).getMetadata().getPosition(), project);
		Vector3 direction = new Vector3(), up = new Vector3();
		Point32 eye = new Point32();
		target.readCamera(direction, eye, up, null);
		// A reset keeps the current eye-to-centre distance; otherwise twice the item's size, at
		// least 1e-3 so the eye never sits on the centre. E.g. size 5 gives 10.
		double distance = reset ? eye.distance(centre) : Math.max(((Container2) item).getMetadata().getSize() * 2, 1e-3);
		// Normalised so that the distance alone sets how far back the eye goes.
		direction.normalize();
		// The eye is stepped back from the centre against the current view direction, so the view
		// direction stays the same.
		Point32 from = new Point32(centre.x - distance * direction.x, centre.y - distance * direction.y, centre.z - distance * direction.z);
		target.lookAt(from, null, centre, null, up, null, action == CameraAction.LOOKAT, true);
	}

	/** How the points of the scene are shaded. */
	public void setShadingMode(ViewMode2 mode) {
		// The mode is kept even without a canvas; it reaches a canvas only when there is one at
		// this call.
		shadingMode = mode;
		if (getCanvas() != null)
			getCanvas().setViewMode(mode);
	}

	public ViewMode2 getShadingMode() {
		return shadingMode;
	}

	public void setProjectionMode(ProjectionMode mode) {
		projectionMode = mode;
		if (getCanvas() != null)
			getCanvas().setProjection(mode);
	}

	public ProjectionMode getProjectionMode() {
		return projectionMode;
	}

	/** Whether the view looks at its content on its own when it is first shown. */
	public void setAutoInitialize(boolean autoInitialize) {
		this.autoInitialize = autoInitialize;
	}

	public boolean isAutoInitialize() {
		return autoInitialize;
	}

	/** Draws the scene again. */
	public void repaintScene() {
		if (getCanvas() != null)
			getCanvas().repaintView();
	}

	/** The canvas whose layers hold the stages of the view's projects. */
	public Canvas getLayer() {
		// Always the same canvas as getCanvas.
		return getCanvas();
	}

	/** Draws the scene again. */
	public void refresh() {
		repaintScene();
	}
}
