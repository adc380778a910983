package unnamed;

import annotations.NonNull;

import java.util.Iterator;
import java.util.Map;

public class ObfuscationOptions {

    private static final java.lang.String keyPrefix;
    private static final java.lang.String keyAlias;
    private static final java.lang.String keyFlag;
    private static final java.lang.String keyLevel;
    private static final java.lang.String keyMode;
    private static final java.lang.String keyScale;
    private static final java.lang.String keyTarget;
    private static final java.lang.String keySuffix;
    private static int phase;

    private double ratio;
    private int priority;
    private boolean inlineMode;
    private Container2 target;
    private final Account2 environment;
    private java.nio.file.Path outputPath;
    private ClashMode mode;

    private static final java.lang.String[] keyTable;

    public ObfuscationOptions(@NonNull Container2 target) {
        this.priority = (int) target.getPriority();
        this.inlineMode = target instanceof Item;
        this.outputPath = null;
        this.target = target;
        this.environment = target.getAccount();
        this.mode = ClashMode.CLASH;
        this.ratio = ViewOptions.getInstance().getDefaultRatio();
    }

    public ObfuscationOptions(java.util.Map<java.lang.String, java.lang.Object> options, @NonNull Account2 environment) {
        this.environment = environment;
        this.applyOptions(options);
    }

    protected void applyOptions(java.util.Map<java.lang.String, java.lang.Object> customOpts) {
        int tmp = getPhase();
        Iterator<Map.Entry<java.lang.String, java.lang.Object>> iterator = customOpts.entrySet().iterator();
        // while the phase is zero the first entry is read without checking hasNext
        boolean checkNext = tmp != 0;

        while (true) {
            if (checkNext && !iterator.hasNext()) {
                break;
            }
            checkNext = true;

            Map.Entry<java.lang.String, java.lang.Object> e = iterator.next();
            java.lang.String key = e.getKey();
            java.lang.Object value = e.getValue();

            // a matched key jumps to its setter; while the phase is zero it falls through the setters below it
            pathStep:
            {
                ratioStep:
                {
                    modeStep:
                    {
                        switch (key.hashCode()) {
                            case -1545477013:
                                if (!key.equals(keyTable[10]))
                                    continue;
                                break ratioStep;
                            case -1111864265:
                                if (!key.equals(keyTable[7]))
                                    continue;
                                break pathStep;
                            case 3355:
                                if (!key.equals(keyTable[16]))
                                    continue;
                                break;
                            case 853619891:
                                if (!key.equals(keyTable[13]))
                                    continue;
                                this.setInlineMode(value != null);
                                if (tmp != 0)
                                    continue;
                                break;
                            case 1963210064:
                                if (!key.equals(keyTable[11]))
                                    continue;
                                break modeStep;
                            default:
                                continue;
                        }

                        this.setPriority((java.lang.Integer) value);
                        if (tmp != 0)
                            continue;
                    }

                    this.setMode(!(boolean) value ? ClashMode.NONE : ClashMode.CLASH);
                    if (tmp != 0)
                        continue;
                }

                this.setRatio((double) value);
                if (tmp != 0)
                    continue;
            }

            this.setOutputPath(value);
        }

        this.applyConfig();
    }

    private void applyConfig() {
        int tmp = resolveLimit();
        ObfuscationManager env = this.environment.getServices().getManager();
        int tmp2 = tmp;

        if (this.isInlineMode()) {
            this.setTarget(env.findByIndex(this.getPriority()));

            if (tmp2 == 0)
                return;
        }

        this.setTarget(env.findById((long) this.getPriority()));
    }

    public Container2 getTarget() {
        return this.target;
    }

    private void setTarget(Container2 c) {
        this.target = c;
    }

    public double getRatio() {
        return this.ratio;
    }

    private void setRatio(double d) {
        this.ratio = d;
    }

    public boolean isClashing() {
        return this.mode == ClashMode.CLASH;
    }

    public boolean isInlineMode() {
        return this.inlineMode;
    }

    private void setInlineMode(boolean selected) {
        this.inlineMode = selected;
    }

    private int getPriority() {
        return this.priority;
    }

    private void setPriority(int priority) {
        this.priority = priority;
    }

    private java.nio.file.Path getOutputPath() {
        return this.outputPath;
    }

    private void setOutputPath(java.lang.Object path) {
        this.outputPath = PathConverter.toPath(path);
    }

    public ClashMode getMode() {
        return this.mode;
    }

    private void setMode(ClashMode mode) {
        this.mode = mode;
    }

    public java.lang.String getTargetLabel() {
        return this.target != null ? this.target.getLabel() : "";
    }

    public java.lang.Object getOption(java.lang.String key, java.lang.String... modifiers) {
        switch (key.hashCode()) {
            case -892481550:
                if (!key.equals(keyTable[5]))
                    break;
                return this.getMode() == ClashMode.CLASH ? Boolean.TRUE : Boolean.FALSE;
            case 3373707:
                if (!key.equals(keyTable[8]))
                    break;
                return this.getTargetLabel();
            case 3575610:
                if (!key.equals(keyTable[1]))
                    break;
                return this.getTarget().getKind();
            case 224519530:
                if (!key.equals(keyTable[3]))
                    break;
                return this.getTargetName();
            case 1706859993:
                if (!key.equals(keyTable[17]))
                    break;
                return this.getModeName();

            default:
                break;
        }

        return this.target != null ? this.target.getOption(key, modifiers) : null;
    }

    private java.lang.Object getModeName() {
        return this.getMode() != null ? this.getMode().toString() : "";
    }

    private java.lang.String getTargetName() {
        if (this.target == null)
            return null;

        if (this.target instanceof Document3) {
            ((Document3) this.target).getDisplayName();
        }

        return this.target.getDisplayName();
    }

    public void toggleMode() {
        int tmp = resolveLimit();
        if (this.getMode() == ClashMode.CLASH) {
            this.setMode(ClashMode.NONE);

            if (tmp != 0)
                this.setMode(ClashMode.CLASH);
        } else {
            this.setMode(ClashMode.CLASH);
        }

        ViewOptions.getInstance().refresh();
        ViewOptions.getInstance().select(this);
    }

    public static void setPhase(int phase) {
        ObfuscationOptions.phase = phase;
    }

    public static int getPhase() {
        return ObfuscationOptions.phase;
    }

    public static int resolveLimit() {
        return getPhase() == 0 ? 6 : 0;
    }

    static {
        java.lang.String[] chars = new java.lang.String[18];
        int idx = 0;
        java.lang.String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0004';
        int index = -1;

        setPhase(78);

        int key2 = 88;
        boolean secondTable = false;

        // two packed tables of length-prefixed segments; each character is XORed with the
        // table's key and a mask cycling every seven positions
        java.util.Arrays.fill(chars, "");
        while (true) {
            if (packedLength == 0) break;
            index++;
            char[] tmp = packed.substring(index, index + segmentLength).toCharArray();

            int counter = 0;
            do {
                int mask;
                switch (counter % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 78;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 5;
                }
                tmp[counter] = (char) (tmp[counter] ^ (key2 ^ mask));
                counter++;
            } while (counter < tmp.length);

            chars[idx++] = new java.lang.String(tmp).intern();

            if ((index += segmentLength) < packedLength) {
                segmentLength = packed.charAt(index);
            } else if (!secondTable) {
                packed = "";
                packedLength = "".length();
                segmentLength = '\u0002';
                index = -1;
                key2 = 97;
                secondTable = true;
            } else {
                break;
            }
        }

        keyTable = chars;

        java.lang.String[] table = keyTable;
        keyTarget = table[9];
        keyPrefix = table[2];
        keySuffix = table[0];
        keyAlias = table[12];
        keyMode = table[15];
        keyLevel = table[14];
        keyScale = table[4];
        keyFlag = table[6];
    }

}
