package unnamed;

import java.util.Locale;
import java.util.Objects;

/**
 * A layer of the images of a data source: its name, where its image comes from, how it is coloured, whether it
 * is a variant, and the largest size of its textures (0 for no limit).
 */
public final class LayerType {

	/**
	 * Base layers with no origin, scheme, variant or limit; the with-, for- and variant methods
	 * derive others from them.
	 */
	public static final LayerType PRIMARY = new LayerType("primary", null, null, false, 0);
	public static final LayerType SECONDARY = new LayerType("secondary", null, null, false, 0);
	public static final LayerType FIRST = new LayerType("first", null, null, false, 0);
	public static final LayerType SECOND = new LayerType("second", null, null, false, 0);
	public static final LayerType THIRD = new LayerType("third", null, null, false, 0);
	public static final LayerType FOURTH = new LayerType("fourth", null, null, false, 0);

	private final String name;
	private final LayerOrigin origin;
	private final ColorScheme scheme;
	private final boolean variant;
	private final int limit;

	private LayerType(String name, LayerOrigin origin, ColorScheme scheme, boolean variant, int limit) {
		this.name = name;
		this.origin = origin;
		this.scheme = scheme;
		this.variant = variant;
		this.limit = limit;
	}

	public LayerType withLimit(int limit) {
		// Instances never change; each of these methods returns a new one with one field replaced.
		return new LayerType(name, origin, scheme, variant, limit);
	}

	public LayerType forOrigin(LayerOrigin origin) {
		return new LayerType(name, origin, scheme, variant, limit);
	}

	public LayerType forScheme(ColorScheme scheme) {
		return new LayerType(name, origin, scheme, variant, limit);
	}

	public LayerType variant(boolean variant) {
		return new LayerType(name, origin, scheme, variant, limit);
	}

	/** The largest width or height of the layer's textures; 0 for no limit. */
	public int getLimit() {
		return limit;
	}

	/** The format of the layer's textures: masks have transparency. */
	public pipeline.OutputType getOutputType() {
		// A null origin, as on the constants, gives RGB.
		return origin == LayerOrigin.MASK ? pipeline.OutputType.RGBA : pipeline.OutputType.RGB;
	}

	@Override
	public String toString() {
		// FIRST with origin MASK and variant true gives "first_mask_variant". Locale.ROOT keeps
		// the lower-casing the same in every default locale.
		return name + (origin == null ? "" : "_" + origin.name().toLowerCase(Locale.ROOT))
				+ (scheme == null ? "" : "_" + scheme.name().toLowerCase(Locale.ROOT)) + (variant ? "_variant" : "");
	}

	@Override
	public boolean equals(Object other) {
		// Two layers are equal when their toString names and their limits match, and hashCode
		// hashes the same two, so changing toString changes equality.
		return other instanceof LayerType && toString().equals(other.toString()) && ((LayerType) other).limit == limit;
	}

	@Override
	public int hashCode() {
		return Objects.hash(toString(), limit);
	}
}
