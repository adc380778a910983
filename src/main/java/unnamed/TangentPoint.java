package unnamed;

import geometry.Point2;
import geometry.Point32;
import geometry.Unit;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A point where a line or plane cuts a circle: its place, the direction of the shape there, its offset from the
 * circle's edge, half the chord the shape cuts and the circle's radius.
 */
public class TangentPoint extends ScenePrimitive {

	/**
	 * The type id getTypeId reports for every tangent point.
	 */
	public static final int CLASS_ID = 3410;

	private float offset;
	private float halfChord;
	private float circleRadius;
	private Unit direction;

	public TangentPoint(Document2 document, AppContext6 project) {
		super(document, project);
	}

	@Override
	public int getTypeId() {
		return CLASS_ID;
	}

	public void setOffset(float offset, boolean notify) {
		this.offset = offset;
		// Every setter here but setDirection fires a structure change, passing notify on.
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public float getOffset() {
		return offset;
	}

	public void setHalfChord(float halfChord, boolean notify) {
		this.halfChord = halfChord;
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public float getHalfChord() {
		return halfChord;
	}

	/** Sets the radius of the circle the point lies on. */
	public void setRadius(float radius, boolean notify) {
		this.circleRadius = radius;
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public void setPosition(Point2 p, boolean notify) {
		// The 2D point is turned into a 3D one before it is set.
		setPosition(new Point32(p));
		fireModified(ModificationType.STRUCTURE_MODIFIED, notify);
	}

	public void setDirection(Unit direction) {
		// Unlike the other setters, this fires no change.
		this.direction = direction;
	}

	@Override
	public void paintOverlay(Canvas canvas, Graphics2D g) {
		// The handle, six in size, is drawn at the centre in world coordinates, before the
		// inherited overlay, so that overlay lies on top.
		IconLoader2.drawHandle(Account2.toWorld(getCenter(), getProject()), 6, canvas, g, getColor(), Color.DARK_GRAY, true, true, AppearanceStyles.NORMAL);
		super.paintOverlay(canvas, g);
	}
}
