/*
 * Holds one set of display settings, each with a field default, plus static extent bounds and one
 * shared instance, and copies the settings to and from a DOM element. Every setter stores its
 * value and clears usingDefaults. writeTo checks that flag first, so an untouched configuration
 * writes nothing. writeTo appends one child element named by the caller, holding one text element
 * per field and tagged from xmlTags. readFrom finds that child, parses each tag present and
 * rescales some out-of-range numbers into fixed ranges. The static initializer fills xmlTags and
 * must finish before any instance exists, because the colorName default reads it.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Display settings that can be written to and read from XML.
 * Changing any value marks the configuration as no longer
 * using its defaults.
 */


public class DisplayConfig {
	
	private static final int DEFAULT_EXTENT = 20;	
	/**
	 * Static and shared by every instance. It is set at the end of the static initializer, changed
	 * only by setBaseExtent and read only through getMaxExtent, where it sets the upper bound of
	 * the zoom range in readFrom.
	 */
	private static int baseExtent;
	public static final int MIN_EXTENT = DEFAULT_EXTENT;
	public static final int MAX_EXTENT = 250;
	
	public static final int MIN_GAP = 10;
	public static final int MAX_WIDTH = 300;
	
	public static final int DEFAULT_HEIGHT = 30;
	
	/**
	 * Created last in the static initializer, after xmlTags is assigned.
	 */
	private static final DisplayConfig instance;
	
	public static DisplayConfig getInstance () {
		return instance;
	}
	
	public static int getFixedExtent () {
		return MIN_EXTENT;
	}
	
	/** Returns the base extent, but never less than twice the minimum extent */
	public static int getMaxExtent () {
		// With the initial baseExtent of 250 this returns 250; after setBaseExtent(30) it returns
		// max(40, 30) = 40.
		return Math.max (MIN_EXTENT*2, baseExtent);
	}
	
	public boolean getShowLabels () { 
		return showLabels;
	}
	
	public boolean getHidden () { 
		return hidden;
	}
	
	public boolean getAnimated () {
		return animated;
	}
	
	public float getZoom () {
		return zoom;
	}
	
	public float getSmoothing () {
		return smoothing;
	}
	
	public float getThreshold () {
		return threshold;
	}
	
	/**
	 * Returns the margin as a ratio,
	 * e.g. 0.01 for a 1% margin
	 */
	public float getMarginRatio () {
		// The default marginPercent of 2 gives 0.02.
		return 0.01f * marginPercent;
	}
	
	public float getSpacing () {
		return spacing;
	}
	
	public String getLabel () {
		return label;
	}

	public int getIndex () {
		return index;
	}
	
	public float getPadding () {
		return padding;
	}
	
	public float getFontSize () {
		return fontSize;
	}
	
	public float getLineWidth () {
		return lineWidth;
	}
	
	public float getWeight () {
		return weight;
	}	
	
	public float getGap () {
		return gap;
	}
	
	public String getColorName () {
		return colorName;
	}
	
	/** Returns the order, -1 by default */
	public int getOrder () {
		return order;
	}

	public float getOpacity () {
		return opacity;
	}
	
	/** Returns the mode, 0 by default */
	public int getMode () {
		return mode;
	} 
		
	public static void setBaseExtent (int newBaseExtent) {
		// Being static, this changes the zoom range that readFrom uses for every instance,
		// including ones already created.
		baseExtent = newBaseExtent;
	}
	
	public void setShowLabels (boolean newShowLabels) {
		showLabels = newShowLabels;
		// The flag is cleared even when the new value equals the default, so any setter call makes
		// writeTo write the full set.
		usingDefaults = false;
	}
	
	public void setHidden (boolean newHidden) {
		hidden = newHidden;
		usingDefaults = false;
	}
	
	public void setAnimated (boolean newAnimated) {
		animated = newAnimated;
		usingDefaults = false;
	}
	
	public void setZoom (float newZoom) {
		zoom = newZoom;
		usingDefaults = false;
	}
	
	public void setSmoothing (float newSmoothing) {
		smoothing = newSmoothing;
		usingDefaults = false;
	}
	
	public void setThreshold  (float newThreshold) {
		threshold = newThreshold;
		usingDefaults = false;
	}
	
	public void setMarginPercent (float newMarginPercent) {
		marginPercent = newMarginPercent;
		usingDefaults = false;
	}
	
	public void setSpacing (float newSpacing) {
		spacing = newSpacing;
		usingDefaults = false;
	}	
		
	public void setLabel (String newLabel) {
		label = newLabel;
		usingDefaults = false;
	}
	
	public void setIndex (int newIndex) {
		index = newIndex;
		usingDefaults = false;
	}
	
	public void setPadding (float newPadding) {
		padding = newPadding;
		usingDefaults = false;
	}
	
	public void setFontSize (float newFontSize) {
		fontSize = newFontSize;
		usingDefaults = false;
	}

	public void setLineWidth (float newLineWidth) {
		lineWidth = newLineWidth;
		usingDefaults = false;
	}
	
	public void setWeight (float newWeight) {
		weight = newWeight;
		usingDefaults = false;
	}
	
	public void setGap (float newGap) {
		gap = newGap;
		usingDefaults = false;
	}
	
	public void setColorName (String newColorName) {
		colorName = newColorName;
		usingDefaults = false;
	}
	
	public void setOrder (int newRank) {
		order = newRank;
		usingDefaults = false;
	}
	
	public void setOpacity (float newOpacity) {
		opacity = newOpacity;
		usingDefaults = false;
	}
	
	public void setMode (int newMode) {
		mode = newMode;
		usingDefaults = false;
	}
	
	public DisplayConfig () {
		// Every field keeps its initializer value. Nothing else runs here, so the instance stays
		// in the defaults state until a setter or readFrom changes it.
		usingDefaults = true;
	}
	
	/**
	 * True until any value is changed; defaults are not written.
	 */
	protected boolean usingDefaults = true;
	
	
	protected boolean showLabels = true;
	protected boolean hidden = false;
	protected boolean animated = true;
	protected float zoom = 1;
	protected float smoothing = 0.1f;
	protected float threshold = 10;
	protected float spacing = 2;
	protected float marginPercent = 2;
	protected float padding = 5;
	protected float fontSize = 18;
	protected String label = null;
	protected int index = -1;
	protected float lineWidth = 1;
	protected float weight = 1;
	protected float gap = 8;
	/**
	 * Reads the static xmlTags array during construction. If an instance were built before the
	 * static initializer assigns xmlTags, this line would throw a NullPointerException.
	 */
	protected String colorName = xmlTags[32];
	protected int order = -1;
	protected float opacity = 1;
	protected int mode = 0;
	

	/**
	 * Writes this configuration as a new child element.
	 * Nothing is written while the defaults are in use.
	 * @param parentNode XML parent node to write to
	 * @param childName name to be used for the new node
	 */
	
	public void writeTo (Element parentNode, String childName) {
		
		Element child;
		
		// The owner document is fetched before the defaults check, so a null parentNode throws
		// even when nothing would be written.
		Document doc = parentNode.getOwnerDocument();
		if (usingDefaults) { 
			  return; // Don't write the default values
		}
		
		// A new child is appended on every call that gets past the check, so two calls leave two
		// children with the same name.
		Element childNode = doc.createElement (childName);		
		parentNode.appendChild (childNode);		
		child = doc.createElement (xmlTags[24]);
		// Booleans are written as 1 or 0 rather than true or false.
		child.appendChild (doc.createTextNode (String.valueOf (showLabels ? 1 : 0)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[1]);
		child.appendChild (doc.createTextNode (String.valueOf (hidden ? 1 : 0)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[36]);
		child.appendChild (doc.createTextNode (String.valueOf (animated ? 1 : 0)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[34]);
		// String.valueOf on a float gives forms such as 1.0 or 0.1.
		child.appendChild (doc.createTextNode (String.valueOf (zoom)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[19]);
		child.appendChild (doc.createTextNode (String.valueOf (smoothing)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[35]);
		child.appendChild (doc.createTextNode (String.valueOf (threshold)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[25]);
		child.appendChild (doc.createTextNode (String.valueOf (spacing)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[37]);
		child.appendChild (doc.createTextNode (String.valueOf (marginPercent)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[22]);
		child.appendChild (doc.createTextNode (String.valueOf (padding)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[10]);
		child.appendChild (doc.createTextNode (String.valueOf (fontSize)));
		childNode.appendChild (child);
		child = doc.createElement (xmlTags[23]);
		child.appendChild (doc.createTextNode (String.valueOf (mode)));
		childNode.appendChild (child);
		
		// A null label writes no element, so a later readFrom leaves the label unchanged.
		if (label != null) {
			child = doc.createElement (xmlTags[12]);
			child.appendChild (doc.createTextNode (label));
			childNode.appendChild (child);
		}
		
		
		child = doc.createElement (xmlTags[17]);
		child.appendChild (doc.createTextNode (String.valueOf (index)));
		childNode.appendChild (child);		

		child = doc.createElement (xmlTags[5]);
		child.appendChild (doc.createTextNode (String.valueOf (lineWidth)));
		childNode.appendChild (child);		
		
		child = doc.createElement (xmlTags[3]);
		child.appendChild (doc.createTextNode (String.valueOf (weight)));
		childNode.appendChild (child);		
		
		child = doc.createElement (xmlTags[29]);
		child.appendChild (doc.createTextNode (String.valueOf (this.gap)));
		childNode.appendChild (child);		
		
		// Same rule as for the label: a null colorName writes no element.
		if (colorName != null) {
			child = doc.createElement (xmlTags[13]);
			child.appendChild (doc.createTextNode (colorName));
			childNode.appendChild (child);		
		}
		
		child = doc.createElement (xmlTags[26]);
		child.appendChild (doc.createTextNode (String.valueOf (order)));
		childNode.appendChild (child);		

		child = doc.createElement (xmlTags[30]);
		child.appendChild (doc.createTextNode (String.valueOf (opacity)));
		childNode.appendChild (child);		
		
	}
	
	public void readFrom (Element parentNode, String childName) {
		
		String value;
		Element childNode;
		
		// Only tested against null in the boolean branches below; its contents are not read.
		String[] id = IconLoader2.getOptions();		
		childNode = TransformReader.findElement (parentNode, childName);
		// If no matching child is found, nothing changes, usingDefaults included.
		if (childNode == null) { 
			  return;
		}
		
		value = TransformReader.getText (childNode, xmlTags[28]);
		// A missing tag yields null and leaves the field as it was; every tag below follows this
		// rule.
		if (value != null) { 
			if (value.equals ("")) { 
				showLabels = true;
				if (id == null) { showLabels = false; }
			} else {
				showLabels = false;
			}
		}
		
		value = TransformReader.getText (childNode, xmlTags[9]);
		if (value != null) { 
			if (value.equals ("")) { 
				hidden = true;
				if (id == null) { hidden = false; }
			} else {
				hidden = false;
			}
		}
		
		value = TransformReader.getText (childNode, xmlTags[31]);
		if (value != null) { 
			if (value.equals ("")) { 
				animated = true;
				if (id == null) { animated = false; }
			} else {
				animated = false;
			}
		}
		
		value = TransformReader.getText (childNode, xmlTags[38]);
		if (value != null) {
			float newZoom = Float.parseFloat (value);
			// The parsed value is read as metres and compared in centimetres. For example, 0.5
			// becomes 50, which lies within [20, 250] with the default base extent, so 0.5 is
			// kept.
			float zoomCentimetres = new Quantity<>(LengthUnit.METRE, newZoom).convertTo(LengthUnit.CENTIMETER).floatValue();
			// For example, 50 becomes 5000 cm, which is out of range. It is rescaled to 20 + 230 ×
			// 0.5 = 135 cm, so the stored zoom is 1.35.
			if (zoomCentimetres < getFixedExtent() || zoomCentimetres > getMaxExtent()) {
				// Out of range: take the value as a percentage of the extent range
				newZoom = getFixedExtent() + (getMaxExtent()-getFixedExtent())
					*(newZoom / 100f);
				newZoom = new Quantity<>(LengthUnit.CENTIMETER, newZoom).convertTo(LengthUnit.METRE).floatValue();			
			}			
			zoom = newZoom;
		}
		value = TransformReader.getText (childNode, xmlTags[14]);
		if (value != null) {
			float newSmooth = Float.parseFloat (value);
			// Values within [0, 1] are kept as they are. For example, 25 becomes 0.25, and 50
			// becomes 0.5, which is then clamped down to smoothMaxFactor.
			if (newSmooth < 0 || newSmooth > 1) {
				// Convert scale
				newSmooth /= 100;
				if (newSmooth < 0.01f) { newSmooth = 0.01f; }
				// The bounds apply only in this rescaling branch. A direct value such as 0.5 skips
				// them and is stored unclamped.
				if (newSmooth > smoothMaxFactor) { newSmooth = smoothMaxFactor; }
			}
			smoothing = newSmooth;
		}
		value = TransformReader.getText (childNode, xmlTags[0]);
		// Float.parseFloat throws NumberFormatException on non-numeric text. Fields parsed earlier
		// keep their new values, and usingDefaults is not cleared on that path.
		if (value != null) { threshold = Float.parseFloat (value); }
		value = TransformReader.getText (childNode, xmlTags[6]);
		if (value != null) { spacing = Float.parseFloat (value); }
		value = TransformReader.getText (childNode, xmlTags[18]);
		if (value != null) { marginPercent = Float.parseFloat (value); }
		value = TransformReader.getText (childNode, xmlTags[33]);
		// Goes through the setter, so usingDefaults is cleared here as well as at the end.
		if (value != null) { setFontSize (Float.parseFloat (value)); }
		value = TransformReader.getText (childNode, xmlTags[7]);
		if (value != null) {
			float newPadding = Float.parseFloat (value);
			// Values within [1, 30] are kept. For example, 50 is out of range and becomes 1 + 29 ×
			// 0.5 = 15.5.
			if (newPadding > paddingMax || newPadding < paddingMin) {
				newPadding = paddingMin
					+(paddingMax-paddingMin)
					*(newPadding / 100f);
			}
			padding = newPadding; 
			
		}
		value = TransformReader.getText (childNode, xmlTags[4]);
		if (value != null) { mode = Integer.parseInt (value); }
		value = TransformReader.getText (childNode, xmlTags[16]);
		if (value != null) { label = value; }
		value = TransformReader.getText (childNode, xmlTags[8]);
		if (value != null) { index = Integer.parseInt (value); }
		value = TransformReader.getText (childNode, xmlTags[21]);
		if (value != null) { lineWidth = Float.parseFloat (value); }
		value = TransformReader.getText (childNode, xmlTags[2]);
		if (value != null) {
			float newWeight = Float.parseFloat (value);
			// Values within [0.2, 2.5] are kept. For example, 50 is out of range and becomes 0.2 +
			// 2.3 × 0.5 = 1.35.
			if (newWeight > weightMax || newWeight < weightMin) {
				newWeight = weightMin
					+(weightMax-weightMin)*(newWeight /100);
			}
			weight = newWeight; 
		}
		value = TransformReader.getText (childNode, xmlTags[20]);
		if (value != null) {	gap = Float.parseFloat (value); }
		value = TransformReader.getText (childNode, xmlTags[27]);
		if (value != null) {	colorName = value; }
		value = TransformReader.getText (childNode, xmlTags[15]);
		if (value != null) { 
			order = Integer.parseInt (value); 
		}
		value = TransformReader.getText (childNode, xmlTags[11]);
		if (value != null) { opacity = Float.parseFloat (value); }
		
		// Set once the child is found, even if it holds none of the tags. A later writeTo then
		// writes every field.
		usingDefaults = false;
	}
	
	/**
	* Element names used in the XML form, decoded when the class loads.
	*/
	private static final String[] xmlTags;
	
	// Weight range used to rescale out-of-range (percentage) values
	private final static float weightMax = 2.50f; 

	/**
	 * Lower end of the weight rescaling range, paired with weightMax.
	 */
	private final static float weightMin = 0.19999999f;

	/**
	 * Upper clamp for a rescaled smoothing value; 0.01 is the lower clamp in readFrom.
	 */
	private final static float smoothMaxFactor = 0.29999998f;

	// Padding range used to rescale out-of-range (percentage) values
	private final static float paddingMin = 1;
	
	private final static float paddingMax = 30;
	
	static {
		
		// Every slot starts as an empty string, so an index that decoding never reaches holds an
		// empty string, not null.
		String[] tags = new String [39];
		int count = 0;
		// Two packed blocks, each entry preceded by its length
		String packed = "";
		int packedLength = packed.length ();
		// Length of the first entry of the current block. Every later entry's length is the
		// character just before it.
		char partLength = '\u001a';
		// Starts one before the block so that the increment at the top of the loop lands on the
		// first entry.
		int offset = -1;
		int key = 66;
		boolean secondBlock = false;
		
		java.util.Arrays.fill(tags, "");
		while (true) {
			// A block of length zero ends decoding at once.
			if (packedLength == 0) { break; }
			// Steps past the length character, or from -1 to the start of the block for the first
			// entry.
			offset++;
			char[] chars = packed.substring (offset, offset + partLength).toCharArray ();
			int pos = 0;
			do {
				int mask;
				// The mask repeats every seven characters and is combined with the block key.
				switch (pos % 7) {
					case 0: mask = 57; break;
					case 1: mask = 16; break;
					case 2: mask = 124; break;
					case 3: mask = 115; break;
					case 4: mask = 123; break;
					case 5: mask = 36; break;
					default: mask = 58; break;
				}
				chars [pos] = (char)(chars [pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			// Interned so that equal tag strings share one instance.
			tags [count++] = new String (chars).intern ();
			
			// If more of the block remains, the next entry's length is read and the loop
			// continues.
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt (offset);
				continue;
			}
			// Decoding stops after the second block.
			if (secondBlock) {
				break;
			}
			// Resets the offset, first length and key for the second block, whose entries continue
			// filling tags after the first block's.
			packed = "";
			packedLength = packed.length ();
			partLength = '!';
			offset = -1;
			key = 94;
			secondBlock = true;
		}
		xmlTags = tags;
		baseExtent = 250;
		// Created after xmlTags and baseExtent are set, because construction reads xmlTags through
		// the colorName initializer.
		instance = new DisplayConfig ();
	}
}
