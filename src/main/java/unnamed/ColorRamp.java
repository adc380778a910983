/*
 * Holds a colour ramp of up to MAX_COLORS colours laid out along a distance, as fixed-size arrays
 * of cumulative stop fractions and colour swatches. The length-based constructor builds stops with
 * computeStops and sumLengths and pads colours with toColorValues, then the canonical constructor
 * checks the stop layout. segmentLengths and toColors recover the original lengths and colours,
 * and getValues packs every slot as four floats.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import geometry.ColorSwatch;
import org.jogamp.vecmath.Tuple3f;

public record ColorRamp(@NonNull Float[] stops, @NonNull ColorSwatch[] colors, boolean blend, int colorCount,
						float totalLength, float granularity) {

	private static final double EPSILON = 1e-4;

	private static final String[] STRINGS;

	static {
		// Every one of the 13 slots starts non-null, so indexing STRINGS never yields null even if
		// the blocks fill fewer slots.
		final String[] strings = new String[13];
		java.util.Arrays.fill(strings, "");
		final int count = decodeBlock("", 18, 69, strings, 0);
		// The second block starts at the index the first returned, so the two blocks fill
		// consecutive slots.
		decodeBlock("", ';', 37, strings, count);
		STRINGS = strings;
	}

	private static final ColorSwatch DEFAULT_COLOR = new ColorSwatch(Color.BLACK);

	public static final int MAX_COLORS = 6;

	public static final Float[] DEFAULT_STOPS = IntStream.range(1, MAX_COLORS).mapToObj(i -> -1f).toArray(Float[]::new);

	public static final Tuple3f[] DEFAULT_POINTS = IntStream.range(0, MAX_COLORS).mapToObj(i -> DEFAULT_COLOR).toArray(Tuple3f[]::new);

	/**
	 * Needs exactly MAX_COLORS colours and stops: the first colorCount-1 stops lie strictly
	 * between 0 and 1, slot colorCount-1 equals 1 within EPSILON, and every later stop is
	 * negative. With colorCount 3, stops 0.2, 0.5, 1.0 followed by three negatives pass.
	 */
	public ColorRamp {
		final int stopCount = Objects.requireNonNull(stops).length;
		final int colorLength = Objects.requireNonNull(colors).length;
		if (colorLength != MAX_COLORS) {
			throw new IllegalArgumentException(STRINGS[3]);
		} else if (colorLength != stopCount) {
			throw new IllegalArgumentException(STRINGS[2]);
		}
		final String stopsRepr = Stream.of(stops).map(String::valueOf).collect(Collectors.joining(STRINGS[12]));
		final String error = CollectionUtil.format(STRINGS[8], stopsRepr, STRINGS[4], STRINGS[9]);
		for (int i = 0; i < colors.length; i++) {
			Objects.requireNonNull(colors[i]);
			final Float stop = stops[i];
			CollectionUtil.format(error, i, stop);
			if (i < colorCount - 1) {
				if (stop <= 0) {
					throw new IllegalArgumentException(STRINGS[5] + error);
				} else if (stop >= 1) {
					throw new IllegalArgumentException(STRINGS[1] + error);
				}
			} else if (i == colorCount - 1) {
				if (!CollectionUtil.approxEquals(stop, 1, EPSILON)) {
					throw new IllegalArgumentException(STRINGS[11] + error);
				}
			} else if (stop >= 0) {
				throw new IllegalArgumentException(STRINGS[6] + error);
			}
		}
	}

	public ColorRamp(@NonNull float[] lengthsInMeters, @NonNull Color[] colors, boolean blend, float granularity) {
		// colorCount comes from the colour array, so lengthsInMeters and colors must have the same
		// length for the stop checks to pass.
		this(computeStops(lengthsInMeters), toColorValues(colors), blend, colors.length, sumLengths(lengthsInMeters), granularity);
	}

	/**
	 * The copy shares this ramp's stop and colour arrays; only granularity differs.
	 */
	public ColorRamp withGranularity(float granularity) {
		return new ColorRamp(stops, colors, blend, colorCount, totalLength, granularity);
	}

	@Override
	public String toString() {
		return STRINGS[0];
	}

	private static ColorSwatch[] toColorValues(Color[] colors) {
		if (colors.length > MAX_COLORS) {
			throw new IllegalArgumentException(STRINGS[7]);
		} else if (colors.length == 0) {
			throw new IllegalArgumentException(STRINGS[10]);
		}
		final ColorSwatch[] result = new ColorSwatch[MAX_COLORS];
		for (int i = 0; i < colors.length; i++) {
			result[i] = new ColorSwatch(colors[i]);
		}
		// Slots past the supplied colours are padded with a swatch of the first colour, so the
		// array always has MAX_COLORS entries.
		final ColorSwatch last = new ColorSwatch(colors[0]);
		for (int i = colors.length; i < MAX_COLORS; i++) {
			result[i] = last;
		}
		return result;
	}

	/**
	 * Builds cumulative fractions of the total, counting lengths of zero or less as MIN_FRACTION
	 * in both sum and total so the last real stop comes out at 1. Lengths 2, 3, 5 give total 10
	 * and stops 0.2, 0.5, 1.0, then -Float.MAX_VALUE for the unused slots.
	 */
	public static Float[] computeStops(float[] lengthsInMeters) {
		if (lengthsInMeters.length > MAX_COLORS) {
			throw new IllegalArgumentException(STRINGS[3]);
		}
		final int startLength = lengthsInMeters.length;
		final Float[] result = new Float[MAX_COLORS];
		final float totalLength = sumLengths(lengthsInMeters);
		float sum = 0;
		for (int i = 0; i < startLength; i++) {
			float length = lengthsInMeters[i];
			if (length <= 0) {
				length = MIN_FRACTION;
			}
			sum += length;
			result[i] = sum / totalLength;
		}
		for (int i = startLength; i < MAX_COLORS; i++) {
			result[i] = -Float.MAX_VALUE;
		}
		return result;
	}

	private static final float MIN_FRACTION = 1e-4f;

	private static float sumLengths(float[] lengthsInMeters) {
		final int numLengths = lengthsInMeters.length;
		// Applies the same substitution as computeStops so both agree on the total.
		final double sum = IntStream.range(0, numLengths).mapToDouble(i -> lengthsInMeters[i] <= 0 ? MIN_FRACTION : lengthsInMeters[i]).sum();
		if (sum <= 0) {
			return MIN_FRACTION * numLengths;
		}
		return (float) sum;
	}

	/**
	 * Inverts computeStops: each length is the gap from the previous stop times totalLength, so
	 * stops 0.2, 0.5, 1.0 with total 10 give 2, 3, 5; the negative padding is never read.
	 */
	public float[] segmentLengths() {
		final float[] result = new float[colorCount()];
		float sum = 0;
		for (int i = 0; i < result.length; i++) {
			final float stop = stops[i];
			result[i] = (stop - sum) * totalLength();
			sum = stop;
		}
		return result;
	}

	public Color[] toColors() {
		final Color[] result = new Color[colorCount];
		for (int i = 0; i < result.length; i++) {
			result[i] = colors[i].toColor();
		}
		return result;
	}

	/**
	 * Hands out the record's own array, so writes by a caller change this ramp.
	 */
	@NonNull public Float[] stops() {
		return stops;
	}

	@NonNull public ColorSwatch[] colors() {
		return colors;
	}

	/**
	 * Splits a block of chunks, each after the first preceded by its length, and unmasks them into the target array.
	 */
	private static int decodeBlock(String block, int firstLength, int key, String[] target, int index) {
		// With firstLength 18 the first chunk is characters 0 to 17; the character at offset 18
		// gives the next chunk's length n, and that chunk spans offsets 19 to 18+n.
		int chunkLength = firstLength;
		int offset = 0;
		while (true) {
			if (block.length() == 0) { return index; }
			target[index++] = unmask(block.substring(offset, offset + chunkLength), key);
			offset += chunkLength;
			if (offset >= block.length()) {
				return index;
			}
			chunkLength = block.charAt(offset);
			offset++;
		}
	}

	private static String unmask(String chunk, int key) {
		final char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// Each character is XORed with key and a mask repeating every seven positions, so
			// applying the same step twice restores the input.
			final int mask = switch (i % 7) {
				case 0 -> 121;
				case 1 -> 62;
				case 2 -> 63;
				case 3 -> 43;
				case 4 -> 7;
				case 5 -> 122;
				default -> 55;
			};
			chars[i] ^= key ^ mask;
		}
		return new String(chars).intern();
	}

	@Override
	public int hashCode() {
		// totalLength and granularity, compared only within EPSILON in equals, are left out so
		// ramps differing by rounding still hash alike.
		return Objects.hash(Arrays.hashCode(stops), Arrays.hashCode(colors), blend);
	}

	@Override
	public boolean equals(Object object) {
		final int state = Toggles.state();
		if (object instanceof final ColorRamp config && state == 0) {
			return config.blend == blend && CollectionUtil.approxEquals(config.totalLength, totalLength, EPSILON) &&
				CollectionUtil.approxEquals(config.granularity, granularity, EPSILON) && Arrays.equals(config.stops, stops) &&
				Arrays.equals(config.colors, colors);
		}
		return false;
	}

	/** The distances the ramp spans when no ramp is used. */
	public static final float DEFAULT_START = 0f;
	public static final float DEFAULT_END = 1f;

	/** The distance at which the ramp starts. */
	public float getStart() {
		return DEFAULT_START;
	}

	/** The distance at which the ramp ends: the sum of its lengths. */
	public float getEnd() {
		return totalLength;
	}

	/** Red, green, blue and stop of each colour, four values a colour. */
	public float[] getValues() {
		// Every slot is written, padding included, giving 24 floats.
		final float[] result = new float[4 * MAX_COLORS];
		for (int i = 0; i < MAX_COLORS; i++) {
			result[4 * i] = colors[i].x;
			result[4 * i + 1] = colors[i].y;
			result[4 * i + 2] = colors[i].z;
			result[4 * i + 3] = stops[i];
		}
		return result;
	}

	public int getCount() {
		return colorCount;
	}
}
