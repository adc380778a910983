package unnamed;

/** A row of seven sizes. */
public class Dims {
	public final float[] values;

	public Dims(float a, float b, float c, float d, float e, float f, float g) {
		// a lands in values[0] and g in values[6]; the entries stay writable.
		values = new float[] { a, b, c, d, e, f, g };
	}
}
