package unnamed;

import geometry.Angles2;

/**
 * Parses label strings into flags, a variant, a number and derived
 * names, and builds the keys used to look values up.
 * All parsing is stateless except for the fields set in the constructor.
 */
public class LabelParser {

    private static final String[] strings;

    static {
        String[] decoded = new String[34];
        int count = 0;
        setContext(null);
        java.util.Arrays.fill(decoded, "");
        count = decodeStrings("", 17, 61, decoded, count);
        decodeStrings("", 5, 82, decoded, count);
        strings = decoded;
    }

    /* Instance fields - cached parse results */
    public boolean hasPrimeMark;
    public boolean hasAltMark;
    public boolean hasPartMark;
    public boolean hasSubPart;
    public boolean hasSuffixMark;
    public boolean hasExtra;
    // variant (-1 = none, otherwise 1 or 2)
    public int variant;

    // numeric code found on the label (-1 = none)
    public int number;
    // normalized base name (markers and code stripped)
    public String baseName;
    // label with some markers and the code stripped
    public String label;
    // original raw input string
    public String text;

    // Shared context value; null unless set through setContext.
    private static String context;

    public LabelParser(String text) {
        this.text = text;
        // flags read straight off the full label
        this.hasPrimeMark = this.text.contains(strings[16]);
        this.hasAltMark   = this.text.contains(strings[25]);
        this.hasPartMark  = this.text.contains(strings[18]);
        // initialise variant to -1, then detect the variant markers
        this.variant = -1;
        if (this.text.contains(strings[26]))  this.variant = 1;
        if (this.text.contains(strings[32])) this.variant = 2;
        // cached numeric code
        this.number = parseNumber(this.text);
        this.hasSubPart   = this.text.contains(strings[30]);
        this.hasSuffixMark = this.text.contains(strings[11]);
        // derived labels
        this.baseName = normalize(this.text);
        this.label    = stripMarkers(this.text, true, false);
        this.hasExtra     = this.text.contains(strings[33]);
    }

    /**
     * Extracts the numeric code of a label.
     *
     * @param l Label string
     * @return Number found, or -1 if none
     */
    public static int parseNumber(String l) {
        int k = -1;
        String k2 = "";
        if (l.contains(strings[6])) {
            String[] p = l.split(strings[29]);
            String prefix = strings[6];
            String code = p[1].split(strings[15])[0];
            k = Integer.parseInt(code);
            k2 = prefix + code;
            k2 = k2 + "";
        }
        return k;
    }

    /**
     * Extracts the code portion of a label, or an empty string.
     */
    public static String extractCode(String l) {
        String code = "";
        if (l.contains(strings[10])) {
            String[] parts = l.split(strings[19]);
            String raw = parts[1].split(strings[8])[0];
            String num = strings[6] + raw;
            code = num + "";
        }
        return code;
    }

    /**
     * Strips markers from the label; the second pair of markers
     * and the code are kept on request.
     */
    public static String stripMarkers(String l, boolean keepLR,
                                     boolean keepCode) {
        String k = l;
        k = k.replace(strings[24], "");
        k = k.replace(strings[31], "");
        if (!keepLR) {
            k = k.replace(strings[23], "");
            k = k.replace(strings[13], "");
        }
        if (!keepCode) {
            k = k.replace(extractCode(l), "");
        }
        return k;
    }

    /**
     * Fully normalizes a label to its base name by removing all
     * known markers and the code.
     */
    public static String normalize(String l) {
        String code = extractCode(l);
        return l.replace(strings[24], "")
                .replace(strings[31], "")
                .replace(strings[23], "")
                .replace(strings[13], "")
                .replace(strings[28], "")
                .replace(strings[7], "")
                .replace(strings[4], "")
                .replace(strings[5], "")
                .replace(strings[20], "")
                .replace(code, "");
    }

    // ================================================================
    // Canonical key building + value lookup
    // ================================================================

    /**
     * Builds the lookup key for a label from its variant, number
     * and flags.
     */
    public static String buildName(String label, int v, int n,
                                   boolean keepA, boolean keepAr,
                                   boolean keepBb,
                                   boolean keepBb2, boolean keepDr) {
        String seg = getContext();
        String prefix = strings[2];
        if (strings[14].equals(label)) {
            String k = prefix + strings[27];
            if (v == 1) {
                k = k + strings[23];
                if (seg != null) k = k + strings[13];
            } else if (v == 2) {
                k = k + strings[13];
            }
            if (n != -1) {
                String nx = strings[6] + n;
                nx = nx + "";
                k = k + nx;
            }
            return k;
        }
        if (keepBb) {
            String k = prefix + strings[0];
            if (v == 1) {
                k = k + strings[23];
                if (seg != null) k = k + strings[13];
            } else if (v == 2) {
                k = k + strings[13];
            }
            if (n != -1) {
                String nx = strings[6] + n;
                nx = nx + "";
                k = k + nx;
            }
            if (keepBb2) k = k + strings[24];
            return k;
        }
        if (keepAr) {
            prefix = prefix + strings[17];
        }
        String k = prefix + "" + label;
        if (!keepAr) {
            String lower = label.toLowerCase();
            if (!lower.contains(strings[22])
                    && !label.toLowerCase().contains(strings[12])) {
                k = k + (keepA ? strings[5] : strings[3]);
            }
        }
        if (v == 1) {
            k = k + strings[23];
            if (seg != null) k = k + strings[13];
        } else if (v == 2) {
            k = k + strings[13];
        }
        if (n != -1) {
            String nx = strings[6] + n;
            nx = nx + "";
            k = k + nx;
        }
        if (keepBb2) k = k + strings[24];
        if (!keepAr && keepDr) k = k + strings[31];
        return k;
    }

    /**
     * Builds the qualified key for a label with the given
     * variant and number (-1 for none).
     */
    public static String buildKey(String b, int v, int n) {
        String seg = getContext();
        String k = qualify(b);
        if (v == 1) {
            k = k + strings[23];
            if (seg != null) k = k + strings[13];
        } else if (v == 2) {
            k = k + strings[13];
        }
        if (n != -1) {
            String nx = strings[6] + n;
            nx = nx + "";
            k = k + nx;
        }
        return k;
    }

    /** Prefixes a label for key building; one special label maps to a fixed key. */
    public static String qualify(String b) {
        if (strings[21].equalsIgnoreCase(b)) {
            return strings[1];
        }
        String prefix = strings[9] + strings[17];
        return prefix + "" + b;
    }

    /** Sets the shared context value. */
    public static void setContext(String arm) {
        context = arm;
    }

    /** Gets the shared context value. */
    public static String getContext() {
        return context;
    }

    /**
     * Looks a label up in a PropertyBag: first with variant and
     * number, then without the variant, then without both.
     *
     * @return the stored value, or null if no key was found
     */
    public static Object lookupValue(PropertyBag p, String label,
                                     int wKind, int mK,
                                     boolean keepA, boolean keepAr,
                                     boolean keepBb,
                                     boolean keepBb2, boolean keepDr) {
        String kN = buildName(label, wKind, mK,
                keepA, keepAr, keepBb, keepBb2, keepDr);
        if (p.containsKey(kN)) {
            return p.getValue(kN);
        }
        String pN = buildName(label, -1, mK,
                keepA, keepAr, keepBb, keepBb2, keepDr);
        if (p.containsKey(pN)) {
            return p.getValue(pN);
        }
        String yN = buildName(label, -1, -1,
                keepA, keepAr, keepBb, keepBb2, keepDr);
        if (p.containsKey(yN)) {
            return p.getValue(yN);
        }
        return null;
    }

    /**
     * Convenience overload taking a pre-built LabelParser.
     */
    public static Object lookupValueOf(PropertyBag m,
                                       LabelParser lp) {
        return lookupValue(m, lp.baseName, lp.variant, lp.number,
                lp.hasPartMark, lp.hasPrimeMark,
                lp.hasAltMark, false, false);
    }

    /**
     * Checks whether the value stored for a label lies inside
     * the open range (r.x, r.y).
     *
     * @return 1=inside, 0=outside, -1=missing input or value
     */
    public static int classifyInRange(
            PropertyBag m, String label, int v, int n,
            Angles2 r) {
        String ctx = getContext();
        // guard against missing inputs
        if (m == null || label == null || r == null) return -1;
        Object val = lookupValue(m, label, v, n,
                false, false, false, false, false);
        if (val == null) return -1;
        double d = ((Double) val).doubleValue();
        String key = buildName(label, v, n,
                false, false, false, false, false);
        if (Settings4.containsKeyB(key)) {
            // reduces a copy of the value by multiples of PI
            double d2 = d;
            if (d2 < 0.0) {
                d2 += Math.PI;
                if (ctx != null) {
                    d2 -= Math.PI;
                }
            }
            while (d2 > Math.PI) {
                d2 -= Math.PI;
            }
            // the value also matches when shifted down by PI
            if (d2 > r.x && d2 < r.y) return 1;
            if (d2 - Math.PI > r.x
                    && d2 - Math.PI < r.y) return 1;
            return 0;
        }
        if (d > r.x && d < r.y) return 1;
        return 0;
    }

    // Decodes a run of XOR-masked chunks; after the first chunk each one
    // is preceded by a character holding its length.
    private static int decodeStrings(String blob, int firstLength, int key,
                                     String[] out, int count) {
        int length = blob.length();
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            if (length == 0) { return count; }
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 77;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 33;
                        break;
                    case 5:
                        mask = 1;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }
}
