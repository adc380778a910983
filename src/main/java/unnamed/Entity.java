package unnamed;

import geometry.ExternalVector;
import geometry.Point32;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** An entry of a budget: a move by a vector, a turn by an angle about an external vector, a point, a duration and notes. */
public class Entity {

	private int index;
	private String label;
	private final Vector3d position;
	private final float rotation;
	private final ExternalVector external;
	private final String externalName;
	private final Point32 point;
	private long duration;
	private final String notes;

	public Entity(int index, Tuple3d position, float rotation, ExternalVector external, String externalName, Point32 point,
			long duration, String notes) {
		this.index = index;
		// The label starts as the index as text, e.g. index 3 gives "3"; setIndex leaves it as is.
		this.label = "" + index;
		// Copied, so later changes to the caller's tuple do not move the entry.
		this.position = new Vector3d(position);
		this.rotation = rotation;
		this.externalName = externalName;
		this.external = external;
		this.point = point;
		this.duration = duration;
		this.notes = notes;
	}

	/** The unit vector of the axis named x, y or z; a zero vector for any other name. */
	public static ExternalVector toExternal(String name) {
		// Case and surrounding spaces are ignored: " X " gives (1, 0, 0); null gives the zero
		// vector.
		String axis = name == null ? "" : name.trim().toLowerCase();
		return new ExternalVector(axis.equals("x") ? 1 : 0, axis.equals("y") ? 1 : 0, axis.equals("z") ? 1 : 0);
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Same value as getIndex.
	 */
	public int getNumber() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return label;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Vector3d getPosition() {
		return position;
	}

	/** The turn angle in radians. */
	public float getRotation() {
		return rotation;
	}

	/**
	 * Same value as getRotation.
	 */
	public float getWeight() {
		return rotation;
	}

	public ExternalVector getExternal() {
		return external;
	}

	public String getExternalName() {
		return externalName;
	}

	public String getFront() {
		return externalName;
	}

	public Point32 getPoint() {
		return point;
	}

	/** The duration in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public long getAmount() {
		return duration;
	}

	public void setAmount(long amount) {
		// The same field getDuration returns.
		this.duration = amount;
	}

	public String getNotes() {
		return notes;
	}

	public String getNote() {
		return notes;
	}

	public String getRemark() {
		return notes;
	}
}
