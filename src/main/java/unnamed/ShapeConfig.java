/*
 * Holds a set of numeric shape settings with defaults, and turns them into text and back. The
 * constructor fills each field from static defaults and the given name. describeTo appends one
 * labelled line per setting, between opening and closing labels taken from a table built at class
 * load. describeCompact joins the same values into a single string, and readFrom parses them from
 * a token array starting at a given index. The compact field order matches what readFrom consumes,
 * including a fixed integer slot and an optional placement guarded by a 1/0 flag.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;
import java.util.List;

class ShapeConfig {
	private double scale;
	private double[] offsets;
	private int level;
	private int limit;
	private Point32 detector;
	private int count;
	private int[] indices;
	private int depth;
	private int spacing;
	private String name;
	private Vector3 placement;
	
	private static final String[] labels;
	static {
		// Decodes the label table from two XOR-encoded streams of length-prefixed chunks.
		String[] decoded = new String[12];
		int next = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 30;
		int pos = -1;
		int key = 7;
		boolean secondStream = false;
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (dataLength == 0) { break; }
			pos++;
			// Each chunk starts one past the length character, so pos is incremented before
			// slicing; after the chunk, the character at the new position gives the next chunk's
			// length.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// Each character is XORed with the stream key combined with one of seven masks,
				// cycled by the character's position in the chunk.
				switch (j % 7) {
					case 0: mask = 115; break;
					case 1: mask = 112; break;
					case 2: mask = 127; break;
					case 3: mask = 89; break;
					case 4: mask = 29; break;
					case 5: mask = 125; break;
					default: mask = 72; break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[next++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// When the first stream runs out, the loop resets position, chunk length and key for
			// the second stream; after the second it stops.
			if (secondStream) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 13;
			pos = -1;
			key = 92;
			secondStream = true;
		}
		labels = decoded;
	}
	
	private final static double[] defaultBounds = new double[] {0.2, 0.2};
	private final static int[] defaultIndices = new int[] {10, 10};
	private final static double defaultScale = 0.1;
	private final static int defaultCount = 10;
	private final static int defaultLimit = 200;
	private final static int defaultSpacing = 100;
	private final static int defaultLevel = 1;
	private final static int defaultDepth = 5;
	
	final double getScale() {return scale;}
	final double[] getOffsets() {return offsets;}
	final int getLevel() {return level;}
	final int getLimit() {return limit;}
	@SuppressWarnings("unused") private Point32 getDetector() {return detector;}
	final int getCount() {return count;}
	final int[] getIndices() {return indices;}
	final int getDepth() {return depth;}
	final int getSpacing() {return spacing;}
	final String getName() {return name;}
	final Vector3 getPlacement() {return placement;}
	
	public void setScale(double scale) {this.scale = scale;}
	public void setOffsets(double[] offsets) {this.offsets = offsets;}
	public void setLevel(int level) {this.level = level;}
	public void setLimit(int limit) {this.limit = limit;}
	public void setDetector(Point32 detector) {this.detector = detector;}
	public void setCount(int count) {this.count = count;}
	public void setIndices(int[] indices) {this.indices = indices;}
	public void setDepth(int depth) {this.depth = depth;}
	public void setSpacing(int spacing) {this.spacing = spacing;}
	public void setName(String name) {this.name = name;}
	public void setPlacement(Vector3 placement) {this.placement = placement;}
	
	/**
	 * Offsets and indices start as references to the shared static default arrays, not copies, so
	 * writing into an array returned by getOffsets or getIndices changes the defaults for
	 * instances built later. Detector and placement start null.
	 */
	public ShapeConfig(String name) {
		setScale(defaultScale);
		setCount(defaultCount);
		setOffsets(defaultBounds);
		setIndices(defaultIndices);
		setLevel(defaultLevel);
		setDepth(defaultDepth);
		setLimit(defaultLimit);
		setSpacing(defaultSpacing);
		setDetector( (Point32) null);
		setPlacement((Vector3) null);
		setName(name);
	}
	
	/**
	 * Offsets and indices are read without null checks, so both must be set before this is called.
	 * A null name prints as empty, and the placement line appears only when placement is set.
	 */
	public void describeTo(List<String> output) {
		String value;
		
		output.add(labels[10]);
		
		output.add(labels[7] + (this.name != null ? this.name : ""));
		output.add(labels[11] + this.scale);
		if (true) {
			double xbound = this.offsets[0], zbound = this.offsets[1];
			output.add(labels[8] + xbound + " " + zbound);}
		
		output.add(labels[5] + String.valueOf(this.level));
		output.add(labels[6] + String.valueOf(this.limit));
		if (this.placement != null) {
			// Placement is written with x negated and in x, z, y order; readFrom negates x again,
			// so a written value reads back unchanged.
			value = String.valueOf(-this.placement.x);
			value += " " + String.valueOf(this.placement.z);
			value += " " + String.valueOf(this.placement.y);
			output.add(labels[9] + value);
		}
		
		output.add(labels[2] + String.valueOf(this.count));
		if (true) {
			value = String.valueOf(this.indices[0]);
			value += " " + String.valueOf(this.indices[1]);
			output.add(labels[0] + value);
		}
		output.add(labels[1] + String.valueOf(this.depth));
		
		output.add(labels[3] + String.valueOf(this.spacing));
		output.add(labels[4]);
	}

	/**
	 * Values are concatenated with no separator, so the result is one string. The literal 0 fills
	 * the slot that readFrom parses and does not store.
	 */
	public void describeCompact(List<String> output) {
		String data;
		data = "";
		data += this.name != null ? this.name : "";
		data += "" + String.valueOf(this.scale);
		data += "" + String.valueOf(this.offsets[0]);
		data += "" + String.valueOf(this.offsets[1]);
		data += "" + String.valueOf(this.level);
		data += "" + String.valueOf(this.limit);
		data += "" + String.valueOf(0);
		data += "" + String.valueOf(this.count);
		data += "" + String.valueOf(this.indices[0]);
		data += "" + String.valueOf(this.indices[1]);
		data += "" + String.valueOf(this.depth);
		data += "" + String.valueOf(this.spacing);
		
		String head, tail;
		// A 1 flag precedes the three placement values, which are written as in describeTo with x
		// negated; 0 means no placement follows.
		if (this.placement != null) {
			head = String.valueOf(1);
			tail = String.valueOf(-this.placement.x);
			tail += "" + String.valueOf(this.placement.z);
			tail += "" + String.valueOf(this.placement.y);
		} else {head = String.valueOf(0); tail = "";}
		data += "" + head + tail;
		
		output.add(data);
	}
	
	/**
	 * Consumes tokens from index p onward and returns the index after the last one, so a caller
	 * can continue with further records. With a placement flag of 1 it consumes 16 tokens (13
	 * fields plus three coordinates), otherwise 13. Setters run as each token is parsed, so a
	 * NumberFormatException or running past the array leaves earlier fields already changed.
	 */
	public int readFrom(String[] input, int p) {
		String value = input[p++];
		this.setName(value);
		
		value = input[p++];
		this.setScale(Double.parseDouble(value));
		
		double xbound, zbound;
		value = input[p++];
		xbound = Double.parseDouble(value);
		value = input[p++];
		zbound = Double.parseDouble(value);
		this.setOffsets(new double[] {xbound, zbound});
		
		value = input[p++];
		this.setLevel(Integer.parseInt(value));
		
		value = input[p++];
		this.setLimit(Integer.parseInt(value));
		
		value = input[p++];
		// This token is parsed only to check it is an integer and to advance p; its value is not
		// stored.
		Integer.parseInt(value);
		
		value = input[p++];
		this.setCount(Integer.parseInt(value));
		
		int rcount, zcount;
		value = input[p++];
		rcount = Integer.parseInt(value);
		value = input[p++];
		zcount = Integer.parseInt(value);
		this.setIndices(new int[] {rcount, zcount});
		
		value = input[p++];
		this.setDepth(Integer.parseInt(value));
		
		value = input[p++];
		this.setSpacing(Integer.parseInt(value));
		
		value = input[p++];
		// Any flag other than 1 leaves the current placement as it was rather than clearing it.
		if (Integer.parseInt(value) == 1) {
			Vector3 placement = new Vector3();
			
			value = input[p++];
			placement.x = -Double.parseDouble(value);
			value = input[p++];
			placement.z = Double.parseDouble(value);
			value = input[p++];
			placement.y = Double.parseDouble(value);
			
			this.setPlacement(placement);
		}
		
		return p;
	}

}
