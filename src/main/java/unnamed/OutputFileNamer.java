/*
 * Builds export file names by joining up to four optional parts: a base name, the settings name,
 * the settings base path and a zero-padded index. The constructor hands the file to the Platform2
 * superclass and loads a MathUtil store from the same file. getSettings looks up the AnimationSpec
 * for the stored variant, and buildName uses it only for scan-type sources. After joining the
 * parts, buildName can trim the result around a pattern. padIndex formats the index part and
 * prepends indexPrefix, which is set once at class load.
 */
package unnamed;

import java.io.File;

/**
 * Generates output file names for E57 exports from the source name,
 * the scan settings and a zero-padded index.
 */
public class OutputFileNamer extends Platform2 {

    /**
     * Key that getSettings passes to store.getSpec; it is set once in the constructor.
     */
    private String variant;
    private File file;
    private MathUtil store;

    public OutputFileNamer(Workspace frame, File file, String variant, String label, int s, boolean fg) {
        // The superclass always receives DataFormat.E57RGBBW and fixed trailing arguments,
        // whatever variant is given.
        super(frame, file, DataFormat.E57RGBBW, label, s, -1, "");
        this.variant = variant;
        this.file = file;
        // The store is loaded from the same file as the superclass, with fg passed through;
        // getSettings relies on this having run.
        this.store = MathUtil.load(this.file, fg);
    }

    public AnimationSpec getSettings() {
        return store.getSpec(variant);
    }

    /**
     * ind adds the base name, ie the settings name, iv the base path and ibs the index. A negative
     * extract keeps the text after pattern, a positive one keeps the text before it, and zero
     * keeps the whole name.
     */
    public String buildName(int num, boolean ind, boolean ie, boolean iv, boolean ibs, int extract, String pattern) {
        String base = "";

        String path = Platform2.getMarker();
        // Each optional part starts as a lone underscore separator; a part still equal to "_"
        // after filling is treated as absent and blanked below.
        String se = "_";
        String sv = "_";

        // The settings parts are filled only when getType matches ReportExporter.scanType; for
        // other types se and sv stay "_" and drop out.
        if (ReportExporter.scanType.equals(getType())) {
            final AnimationSpec ww = getSettings();
            if (ie) {
                se = se + ww.getName();
            }
            if (iv) {
                sv = sv + ww.getBasePath();
            }
        }
        // The base name carries no leading separator, unlike the other parts.
        if (ind) {
            base = getBaseName();
        }

        String index = "_";
        if (ibs) {
            index = index + padIndex(num);
        }
        // A base name of exactly "_" is dropped in the same way as an unused part.
        if (base.equals("_")) {
            base = "";
        }
        if (se.equals("_")) {
            se = "";
        }
        if (sv.equals("_")) {
            sv = "";
        }
        if (index.equals("_")) {
            index = "";
        }
        // For example, base "scan", settings name "A" and num 7 give "scan_A_" followed by
        // indexPrefix and "007".
        String string = base + se + sv + index;

        // With no base name, the string begins with the first part's separator, which is removed
        // here.
        if (string.startsWith("_")) {
            string = string.substring(1);
        }

        // negative: keep the part after the pattern, positive: keep the part before it
        if (extract != 0) {
            // If pattern is not found, the name is returned unchanged.
            final int n = string.indexOf(pattern);
            if (n > -1) {
                if (extract < 0) {
                    // For "scan_A_007" with pattern "_A", n is 4 and the result is "_007".
                    string = string.substring(n + pattern.length());
                    if (path == null) {
                        return string;
                    }
                } else {
                    // The end index is n - 1, so the character just before the pattern is also
                    // cut: "scan_A_007" with "_A" gives "sca". Math.max keeps the end at 0 when
                    // the pattern starts the string.
                    string = string.substring(0, Math.max(0, n - 1));
                }
            }
        }
        return string;
    }

    public String padIndex(int i) {
        final String string = String.valueOf(i);
        // The char array starts filled with '\0', and replace turns it into the padding zeros: 7
        // gives "007", 42 gives "042", and 1234 gets no padding.
        return indexPrefix + new String(new char[Math.max(0, 3 - string.length())]).replace('\0', '0') + string;
    }

    private static final String indexPrefix;

    // The prefix is stored XOR-masked and unpacked once at class load.
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            // A do-while runs its body at least once, so this check stops it before it reads
            // chars[0] of an empty array.
            if (chars.length == 0) { break; }
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 112;
                    break;
                case 4:
                    mask = 29;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 24;
                    break;
            }
            // The key for each character is 94 XOR a value that cycles through seven entries by
            // position.
            chars[index] = (char) (chars[index] ^ (94 ^ mask));
            index++;
        } while (index < chars.length);
        indexPrefix = new String(chars).intern();
    }

}
