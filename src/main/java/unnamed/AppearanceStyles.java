/*
 * Builds, registers and caches Java3D Appearance objects for scene elements, and converts colours
 * between AWT Color, ColorSwatch and Color3f. loadDefaults copies document properties into static
 * tuning fields such as shininess, widths, scales, alpha test and three configurable colours. It
 * should run before an instance is made, because the constructor reads those fields. The
 * constructor clones prototype attributes into per-name maps and fills static colour tables, and
 * ImageOutput turns a resolved key plus those maps into an Appearance. cachedAppearance keeps one
 * Appearance per key, and appearanceFor applies transparency and wireframe changes on deep clones.
 */
package unnamed;

import annotations.NonNull;
import geometry.ColorSwatch;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
  *   Encapsulates appearance knowledge for rendering graphical content.
  *
  *   AppearanceStyles centralizes the selection and construction of Java3D Appearance
  *   objects based on element type, tag, and display state. It caches appearances by their
  *   resolved keys, applies configured overrides for colors and transparency,
  *   and handles selection/hover visual emphasis. Utility methods provide conversions between
  *   ColorSwatch, Color, and NamedColor representations, ensuring consistent rendering across
  *   the application.
  *
  */
public class AppearanceStyles {
	/**
	 * Lookup table for the property names, attribute-map keys and log text used below; it is
	 * declared before the static block so the font family lookup can index it during class
	 * initialisation.
	 */
	private static final String[] strings=decodeStrings();
	// Decodes the packed string table: each entry is preceded by its length, the first length being fixed
	private static String[] decodeStrings(){
		// Capacity 106 covers the highest index used in this class, 105; a segment yielding more
		// entries would throw ArrayIndexOutOfBoundsException.
		String[] decoded=new String[106];
		int count=0;
		String data="";
		int dataLength=data.length();
		// Starting chunk length and XOR key for the first of two segments; the second segment
		// restarts pos with its own length and key further down.
		int chunkLength=29;
		int pos=-1;
		int key=68;
		boolean secondPart=false;
		// Pre-filling means any slot no segment reaches holds an empty string rather than null.
		java.util.Arrays.fill(decoded, "");
		while(true){
			// A segment with no characters stops the loop before any substring is taken.
			if(dataLength==0){ break; }
			// pos sits on a length character, or at -1 at the start, so one step lands on the
			// first character of the chunk.
			pos++;
			String chunk=data.substring(pos,pos+chunkLength);
			decoded[count++]=decodeChunk(chunk,key);
			// After the chunk, pos points at the next length character, whose char code becomes
			// the following chunk's length.
			pos+=chunkLength;
			if(pos<dataLength){
				chunkLength=data.charAt(pos);
				continue;
			}
			// After the second segment decoding is finished; otherwise the state switches to the
			// second segment, and count keeps running so its entries are appended after the first
			// segment's.
			if(secondPart){
				break;
			}
			data="";
			dataLength=data.length();
			chunkLength=25;
			pos=-1;
			key=85;
			secondPart=true;
		}
		return decoded;
	}
	/**
	 * Each character is XORed with the key combined with a mask chosen by position modulo 7, so
	 * position 7 reuses position 0's mask. XOR undoes itself, so the same key and masks restore
	 * the input. Interning lets identical results share one instance.
	 */
	private static String decodeChunk(String chunk,int key){
		char[] chars=chunk.toCharArray();
		for(int i=0;i<chars.length;i++){
			int mask;
			switch(i % 7){
				case 0:
					mask=27;
					break;
				case 1:
					mask=78;
					break;
				case 2:
					mask=39;
					break;
				case 3:
					mask=4;
					break;
				case 4:
					mask=79;
					break;
				case 5:
					mask=6;
					break;
				default:
					mask=73;
					break;
			}
			chars[i]=(char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	/**
	 * Each Color and ColorSwatch pair comes from the same NamedColor entry, so toNamedColor maps
	 * these swatches back to a NamedColor colour.
	 */
	public static final Color whiteColor=NamedColor.COLOR_WHITE.color();
	public static final ColorSwatch whiteSwatch=NamedColor.COLOR_WHITE.swatch();
	public static final Color redColor=NamedColor.COLOR_RED.color();
	public static final ColorSwatch redSwatch=NamedColor.COLOR_RED.swatch();
	public static final Color greenColor=NamedColor.COLOR_GREEN.color();
	public static final ColorSwatch greenSwatch=NamedColor.COLOR_GREEN.swatch();
	public static final Color darkGreenColor=NamedColor.COLOR_DARK_GREEN.color();
	public static final ColorSwatch darkGreenSwatch=NamedColor.COLOR_DARK_GREEN.swatch();
	public static final Color blueColor=NamedColor.COLOR_BLUE.color();
	public static final ColorSwatch blueSwatch=NamedColor.COLOR_BLUE.swatch();
	public static final Color yellowColor=	NamedColor.COLOR_YELLOW.color();
	public static final ColorSwatch yellowSwatch=NamedColor.COLOR_YELLOW.swatch();
	public static final Color lightGrayColor=NamedColor.COLOR_LIGHT_GRAY.color();
	public static final ColorSwatch lightGraySwatch=NamedColor.COLOR_LIGHT_GRAY.swatch();
	public static final Color darkGrayColor=NamedColor.COLOR_DARK_GRAY.color();
	public static final ColorSwatch darkGraySwatch=NamedColor.COLOR_DARK_GRAY.swatch();
	public static final Color blackColor=NamedColor.COLOR_BLACK.color();
	public static final ColorSwatch blackSwatch=NamedColor.COLOR_BLACK.swatch();
	/**
	 * Built as the constructor's final step, from the unselected key for one name with yellow as
	 * the given colour and no canvas.
	 */
	public Appearance defaultAppearance;
	/**
	 * Shared mutable font settings: family from the string table, a white foreground and a
	 * 15-point size.
	 */
	public static final Hashtable<TextAttribute,Object> fontAttributes=new Hashtable<TextAttribute,Object>();
	static{
		fontAttributes.put(TextAttribute.FAMILY,strings[96]);
		fontAttributes.put(TextAttribute.FOREGROUND,Color.WHITE);
		fontAttributes.put(TextAttribute.SIZE,new Float(15.0F));
	}
	public static final int SCALE_5X=5;
	public static final int DEFAULT_INDEX=0;
	public static final Composite compositeHalf=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f); 
	public static final Composite compositeFifth=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f); 
	public static final Composite compositeTenth=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f); 
	public static final int SIZE_XLARGE=12;
	public static final int SIZE_MEDIUM=6;
	public static final int SIZE_SMALL =4;
	public static final int SIZE_LARGE =12;
	private static final boolean UNUSED_FLAG=false;
	/**
	 * loadDefaults may replace the swatch and then recomputes this Color from it, keeping the pair
	 * consistent.
	 */
	public static Color selectedVertexColor=whiteColor;
	public static ColorSwatch selectedVertexSwatch=whiteSwatch;
	/**
	 * Last fallback of swatchFor, used when no tertiary entry exists and no colour is passed.
	 */
	public static ColorSwatch defaultSwatch=blueSwatch;
	/**
	 * loadDefaults sets these in a cascade: the base value seeds the other three, the next value
	 * overrides two of them, and two more settings set single scales.
	 */
	private static float baseScale=1.0f;
	private static float scaleB=1.0f;
	private static float scaleC=1.0f;
	private static float scaleD=1.0f;
	/**
	 * Line widths also cascade in loadDefaults and are handed to ImageOutput.buildAppearance with
	 * each build.
	 */
	private static float widthBase=1.0f;
	private static float widthMedium=1.0f;
	private static float widthLarge=1.0f;
	// alpha test function passed to RenderingAttributes
	private static int alphaFunc=2;
	/**
	 * Copied into renderingAttributes at construction, so later loadDefaults calls only affect
	 * instances built afterwards.
	 */
	private static float alphaValue=1.0f;
	/**
	 * Default specular exponent, used by the constructor's material and by the materialFor
	 * overloads that take no shininess.
	 */
	private static float shininess=64.0f;
	public static float factorA=1.0f;
	public static float factorB=2.0f;
	public static float factorC=5.0f;
	/**
	 * Static per-name colour overrides: primary is read by the resolvePrimary methods, secondary
	 * by resolveSecondarySwatch, tertiary by swatchFor. Every instance shares these maps, and each
	 * constructor run puts the same entries again.
	 */
	public static Map<String,ColorSwatch> primaryColors=new HashMap<String,ColorSwatch>();
	public static Map<String,ColorSwatch> secondaryColors=new HashMap<String,ColorSwatch>();
	public static Map<String,ColorSwatch> tertiaryColors=new HashMap<String,ColorSwatch>();
	/**
	 * Returns a new Appearance with no components set; emptyAppearance builds on it.
	 */
	public static Appearance newAppearance(){
		return new Appearance();
	}
	/**
	 * Returns the colour of the first NamedColor whose swatch equals cs. Otherwise each channel is
	 * scaled by 255 and truncated, so 0.5 becomes 127, not 128. A channel outside 0..1 gives a
	 * value the Color constructor rejects with IllegalArgumentException.
	 */
	public static Color toNamedColor(ColorSwatch cs){
		for(NamedColor e:NamedColor.values()){
			if(e.swatch().equals(cs)){
				return e.color();}
		}
		int red=(int)(255.0f	* cs.x);
		int green=(int)(255.0f	* cs.y);
		int blue=(int)(255.0f	* cs.z);
		return new Color(red,green,blue);
	}
	/**
	 * Divides each channel by 255, so 128 becomes about 0.502; alpha is dropped.
	 */
	public static ColorSwatch toSwatch(Color c){
		return new ColorSwatch((float)c.getRed()/255.0f,(float)c.getGreen()/255.0f,(float)c.getBlue()/255.0f);
	}
	/**
	 * baseLineAttributes and renderingAttributes are configured in the constructor and passed into
	 * every buildAppearance call.
	 */
	private LineAttributes baseLineAttributes=null;
	private Material material=null;
	private ColoringAttributes coloringAttributes=null;
	private RenderingAttributes renderingAttributes=null;
	private TextureAttributes textureAttributes=null;
	/**
	 * Filled by loadDefaults, with pure AWT red, green and blue as fallbacks; they stay null until
	 * it runs.
	 */
	private static ColorSwatch configuredRed;
	private static ColorSwatch configuredGreen;
	private static ColorSwatch configuredBlue;
	private PropertyBag properties=new PropertyBag();
	/**
	 * Per-name attribute maps filled by the constructor. Each value is a deep clone, so names
	 * registered from one prototype own separate objects, and changing one leaves the others
	 * unchanged.
	 */
	private Map<String,TransparencyAttributes> transparencyByName=new HashMap<String,TransparencyAttributes>();
	private Map<String,PolygonAttributes> polygonByName=new HashMap<String,PolygonAttributes>();
	private Map<String,LineAttributes> lineByName=new HashMap<String,LineAttributes>();
	private Map<String,PointAttributes> pointByName=new HashMap<String,PointAttributes>();
	private Map<String,Material> materialByName=new HashMap<String,Material>();
	/**
	 * Holds one Appearance per resolveKey string; this class never removes entries.
	 */
	private Map<String,Appearance> appearanceCache=new HashMap<String,Appearance>();
	/**
	 * Deep-clones before storing, so the caller's prototype can be changed or registered again
	 * without touching the stored copy.
	 */
	private void putMaterial(Material m,String name){
		materialByName.put(name,(Material)m.cloneNodeComponent(true));}
	private void putPoint(PointAttributes p,String name){
		pointByName.put(name,(PointAttributes)p.cloneNodeComponent(true));}
	private void putLine(LineAttributes la,String name){
		lineByName.put(name,(LineAttributes)la.cloneNodeComponent(true));}
	private void putTransparency(TransparencyAttributes ta,String name){
		transparencyByName.put(name,(TransparencyAttributes)ta.cloneNodeComponent(true));}
	private void putPolygon(PolygonAttributes pa,String name){
		polygonByName.put(name,(PolygonAttributes)pa.cloneNodeComponent(true));}
	// Applies one transparency value to every registered transparency attribute
	private void setAllTransparencies(float transparency){
		for(Map.Entry<String,TransparencyAttributes> entry:transparencyByName.entrySet()){
			TransparencyAttributes ta=entry.getValue();
			if(ta!=null){
				ta.setTransparency(transparency);
			}
		}
	}
	private static void putPrimary(ColorSwatch cs,String key){
		primaryColors.put(key,cs);}
	public static void putSecondary(ColorSwatch c,String key){
		secondaryColors.put(key,c);
	}
	/**
	 * Priority order: the diffuse colour of a's material if it has one, then the secondary
	 * override for t, then c scaled to 0..1. c must be non-null when neither of the first two
	 * applies, otherwise getRed throws.
	 */
	public static ColorSwatch resolveSecondarySwatch(HandleType e,String t,Color c,Appearance a){
		if(a!=null){
			Material m=a.getMaterial();
			if(m!=null){
				// getDiffuseColor copies into this fresh swatch, so the caller does not share the
				// material's colour object.
				ColorSwatch cs=new ColorSwatch();
				m.getDiffuseColor(cs);
				return cs;
			}
		}
		ColorSwatch kv=null;
		// A key mapped to null falls through to the colour fallback, just as a missing key does.
		if(secondaryColors.containsKey(t)){
			kv=secondaryColors.get(t);
		}
		if(kv!=null){
			return kv;
		}else{
			return new ColorSwatch((float)c.getRed()/255.0f,(float)c.getGreen()/255.0f,(float)c.getBlue()/255.0f);
		}
	}
	/**
	 * Follows the same chain as resolveSecondarySwatch but reads primary overrides. The
	 * SELECTED_VERTEX state comes first and wins even over an appearance's material.
	 */
	public static ColorSwatch resolvePrimarySwatch(HandleType e,String t,Color c,Appearance a){
		if(e==HandleType.SELECTED_VERTEX){
			return selectedVertexSwatch;
		}else if(a!=null){
			Material m=a.getMaterial();
			if(m!=null){
				ColorSwatch cs=new ColorSwatch();
				m.getDiffuseColor(cs);
				return cs;
			}
		}
		ColorSwatch kv=null;
		if(primaryColors.containsKey(t)){
			kv=primaryColors.get(t);
		}
		if(kv!=null){
			return kv;
		}else{
			return new ColorSwatch((float)c.getRed()/255.0f,(float)c.getGreen()/255.0f,(float)c.getBlue()/255.0f);
		}
	}
	/**
	 * Color counterpart of resolvePrimarySwatch. Swatches go through toNamedColor, so one equal to
	 * a NamedColor comes back as that constant. With no material or override, c is returned
	 * unchanged, even if it is null.
	 */
	public static Color resolvePrimaryColor(HandleType e,String t,Color c,Appearance a){
		if(e==HandleType.SELECTED_VERTEX){
			return selectedVertexColor;
		}else if(a!=null){
			Material m=a.getMaterial();
			if(m!=null){
				ColorSwatch cs=new ColorSwatch();
				m.getDiffuseColor(cs);
				return toNamedColor(cs);
			}
		}
		ColorSwatch kv=null;
		if(primaryColors.containsKey(t)){
			kv=primaryColors.get(t);
		}
		if(kv!=null){
			return toNamedColor(kv);
		}else{
			return c;
		}
	}
	private static void putTertiary(ColorSwatch m,String t){
		tertiaryColors.put(t,m);}
	/**
	 * Same truncating scale as toNamedColor but without the NamedColor lookup; for example (1,
	 * 0.5, 0) gives (255, 127, 0).
	 */
	public static Color toColor(ColorSwatch s){
		return new Color((int)(255.0f * s.x),(int)(255.0f * s.y),(int)(255.0f * s.z)); // colors on screen
	}
	/**
	 * Same conversion as toSwatch; each call returns a new swatch.
	 */
	public static ColorSwatch toSwatchCopy(Color c){
		return new ColorSwatch((float)c.getRed()/255.0f,(float)c.getGreen()/255.0f,(float)c.getBlue()/255.0f);
	}
	/**
	 * With a null document an empty bag is used, so only the colour fallbacks below take effect.
	 * Numeric settings must be stored as Double, and the alpha function as Integer, or the cast
	 * throws ClassCastException.
	 */
	public static void loadDefaults(Document2 document){
		PropertyBag props=(document==null)?new PropertyBag():document.getProperties();
		if(props.hasProperty(strings[74])){
			shininess=(float)((Double)props.getProperty(strings[23])).doubleValue();
		}
		if(props.hasProperty(strings[102])){
			selectedVertexSwatch=(ColorSwatch)props.getProperty(strings[83]);
			selectedVertexColor=toNamedColor(selectedVertexSwatch);
		}
		if(props.hasProperty(strings[49])){
			widthBase=(float)((Double)props.getProperty(strings[70])).doubleValue();
			widthLarge=widthBase;
			widthMedium=widthBase;
		}
		if(props.hasProperty(strings[80])){
			widthLarge=(float)((Double)props.getProperty(strings[58])).doubleValue();
			widthMedium=widthLarge;
		}
		if(props.hasProperty(strings[65])){
			widthMedium=(float)((Double)props.getProperty(strings[1])).doubleValue();
		}
		// Runs unconditionally, so the large width always ends at twice the medium width. For
		// example, a base width of 1.5 with no other settings gives medium 1.5 and large 3.0.
		widthLarge=(2.0f*widthMedium);
		if(props.hasProperty(strings[40])){
			baseScale=(float)((Double)props.getProperty(strings[94])).doubleValue();
			scaleC=baseScale;
			scaleB=baseScale;
			scaleD=baseScale;
		}
		if(props.hasProperty(strings[50])){
			scaleC=(float)((Double)props.getProperty(strings[99])).doubleValue();
			scaleB=scaleC;
			scaleD=scaleC;
		}
		if(props.hasProperty(strings[42])){
			scaleB=(float)((Double)props.getProperty(strings[46])).doubleValue();
		}
		if(props.hasProperty(strings[10])){
			scaleD=(float)((Double)props.getProperty(strings[19])).doubleValue();
		}
		if(props.hasProperty(strings[45])){
			alphaFunc=((Integer)props.getProperty(strings[43])).intValue();
		}
		if(props.hasProperty(strings[11])){
			alphaValue=(float)((Double)props.getProperty(strings[22])).doubleValue();
		}
		// Read without a presence check; a null result is replaced below by the matching pure AWT
		// colour.
		configuredRed=(ColorSwatch)props.getProperty(strings[78]);
		configuredGreen=(ColorSwatch)props.getProperty(strings[84]);
		configuredBlue=(ColorSwatch)props.getProperty(strings[72]);
		if(configuredRed==null){
			configuredRed=new ColorSwatch(Color.red);
		}
		if(configuredGreen==null){
			configuredGreen=new ColorSwatch(Color.green);
		}
		if(configuredBlue==null){
			configuredBlue=new ColorSwatch(Color.blue);
		}
	}
	/**
	 * Reads shininess, the alpha settings and the configured colours, so loadDefaults should run
	 * first if its values are wanted. Several names share one prototype, but each put clones it.
	 */
	public AppearanceStyles(){
		baseLineAttributes=new LineAttributes(1.0f,LineAttributes.PATTERN_SOLID,true);
		baseLineAttributes.setLineAntialiasingEnable(true);
		baseLineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);
		material=new Material();
		material.setCapability(Material.ALLOW_COMPONENT_READ);
		material.setCapability(Material.ALLOW_COMPONENT_WRITE);
		material.setLightingEnable(true);
		material.setShininess(shininess);
		coloringAttributes=new ColoringAttributes();
		coloringAttributes.setShadeModel(ColoringAttributes.NICEST);
		renderingAttributes=new RenderingAttributes();
		renderingAttributes.setCapability(3);
		renderingAttributes.setCapability(11);
		renderingAttributes.setCapability(1);
		renderingAttributes.setCapability(13);
		renderingAttributes.setCapability(10);
		// Copies the current static alpha settings; this instance keeps them even if loadDefaults
		// changes the statics later.
		renderingAttributes.setAlphaTestFunction(alphaFunc);
		renderingAttributes.setAlphaTestValue(alphaValue);
		textureAttributes=new TextureAttributes();
		textureAttributes.setTextureMode(TextureAttributes.REPLACE);
		PointAttributes pa=new PointAttributes();
		pa.setPointSize(20.0f);
		pa.setPointAntialiasingEnable(false);
		putPoint(pa,strings[35]);
		// Writes the static primary map, so constructing any instance installs this override for
		// every caller.
		putPrimary(redSwatch,strings[34]);
		LineAttributes la=new LineAttributes();
		la.setLineAntialiasingEnable(true);
		la.setLineWidth(2.0f);
		la.setLinePattern(LineAttributes.PATTERN_DOT); 
		putLine(la,strings[33]);
		LineAttributes sfLine=new LineAttributes();
		sfLine.setLineAntialiasingEnable(true);
		sfLine.setLineWidth(1.5f);
		putLine(sfLine,strings[37]);
		// One prototype is stored under three names; putLine clones it, so each name owns its own
		// LineAttributes.
		putLine(sfLine,strings[29]);
		putLine(sfLine,strings[88]);
		LineAttributes smallHatchedLine=new LineAttributes();
		smallHatchedLine.setLineAntialiasingEnable(true);
		smallHatchedLine.setLineWidth(1.0f);
		smallHatchedLine.setLinePattern(LineAttributes.PATTERN_SOLID);
		putLine(smallHatchedLine,strings[31]);
		putLine(smallHatchedLine,strings[86]);
		putLine(smallHatchedLine,strings[95]);
		putLine(smallHatchedLine,strings[57]);
		LineAttributes ga=new LineAttributes();
		ga.setLineAntialiasingEnable(true);
		ga.setLineWidth(2.0f);
		ga.setLinePattern(LineAttributes.PATTERN_SOLID); 
		putLine(ga,strings[89]);
		LineAttributes la13=new LineAttributes();
		la13.setLineAntialiasingEnable(true);
		la13.setLineWidth(2.0f);
		la13.setLinePattern(LineAttributes.PATTERN_DOT); 
		putLine(la13,strings[30]);
		putLine(la13,strings[67]);
		LineAttributes thinDottedLine=new LineAttributes();
		thinDottedLine.setLineAntialiasingEnable(true);
		thinDottedLine.setLineWidth(1.0f);
		thinDottedLine.setLinePattern(LineAttributes.PATTERN_DOT);
		putLine(thinDottedLine,strings[92]);
		putLine(thinDottedLine,strings[13]);
		LineAttributes thickLine=new LineAttributes();
		thickLine.setLineAntialiasingEnable(true);
		thickLine.setLineWidth(3.0f);
		putLine(thickLine,strings[4]);
		putLine(thickLine,strings[0]);
		putLine(thickLine,strings[26]);
		putLine(thickLine,strings[68]);
		LineAttributes thickLine2=new LineAttributes();
		thickLine2.setLineAntialiasingEnable(true);
		thickLine2.setLineWidth(3.0f);
		putLine(thickLine2,strings[85]);
		putLine(thickLine2,strings[47]);
		putLine(thickLine2,strings[16]);
		putLine(thickLine2,strings[14]);
		LineAttributes w2x=new LineAttributes();
		w2x.setLineAntialiasingEnable(true);
		w2x.setLineWidth(2.0f);
		putLine(w2x,strings[59]);
		LineAttributes da=new LineAttributes();
		da.setLineAntialiasingEnable(true);
		da.setLineWidth(6.0f);
		putLine(da,strings[81]);
		LineAttributes s1LA=new LineAttributes();
		s1LA.setLineAntialiasingEnable(true);
		s1LA.setLineWidth(2.0f);
		putLine(s1LA,strings[48]);
		putLine(s1LA,strings[66]);
		PolygonAttributes p=new PolygonAttributes();
		p.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		// With no culling, both sides of these surfaces draw, and the back-face normal flip lets
		// back faces be lit as well.
		p.setCullFace(PolygonAttributes.CULL_NONE);
		p.setBackFaceNormalFlip(true);
		putPolygon(p,strings[9]);
		putPolygon(p,strings[60]);
		putPolygon(p,strings[41]);
		putPolygon(p,strings[2]);
		putPolygon(p,strings[17]);
		putPolygon(p,strings[25]);
		putPolygon(p,strings[24]);
		putPolygon(p,strings[63]);
		PolygonAttributes p1=new PolygonAttributes();
		p1.setPolygonMode(PolygonAttributes.POLYGON_FILL);
		p1.setCullFace(PolygonAttributes.CULL_BACK);
		putPolygon(p1,strings[69]);
		putPolygon(p1,strings[82]);
		putPolygon(p1,strings[3]);
		PolygonAttributes p2=new PolygonAttributes();
		p2.setPolygonMode(PolygonAttributes.POLYGON_LINE);
		p2.setCullFace(PolygonAttributes.CULL_NONE);
		putPolygon(p2,strings[5]);
		TransparencyAttributes t0=new TransparencyAttributes();
		// Java3D transparency runs from 0 (opaque) to 1 (invisible), so 0.1 draws at 90% opacity.
		t0.setTransparencyMode(TransparencyAttributes.FASTEST);
		t0.setTransparency(0.1f);
		putTransparency(t0,strings[71]);
		TransparencyAttributes t1=new TransparencyAttributes();
		t1.setTransparencyMode(TransparencyAttributes.FASTEST);
		t1.setTransparency(0.3f);
		putTransparency(t1,strings[91]);
		putTransparency(t1,strings[100]);
		putTransparency(t1,strings[52]);
		putTransparency(t1,strings[75]);
		putTransparency(t1,strings[76]);
		putTransparency(t1,strings[56]);
		putTransparency(t1,strings[61]);
		putTransparency(t1,strings[90]);
		putTransparency(t1,strings[2]);
		putTransparency(t1,strings[17]);
		putTransparency(t1,strings[25]);
		putTransparency(t1,strings[104]);
		putTransparency(t1,strings[15]);
		putTransparency(t1,strings[18]);
		putTransparency(t1,strings[28]);
		putTransparency(t1,strings[6]);
		putTransparency(t1,strings[32]);
		putTransparency(t1,strings[64]);
		putTransparency(t1,strings[44]);
		putTransparency(t1,strings[8]);
		putTransparency(t1,strings[101]);
		putTransparency(t1,strings[73]);
		TransparencyAttributes t2=new TransparencyAttributes();
		t2.setTransparencyMode(TransparencyAttributes.FASTEST);
		t2.setTransparency(0.7f);
		putTransparency(t2,strings[36]);
		TransparencyAttributes t3=new TransparencyAttributes();
		t3.setTransparencyMode(TransparencyAttributes.FASTEST);
		// A transparency of 1.0 makes geometry under these names fully transparent.
		t3.setTransparency(1.0f);
		putTransparency(t3,strings[38]);
		putTransparency(t3,strings[60]);
		putTransparency(t3,strings[55]);
		putTransparency(t3,strings[97]);
		// Feeds swatchFor. The configured colours are null here unless loadDefaults ran first, and
		// a null entry makes swatchFor act as if the name were absent.
		putTertiary(whiteSwatch,strings[71]);
		putTertiary(whiteSwatch,strings[93]);
		putTertiary(whiteSwatch,strings[103]);
		putTertiary(configuredRed,strings[79]);
		putTertiary(configuredGreen,strings[105]);
		putTertiary(configuredBlue,strings[51]);
		putTertiary(redSwatch,strings[21]);
		putTertiary(blueSwatch,strings[53]);
		putTertiary(greenSwatch,strings[62]);
		putTertiary(redSwatch,strings[12]);
		putTertiary(yellowSwatch,strings[98]);
		putTertiary(yellowSwatch,strings[39]);
		putTertiary(yellowSwatch,strings[60]);
		putTertiary(darkGreenSwatch,strings[2]);
		putTertiary(greenSwatch,strings[17]);
		putTertiary(redSwatch,strings[25]);
		putTertiary(whiteSwatch,strings[87]);
		putTertiary(redSwatch,strings[54]);
		// Both builders read the maps filled above, so this step must stay last in the
		// constructor.
		String k0=resolveKey(HandleType.UNSELECTED,strings[20],"",false,"",yellowColor,null,false);
		defaultAppearance=buildAppearance(k0);
	}
	/**
	 * Priority order: the selected-vertex swatch first. Then the overlay colour for SELECTED
	 * handles, when the canvas is null or active and RenderSettings.confirmExit is set. Then the
	 * tertiary override for t, then c, or defaultSwatch when c is null.
	 */
	public static ColorSwatch swatchFor(HandleType e,boolean key,String t,Color c,Canvas d){
		if(e==HandleType.SELECTED_VERTEX){
			return selectedVertexSwatch;
		}
		boolean active=((d==null || d.isActive())?true:false);
		if(active && RenderSettings.confirmExit){
			if(e==HandleType.SELECTED){
				return toSwatch(RenderSettings.overlayColor);}
		}
		ColorSwatch kColor=null;
		if(tertiaryColors.containsKey(t)){
			kColor=tertiaryColors.get(t);}
		if(kColor!=null){
			return kColor;}else{
			return(c!=null)?toSwatch(c):defaultSwatch;
		}
	}
	/**
	 * Passes this instance's attribute maps along with the element description, so ImageOutput can
	 * build the key from them.
	 */
	private String resolveKey(HandleType state,String name,String category,boolean hidden,String tag,Color color,Canvas canvas,boolean alternate){
		return ImageOutput.buildKey(state,name,category,hidden,tag,color,canvas,alternate,transparencyByName,polygonByName,lineByName,pointByName,materialByName);}
	private Appearance buildAppearance(String key){
		return ImageOutput.buildAppearance(key,transparencyByName,polygonByName,lineByName,pointByName,materialByName,baseLineAttributes,renderingAttributes,widthBase,widthMedium,widthLarge,shininess);
	}
	/**
	 * Integer channels are divided by 255, so (255, 128, 0) becomes (1.0, about 0.502, 0.0).
	 */
	public static Material materialFor(int r,int g,int b,float shininess) {
		return materialFor(new ColorSwatch((float)r/255.0f,(float)g/255.0f,(float)b/255.0f),shininess);
	}
	/**
	 * Uses the static shininess as it stands at call time, which loadDefaults may have changed.
	 */
	public static Material materialFor(int r,int g,int b) {
		return materialFor(new ColorSwatch((float)r/255.0f,(float)g/255.0f,(float)b/255.0f),shininess);
	}
	/**
	 * Each call returns a new Material with read and write capabilities, so its colours can still
	 * be changed once it is live.
	 */
	public static Material materialFor(@NonNull ColorSwatch diffuseColor,float shininess) {
		Material c=new Material();
		c.setCapability(Material.ALLOW_COMPONENT_READ);
		c.setCapability(Material.ALLOW_COMPONENT_WRITE);
		c.setLightingEnable(true);
		c.setShininess(shininess);
		applyMaterialColors(c,diffuseColor);
		return c;
	}
	public static Material materialFor(@NonNull ColorSwatch diffuseColor) {
		return materialFor(diffuseColor,shininess);
	}
	/**
	 * Black ambient keeps unlit sides dark, and a mid-grey specular gives highlights half
	 * intensity whatever the diffuse colour is.
	 */
	public static void applyMaterialColors(@NonNull Material m,ColorSwatch diffuseColor){
		m.setDiffuseColor(diffuseColor);
		m.setAmbientColor(0.0f,0.0f,0.0f);
		m.setSpecularColor(0.5f, 0.5f,0.5f);
	}
	/**
	 * Without a canvas, a new empty Appearance is returned and not cached. Otherwise the key picks
	 * a cached Appearance, which is built and stored on first use. Callers receive the shared
	 * instance and must clone it before changing it, as appearanceFor does.
	 */
	public Appearance cachedAppearance(HandleType state,String name,String category,boolean hidden,String tag,Color color,Canvas canvas,boolean alternate){
		if(canvas==null){
			AppLog.logger.debug(strings[77]);
			return emptyAppearance();
		}
		String key=resolveKey(state,name,category,hidden,tag,color,canvas,alternate);
		Appearance g=appearanceCache.get(key);
		if(g==null){
			g=buildAppearance(key);
			appearanceCache.put(key,g);
			// Logs at sizes 10, 20, 30 and so on, but not at 11 through 19.
			if(appearanceCache.size() % 10 == 0){
				AppLog.logger.debug(strings[27]+appearanceCache.size());
			}
		}
		return g;
	}
	/**
	 * Never cached, so each call yields a distinct object.
	 */
	public static Appearance emptyAppearance(){
		Appearance g;
		g=newAppearance();
		return g;
	}
	/**
	 * Selected takes precedence over hovered, and the tag is always passed as null.
	 */
	public Appearance appearanceFor(@NonNull ShapeStyle style){
		Appearance appearance=null;
		HandleType state=HandleType.UNSELECTED;
		if(style.selected){
			state=HandleType.SELECTED;
		}else if(style.hovered){
			state=HandleType.HOVERED;}
		appearance=cachedAppearance(state,style.name,style.category,style.hidden,null,style.color,style.canvas,style.alternate);
		// The override applies only to shapes that are neither selected nor hovered, lie outside
		// one exempt category, and have a transparency other than -1, which means no override. It
		// goes on a deep clone so the cached appearance keeps its own transparency.
		if(!strings[7].equals(style.category) && !style.selected && !style.hovered && !(style.transparency==-1.0f)){
			Appearance goa=(Appearance)appearance.cloneNodeComponent(true);
			TransparencyAttributes ta=new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.FASTEST);
			ta.setTransparency(style.transparency);
			goa.setTransparencyAttributes(ta);
			appearance=goa;
		}
		// Wireframe mode draws polygons as outlines, again on a clone. It runs after the
		// transparency step, so both can apply and each clones once.
		if(Document2.current()!=null && Document2.current().isWireframe()){
			Appearance goa=(Appearance)appearance.cloneNodeComponent(true);
			PolygonAttributes pa=new PolygonAttributes();
			pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			goa.setPolygonAttributes(pa);
			appearance=goa;
		}
		return appearance;
	}
	/**
	 * Positional form of the ShapeStyle method with the same steps, driven by state instead of
	 * flags; the tag argument is not forwarded and null is passed instead.
	 */
	public Appearance appearanceFor(String name,HandleType state,boolean hidden,float transparency,String category,String tag,Color c,Canvas canvas,boolean alternate){
		Appearance appearance=null;
		appearance=cachedAppearance(state,name,category,hidden,null,c,canvas,alternate);
		if(!strings[6].equals(category) && state!=HandleType.SELECTED && state!=HandleType.HOVERED && !(transparency==-1.0f)){
			Appearance goa=(Appearance)appearance.cloneNodeComponent(true);
			TransparencyAttributes ta=new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.FASTEST);
			ta.setTransparency(transparency);
			goa.setTransparencyAttributes(ta);
			appearance=goa;
		}
		if(Document2.current()!=null && Document2.current().isWireframe()){
			Appearance goa=(Appearance)appearance.cloneNodeComponent(true);
			PolygonAttributes pa=new PolygonAttributes();
			pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
			goa.setPolygonAttributes(pa);
			appearance=goa;
		}
		return appearance;
	}
	/** Colour of the rays drawn at the ends of a line. */
	public static final Color ENDPOINT_COLOR=Color.orange;
	/** How a highlighted symbol is drawn over the view: opaque. */
	public static final Composite highlightComposite=AlphaComposite.SrcOver;
	/** How a symbol is drawn over the view: half transparent. */
	public static final Composite normalComposite=compositeHalf;

	/** How handles are drawn: half transparent, or fully when highlighted. */
	public static final Composite NORMAL=normalComposite;
	public static final Composite HIGHLIGHTED=highlightComposite;

	/** How the labels of handles are drawn over the scene: opaque. */
	public static final Composite labelStyle=highlightComposite;

	/** The colour as a colour of the scene, without its alpha. */
	public static org.jogamp.vecmath.Color3f toColor3f(Color c){
		// Scales each channel by 1/255, so orange (255, 200, 0) becomes (1.0, about 0.784, 0.0).
		return new org.jogamp.vecmath.Color3f(c.getRed()/255f,c.getGreen()/255f,c.getBlue()/255f);
	}
}
