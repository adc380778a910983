/*
 * Holds process-wide settings in nine optional groups, filled from one configuration bag, plus a
 * cache of images. load keeps the bag, then for each group tests config keys and creates that
 * group's bag on first need. Into it go a per-character array, a value passed to putValue, a list
 * of sections from ConfigParser.parseSections and, for the first three groups only, a tree from
 * ConfigParser.parseTree; five images are then read into the cache. Static accessors read the
 * groups back, falling back to null, DEFAULT_LEVEL or true when a group was never created. Every
 * key comes from a private table that the static initializer builds at class load, before any
 * member can run.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class SettingsStore {
	/**
	 * The bag last passed to load; until then it is the empty bag made in the static initializer.
	 */
	public static PropertyBag config;
	/**
	 * Each group stays null until load sees one of its config keys, which is why every accessor
	 * checks for null before reading. A later load never clears a group: keys absent from the new
	 * config keep the values an earlier call stored.
	 */
	public static PropertyBag primary;
	public static PropertyBag secondary;
	public static PropertyBag tertiary;
	public static PropertyBag quaternary;
	public static PropertyBag quinary;
	public static PropertyBag senary;
	public static PropertyBag septenary;
	public static PropertyBag octonary;
	public static PropertyBag nonary;
	
	/**
	 * Fallback returned by every level accessor when the group is missing or holds no level entry.
	 */
	public static final int DEFAULT_LEVEL = 18;
	/**
	 * These five constants are copied from fixed slots of the string table at the end of the
	 * static initializer, so they are set only after the table is built.
	 */
	public static final String MESSAGE;
	public static final String TITLE;
	public static final String HEADING;
	public static final String CAPTION;
	public static final String LABEL;
	/**
	 * Lookup keys for every bag access in this class, indexed by position; filled once in the
	 * static initializer and never changed.
	 */
	static private final String[] stringTable;
	
	/**
	 * Receives the five images stored by each load call; created in the static initializer so load
	 * can put into it on the first call.
	 */
	static private PropertyBag imageCache;
	
	/**
	 * Returns the cached image stored under the given key by load, cast to BufferedImage.
	 */
	static public BufferedImage loadImage(String s) { return (BufferedImage)imageCache.get(s); }
	
	/**
	 * Calls must come after class initialization, which is automatic, and the given bag must hold
	 * every entry read here, because only the section blocks check for a missing value before
	 * using it.
	 */
	static public void load(PropertyBag bag) {
		// Stored first so the rest of this method and later callers read from the same bag.
		config = bag;
		
		// For each block in this method, the key that is tested and the key whose value is read
		// are separate table entries, so both must be present in the config for the block to work.
		if (config.has(stringTable[78])) {
			if (primary == null) primary = new PropertyBag();
			// split("") gives one string per character, for example "abc" becomes {"a","b","c"}. A
			// missing source entry makes the cast value null and this call throws a
			// NullPointerException.
			primary.put(stringTable[31], ((String)config.get(stringTable[66])).split(""));
		}
		if (config.has(stringTable[36])) {
			if (primary == null) primary = new PropertyBag();
			primary.putValue((String)config.get(stringTable[33]));
		}
		if (config.has(stringTable[25])) {
			if (primary == null) primary = new PropertyBag();
			// The section source is read separately and checked for null, so a present trigger
			// with no source still creates the group but leaves its list unset.
			String s = (String)config.get(stringTable[4]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				primary.put(stringTable[46], l);
			}
		}
		if (config.has(stringTable[53])) {
			if (primary == null) primary = new PropertyBag();
			// Unlike the sections block, this passes the value straight to parseTree with no null
			// check.
			PropertyBag p = ConfigParser.parseTree((String)config.get(stringTable[15]));
			primary.put(stringTable[82], p);
		}
		
		if (config.has(stringTable[54])) {
			if (secondary == null) secondary = new PropertyBag();
			secondary.put(stringTable[31], ((String)config.get(stringTable[44])).split(""));
		}
		if (config.has(stringTable[75])) {
			if (secondary == null) secondary = new PropertyBag();
			secondary.putValue((String)config.get(stringTable[80]));
		}
		if (config.has(stringTable[52])) {
			if (secondary == null) secondary = new PropertyBag();
			String s = (String)config.get(stringTable[18]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				secondary.put(stringTable[46], l);
			}
		}
		if (config.has(stringTable[26])) {
			if (secondary == null) secondary = new PropertyBag();
			PropertyBag p = ConfigParser.parseTree((String)config.get(stringTable[40]));
			secondary.put(stringTable[82], p);
		}
		
		if (config.has(stringTable[76])) {
			if (tertiary == null) tertiary = new PropertyBag();
			tertiary.put(stringTable[31], ((String)config.get(stringTable[88])).split(""));
		}
		if (config.has(stringTable[67])) {
			if (tertiary == null) tertiary = new PropertyBag();
			tertiary.putValue((String)config.get(stringTable[84]));
		}
		if (config.has(stringTable[58])) {
			if (tertiary == null) tertiary = new PropertyBag();
			String s = (String)config.get(stringTable[14]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				tertiary.put(stringTable[46], l);
			}
		}
		if (config.has(stringTable[49])) {
			if (tertiary == null) tertiary = new PropertyBag();
			PropertyBag p = ConfigParser.parseTree((String)config.get(stringTable[79]));
			tertiary.put(stringTable[82], p);
		}
		
		// Groups four to nine repeat only the first three blocks: characters, value and sections,
		// with no tree entry. The second split here produces an array that is not stored.
		if (config.has(stringTable[12])) {
			if (quaternary == null) quaternary = new PropertyBag();
			quaternary.put(stringTable[31], ((String)config.get(stringTable[87])).split(""));
			String[] chars = ((String)config.get(stringTable[87])).split("");
		}
		if (config.has(stringTable[72])) {
			if (quaternary == null) quaternary = new PropertyBag();
			quaternary.putValue((String)config.get(stringTable[10]));
		}
		if (config.has(stringTable[19])) {
			if (quaternary == null) quaternary = new PropertyBag();
			String s = (String)config.get(stringTable[85]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				quaternary.put(stringTable[46], l);
			}
		}
		
		if (config.has(stringTable[30])) {
			if (quinary == null) quinary = new PropertyBag();
			quinary.put(stringTable[31], ((String)config.get(stringTable[86])).split(""));
			String[] chars = ((String)config.get(stringTable[86])).split("");
		}
		if (config.has(stringTable[62])) {
			if (quinary == null) quinary = new PropertyBag();
			quinary.putValue((String)config.get(stringTable[65]));
		}
		if (config.has(stringTable[59])) {
			if (quinary == null) quinary = new PropertyBag();
			String s = (String)config.get(stringTable[63]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				quinary.put(stringTable[46], l);
			}
		}
		
		if (config.has(stringTable[21])) {
			if (senary == null) senary = new PropertyBag();
			senary.put(stringTable[31], ((String)config.get(stringTable[37])).split(""));
			String[] chars = ((String)config.get(stringTable[37])).split("");
		}
		if (config.has(stringTable[2])) {
			if (senary == null) senary = new PropertyBag();
			senary.putValue((String)config.get(stringTable[60]));
		}
		if (config.has(stringTable[74])) {
			if (senary == null) senary = new PropertyBag();
			String s = (String)config.get(stringTable[68]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				senary.put(stringTable[46], l);
			}
		}
		
		if (config.has(stringTable[32])) {
			if (septenary == null) septenary = new PropertyBag();
			septenary.put(stringTable[31], ((String)config.get(stringTable[6])).split(""));
			String[] chars = ((String)config.get(stringTable[6])).split("");
		}
		if (config.has(stringTable[3])) {
			if (septenary == null) septenary = new PropertyBag();
			septenary.putValue((String)config.get(stringTable[16]));
		}
		if (config.has(stringTable[64])) {
			if (septenary == null) septenary = new PropertyBag();
			String s = (String)config.get(stringTable[17]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				septenary.put(stringTable[46], l);
			}
		}
		
		if (config.has(stringTable[20])) {
			if (octonary == null) octonary = new PropertyBag();
			octonary.put(stringTable[31], ((String)config.get(stringTable[23])).split(""));
			String[] chars = ((String)config.get(stringTable[23])).split("");
		}
		if (config.has(stringTable[0])) {
			if (octonary == null) octonary = new PropertyBag();
			octonary.putValue((String)config.get(stringTable[70]));
		}
		if (config.has(stringTable[42])) {
			if (octonary == null) octonary = new PropertyBag();
			String s = (String)config.get(stringTable[56]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				octonary.put(stringTable[46], l);
			}
		}
		
		if (config.has(stringTable[13])) {
			if (nonary == null) nonary = new PropertyBag();
			nonary.put(stringTable[31], ((String)config.get(stringTable[38])).split(""));
			String[] chars = ((String)config.get(stringTable[38])).split("");
		}
		if (config.has(stringTable[73])) {
			if (nonary == null) nonary = new PropertyBag();
			nonary.putValue((String)config.get(stringTable[47]));
		}
		if (config.has(stringTable[50])) {
			if (nonary == null) nonary = new PropertyBag();
			String s = (String)config.get(stringTable[77]);
			if ( s != null) {
				ArrayList<PropertyBag> l = ConfigParser.parseSections(s);
				nonary.put(stringTable[46], l);
			}
		}
		
		// Runs on every call, whatever the group keys were, so each load rereads all five images.
		// Each path string is turned into a URL by ResourceUrls.toUrl, then read by
		// BaseArmoryPolygon.readImage, and the result replaces any earlier image under the same
		// key.
		imageCache.put(stringTable[28], BaseArmoryPolygon.readImage(ResourceUrls.toUrl((String)config.get(stringTable[83]))));
		imageCache.put(stringTable[7], BaseArmoryPolygon.readImage(ResourceUrls.toUrl((String)config.get(stringTable[1]))));
		imageCache.put(stringTable[8], BaseArmoryPolygon.readImage(ResourceUrls.toUrl((String)config.get(stringTable[57]))));
		imageCache.put(stringTable[48], BaseArmoryPolygon.readImage(ResourceUrls.toUrl((String)config.get(stringTable[39]))));
		imageCache.put(stringTable[61], BaseArmoryPolygon.readImage(ResourceUrls.toUrl((String)config.get(stringTable[41]))));
	}
	
	// Accessors for each settings group
	static public String[] getPrimaryChars()     { return (primary == null ? null : (String[])primary.get(stringTable[31])); }
	/**
	 * Parses the stored level string as a decimal int, for example "5" gives 5; a non-numeric
	 * value throws NumberFormatException instead of falling back to DEFAULT_LEVEL.
	 */
	static public int getPrimaryLevel()          { return (primary == null ? DEFAULT_LEVEL : (primary.has(stringTable[29]) ? Integer.parseInt((String)primary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	/**
	 * A group is disabled only when its flag entry exists and equals one table string, ignoring
	 * case. A missing group or a missing flag both count as enabled.
	 */
	static public boolean isPrimaryEnabled()     { return (primary == null ? true : !((primary.has(stringTable[43]) ? ((String)primary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getPrimaryName()        { return (primary == null ? null : (String)primary.get(stringTable[27])); }
	/**
	 * The cast is unchecked; the stored list comes from parseSections in load.
	 */
	static public ArrayList<PropertyBag> getPrimaryList() { return (primary == null ? null : (ArrayList<PropertyBag>)primary.get(stringTable[46])); }
	static public PropertyBag getPrimaryNested() { return (primary == null ? null : (PropertyBag)primary.get(stringTable[82])); }
	
	static public String[] getSecondaryChars()     { return (secondary == null ? null : (String[])secondary.get(stringTable[35])); }
	static public int getSecondaryLevel()          { return (secondary == null ? DEFAULT_LEVEL : (secondary.has(stringTable[29]) ? Integer.parseInt((String)secondary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isSecondaryEnabled()     { return (secondary == null ? true : !((secondary.has(stringTable[43]) ? ((String)secondary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getSecondaryName()        { return (secondary == null ? null : (String)secondary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getSecondaryList() { return (secondary == null ? null : (ArrayList<PropertyBag>)secondary.get(stringTable[46])); }
	static public PropertyBag getSecondaryNested() { return (secondary == null ? null : (PropertyBag)secondary.get(stringTable[82])); }
	
	static public String[] getTertiaryChars()    { return (tertiary == null ? null : (String[])tertiary.get(stringTable[31])); }
	static public int getTertiaryLevel()         { return (tertiary == null ? DEFAULT_LEVEL : (tertiary.has(stringTable[29]) ? Integer.parseInt((String)tertiary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isTertiaryEnabled()    { return (tertiary == null ? true : !((tertiary.has(stringTable[43]) ? ((String)tertiary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getTertiaryName()       { return (tertiary == null ? null : (String)tertiary.get(stringTable[55])); }
	static public ArrayList<PropertyBag> getTertiaryList() { return (tertiary == null ? null : (ArrayList<PropertyBag>)tertiary.get(stringTable[46])); }
	static public PropertyBag getTertiaryNested() { return (tertiary == null ? null : (PropertyBag)tertiary.get(stringTable[82])); }
	
	static public String[] getQuaternaryChars()    { return (quaternary == null ? null : (String[])quaternary.get(stringTable[31])); }
	static public int getQuaternaryLevel()         { return (quaternary == null ? DEFAULT_LEVEL : (quaternary.has(stringTable[29]) ? Integer.parseInt((String)quaternary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isQuaternaryEnabled()    { return (quaternary == null ? true : !((quaternary.has(stringTable[43]) ? ((String)quaternary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getQuaternaryName()       { return (quaternary == null ? null : (String)quaternary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getQuaternaryList() { return (quaternary == null ? null : (ArrayList<PropertyBag>)quaternary.get(stringTable[46])); }
	
	static public String[] getQuinaryChars()          { return (quinary == null ? null : (String[])quinary.get(stringTable[31])); }
	static public int getQuinaryLevel()               { return (quinary == null ? DEFAULT_LEVEL : (quinary.has(stringTable[45]) ? Integer.parseInt((String)quinary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isQuinaryEnabled()          { return (quinary == null ? true : !((quinary.has(stringTable[43]) ? ((String)quinary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getQuinaryName()             { return (quinary == null ? null : (String)quinary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getQuinaryList() { return (quinary == null ? null : (ArrayList<PropertyBag>)quinary.get(stringTable[46])); }
	static public PropertyBag getQuinaryNested()      { return (quinary == null ? null : (PropertyBag)quinary.get(stringTable[82])); }
	
	static public String[] getSenaryChars()          { return (senary == null ? null : (String[])senary.get(stringTable[31])); }
	static public int getSenaryLevel()               { return (senary == null ? DEFAULT_LEVEL : (senary.has(stringTable[29]) ? Integer.parseInt((String)senary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isSenaryEnabled()          { return (senary == null ? true : !((senary.has(stringTable[43]) ? ((String)senary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getSenaryName()             { return (senary == null ? null : (String)senary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getSenaryList()  { return (senary == null ? null : (ArrayList<PropertyBag>)senary.get(stringTable[5])); }
	
	static public String[] getSeptenaryChars()            { return (septenary == null ? null : (String[])septenary.get(stringTable[31])); }
	static public int getSeptenaryLevel()                 { return (septenary == null ? DEFAULT_LEVEL : (septenary.has(stringTable[29]) ? Integer.parseInt((String)septenary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isSeptenaryEnabled()            { return (septenary == null ? true : !((septenary.has(stringTable[43]) ? ((String)septenary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getSeptenaryName()               { return (septenary == null ? null : (String)septenary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getSeptenaryList()     { return (septenary == null ? null : (ArrayList<PropertyBag>)septenary.get(stringTable[46])); }
	
	static public String[] getOctonaryChars()                   { return (octonary == null ? null : (String[])octonary.get(stringTable[31])); }
	static public int getOctonaryLevel()                        { return (octonary == null ? DEFAULT_LEVEL : (octonary.has(stringTable[29]) ? Integer.parseInt((String)octonary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isOctonaryEnabled()                   { return (octonary == null ? true : !((octonary.has(stringTable[81]) ? ((String)octonary.get(stringTable[43])).equalsIgnoreCase(stringTable[9]) : false))); }
	static public String getOctonaryName()                      { return (octonary == null ? null : (String)octonary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getOctonaryList()      { return (octonary == null ? null : (ArrayList<PropertyBag>)octonary.get(stringTable[46])); }
	static public PropertyBag getOctonaryNested()               { return (octonary == null ? null : (PropertyBag)octonary.get(stringTable[71])); }
	
	static public String[] getNonaryChars()     { return (nonary == null ? null : (String[])nonary.get(stringTable[31])); }
	static public int getNonaryLevel()          { return (nonary == null ? DEFAULT_LEVEL : (nonary.has(stringTable[29]) ? Integer.parseInt((String)nonary.get(stringTable[29])) : DEFAULT_LEVEL)); }
	static public boolean isNonaryEnabled()     { return (nonary == null ? true : !((nonary.has(stringTable[43]) ? ((String)nonary.get(stringTable[43])).equalsIgnoreCase(stringTable[51]) : false))); }
	static public String getNonaryName()        { return (nonary == null ? null : (String)nonary.get(stringTable[27])); }
	static public ArrayList<PropertyBag> getNonaryList() { return (nonary == null ? null : (ArrayList<PropertyBag>)nonary.get(stringTable[46])); }
	static public PropertyBag getNonaryNested() { return (nonary == null ? null : (PropertyBag)nonary.get(stringTable[82])); }
	
	/* STATIC INITIALIZATION */
	static {
		/* START DECODER */
		String[] table = new String[89];
		// Shared by both sources, so entries from the second source continue after those from the
		// first.
		int count = 0;
		String blob = "";
		
		int blobLength = blob.length();
		int phase = -1;
		// Length of the very first segment; after that each length is read from the character just
		// past the previous segment.
		int segmentLength = 39;
		
		int pos = -1;
		// Mixed into every mask character, so a different key for each source changes every output
		// character.
		int key = 67;
		// Filling first guarantees that slots never written hold a string rather than null, so
		// later reads and equalsIgnoreCase calls on table entries get a value.
		java.util.Arrays.fill(table, "");
		outer:
		while (true) {
			// Checked before substring, so a source with no characters ends the loop without
			// indexing into it.
			if (blobLength == 0) { break; }
			pos++;
			// pos starts at -1 and is incremented here, so the first segment begins at 0 and each
			// later segment begins one past its length character. Example: with length 39 the
			// first segment spans 0 to 38, character 39 holds the next length L, and the next
			// segment spans 40 to 39 + L.
			String segment = blob.substring(pos, pos + segmentLength);
			
			char[] chars = segment.toCharArray();
			int length = chars.length;
			// index restarts at 0 for each segment, so every segment begins at the first mask
			// entry. For example, index 9 gives 9 % 7 = 2 and uses the 'G' entry.
			int index = 0;
			// each character is XORed with the blob key and a repeating seven-step mask
			do {
				char c;
				switch (index % 7) {
					case 0:
						c = (char) ((int) ('[') ^ key);
						break;
					case 1:
						c = (char) ((int) ('V') ^ key);
						break;
					case 2:
						c = (char) ((int) ('G') ^ key);
						break;
					case 3:
						c = (char) ((int) ('R') ^ key);
						break;
					case 4:
						c = (char) ((int) ('S') ^ key);
						break;
					case 5:
						c = (char) ((int) ('C') ^ key);
						break;
					default:
						c = (char) ((int) ('(') ^ key);
						break;
				}
				// XOR is its own inverse, so applying the same mask and key again would restore
				// the source characters.
				chars[index] = (char) (chars[index] ^ c);
				index++;
			} while (index < length);
			
			switch (phase) { 
				default:
					// The phase value -1 selects this default branch for the first source.
					// Interning lets equal keys share one String instance.
					table[count++] = new String(chars).intern();
					
					// pos now points at the length character of the next segment, if any remains.
					pos += segmentLength;
					if (pos < blobLength) {
						// The character's numeric code becomes the next segment length, so lengths
						// above the remaining text make substring throw and stop class
						// initialization.
						segmentLength = blob.charAt(pos);
						continue outer;
					}
					// first blob done, continue with the second one
					blob = ""; blobLength = blob.length(); segmentLength = 35; pos = -1; key = 49; phase = 0;
					break;
								
				case 0:
					table[count++] = new String(chars).intern();
					
					pos += segmentLength;
					if (pos < blobLength) {
						segmentLength = blob.charAt(pos);
						continue outer;
					}
					// Leaves the outer loop once the second source has no characters left after
					// the current segment.
					break outer; 
			}
		}
		/* END DECODER */
		
		stringTable = table;
	
		// The table must be assigned first, because these final constants read from it.
		MESSAGE = stringTable[11];
		TITLE = stringTable[24];
		HEADING = stringTable[34];
		
		CAPTION = stringTable[22];
		LABEL = stringTable[69];
		
		// Gives config a value before the first load, so code that reads it earlier finds an empty
		// bag rather than null.
		config = new PropertyBag();
		
		// Every group starts null, so accessors return their fallbacks until load creates the
		// group.
		primary = null;
		secondary = null;
		tertiary = null;
		quaternary = null;
		quinary = null;
		senary = null;
		septenary = null;
		octonary = null;
		nonary = null;
		
		// Created here rather than in load, so images from earlier calls stay in the cache unless
		// a later call stores a new one under the same key.
		imageCache = new PropertyBag();
	}
}
