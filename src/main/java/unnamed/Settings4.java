package unnamed;

import geometry.Angles2;
import geometry.ColorSwatch;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Settings4 {

    private static final String[] strings;

    static {
        // the string table is stored as two XOR-encoded blocks of length-prefixed chunks
        String[] table = new String[377];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int pos = -1;
        int key = 126;
        boolean lastBlock = false;
        java.util.Arrays.fill(table, "");
        while ( true ) {
            if (packedLength == 0) { break; }
            pos++;
            char[] chars = packed.substring( pos, pos + chunkLength ).toCharArray();
            int ix = 0;
            do {
                int mask;
                switch ( ix % 7 ) {
                    case 0:
                        mask = 68;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 56;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[ix] = ( char )( chars[ix] ^ ( key ^ mask ));
                ix++;
            } while ( ix < chars.length );
            table[count++] = new String( chars ).intern();
            if ( ( pos += chunkLength ) < packedLength ) {
                chunkLength = packed.charAt( pos );
                continue;
            }
            if ( lastBlock ) break;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 10;
            lastBlock = true;
        }
        strings = table;
    }

    private static String RV( int index ) {
        return strings[index];
    }

    public static final double DEFAULT_TOLERANCE = 0.03;
    public static final double DEFAULT_MIN_TOLERANCE = 0.01;
    public static final double SMALL_STEP = 0.05;
    public static final double LARGE_STEP = 0.05;
    public static final double BASE_SCALE = 1.0;

    public static double defaultTolerance = 0.03;
    public static double minTolerance = 0.01;
    public static double maxTolerance = 0.05;
    public static double scaleFactor = 1.0;
    public static double stepSize = 0.05;
    
    public static final String textU = RV( 242 );
    
    public static final String textV = RV( 278 );
    
    public static final String textW = RV( 67 );
    
    public static final String textX = RV( 100 );
    
    public static final String textLoY = RV( 249 );
    
    public static final String textLoZ = RV( 186 );
    
    public static final String textA = RV( 37 );
    
    public static final String textB = RV( 203 );
    
    public static final String textC = RV( 88 );
    
    public static final String textD = RV( 344 );
    
    public static final String textE = RV( 233 );
    
    public static final String textF = RV( 93 );
    
    public static final String textG = RV( 165 );
    
    public static final String textH = RV( 224 );
    
    public static final String textI = RV( 10 );

    public static final String textJ = RV( 328 );
    
    public static final String textK = RV( 174 );
    
    public static final String textL = RV( 251 );
    
    public static final String textM = RV( 258 );
    
    public static final String textN = RV( 142 );

    public static final String textO = RV( 210 );
    
    public static final String textP = RV( 130 );

    public static final String textQ = RV( 218 );
    
    public static final String textR = RV( 204 );

    public static final String textS = RV( 79 );

    public static final String textT = RV( 353 );
    
    public static final String textU2 = RV( 95 );
    
    public static final String textV2 = RV( 96 );
    
    public static final String textW2 = RV( 268 );
    
    public static final String textX2 = RV( 50 );
    
    public static final String textY = RV( 45 );
        
    public static final String textZ = RV( 352 );
        
    public static final String textLoAa = RV( 288 );
        
    public static final String textLoAb = RV( 89 );
        
    public static final String textLoAc = RV( 363 );
        
    public static final String textLoAi = RV( 262 );
        
    public static final String textLoAj = RV( 321 );
        
    public static final String textLoAk = RV( 376 );
        
    public static final String textLoAl = RV( 236 );
        
    public static final String textLoAm = RV( 34 );
        
    public static final String textLoAn = RV( 58 );
        
    public static final String textLoAo = RV( 187 );
        
    public static final String textLoAp = RV( 219 );
        
    public static final String textLoAq = RV( 199 );
        
    public static final String textLoAr = RV( 254 );
        
    public static final String textLoAs = RV( 355 );
        
    public static final String textLoAt = RV( 281 );

    public static final String textLoAu = RV( 121 );
        
    public static final String textLoAv = RV( 211 );
        
    public static final String textLoAw = RV( 345 );
        
    public static final String textLoAx = RV( 301 );
        
    public static final String textLoAy = RV( 326 );
        
    public static final String textLoAz = RV( 192 );
        
    public static final String textLoAA = RV( 4 );
        
    public static final String textLoAB = RV( 22 );

    public static final int DEFAULT_LANE_COUNT = 18;

    public static final String textLoAD = RV( 123 );

    public static final String textLoAE = RV( 226 );

    public static final String textLoAF = RV( 260 );

    public static final String textLoAG = RV( 252 );

    public static final String textLoAH = RV( 21 );

    public static final String textLoAI = RV( 70 );

    public static final String textLoAJ = RV( 71 );

    public static final String textLoAK = RV( 32 );

    public static final String textLoAL = RV( 315 );
        
    public static final double UNIT_SCALE = 1.0;
    
    public static final double HALF_SCALE = 0.5;
    
    public static final double MAX_LENGTH = 20;
    
    public static final boolean ENABLED = true;
    
    public static final int LANE_COUNT = 3;
    
    public static final double MAX_SPEED = 1000;
    
    public static final double DEG_TO_RAD = 0.017453292519943295;
    
    public static final double DEF_SLOPE = 0.05; 

    public static final double DEF_SLOPE_COS = Math.cos( DEG_TO_RAD );

    public static Dims layout;
    
    public static List<Double> breakpoints = new ArrayList<>();
    public static List<Double> thresholds = new ArrayList<>();
    
    public static double snapMin = 0.01;
    public static double snapMax = 0.01;
    
    public static boolean wallActive = true;
    
    public static double cosLimitNear = Math.abs( Math.cos( 0.8726646259971648 ));
    
    public static double cosLimitMid = Math.abs( Math.cos( 0.8726646259971648 ));
        	
    public static double cosLimitTight = Math.abs( Math.cos( 0.3490658503988659 ));
    
    public static double minSpan = 5.0;
    
    public static double maxSpan = 10.0;
        
    public static int bufferSize = 8192;
    
    public static boolean debugFlag = false;

    public static boolean showAxes = true;
    
    public static boolean showLabels = true;
    
    public static boolean showAngles = true;
    
    public static boolean showDistances = true;
    
    public static int precisionX = 1;
    
    public static int precisionY = 1;
    
    public static int precisionZ = 1;
    
    public static int precisionW = 1;
    
    public static double opacity1 = 0.65;
    
    public static double opacity2 = 0.65;
    
    public static double opacity3 = 0.65;
    
    public static double opacity4 = 0.65;
    
    public static int count1 = 5;
    
    public static int count2 = 5;
        
    public static int count3 = 5;
        
    public static int count4 = 5;
        
    public static Map<String, List<String>> groupings = null;
        
    public static Map<String, RangePair> zones = new HashMap<>();
        
    public static Map<String, Angles2> ranges = new HashMap<>();
                
    public static Map<String, Double> scalars = new HashMap<>();
        
    public static double minOffset = 0.01;
    public static double maxOffset = 0.01;
        
    private static double defaultHalfWidth = 0.02;
        
    private static Angles2 defaultRange = new Angles2( -0.05, 0.05 );
            
    public static double speedLimit = 0.05;
        			        
    public static double spacingA = 0.02;
        
    public static double spacingB = 0.02;
        
    public static double spacingC = 0.02;
        
    public static double spacingD = 0.02;
        
    public static double factor1 = 1.5;
        
    public static double factor2 = 1.5;
        
    public static double factor3 = 0.8;
        
    public static double factor4 = 0.8;
        
    public static double factor5 = 1.5;
        
    public static double factor6 = 2.5;
        
    public static double factor7 = 0.8;
        
    public static double factor8 = 2.0;
        
    public static double factor9 = 1.5;
        
    public static double factor10 = 1.5;
        
    public static double factor11 = 0.8;
        
    public static double factor12 = 0.8;
        
    public static double factor13 = 1.5;
        
    public static double factor14 = 1.5;
        
    public static double factor15 = 1.5;
        
    public static double factor16 = 1.5;
        
    public static double factor17 = 1.5;
        
    public static double factor18 = 1.5;
        
    public static double factor19 = 1.5;
        
    public static double factor20 = 1.5;
        
    public static double factor21 = 2.0;
        
    public static double factor22 = 1.3;
        
    public static double factor23 = 0.8;
        
    public static double factor24 = 0.8;
        
    public static double factor25 = 1.0;
        
    public static double defaultHeading = 0.010000736613927507;
            
    public static double turnAngleRad = DEG_TO_RAD;
            
    public static double crossWidth = 0.05;
            
    public static double rampLength = 0.005;
            
    public static double curveAngle = 0.010000736613927507;
            
    public static double sideGap = 0.01;
            
    public static double unitStep = 0.001;
            
    public static int sampleCount = 100;
            
    public static String labelPrimary = RV( 73 );
            
    public static String labelSecondary = RV( 153 );
            
    public static String labelTertiary = RV( 350 );
            
    public static String labelQuaternary = RV( 129 );
            
    public static String labelSegment = RV( 103 );
            
    public static String labelGroup = RV( 29 );
            
    public static int precisionDigits = 3;
            
    public static boolean useMetric = ENABLED;
            
    public static double epsilonSmall = 0.003;
            
    public static boolean allowEmpty = false;
            
    public static double minRadius = 5.0;
            
    public static double maxRadius = MAX_LENGTH;
            
    public static double edgeMargin = 0.1;
            
    public static double edgeTolerance = 0.015;
            
    public static int frameRate = 60;
            
    public static double zoomStep = 0.1;
            
    public static double zoomMax = 4.0;
            
    public static double zoomMin = 0.5;
            
    public static int gridCount = 5;
            
    public static int gridDivisions = 2;
            
    public static int ringCount = 5;
            
    public static int ringSize = 2;
        	
    public static double pointSize = 0.05;
        	
    public static double pathTolerance = 0.1;
            
    public static int pointCount = 100;
            
    public static Color highlightColor = new Color( 0.0f, 0.5f, 0.0f );
            
    public static String[] primaryLabels = null;
            
    public static PropertyBag primaryConfig = null;
            
    public static String[] secondaryLabels = null;
    public static PropertyBag tertiaryConfig = null;
    public static String[] tertiaryLabels = null;
    public static PropertyBag secondaryConfig = null;
    public static String[] quaternaryLabels = null;
    public static PropertyBag quaternaryConfig = null;
    public static boolean autoScale = ENABLED;
            
    public static boolean clampValues = ENABLED;
            
    public static double epsilon = 0.002;
            
    public static PropertyBag config = new PropertyBag();

    public static String[] segmentNames = null;

    public static final String textCu = RV( 85 );

    public static final String textCv = RV( 33 );

    public static final String textCw = RV( 295 );

    public static final String textCx = RV( 177 );

    public static String[] segmentValues = null;

    public static boolean showGrid = true;

    public static boolean debugEnabled = Diagnostics.DebugMode.isActive();

    public static boolean strictParsing = false;
	
    public static List<ViewHost> segmentGroups = new ArrayList<>();
    
    private static Map<String, BaseSurface[]> segmentIndex = new HashMap<>();
    
    private static boolean indexDirty = true;

    /**
     * Returns the value stored for the first threshold that is not below the given distance,
     * or the last value if the distance exceeds all thresholds.
     */
    public static double speedForDistance(double curveAngle ) {
        int ix = 0;
        for ( double bp : thresholds  ) {
            if ( curveAngle <= bp ) return Settings4.breakpoints.get( ix );
            ix++;
        }
        return breakpoints.get( breakpoints.size() - 1 );
    }

    public static Angles2 rangeForDistance( double distance ) {
        double s = speedForDistance( distance );
        return new Angles2( -s, s );
    }
    
    /**
     * Applies the given configuration to the settings.
     */
    public static void load( PropertyBag cfg ) {
        Settings4.config = cfg;
        
        if ( config.has( RV( 367 ))) pathTolerance = ( Double )config.get( RV( 194 ));
        if ( config.has( RV( 97 ))) cosLimitMid = Math.abs ( Math.cos( ( double )config.get( RV( 86 )) * Math.PI / 180 ));
        if ( config.has( RV( 65 ))) cosLimitTight = Math.abs ( Math.cos( ( double )config.get( RV( 80 )) * Math.PI / 180 ));
        if ( config.has( RV( 256 ))) cosLimitNear = Math.abs ( Math.cos( ( double )config.get( RV( 24 )) * Math.PI / 180 ));
        if ( config.has( RV( 68 ))) maxSpan = ( Double )config.get( RV( 119 ));
        if ( config.has( RV( 98 ))) minSpan = ( Double )config.get( RV( 139 ));
        if ( config.has( RV( 63 ))) debugFlag = ( Boolean )config.get( RV( 30 ));
        if ( config.has( RV( 356 ))) bufferSize = ( Integer )config.get( RV( 9 ));
        if ( config.has( RV( 57 ))) defaultHalfWidth = ( Double )config.get( RV( 222 ));
        if ( config.has( RV( 292 ))) {
        	double inclination = ( Double )config.get( RV( 255 ));
        	defaultRange.x = -inclination; defaultRange.y = inclination;
        }
        if ( config.has( RV( 151 ))) defaultHeading = ( Double )config.get( RV( 309 )) * Math.PI / 180;
        if ( config.has( RV( 54 ))) turnAngleRad = ( Double )config.get( RV( 72 )) * Math.PI / 180;
        if ( config.has( RV( 229 ))) speedLimit = ( Double )config.get( RV( 149 ));
        if ( config.has( RV( 209 ))) crossWidth = ( Double )config.get( RV( 124 ));
        if ( config.has( RV( 277 ))) rampLength = ( Double )config.get( RV( 227 ));
        if ( config.has( RV( 282 ))) curveAngle = ( Double )config.get( RV( 302 )) * Math.PI / 180;
        if ( config.has( RV( 354 ))) sideGap = ( Double )config.get( RV( 77 ));
        if ( config.has( RV( 81 ))) minOffset = ( Double )config.get( RV( 28 ));
        if ( config.has( RV( 13 ))) maxOffset = ( Double )config.get( RV( 300 ));
        if ( config.has( RV( 161 ))) unitStep = ( Double )config.get( RV( 349 ));
        if ( config.has( RV( 82 ))) spacingA = ( Double )config.get( RV( 264 ));
        if ( config.has( RV( 137 ))) spacingB = ( Double )config.get( RV( 102 ));
        if ( config.has( RV( 342 ))) spacingC = ( Double )config.get( RV( 179 ));
        if ( config.has( RV( 368 ))) spacingD = ( Double )config.get( RV( 197 ));
        if ( config.has( RV( 26 ))) labelPrimary = ( String )config.get( RV( 108 ));
        if ( config.has( RV( 275 ))) precisionDigits = ( Integer )config.get( RV( 366 ));
        if ( config.has( RV( 0 ))) epsilonSmall = ( Double )config.get( RV( 127 ));
        if ( config.has( RV( 374 ))) edgeMargin = ( Double )config.get( RV( 15 ));
        if ( config.has( RV( 42 ))) edgeTolerance = ( Double )config.get( RV( 263 ));
        if ( config.has( RV( 105 ))) allowEmpty = config.getBoolean( RV( 237 ), false );
        if ( config.has( RV( 265 ))) minRadius = config.getDouble( RV( 319 ), minRadius );
        if ( config.has( RV( 306 ))) maxRadius = config.getDouble( RV( 291 ), maxRadius );
        if ( config.has( RV( 126 ))) frameRate = ( Integer )config.get( RV( 17 ));
        if ( config.has( RV( 238 ))) zoomStep = ( Double )config.get( RV( 200 ));
        if ( config.has( RV( 147 ))) zoomMax = ( Double )config.get( RV( 270 ));
        if ( config.has( RV( 112 ))) zoomMin = ( Double )config.get( RV( 138 ));
        if ( config.has( RV( 69 ))) gridCount = ( Integer )config.get( RV( 178 ));
        if ( config.has( RV( 111 ))) gridDivisions = ( Integer )config.get( RV( 1 ));
        if ( config.has( RV( 336 ))) ringCount = ( Integer )config.get( RV( 293 ));
        if ( config.has( RV( 240 ))) ringSize = ( Integer )config.get( RV( 6 ));
        if ( config.has( RV( 214 ))) pointSize = ( Double )config.get( RV( 253 ));
        if ( config.has( RV( 231 ))) {
        	ColorSwatch swatch = config.getAs( RV( 14 ), ColorSwatch.class, new ColorSwatch( 0, 0.5882353f, 0 ));
        	highlightColor = new Color( swatch.getX(), swatch.getY(), swatch.getZ() );
        }
        if ( config.has( RV( 340 ))) pointCount = ( Integer )config.get( RV( 90 ));
        if ( config.has( RV( 35 ))) useMetric = ( Boolean )config.get( RV( 346 ));
        if ( config.has( RV( 162 ))) factor1 = ( Double )config.get( RV( 296 ));
        if ( config.has( RV( 189 ))) factor2 = ( Double )config.get( RV( 99 ));
        if ( config.has( RV( 228 ))) factor3 = ( Double )config.get( RV( 212 ));
        if ( config.has( RV( 59 ))) factor4 = ( Double )config.get( RV( 310 ));
        if ( config.has( RV( 337 ))) factor5 = ( Double )config.get( RV( 329 ));
        if ( config.has( RV( 104 ))) factor6 = ( Double )config.get( RV( 305 ));
        if ( config.has( RV( 173 ))) factor7 = ( Double )config.get( RV( 125 ));
        if ( config.has( RV( 312 ))) factor8 = ( Double )config.get( RV( 52 ));
        if ( config.has( RV( 348 ))) factor9 = ( Double )config.get( RV( 39 ));
        if ( config.has( RV( 246 ))) factor10 = ( Double )config.get( RV( 148 ));
        if ( config.has( RV( 285 ))) factor11 = ( Double )config.get( RV( 132 ));
        if ( config.has( RV( 133 ))) factor12 = ( Double )config.get( RV( 298 ));
        if ( config.has( RV( 358 ))) factor13 = ( Double )config.get( RV( 84 ));
        if ( config.has( RV( 333 ))) factor14 = ( Double )config.get( RV( 223 ));
        if ( config.has( RV( 156 ))) factor15 = ( Double )config.get( RV( 364 ));
        if ( config.has( RV( 324 ))) factor16 = ( Double )config.get( RV( 198 ));
        if ( config.has( RV( 31 ))) factor17 = ( Double )config.get( RV( 175 ));
        if ( config.has( RV( 41 ))) factor18 = ( Double )config.get( RV( 114 ));
        if ( config.has( RV( 143 ))) factor19 = ( Double )config.get( RV( 131 ));
        if ( config.has( RV( 362 ))) factor20 = ( Double )config.get( RV( 91 ));
        if ( config.has( RV( 225 ))) factor21 = ( Double )config.get( RV( 347 ));
        if ( config.has( RV( 195 ))) factor22 = ( Double )config.get( RV( 216 ));
        if ( config.has( RV( 101 ))) factor23 = ( Double )config.get( RV( 274 ));
        if ( config.has( RV( 272 ))) factor24 = ( Double )config.get( RV( 279 ));
        if ( config.has( RV( 176 ))) factor25 = ( Double )config.get( RV( 140 ));
        if ( config.has( RV( 234 ))) showGrid = ( Boolean )config.get( RV( 170 ));
        if ( config.has( RV( 280 ))) defaultTolerance = ( Double )config.get( RV( 365 ));
        if ( config.has( RV( 206 ))) minTolerance = ( Double )config.get( RV( 144 ));
        if ( config.has( RV( 307 ))) maxTolerance = ( Double )config.get( RV( 135 ));
        if ( config.has( RV( 152 ))) scaleFactor = ( Double )config.get( RV( 154 ));
        if ( config.has( RV( 331 ))) snapMin = ( Double )config.get( RV( 36 ));
        if ( config.has( RV( 27 ))) snapMax = ( Double )config.get( RV( 184 ));
        if ( config.has( RV( 273 ))) showAxes = config.getBoolean( RV( 115 ), true );
        if ( config.has( RV( 55 ))) showLabels = config.getBoolean( RV( 207 ), true );
        if ( config.has( RV( 217 ))) showAngles = config.getBoolean( RV( 172 ), true );
        if ( config.has( RV( 205 ))) showDistances = config.getBoolean( RV( 53 ), true );
        if ( config.has( RV( 75 ))) precisionX = ( Integer )config.get( RV( 250 ));
        if ( config.has( RV( 60 ))) precisionY = ( Integer )config.get( RV( 370 ));
        if ( config.has( RV( 20 ))) precisionZ = ( Integer )config.get( RV( 23 ));
        if ( config.has( RV( 286 ))) precisionW = ( Integer )config.get( RV( 92 ));
        if ( config.has( RV( 289 ))) opacity1 = ( Double )config.get( RV( 158 ));
        if ( config.has( RV( 373 ))) opacity2 = ( Double )config.get( RV( 38 ));
        if ( config.has( RV( 66 ))) opacity3 = ( Double )config.get( RV( 215 ));
        if ( config.has( RV( 134 ))) opacity4 = ( Double )config.get( RV( 269 ));
        if ( config.has( RV( 150 ))) count1 = ( Integer )config.get( RV( 166 ));
        if ( config.has( RV( 248 ))) count2 = ( Integer )config.get( RV( 78 ));
        if ( config.has( RV( 314 ))) count3 = ( Integer )config.get( RV( 213 ));
        if ( config.has( RV( 168 ))) count4 = ( Integer )config.get( RV( 371 ));
        if ( config.has( RV( 8 ))) clampValues = config.getBoolean( RV( 2 ), false );
        if ( config.has( RV( 201 ))) epsilon = ( Double )config.get( RV( 316 ));
        if ( config.has( RV( 243 ))) strictParsing = config.getBoolean( RV( 113 ), false );
        if ( config.has( RV( 360 )))
        {
        	groupings = new HashMap<>();
        	String[] pairs = ((String)config.get(RV(208))).split( "" );
        	if ( pairs != null )
        	{
        		for ( String pair : pairs ) 
        		{
        			if ( CollectionUtil.isEmptyText( pair ) ) continue;

        			String[] kvPair = pair.split( "" );
        			if ( kvPair != null && ( kvPair.length == 2 ))
        			{
        				String key = null;
        				String value = null;

        				for ( int ix = 0; ix < 2; ix++) 
        				{
        					String valPart = kvPair[ix].trim();

        					if ( valPart.contains( "" ) )
        					{
        						String prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV(43)))
        						{
        							String[] kvn = valPart.split( "" );

        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV(322))) 
        							{
        								key = kvn[1].trim();
        							}
        							continue;
        						}
        						prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV(230)))
        						{
        							String[] kvn = valPart.split( "" );
        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV(171)))
        							{
        								value = kvn[ 1 ].trim();
        							}
        						}
        					}
        				}

        				if ( !CollectionUtil.isEmptyText( key) &&
        					( !CollectionUtil.isEmptyText( value ) ) )
        				{
        					if ( !value.contains(""))
        					{
        						value = value + "";
        					}

        					String[] values = value.split( "" );
        					if ( values != null && ( values.length != 0 ) )
        					{
        						List<String> L = new ArrayList<>();

        						for ( String val : values ) 
        						{
        							L.add( val.trim() );
        						}

        						if ( !CollectionUtil.isEmpty( L ) )
        						{
        							groupings.put( key, L );
        						}
        					}
        				}
        			}
        		}
        	}
        }
        
        if ( config.has( RV( 5 ))) {
        	String[] pairs = ((String)config.get(RV( 25))).split( "" );
        	segmentNames = new String[pairs.length];
        	segmentValues = new String[pairs.length];

        	for( int ix = 0; ix < segmentValues.length; ix++) {
        		segmentValues[ix] = RV( 87);
        	}

        	int ix = 0;

        	for ( String pair : pairs) {
        		pair = pair.trim();

        		if ( pair.contains(RV(120))) {
        			String[] parts = pair.split( RV( 116));
        			segmentNames[ix] = parts[0].trim();

        			String v = parts[1].trim();
        			if ( v.startsWith( RV( 290 )))
        			{
        				segmentValues[ix] = parts[1].substring( RV( 64 ).length()).trim();
        			}
        		}
        		else
        		{
        			segmentNames[ix] = pair;
        		}
        		ix++;
        	}

        	BaseSurface.segmentNames = segmentNames;
        	BaseSurface.segmentValues = segmentValues;
        	BaseSurface.defaultSegmentName = segmentNames[0];
        }

        if ( config.has( RV( 109 ))) {
        	if ( primaryConfig == null ) {
        		primaryConfig = new PropertyBag();
        	}
        	primaryConfig.put( RV( 271 ), ( ( String )config.get( RV( 343))).split( "" ));
        }

        if ( config.has( RV( 110 ))) {
        	if ( primaryConfig == null ) {
        		primaryConfig = new PropertyBag();
        	}
        	primaryConfig.load( ( String )config.get( RV( 369 )));
        }

        if ( config.has( RV( 320 )))
        {
        	if ( primaryConfig == null )
        	{
        		primaryConfig = new PropertyBag();
        	}

        	String value = ( String )config.get( RV( 259));
        	if ( value != null )
        	{
        		ArrayList<PropertyBag> codes = ConfigParser.parseSections(value);
        		primaryConfig.put( RV( 169 ), codes );
        	}
        }

        if ( config.has( RV( 164 )))
        {
        	if ( primaryConfig == null )
        	{
        		primaryConfig = new PropertyBag();
        	}
        	PropertyBag code = ConfigParser.parseTree( ( String )config.get( RV( 155 )));
        	primaryConfig.put( RV( 220 ), code );
        }

        if ( config.has( RV( 128 ))) {
        	primaryLabels = ( ( String )config.get( RV( 327 ))).split( "" );
        }

        if ( config.has( RV( 221 ))) {
        	if ( tertiaryConfig == null ) {
        		tertiaryConfig = new PropertyBag();
        	}
        	tertiaryConfig.put( RV( 122 ), ( ( String )config.get( RV( 276))).split( "" ));
        }

        if ( config.has( RV( 159 ))) {
        	if ( tertiaryConfig == null ) {
        		tertiaryConfig = new PropertyBag();
        	}
        	tertiaryConfig.load( ( String )config.get( RV( 182 )));
        }

        if ( config.has( RV( 297 )))
        {
        	if ( tertiaryConfig == null )
        	{
        		tertiaryConfig = new PropertyBag();
        	}

        	String value = ( String )config.get( RV( 318));
        	if ( value != null )
        	{
        		ArrayList<PropertyBag> codes = ConfigParser.parseSections(value);
        		tertiaryConfig.put( RV( 169 ), codes );
        	}
        }

        if ( config.has( RV( 267 )))
        {
        	if ( tertiaryConfig == null )
        	{
        		tertiaryConfig = new PropertyBag();
        	}
        	PropertyBag code = ConfigParser.parseTree( ( String )config.get( RV( 76 )));
        	tertiaryConfig.put( RV( 157 ), code );
        }

        if ( config.has( RV( 334 ))) {
        	secondaryLabels = ( ( String )config.get( RV( 372 ))).split( "" );
        }

        if ( config.has( RV( 193 ))) {
        	if ( secondaryConfig == null ) {
        		secondaryConfig = new PropertyBag();
        	}
        	secondaryConfig.put( RV( 122 ), ( ( String )config.get( RV( 160))).split( "" ));
        }

        if ( config.has( RV( 190 ))) {
        	if ( secondaryConfig == null ) {
        		secondaryConfig = new PropertyBag();
        	}
        	secondaryConfig.load( ( String )config.get( RV( 180 )));
        }

        if ( config.has( RV( 11 )))
        {
        	if ( secondaryConfig == null )
        	{
        		secondaryConfig = new PropertyBag();
        	}

        	String value = ( String )config.get( RV( 235));
        	if ( value != null )
        	{
        		ArrayList<PropertyBag> codes = ConfigParser.parseSections(value);
        		secondaryConfig.put( RV( 169 ), codes );
        	}
        }

        if ( config.has( RV( 16 )))
        {
        	PropertyBag code = ConfigParser.parseTree( ( String )config.get( RV( 56 )));
        	secondaryConfig.put( RV( 157 ), code );
        }

        if ( config.has( RV( 244 ))) {
        	tertiaryLabels = ( ( String )config.get( RV( 46 ))).split( "" );
        }

        if ( config.has( RV( 311 ))) {
        	if ( quaternaryConfig == null ) {
        		quaternaryConfig = new PropertyBag();
        	}
        	quaternaryConfig.put( RV( 122 ), ( ( String )config.get( RV( 332))).split( "" ));
        }

        if ( config.has( RV( 241 ))) {
        	if ( quaternaryConfig == null ) {
        		quaternaryConfig = new PropertyBag();
        	}
        	quaternaryConfig.load( ( String )config.get( RV( 283 )));
        }

        if ( config.has( RV( 303 ))) {
        	if ( quaternaryConfig == null ) {
        		quaternaryConfig = new PropertyBag();
        	}

        	String value = ( String )config.get( RV( 232));
        	if ( value != null )
        	{
        		ArrayList<PropertyBag> codes = ConfigParser.parseSections(value);
        		quaternaryConfig.put( RV( 169 ), codes );
        	}
        }

        if ( config.has( RV( 117 ))) {
        	PropertyBag code = ConfigParser.parseTree( ( String )config.get( RV( 330 )));
        	quaternaryConfig.put( RV( 157 ), code );
        }

        if ( config.has( RV( 191 ))) {
        	quaternaryLabels = ( ( String )config.get( RV( 118 ))).split( "" );
        }

        layout = new Dims( -30.0f * ( float )unitStep, -10.0f * ( float )unitStep, -( float )unitStep, 0.0f, ( float )unitStep, 10.0f * ( float )unitStep, 30.0f * ( float )unitStep );

        if ( config.has( RV( 44 )))
        {
        	thresholds.clear();
        	breakpoints.clear();

        	String[] tuples = ((String)config.get(RV(196))).split( "" );
        	if ( tuples != null )
        	{
        		for ( String tuple : tuples ) 
        		{
        			if ( CollectionUtil.isEmptyText( tuple ) ) continue;

        			String[] kvPair = tuple.split( "" );
        			if ( kvPair != null && ( kvPair.length == 2 ))
        			{
        				double tp1 = Double.POSITIVE_INFINITY, tp2 = Double.POSITIVE_INFINITY;
        				for ( int ix = 0; ix < 2; ix++) 
        				{
        					String valPart = kvPair[ix].trim();
        					if ( valPart.contains( "" ) )
        					{
        						String prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV(94)))
        						{
        							String[] kvn = valPart.split( "" );

        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV(145 ))) 
        							{
        								tp1 = Double.parseDouble( kvn[1].trim());
        							}
        							continue;
        						}

        						prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV(375)))
        						{
        							String[] kvn = valPart.split( "" );
        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV(325) ))
        							{
        								tp2 = Double.parseDouble( kvn[1].trim());
        							}
        						}
        					}
        				}

        				if ( tp1 != Double.POSITIVE_INFINITY && tp2 != Double.POSITIVE_INFINITY )
        				{
        					// keep thresholds sorted in ascending order
        					int ip = -1;
        					for ( int jx = 0; jx < thresholds.size(); jx++ ) 
        					{
        						if ( tp1 < thresholds.get( jx ) ) 
        						{
        							ip = jx;
        							break;
        						}
        					}

        					if ( ip != - 1 ) 
        					{
        						thresholds.add( ip, tp1 );
        						breakpoints.add( ip, tp2 );
        					} else {
        						thresholds.add( tp1 );
        						breakpoints.add( tp2 );
        					}
        				}
        			}
        		}
        	}
        }

        if ( config.has( RV( 106 )))
        {
        	zones.clear();

        	String[] pairs = ((String)config.get(RV( 338))).split( "" );
        	if ( pairs != null )
        	{
        		for ( String pair : pairs) 
        		{
        			if ( CollectionUtil.isEmptyText( pair ) ) continue;

        			String[] kvPair = pair.split( "" );
        			if ( kvPair != null && ( kvPair.length == 2 ))
        			{
        				String key = null;
        				RangePair v = null;

        				for( int ix = 0; ix < 2; ix++) {
        					String valPart =kvPair[ix].trim();

        					if ( valPart.contains( "" ) )
        					{
        						String prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 304)))
        						{
        							String[] kvn = valPart.split( "" );

        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV( 261 ))) 
        							{
        								key = kvn[1].trim();
        							}
        							continue;
        						}

        						prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 325)))
        						{
        							String[] kvn = valPart.split( "" )[1].split( RV( 351 ));
        							Angles2 A = null;
        							String[] first = kvn[0].trim().split( " " );
        							double yz0 = Double.parseDouble( first[0].trim());
        							double yz1 = Double.parseDouble( first[1].trim());
        							A = new Angles2( yz0, yz1 );

        							Angles2 B= null;
        							if ( kvn.length == 1 )
        							{
        								B = A;
        							}
        							else
        							{
        								String[] second = kvn[1].trim().split( " " );
        								yz0 = Double.parseDouble( second[0].trim());
        								yz1 = Double.parseDouble( second[1].trim());
        								B = new Angles2( yz0, yz1 );
        							}

        							v = new RangePair( A, B );
        						}
        					}
        				}

        				if ( !CollectionUtil.isEmptyText( key ) && ( v != null ) )
        				{
        					zones.put( key.toLowerCase(), v );
        				}
        			}
        		}
        	}
        }

        if ( config.has( RV( 245 )))
        {
        	ranges.clear();

        	String[] pairs = ((String)config.get(RV( 49))).split( "" );
        	if ( pairs != null )
        	{
        		for ( String pair :  pairs) 
        		{
        			if ( CollectionUtil.isEmptyText( pair ) ) continue;

        			String[] kvPair = pair.split( "" );
        			if ( kvPair != null && ( kvPair.length == 2 ))
        			{
        				String key = null;
        				Angles2 v = null;

        				for ( int ix =0; ix < 2; ix++) {
        					String valPart = kvPair[ix].trim();

        					if ( valPart.contains( "" ) )
        					{
        						String prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 261)))
        						{
        							String[] kvn = valPart.split( "" );

        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV( 261))) 
        							{
        								key = kvn[1].trim();
        							}
        							continue;
        						}

        						prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 325)))
        						{
        							String[] kvn = valPart.split( "" );
        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV( 325)))
        							{
        								String[] coords = kvn[1].trim().split( " " );
        								double yz0 = Double.parseDouble( coords[0].trim());
        								double yz1 = Double.parseDouble( coords[1].trim());
        								v = new Angles2( yz0, yz1 );
        							}
        						}
        					}
        				}

        				if ( !CollectionUtil.isEmptyText( key ) && ( v != null ) )
        				{
        					if ( RV( 202 ).equalsIgnoreCase( key ) )
        					{
        						defaultRange = v;
        					}
        					else
        					{
        						ranges.put( key.toLowerCase(), v );
        					}
        				}
        			}
        		}
        	}
        }

        if ( config.has( RV( 335 )))
        {
        	scalars.clear();

        	String[] pairs = ((String)config.get(RV( 136))).split( "" );
        	if ( pairs != null )
        	{
        		for ( String pair :pairs) 
        		{
        			if ( CollectionUtil.isEmptyText( pair ) ) continue;

        			String[] kvPair = pair.split( "" );
        			if ( kvPair != null && ( kvPair.length == 2 ))
        			{
        				String key = null;
        				double v = 0;

        				for ( int ix = 0; ix < 2; ix++) {
        					String valPart = kvPair[ix].trim();

        					if ( valPart.contains( "" ) )
        					{
        						String prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 261)))
        						{
        							String[] kvn = valPart.split( "" );

        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV( 261))) 
        							{
        								key = kvn[1].trim();
        							}
        							continue;
        						}

        						prop = valPart.toLowerCase();
        						if ( prop.startsWith(RV( 325)))
        						{
        							String[] kvn = valPart.split( "" );
        							if ( ( kvn.length == 2 ) &&
        								kvn[0].trim().equalsIgnoreCase(RV( 325)))
        							{
        								v = Distance.toRadians( Double.parseDouble( kvn[1].trim()));
        							}
        						}
        					}
        				}

        				if ( !CollectionUtil.isEmptyText( key ) )
        				{
        					if ( RV( 74 ).equalsIgnoreCase( key ) )
        					{
        						defaultHeading = v;
        					}
        					else
        					{
        						scalars.put( key.toLowerCase(), v );
        					}
        				}
        			}
        		}
        	}
        }
    }
    
    public static double speedOf( String segName ) {
        if ( segName == null ) return( defaultHeading );
        
        String sName = segName.toLowerCase();
        
        double a = defaultHeading;
        
        if ( scalars.containsKey( sName ))
        {
        	a = scalars.get( sName );
        }
        return a;
    }
    
    public static String formatSpeed ( String key ) {
    	return( String.valueOf( 1000L * Math.round( Distance.toDegrees( speedOf( key )) * 1000.0 ) / 1000.0 / 1000.0 ) + "" );
    }

    public static Angles2 rangeFor( String segName ) {
        if ( segName == null ) return( defaultRange );
        
        String sName = segName.toLowerCase();
        
        Angles2 A = defaultRange;
         
        if ( ranges.containsKey( sName ))
        {
        	A = ranges.get( sName );
        }
        return A;
    }
    
    public static Angles2 rangeOf( String prop, String segment ) {
    	segment = ( segment != null ? segment.toLowerCase() : "" ); 

    	RangePair rp = zones.get( segment );
    	if ( rp == null ) return new Angles2( -defaultHalfWidth, defaultHalfWidth );
        
        if ( ( prop == RV( 141 ) ) ||
        	(prop == RV( 341 ) ) )
        {
        	return( rp.getFirst() );
        }
        else if ( prop == RV( 257 ) )
        {
        	return( rp.getSecond() );
        }
        
        return null;
    }

    public static String rangeText( String prop, String segment ) {
        Angles2 I = rangeOf( prop, segment );
        
        return( rangeToText( I ));
    }
    
    public static String headingText() {
        String text = "";
        
        double ix = turnAngleRad * 180.0 / Math.PI;
        
        long iv = ( Math.round ( ix * 1e3 ));
        
        double v = 1000L * iv / 1e3 / 1e3;
        text = String.valueOf ( v ) + text;
        
        return text;
    }
    
    public static String doubleToText( double d ) {
        return( rangeToText( rangeForDistance( d ) ));
    }
    
    public static String speedLimitText() {
        return( formatDegrees( speedLimit ));
    }
    
    public static String crossWidthText() {
        return( formatDegrees( crossWidth ));
    }
    
    public static String rampLengthText() {
        return( formatDegrees( rampLength ));
    }
 
    public static String sideGapText() {
        return( formatDegrees( sideGap ));
    }
    
    public static String segmentText( BaseSurface segment) {
        return( formatDegrees ( segment.getMeasure() ));
    }
    
    public static String maxOffsetText() {
        return( formatDegrees( maxOffset ));
    }
    
    public static String unitStepText() {
        return( formatDegrees ( unitStep  ));
    }
    
    public static String formatDegrees( double val ) {
        String text = "";
        
        if ( val == Double.POSITIVE_INFINITY ||
            ( val == Double.NEGATIVE_INFINITY )) return( text );
        
        long v = ( Math.round( val * 1e3 ));
        
        val = 1000L * v / 1e3;
        
        text = String.valueOf ( (int )val ) + RV( 48);
        
        return text;
    }
    
    public static String curveAngleText() {
        String text = "";
        
        double ix = curveAngle * 180.0 / Math.PI;
        
        long iv = ( Math.round ( ix * 1e3 ));
        
        double v = 1000L * iv / 1e3 / 1e3;
        text = String.valueOf ( v ) + text;
        
        return text;
    }
    
    public static String[] pathsFor ( String segmentName) {
		if ( segmentName.equals( RV( 188 )))
			return( Settings4.secondaryPaths());
		if ( segmentName.equals( RV( 339 )))
			return( tertiaryPaths());
        
        return( primaryPaths());
    }
    
    public static boolean enabledFor( String segmentName ) {
		if ( segmentName.equals( RV( 188 ))) return( secondaryEnabled());
		if ( segmentName.equals( RV( 339 ))) return( tertiaryEnabled());
        return( primaryEnabled());
    }
    
    public static int laneCountFor( String segmentName ) {
		if ( segmentName.equals( RV( 7 )))
			return( secondaryLaneCount());
		if ( segmentName.equals( RV( 339 )))
			return( tertiaryLaneCount());
        return( primaryLaneCount());
    }
    
    public static String nameFor( String segmentName ) {
		if ( segmentName.equals( RV( 107 )))
			return( secondaryName());
		if ( segmentName.equals( RV( 239 )))
			return( tertiaryName());
        return( primaryName());
    }
    
    public static ArrayList<PropertyBag> listFor( String segmentName ) {
		if ( segmentName.equals( RV( 188 )))
			return( secondaryList());
		if ( segmentName.equals( RV( 339 )))
			return( tertiaryList());
        return( primaryList());
    }
    
    public static PropertyBag configFor( String segmentName ) {
		if ( segmentName.equals( RV( 188 )))
			return( secondaryConfigOrNull());
		if ( segmentName.equals( RV( 339 )))
			return( tertiaryConfigOrNull());
        return( primaryConfigOrNull());
    }
    
    public static String rawValueFor( String segmentName ) {
		if ( segmentName.equals( RV( 188 )))
			return( ( String )config.get( RV( 83 )));
		if ( segmentName.equals( RV( 339 )))
			return( ( String )config.get( RV( 299 )));
        return( ( String )config.get( RV( 12 )));
    }
  
    public static String rangeTextFor( String target ) {
    	Angles2 r = rangeFor( target );
    	
    	return( rangeToText( r ));
    }
    
    public static String rangeToText( Angles2 r ) {
    	String text = "";
    	
    	if ( r == null ) return( text );
        
        if ( r.x == -r.y ) {
            long rv = ( Math.round ( Math.abs( r.x ) * 1e3 ));

            float v =   ( 1000L * rv / 1e3f );

            text = RV( 163 )+ String.valueOf ( (int )v) + RV( 146);
        } else {
            long rv = ( Math.round ( r.x * 1e3 ));

            float v =   ( 1000L * rv / 1e3f );

            text = String.valueOf( ( int )v);
            
            rv = ( Math.round ( r.y * 1e3 ));

            v =   ( 1000L * rv / 1e3f );
            
            text += RV( 47)  + String.valueOf ( ( int) v) + RV( 146);
        }
        
        return text;
    }    
    
    public static List<String> groupsContaining ( String fdc ) {
      	if ( groupings == null ) return null;

      	List<String> L = new ArrayList<>();

      	for ( Map.Entry<String, List<String>> entry : groupings.entrySet()) {
      		String key = entry.getKey();
        	List<String> vList = entry.getValue();

        	if ( CollectionUtil.isEmpty( vList ) ) {
        		continue;
        	}

        	if ( vList.contains ( fdc )) {
        		L.add( key );
        	}
        }
        
        return L;
	}
      
    private static boolean isAllowed( String fdcGroup, String className ) {
      	if ( groupings == null ) return true;

      	List<String> L = groupings.get( fdcGroup );
      	if ( CollectionUtil.isEmpty( L )) return false;

      	for ( String name : L ) {
      		if ( name.equalsIgnoreCase( className )) return true;
      	}
     return false;
	}
    
    public static boolean isSegmentAllowed( String fdcGroup, BaseSurface segment ) {
      	if ( segment == null ) return false;
     return isAllowed( fdcGroup, segment.getTypeName() );
	}

	public static boolean containsKeyA( String clsName ) { return clsName.contains( RV( 357 ) ); }
    public static boolean containsKeyB( String clsName ) { return clsName.contains( RV( 19 ) ); }
    public static boolean containsKeyC( String clsName ) { return clsName.contains( RV( 308 ) ); }
    public static boolean containsKeyD( String clsName ) { return clsName.contains( RV( 317 ) ); }
    public static boolean containsKeyE( String clsName ) { return clsName.contains( RV( 284 ) ); }
    public static boolean containsKeyF( String clsName ) { return clsName.contains( RV( 359 ) ); }
    public static boolean containsKeyG( String clsName ) { return clsName.contains( RV( 181 ) ); }
    public static boolean containsKeyH( String clsName ) { return clsName.contains( RV( 287 ) ); }
    
    public static String stripMarkers( String cls )
    {
    	return (cls.replace( RV( 18 ), "" ).replace( RV( 167 ), ""));
    }
    
    public static void enableIndex()
    {
    	indexDirty = true;
    }

    public static void rebuildIndex()
    {
    	if (!indexDirty)  return;
    	
    	segmentIndex.clear();

    	for ( ViewHost seg : Settings4.segmentGroups ) {
    		if ( seg == null) continue;

    		List<BaseSurface> L = seg.getSurfaces();

    		if ( CollectionUtil.isEmpty( L )) continue;

    		for ( BaseSurface segment : L ) {
    			String name = ( String )segment.getProperty( RV( 62));

    			if ( name == null ) {
    				name = ( String )segment.getProperty( RV( 323 ));

    				if ( name != null && ( name.equals( segment.getName() )))
    					name = null;
    			}

    			if ( name == null ) continue;

    			BaseSurface[] pair = segmentIndex.get( name );
    			if ( pair == null )
    			{
    				pair = new BaseSurface[2];
    				pair[0] = null;
    				pair[1] = null;

    				segmentIndex.put( name, pair );
    			}

    			if ( pair[0] == null ) pair[0] = segment;
    			else pair[1] = segment;
    		}
    	}
    	
    	indexDirty = false;
    }
    
    public static BaseSurface findSibling( BaseSurface surface )
    {
    	if ( surface == null ) return( null );
    	
    	if ( indexDirty ) rebuildIndex();
    	
    	String compName = ( String )surface.getProperty( RV( 62));
    	
		if ( compName == null ) {
			compName = ( String )surface.getProperty( RV( 40 ));
			
			if ( ( compName != null ) && ( compName.equals( surface.getName() )))
				compName = null;
		}

		if ( compName == null ) return null;
    	
    	BaseSurface[] pair = segmentIndex.get( compName );
    	
    	if ( pair == null ) return( null );
    	
    	if ( pair[0] != surface ) return( pair[0] );
    	if ( pair[1] != surface ) return( pair[1] );
    	
    	return( null );
    }
    
    public static List<BaseSurface> segmentsWithName( String compName )
    {
    	List<BaseSurface> L = null;

		for ( ViewHost seg : Settings4.segmentGroups ) {
			if ( seg == null) continue;

			List<BaseSurface> L0 = seg.getSurfaces();

			if ( CollectionUtil.isEmpty( L0 )) continue;
		
			for ( BaseSurface segment : L0 ) {
				String name = ( String )segment.getProperty( RV( 61 ));

	    		if ( ( name == null ) || !name.equals( compName )) continue;

	    		if ( L == null )
	    		{
	    			L = new ArrayList<>();
	    		}

	    		L.add( segment );
			}
    	}

    	return( L );
    }
        
    public static String[] primaryPaths() {
        if ( primaryConfig == null ) return null;

        return ( String[] )primaryConfig.get( RV( 122 ));
    }
    
    public static int primaryLaneCount() {
        if ( primaryConfig == null ) return( DEFAULT_LANE_COUNT );
        
        if ( primaryConfig.has( RV( 185 ))) {
            return Integer.parseInt( ( String )primaryConfig.get( RV( 3 )));
        }

        return( DEFAULT_LANE_COUNT );
    }
    
    public static boolean primaryEnabled() {
        if ( primaryConfig == null ) return ( ENABLED);
        
        if ( primaryConfig.has( RV( 266 ))) {
            String value = ( String )primaryConfig.get( RV( 266 ));
            return( !value.equalsIgnoreCase(RV( 361 )));
        }

        return( ENABLED);
    }
    
    public static String primaryName() {
        if ( primaryConfig == null ) return null;

        return ( String )primaryConfig.get( RV( 247 ));
    }
    
    public static ArrayList<PropertyBag> primaryList() {
        if ( primaryConfig == null ) return null;

        return ( ArrayList<PropertyBag> )primaryConfig.get( RV( 169 ));
    }
    
    public static PropertyBag primaryConfigOrNull() {
        if ( primaryConfig == null ) return null;

        return ( PropertyBag )primaryConfig.get( RV( 157 ));
    }

    public static String[] secondaryPaths() {
        if ( secondaryConfig == null) return null;

        return ( String[] )secondaryConfig.get( RV( 122 ));
    }
    
    public static int secondaryLaneCount() {
        if ( secondaryConfig == null ) return( DEFAULT_LANE_COUNT );
        
        if ( secondaryConfig.has( RV( 3 ))) {
            return Integer.parseInt( ( String )secondaryConfig.get( RV( 3 )));
        }

        return( DEFAULT_LANE_COUNT );
    }
    
    public static boolean secondaryEnabled() {
        if ( secondaryConfig == null ) return ( ENABLED);
        
        if ( secondaryConfig.has( RV( 51 ))) {
            String value = ( String )secondaryConfig.get( RV( 266 ));
            return( !value.equalsIgnoreCase(RV( 313 )));
        }

        return( ENABLED);
    }
   
    public static String secondaryName() {
        if ( secondaryConfig == null ) return null;

        return ( String )secondaryConfig.get( RV( 247 ));
    }
    
    public static ArrayList<PropertyBag> secondaryList() {
        if ( secondaryConfig == null ) return null;

        return ( ArrayList<PropertyBag> )secondaryConfig.get( RV( 169 ));
    }
    
    public static PropertyBag secondaryConfigOrNull() {
        if ( secondaryConfig == null ) return( null );
        
        return ( PropertyBag )secondaryConfig.get( RV( 157 ));
    }
    
    public static String[] quaternaryPaths() {
        if ( quaternaryConfig == null ) return null;

        return ( String[] )quaternaryConfig.get( RV( 122 ));
    }
    
    public static int quaternaryLaneCount() {
        if ( quaternaryConfig == null ) return( DEFAULT_LANE_COUNT );
        
        if ( quaternaryConfig.has( RV( 3 ))) {
            return Integer.parseInt( ( String )quaternaryConfig.get( RV( 3 )));
        }

        return( DEFAULT_LANE_COUNT );
    }
    
    public static boolean quaternaryEnabled() {
        if ( quaternaryConfig == null ) return ( ENABLED);
        
        if ( quaternaryConfig.has( RV( 266 ))) {
            String value = ( String )quaternaryConfig.get( RV( 266 ));
            return( !value.equalsIgnoreCase(RV( 361 )));
        }

        return( ENABLED);
    }
  
    public static String quaternaryName() {
        if ( quaternaryConfig == null ) return null;

        return ( String )quaternaryConfig.get( RV( 247 ));
    }
    
    public static ArrayList<PropertyBag> quaternaryList() {
        if ( quaternaryConfig == null ) return null;

        return ( ArrayList<PropertyBag> )quaternaryConfig.get( RV( 169 ));
    }
    
    public static PropertyBag quaternaryConfigOrNull() {
        if ( quaternaryConfig == null ) return( null );
        
        return ( PropertyBag )quaternaryConfig.get( RV( 157 ));
    }

    public static String[] tertiaryPaths() {
        if ( tertiaryConfig == null ) return null;

        return ( String[] )tertiaryConfig.get( RV( 122 ));
    }
    
    public static int tertiaryLaneCount() {
        if ( tertiaryConfig == null ) return( DEFAULT_LANE_COUNT );
        
        if ( tertiaryConfig.has( RV( 3 ))) {
            return Integer.parseInt( ( String )tertiaryConfig.get( RV( 3 )));
        }

        return( DEFAULT_LANE_COUNT );
    }
    
    public static boolean tertiaryEnabled() {
        if ( tertiaryConfig == null ) return ( ENABLED);
        
        if ( tertiaryConfig.has( RV( 266 ))) {
            String value = ( String )tertiaryConfig.get( RV( 266 ));
            return( !value.equalsIgnoreCase(RV( 361 )));
        }

        return( ENABLED);
    }
    
    public static String tertiaryName() {
        if ( tertiaryConfig == null ) return null;

        return ( String )tertiaryConfig.get( RV( 294 ));
    }
    
    public static ArrayList<PropertyBag> tertiaryList() {
        if ( tertiaryConfig == null ) return null;

        return ( ArrayList<PropertyBag> )tertiaryConfig.get( RV( 183 ));
    }
    
    public static PropertyBag tertiaryConfigOrNull() {
        if ( tertiaryConfig == null ) return( null );
        
        return ( PropertyBag )tertiaryConfig.get( RV( 157 ));
    }

    /** How quad selections are drawn: their outline and axes, stroke, fill, and the labels shown. */
    public static boolean showOutline = true;

    public static Color strokeColor = Color.white;

    public static float strokeWidth = 1.0f;

    public static Color fillColor = Color.cyan;

    public static float fillAlpha = 0.3f;

    public static boolean snapEnabled = true;

    public static boolean showSize = true;

    public static boolean showArea = false;

    /** How far an image sample may lie off a quad's plane and still count, in metres. */
    public static double tolerance = 0.05;

    /** Whether the views draw the control points of the surfaces. */
    public static boolean cpEnabled;

    /** The text of the unit step of the measures. */
    public static String unitText() {
        return unitStepText();
    }

    /** The settings of the survey tables' columns, and the columns written by a table export. */
    public static PropertyBag columnSettings = new PropertyBag();

    public static String[] defaultColumns = new String[0];

    public static String[] lineColumns = new String[0];

    public static String[] splineColumns = new String[0];

    /** The part of the surveyed surfaces the tables show, from and to, in percent of their count. */
    public static Integer rangeStart = 0;

    public static Integer rangeEnd = 100;

    /** How quads are drawn and fitted: the faces, the margins of their pictures, their borders and gaps. */
    public static boolean showFaces = true;

    public static double padLeft = 0.0, padTop = 0.0, padRight = 0.0, padBottom = 0.0;

    public static double minX = 0.0, minY = 0.0, maxX = 1.0, maxY = 1.0;

    public static double alignmentTolerance = 0.01;

    public static boolean fillWhenLocked = true, fillWhenUnlocked = false;

    public static double borderWhenLocked = 1.0, borderWhenUnlocked = 1.0;

    public static double flagLocked = 0.0, flagUnlocked = 0.0;

    public static Color extraLocked = Color.black, extraUnlocked = Color.black;

    public static double pad = 0.0, innerPad = 0.0, frameGap = 0.0, frameOffset = 0.0;

    /** How far a hole reaches above the hole paired with it: this share of their distance, at most {@code maxHeight} metres. */
    public static double heightFactor = 1.0;

    public static double maxHeight = 1.0;

    /** How a hole's cut is exported: the mesh's resolution, smoothing steps, simplification and tolerance, in metres. */
    public static double exportResolution = 0.01;

    public static int exportSmoothing = 0;

    public static double exportSimplification = 0.0;

    public static double exportTolerance = 0.001;

    public static boolean exportTextures = true, exportNormals = true, exportColors = true, exportHidden = false;

    /** How far around a hole's outline its image is sampled for a fit, in metres, and every how many pixels. */
    public static double fitMargin = 0.05;

    public static int sampleStep = 1;
}
