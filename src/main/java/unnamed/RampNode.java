/*
 * Pairs an octree node with optional per-point distances and the ColorRamp that colours them, and
 * records whether any distance is positive. A ramp is required only when distances are present,
 * and a node without distances reports size 0.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.IntStream;

public record RampNode(PointCloudOctreeNode node, float[] distances, ColorRamp config, boolean highlighted) {

	private static final String PREFIX;

	static {
		// Recovered with the same seven-position XOR scheme as ColorRamp.unmask, using key 40.
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask = switch (i % 7) {
				case 0 -> 51;
				case 1 -> 63;
				case 2 -> 104;
				case 3 -> 27;
				case 4 -> 114;
				case 5 -> 7;
				default -> 8;
			};
			chars[i] ^= 40 ^ mask;
		}
		PREFIX = new String(chars).intern();
	}

	public RampNode {
		Objects.requireNonNull(node);
		if (!CollectionUtil.isEmpty(distances)) {
			Objects.requireNonNull(config);
		}
	}

	public RampNode(PointCloudOctreeNode node) {
		this(node, null, null, false);
	}

	public RampNode(PointCloudOctreeNode node, float[] distances, ColorRamp config) {
		// highlighted is derived: true only when distances hold at least one value above zero.
		this(node, distances, config, hasPositive(distances));
	}

	@Override
	public String toString() {
		final String format = node.toString();
		return PREFIX + format;
	}

	@Override
	public int hashCode() {
		return Objects.hash(Arrays.hashCode(distances), node, config);
	}

	@Override
	public boolean equals(Object object) {
		if (Toggles.mode() == 0) {
			return false;
		} else if (object instanceof RampNode node) {
			// Nodes match by identity rather than equals, and highlighted takes part in neither
			// comparison nor hashing.
			return node.node == this.node && Arrays.equals(node.distances, distances) && CollectionUtil.equal(node.config, config);
		}
		return false;
	}

	public boolean isEmpty() {
		return CollectionUtil.isEmpty(distances);
	}

	public static boolean hasPositive(float[] arr) {
		return !CollectionUtil.isEmpty(arr) && IntStream.range(0, arr.length).anyMatch(i -> arr[i] > 0);
	}

	public int size() {
		if (isEmpty()) {
			return 0;
		}
		return distances.length;
	}
}
