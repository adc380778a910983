package unnamed;

public class LevelEffect extends StatusEffect {
	// fields
	private int level;
	private double probability;
	private static final String[] stringTable;
	
	public LevelEffect(Listener listener) {
		super(listener);
	}

	public void setLevel(int el) {
		level = el;
	}
	
	public void setProbability(double p) {
		probability = p;
	}
	
	@Override
	public String describe(boolean detailed) {
		int o = Intersection.secondaryFlag();
		String s = new Messages(stringTable[18]).toString() + "";
		
		switch (getDetectOrdinalMap()[stage.ordinal()]) {
		case 1:
			s += new Messages(stringTable[12]).toString();
			if(o != 0) {
				s += new Messages(stringTable[5]).toString();
				s += new Messages(stringTable[3]).toString();
			}
			break;
		case 2:
			s += new Messages(stringTable[5]).toString();
			if(o != 0)
				s += new Messages(stringTable[3]).toString();
			break;
		case 3:
			s += new Messages(stringTable[3]).toString();
			break;
		}
		String result = null;
		switch (getStatusOrdinalMap()[status.ordinal()]) {
		case 1:
			result = s + new Messages(stringTable[10]).toString();
			if(probability != 0 && level != 0) {
				result += stringTable[0];
				result += stringTable[6] + String.format(stringTable[8], probability);
				result += stringTable[19];
				result += level + stringTable[1];
			}
			if(magnitude > 0) 
				result += stringTable[2] + (int)magnitude + stringTable[4];
			break;
		case 2:
			result = s + new Messages(stringTable[9]).toString()
					+ stringTable[7];
			result += stringTable[15] + String.format(stringTable[16], probability);
			result += stringTable[11] + level + stringTable[13];
			break;
		case 3:
			result = s + new Messages(stringTable[17]).toString() + "";
			break;
		}
		if (detailed && note != null)
			result += stringTable[14] + note;
		return result;
	}

	@Override
	public int getKind() {
		return 1;
	}

	public static void create(Listener listener, Stage2 stage, Status status, Item item, String defaultNote) {
		LevelEffect le = new LevelEffect(listener);
		le.setStage(stage);
		le.setStatus(status);
		le.setItem(item);
		
		if (item != null) {
			double probability = item instanceof ArcShape ? ((ArcShape)item).getProbability() : ((Analysis)item).getProbability(false);
			int level = item instanceof ArcShape ? ((ArcShape)item).getLevelCount() - 1 : 1;

			le.setProbability(probability);
			le.setLevel(level);
		}
		TaskScheduler.dispatchEvent(new Job2(le));
	}
	
	// fields
	private static volatile int[] detectOrdinalMap;
	
	static int[] getDetectOrdinalMap(){
	    try {
	        int[] cached = LevelEffect.detectOrdinalMap;
	        if (cached != null) {
	            return cached;
	        }
	    }
	    catch (NoSuchFieldError noSuchFieldError) {
	        throw noSuchFieldError;
	    }
	    int[] newOrdinalMap = new int[Stage2.values().length];
	    // a constant missing from the enum at run time is skipped
	    try {
	        newOrdinalMap[Stage2.DETECT.ordinal()] = 1;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Stage2.PROPAG.ordinal()] = 2;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Stage2.TEXTURING.ordinal()] = 3;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    LevelEffect.detectOrdinalMap = newOrdinalMap;
	    return newOrdinalMap;
	}
	
	private static volatile int[] statusOrdinalMap;

	static int[] getStatusOrdinalMap(){
	    try {
	        int[] cached = LevelEffect.statusOrdinalMap;
	        if (cached != null) {
	            return cached;
	        }
	    }
	    catch (NoSuchFieldError noSuchFieldError) {
	        throw noSuchFieldError;
	    }
	    int[] newOrdinalMap = new int[Status.values().length];
	    // a constant missing from the enum at run time is skipped
	    try {
	        newOrdinalMap[Status.ABORT.ordinal()] = 5;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Status.DONE_FAIL.ordinal()] = 3;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Status.DONE_SUCCESS.ordinal()] = 2;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Status.ONGOING.ordinal()] = 1;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    try {
	        newOrdinalMap[Status.PENDING.ordinal()] = 4;
	    }
	    catch (NoSuchFieldError noSuchFieldError) {}
	    LevelEffect.statusOrdinalMap = newOrdinalMap;
	    return newOrdinalMap;
	}

    static {
        String[] arrstring = new String[20];
        int n = 0;
        String string = "";
        int n2 = "".length();
        char c = '\u0002';
        int n3 = -1;
        int seed = 27;
        boolean lastSource = false;
        java.util.Arrays.fill(arrstring, "");
        while (true) {
            if (n2 == 0) { stringTable = arrstring; break; }
            ++n3;
            char[] chars = string.substring(n3, n3 + c).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 53;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 90;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            arrstring[n++] = new String(chars).intern();
            if ((n3 += c) < n2) {
                // every further chunk is preceded by its length
                c = string.charAt(n3);
                continue;
            }
            if (lastSource) {
                stringTable = arrstring;
                break;
            }
            string = "";
            n2 = "".length();
            c = '\u0014';
            n3 = -1;
            seed = 5;
            lastSource = true;
        }
    }
}
