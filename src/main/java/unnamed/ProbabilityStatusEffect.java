package unnamed;

public class ProbabilityStatusEffect extends StatusEffect {
	private double probability;
	private static final String[] stringTable;

	public ProbabilityStatusEffect(Listener listener) {
		super(listener);
	}
	
	public void setProbability(double n) {
		probability = n;
	}
	
	@Override
	public String describe(boolean detailed) {
		int n = Intersection.primaryFlag();
		String s = new Messages(stringTable[15]).toString() + "";
		
		switch (getDetectOrdinalMap()[stage.ordinal()]) {
		case 1:
			s += new Messages(stringTable[5]).toString();
			if(n == 0)
				s += new Messages(stringTable[7]).toString();
			break;
		case 3:
			s += new Messages(stringTable[7]).toString();
			break;
		}
		String result = null;
		switch (getStatusOrdinalMap()[status.ordinal()]) {
		case 1:
			result = s + new Messages(stringTable[10]).toString();
			if(probability != 0) {
				result += stringTable[8];
				result += stringTable[16] + String.format(stringTable[11], probability) + stringTable[0];
			}
			if(magnitude > 0) 
				result += stringTable[12] + (int)magnitude + stringTable[1];
			break;
		case 2:
			result = s + new Messages(stringTable[13]).toString()
					+ stringTable[2];
			result += stringTable[4] + String.format(stringTable[6], probability) + stringTable[3];
			break;
		case 3:
			result = s + new Messages(stringTable[14]).toString() + "";
			break;
		}
		if (detailed && note != null)
			result += stringTable[9] + note;
		return result;
	}
	
	public static void createDetectFail(Listener listener) {
		ProbabilityStatusEffect pse = new ProbabilityStatusEffect(listener);
		pse.setStage(Stage2.DETECT);
		pse.setStatus(Status.DONE_FAIL);
		TaskScheduler.dispatchEvent(new Job2(pse));
	}
	
	public static void createDetectSuccess(Listener listener, double probability) {
		ProbabilityStatusEffect pse = new ProbabilityStatusEffect(listener);
		pse.setStage(Stage2.DETECT);
		pse.setStatus(Status.DONE_SUCCESS);
		pse.setProbability(probability);
		TaskScheduler.dispatchEvent(new Job2(pse));
	}

	@Override
	public int getKind() {
		return 3;
	}

	// fields
	private static volatile int[] detectOrdinalMap;
	
	static int[] getDetectOrdinalMap(){
	    try {
	        int[] cached = ProbabilityStatusEffect.detectOrdinalMap;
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
	    ProbabilityStatusEffect.detectOrdinalMap = newOrdinalMap;
	    return newOrdinalMap;
	}
	private static volatile int[] statusOrdinalMap;
	static int[] getStatusOrdinalMap(){
	    try {
	        int[] cached = ProbabilityStatusEffect.statusOrdinalMap;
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
	    ProbabilityStatusEffect.statusOrdinalMap = newOrdinalMap;
	    return newOrdinalMap;
	}

    static {
        String[] arrstring = new String[17];
        int n = 0;
        String string = "";
        int n2 = "".length();
        char c = '\u0003';
        int n3 = -1;
        int seed = 15;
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
                        mask = 10;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 23;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 102;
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
            seed = 99;
            lastSource = true;
        }
    }

	/** Shows a failed detection for the target (null: for no job). */
	public static void pulseRed(StatusTarget target) {
		createDetectFail(target instanceof Listener ? (Listener) target : null);
	}
}
