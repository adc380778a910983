package unnamed;

import annotations.NonNull;

import geometry.Account;
import geometry.ExternalVector;
import geometry.Point33;
import geometry.Vector3;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.jogamp.vecmath.AxisAngle4d;

/**
 * Class used to represent a view animation given by constant speed and direction.
 */
public class ViewAnimation implements JsonConvertible {

	/** Distance covered per second. */
	public static final int DEFAULT_STEP = 1;
	
	/** Number of degrees rotated per second. */
	public static final int MAX_DEGREES = 30;
	
	/** Transformation to apply. */
	private Account transform;
	
	/** Duration of the animation in milliseconds. */
	private int duration = 0;

	/** True if an interpolation must be calculated between two animations. */
	private boolean interpolate;

	/** If <code>true</code>, the shortest possible path to interpolate is followed. */
	private boolean shortestPath = false;

	/** Rotation axis. */
	private ExternalVector origin;
	
	/** Interpolation offset. */
	private Point33 offset;
	
	/** Rotation angle. */
	private double speed;
	
	/** Translation to apply. */
	private ExternalVector target;
	
	/** If <code>true</code>, the transformation is stored in JSON. */
	private boolean active;

	/** If <code>true</code>, the offset is stored in JSON. */
	private boolean locked;

	/** If <code>true</code>, the transformation was validated since it was last set. */
	private boolean valid;

	private static final String[] jsonKeys = decode(new String[16], "", "");

	/**
	 * Class constructor.
	 */
	public ViewAnimation() {
		super();
	}

	/**
	 * Class constructor.
	 *
	 * @param object JSON object to load values from.
	 */
	public ViewAnimation(JsonObject object) {
		super();

		readJson(object);
	}

	/**
	 * Check if transform is active.
	 * 
	 * @return The result of the operation.
	 */
	public boolean getActive() {
		return active;
	}
	
	/**
	 * Activate transform.
	 */
	public void activate() {
		active = true;
	}

	/** True if the transform is stored in JSON: the same as {@link #getActive()}. */
	public boolean isEnabled() {
		return active;
	}

	/** Sets whether the transform is stored in JSON. */
	public void setEnabled(boolean enabled) {
		active = enabled;
	}

	/** True if a transformation is set. */
	public boolean hasMatrix() {
		return transform != null;
	}

	/** The transformation to apply: the same as {@link #getTransform()}. */
	public Account getMatrix() {
		return transform;
	}

	/** Sets the transformation to apply; it stays invalid until validated. */
	public void setMatrix(@NonNull Account matrix) {
		setTransform(matrix);
		valid = false;
	}

	/** True if the transformation was validated since it was last set. */
	public boolean isValid() {
		return valid;
	}

	/** Marks the transformation valid when one is set. */
	public void validate() {
		valid = transform != null;
	}

	/** Takes the offset from the translation of the transformation and validates it. */
	public void refresh() {
		if (transform != null)
			offset = new Point33((float) transform.m03, (float) transform.m13, (float) transform.m23);
		validate();
	}

	/**
	 * Check if animation is locked.
	 *
	 * @return The result of the operation.
	 */
	public boolean getLocked() {
		return locked;
	}

	/**
	 * Lock animation.
	 */
	public void lock() {
		locked = true;
	}

	/**
	 * Set transformation to apply.
	 *
	 * @param animation Value to set.
	 */
	public void setTransform(@NonNull Account animation) {
		transform = new Account(animation);
	}

	/**
	 * Get transformation to apply.
	 *
	 * @return The requested value.
	 */
	public Account getTransform() {
		return transform;
	}

	/**
	 * Get interpolation offset.
	 * 
	 * @return The offset for the animation.
	 */
	public Point33 getOffset() {
		return offset;
	}
	
	/**
	 * Set interpolation offset.
	 * 
	 * @param offset The offset for the animation.
	 */
	public void setOffset(@NonNull Point33 offset) {
		this.offset = new Point33(offset);
	}
	
	/**
	 * Set rotation axis.
	 * 
	 * @param origin The origin value to set.
	 */
	public void setOrigin(@NonNull ExternalVector origin) {
		this.origin = new ExternalVector(origin);
	}
	
	/**
	 * Set rotation angle.
	 * 
	 * @param speed The speed value to set.
	 */
	public void setSpeed(double speed) {
		this.speed = speed;
	}
	
	/**
	 * Set translation to apply.
	 * 
	 * @param target The target value to set.
	 */
	public void setTarget(@NonNull ExternalVector target) {
		this.target = new ExternalVector(target);
	}
	
	/**
	 * Get the duration of the animation in milliseconds.
	 * 
	 * @return The duration of the animation.
	 */
	public int getDuration() {
		return duration;
	}
	
	/**
	 * Set the duration of the animation in milliseconds.
	 * 
	 * @param duration The value to set.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
	
	/**
	 * Check if this object defines an interpolated animation.
	 * 
	 * @return The result of the operation.
	 */
	public boolean getInterpolate() {
		return interpolate;
	}
	
	/**
	 * Get the shortest path interpolation flag.
	 * 
	 * @return The requested flag.
	 */
	public boolean getShortestPath() {
		return shortestPath;
	}

	/**
	 * Set the shortest path interpolation flag.
	 * 
	 * @param shortestPath The flag to set.
	 */
	public void setShortestPath(boolean shortestPath) {
		this.shortestPath = shortestPath;
	}

	/**
	 * Copy of this object; the setters replace the objects it holds rather than change them, so the copy shares them.
	 *
	 * @return The copy.
	 */
	public ViewAnimation copy() {
		ViewAnimation copy = new ViewAnimation();
		copy.transform = transform;
		copy.duration = duration;
		copy.interpolate = interpolate;
		copy.shortestPath = shortestPath;
		copy.origin = origin;
		copy.offset = offset;
		copy.speed = speed;
		copy.target = target;
		copy.active = active;
		copy.locked = locked;
		copy.valid = valid;
		return copy;
	}

	/**
	 * Compute the rotation and translation between two transformations to reach the given transform
	 *  starting from this object.
	 * 
	 * @param target Destination transformation.
	 * @return A pair containing the rotation and the translation to perform the transformation.
	 */
	public Pair<AxisAngle4d, ExternalVector> computeRotationTo(@NonNull ViewAnimation target) {
		Account t = target.getTransform();
		if (t == null)
			t = AngleMath.identity();

		Account inverse = AngleMath.inverse(t);
		Account tt = AngleMath.multiply(transform, inverse);
		Point33 targetOffset = target.getOffset();
		Point33 v = new Point33(targetOffset);
		tt.transform(v);
		ExternalVector axis = Distance.between(targetOffset, v);

		AxisAngle4d rotation = AngleMath.rotationBetween(t, transform);
		if (shortestPath && (Math.abs(rotation.getAngle()) > Distance.toRadians(0.01))) {
			invertAngle(rotation);
		}

		return new Pair<AxisAngle4d, ExternalVector>(rotation, axis);
	}

	/**
	 * Compute the rotation and translation between two transformations to reach this object current
	 *  transformation starting from the given transform.
	 * 
	 * @param from Source transformation.
	 * @return A pair containing the rotation and the translation to perform the transformation.
	 */
	public Pair<AxisAngle4d, ExternalVector> computeRotationFrom(@NonNull ViewAnimation from) {
		Account t = from.getTransform();
		if (t == null)
			t = AngleMath.identity();

		Account inverse = AngleMath.inverse(transform);
		Account tt = AngleMath.multiply(t, inverse);
		Point33 offset = getOffset();
		Point33 v = new Point33(offset);
		tt.transform(v);
		ExternalVector axis = Distance.between(offset, v);

		AxisAngle4d rotation = AngleMath.rotationBetween(transform, t);
		if (shortestPath && (Math.abs(rotation.getAngle()) > Distance.toRadians(0.01))) {
			invertAngle(rotation);
		}

		return new Pair<AxisAngle4d, ExternalVector>(rotation, axis);
	}

	/**
	 * Invert rotation direction.
	 * 
	 * @param axis Rotation axis to invert.
	 */
	private void invertAngle(@NonNull AxisAngle4d axis) {
		axis.set(-axis.x, -axis.y, -axis.z, Math.PI*2 - axis.getAngle());
	}
	
	/**
	 * Calculate a rotation animation between this object and a given transformation.
	 *
	 * @param to Destination transformation.
	 * @param interpolate <code>true</code> to animate, <code>false</code> to jump.
	 */
	public void animateTo(@NonNull ViewAnimation to, boolean interpolate) {
		this.interpolate = interpolate;
		Pair<AxisAngle4d, ExternalVector> axis = computeRotationTo(to);
		AxisAngle4d angle = axis.getKey();
		ExternalVector target = axis.getValue();
		
		if (interpolate) {
			duration = (int)(Math.max(target.length() / DEFAULT_STEP, Distance.toDegrees(angle.angle) /
					MAX_DEGREES) * 1e3);
		}

		Vector3 o = new Vector3(angle.x, angle.y, angle.z);
		setOrigin(new ExternalVector(o));
		setSpeed(angle.getAngle());
		setTarget(target);
	}
	
	/**
	 * Calculate a rotation animation between this object and a given transformation.
	 *
	 * @param from Source transformation.
	 * @param interpolate <code>true</code> to animate, <code>false</code> to jump.
	 */
	public void animateFrom(@NonNull ViewAnimation from, boolean interpolate) {
		this.interpolate = interpolate;
		Pair<AxisAngle4d, ExternalVector> axis = computeRotationFrom(from);
		AxisAngle4d angle = axis.getKey();
		ExternalVector target = axis.getValue();
		
		if (interpolate) {
			duration = (int)(Math.max(target.length() / DEFAULT_STEP, Distance.toDegrees(angle.angle) /
					MAX_DEGREES) * 1e3);
		}

		Vector3 o = new Vector3(angle.x, angle.y, angle.z);
		setOrigin(new ExternalVector(o));
		setSpeed(angle.getAngle());
		setTarget(target);
	}

	/**
	 * Pass this view animation to the given budget.
	 *
	 * @param budget Budget receiving this animation.
	 * @param offset Offset to use in transformations.
	 * @param timestamp Timestamp of this view animation.
	 */
	public void draw(@NonNull Budget budget, Point33 offset, int timestamp) {
		budget.addAnimation(timestamp, this.target, this.speed, this.origin, offset, this.duration, "");
	}

	/**
	 * Create a JSON object containing the object values and append it to existing object.
	 * 
	 * @param builder The JSON object builder to use.
	 * @return <code>false</code> always.
	 */
	@Override
	public boolean writeJson(JsonObjectBuilder builder) {
		builder.add(jsonKeys[4], getActive())
			.add(jsonKeys[1], getLocked())
			.add(jsonKeys[15], getShortestPath())
			.add(jsonKeys[0], getDuration())
			.add(jsonKeys[7], getInterpolate());

		if (getActive()) {
			String s = AngleMath.format(DefaultFilter.exportTransform(getTransform()));
			builder.add(jsonKeys[14], s);
		}

		if (getLocked()) {
			builder.add(jsonKeys[3], toJsonArray(DefaultFilter.exportPoint(getOffset())));
		}

		return false;
	}

	/**
	 * Create a JSON array containing the point coordinates.
	 *
	 * @param p Point to serialize as JSON.
	 * @return The requested object.
	 */
	public static JsonArray toJsonArray(Point33 p) {
		return Json.createArrayBuilder()
			.add(p.x)
			.add(p.y)
			.add(p.z)
			.build();
	}

	/**
	 * Read object values from JSON and set them to this object.
	 * 
	 * @param object JSON object to load values from.
	 * @return <code>false</code> always.
	 */
	@Override
	public boolean readJson(JsonObject object) {
		active = object.getBoolean(jsonKeys[10]);
		locked = object.getBoolean(jsonKeys[13]);
		setShortestPath(object.getBoolean(jsonKeys[6]));
		setDuration(object.getInt(jsonKeys[2]));
		interpolate = object.getBoolean(jsonKeys[8]);

		if (object.containsKey(jsonKeys[12])) {
			Account m = AngleMath.create();

			String s = object.getJsonString(jsonKeys[14]).getString();
			for (String row : s.split("\n")) {
				String[] rowComponents = row.split(jsonKeys[11]);

				AngleMath.parseRow(rowComponents, m);
			}

			setTransform(DefaultFilter.importTransform(m));
		}

		if (object.containsKey(jsonKeys[9])) {
			setOffset(DefaultFilter.importPoint(fromJsonArray(object.getJsonArray(jsonKeys[3]))));
		}

		return false;
	}

	/**
	 * Create a point from an array of JSON numbers.
	 *
	 * @param array Array to deserialize.
	 * @return The created point.
	 */
	public static Point33 fromJsonArray(JsonArray array) {
		if (array.size() == 3) {
			return new Point33(array.getJsonNumber(0).bigDecimalValue().floatValue(),
					array.getJsonNumber(1).bigDecimalValue().floatValue(),
					array.getJsonNumber(2).bigDecimalValue().floatValue());
		} else {
			throw new IllegalArgumentException(jsonKeys[5]);
		}
	}

	/**
	 * Decode strings used as property identifiers.
	 *
	 * @param array Table to store decoded strings.
	 * @param first First block of length-prefixed encoded strings.
	 * @param second Second block of length-prefixed encoded strings.
	 * @return The requested object.
	 */
	private static String[] decode(String[] array, String first, String second) {
		int arrayIndex = unpack(array, 0, first, 13, 55);
		unpack(array, arrayIndex, second, 32, 96);
		return array;
	}

	/**
	 * Decode a block of strings, each one preceded by its length except the first one.
	 *
	 * @param array Table to store decoded strings.
	 * @param arrayIndex Index of the first entry to fill.
	 * @param block Encoded block.
	 * @param firstLength Length of the first string of the block.
	 * @param key Key used to decode the block.
	 * @return Index of the next entry to fill.
	 */
	private static int unpack(String[] array, int arrayIndex, String block, int firstLength, int key) {
		int strLength = firstLength;
		int strOffset = 0;

		java.util.Arrays.fill(array, arrayIndex, array.length, "");
		while (true) {
			if (block.length() == 0) { return arrayIndex; }
			char[] charArray = block.substring(strOffset, strOffset + strLength).toCharArray();
			int i = 0;
			do {
				charArray[i] = (char)(charArray[i] ^ (key ^ mask(i)));
				i++;
			} while (i < charArray.length);

			array[arrayIndex++] = new String(charArray).intern();

			strOffset += strLength;
			if (strOffset >= block.length())
				return arrayIndex;

			strLength = block.charAt(strOffset);
			strOffset++;
		}
	}

	/**
	 * Get the mask applied to a character of an encoded string.
	 *
	 * @param index Position of the character.
	 * @return The requested value.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 112;
		case 1:
			return 123;
		case 2:
			return 114;
		case 3:
			return 58;
		case 4:
			return 126;
		case 5:
			return 126;
		default:
			return 64;
		}
	}
}
