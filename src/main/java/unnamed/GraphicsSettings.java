/*
 * Holds one graphics configuration (quality tier, level, an extra flag and two counts), reads it
 * from the live render state and writes it back there. A config file's lines are parsed into the
 * static loadedSettings, which loadStream first fills from detect() so that keys the file omits
 * keep their live values. Memory-based caps are then set in static fields, and apply() reads the
 * fields only through the capping getters. The static warned flag blocks apply() from changing
 * render state, and previousSettings is the snapshot that dump() compares against and
 * resetPrevious() restores.
 */
package unnamed;

import annotations.NonNull;

import app.opencl.ClContext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

public class GraphicsSettings
{
    public static final String DEFAULT_KEY_A;

    private static final String
            DEFAULT_KEY_B,
            DEFAULT_KEY_C,
            DEFAULT_KEY_D,
            DEFAULT_KEY_E,
            DEFAULT_KEY_F,
            DEFAULT_KEY_G;

    /**
     * Used by parseLine when a tier value cannot be parsed.
     */
    public static final QualityLevel defaultTier = QualityLevel.MEDIUM;

    @NonNull
    private QualityLevel tier = defaultTier;

    /**
     * Upper bound for getTier(). applyMemoryLimits can lower it, and no code here raises it back.
     */
    public static QualityLevel recommendedTier = QualityLevel.HIGH;

    private Level2 level = Level2.VERY_LOW;

    public static Level2 recommendedLevel = Level2.MEDIUM;

    /**
     * Upper bound for getBaseLevel(). It is static, so instances created before applyMemoryLimits
     * keep their old baseLevel value but are still capped by the new bound.
     */
    private static Level2 fallbackLevel = Level2.MEDIUM;

    private Level2 baseLevel = fallbackLevel;

    /**
     * Both flags are only ever cleared, by applyMemoryLimits when memory is below the MEDIUM
     * threshold.
     */
    private static boolean shadowsEnabled = true;
    private static boolean postEnabled = true;

    /**
     * Returns the stored tier, or recommendedTier when the stored tier exceeds it. The stored
     * value is left unchanged, so a higher cap later would let it through again.
     */
    public QualityLevel getTier()
    {
        if (tier.exceeds(recommendedTier))
        {
            return recommendedTier;
        }

        return tier;
    }

    public Level2 getLevel()
    {
        if (level.exceeds(recommendedLevel))
        {
            return recommendedLevel;
        }

        return level;
    }

    public Level2 getBaseLevel()
    {
        if (baseLevel.exceeds(fallbackLevel))
        {
            return fallbackLevel;
        }

        return baseLevel;
    }

    public static boolean isShadowsEnabled()
    {
        return shadowsEnabled;
    }

    public static boolean isPostEnabled()
    {
        return postEnabled;
    }

    /**
     * These initializers run on every construction, before the constructor body, and then assign()
     * overwrites them.
     */
    public int primaryCount = ResolutionSource.getCount(false);
    public int secondaryCount = ResolutionSource.getCount(true);
    public boolean extraFlag = false;

    /**
     * previousSettings is set only by loadStream with failable true. loadedSettings is the target
     * of parseLine and must be non-null before readLines or apply(true) runs.
     */
    private static GraphicsSettings previousSettings;
    private static GraphicsSettings loadedSettings;

    /**
     * While true, apply() logs a warning instead of changing render state, and loadStream skips
     * applying.
     */
    private static final AtomicBoolean warnedFlag = new AtomicBoolean(false);

    private static final String[] strings;

    // Decodes the string table: two packed blocks, each made of length-prefixed chunks.
    static
    {
        String[] decoded = new String[36];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is a char used as a number, and each later length is the char
        // that follows a chunk.
        char chunkLength = '\u0014';
        int offset = -1;
        int key = 49;
        boolean lastBlock = false;
        java.util.Arrays.fill(decoded, "");
        while (true)
        {
            if (packedLength == 0) { break; }
            offset++;
            // offset was moved one past the length char at the top of the loop, so the chunk
            // starts right after it.
            String chunk = packed.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 112;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 123;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                // Each char is XORed with the block key combined with one of seven masks, cycling
                // by position.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // When the block has more data, the next length is read at offset and the loop
            // continues.
            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            // Switches once to the second block with its own key and start length. After that
            // block, lastBlock ends the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0010';
            offset = -1;
            key = 25;
            lastBlock = true;
        }
        strings = decoded;
        // Named keys are taken from fixed slots of the decoded table.
        DEFAULT_KEY_G = strings[19];
        DEFAULT_KEY_B = strings[3];
        DEFAULT_KEY_A = strings[14];
        DEFAULT_KEY_C = strings[25];
        DEFAULT_KEY_F = strings[18];
        DEFAULT_KEY_D = strings[35];
        DEFAULT_KEY_E = strings[11];
    }

    /**
     * Snapshot of the current live state.
     */
    public GraphicsSettings()
    {
        this.copyFrom(detect());
    }

    public GraphicsSettings(QualityLevel tier, Level2 level, boolean extra, int primaryCount, int secondaryCount)
    {
        this.assign(tier, level, extra, primaryCount, secondaryCount);
    }

    public GraphicsSettings(GraphicsSettings g)
    {
        this.copyFrom(g);
    }

    public final void assign(QualityLevel tier, Level2 level, boolean extra, int primaryCount, int secondaryCount)
    {
        this.tier = tier;
        this.level = level;
        this.extraFlag = extra;
        this.primaryCount = primaryCount;
        this.secondaryCount = secondaryCount;
    }

    public final void copyFrom(GraphicsSettings g)
    {
        assign(g.tier, g.level, g.extraFlag, g.primaryCount, g.secondaryCount);
    }

    /**
     * Compares all five stored fields. Enums are compared by identity and the capped getters are
     * not used.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof GraphicsSettings g)
        {
            if (this.level != g.level)
            {
                return false;
            }
            else if (this.tier != g.tier)
            {
                return false;
            }
            else if (this.extraFlag != g.extraFlag)
            {
                return false;
            }
            else if (this.primaryCount != g.primaryCount)
            {
                return false;
            }
            else if (this.secondaryCount != g.secondaryCount)
            {
                return false;
            }

            return true;
        }else
        return false;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * Reapplies the loaded settings without refreshing loadedSettings, then returns a fresh
     * detect(), which reflects what was applied unless the warned flag blocked it.
     */
    public static GraphicsSettings resetLoaded()
    {
        if (loadedSettings != null)
        {
            loadedSettings.apply(false);
        }

        return detect();
    }

    public static GraphicsSettings resetPrevious()
    {
        if (previousSettings != null)
        {
            previousSettings.apply(false);
        }

        return detect();
    }

    public static void loadDefaults()
    {
        loadFile(null);
    }

    /**
     * OptionsDialog2.getStrings() is called even when config is null. A missing file is skipped
     * silently because of the exists() check.
     */
    public static void loadFile(Path config)
    {
        OptionsDialog2.getStrings();
        if (config == null)
        {
            return;
        }

        Path path = config.resolve(strings[23]);
        if (path.toFile().exists())
        {
            try (InputStream reader = Files.newInputStream(path))
            {
                loadStream(reader, true);
            }
            catch (FileNotFoundException e)
            {
                Log.warn(strings[17] + config.toString() + strings[29]);
            }
            catch (IOException e)
            {
                Log.error(Log.getStackTrace(e));
            }
        }
    }

    /**
     * With failable true, the state before loading is kept for resetPrevious and dump.
     * applyMemoryLimits runs after reading, so apply() sees the new caps through the getters.
     */
    public static void loadStream(InputStream reader, boolean failable)
    {
        if (failable)
        {
            previousSettings = detect();
        }

        loadedSettings = detect();
        readLines(reader);
        applyMemoryLimits();
        if (!isWarned())
        {
            loadedSettings.apply(false);
        }
    }

    /**
     * Returns false for a null stream or on a NumberFormatException from parseLine. Lines read
     * before a bad one stay applied to loadedSettings. The Scanner closes the stream when the
     * block ends.
     */
    protected static boolean readLines(InputStream istream)
    {
        OptionsDialog2.getStrings();
        if (istream == null)
        {
            return false;
        }

        try (Scanner scanner = new Scanner(istream))
        {
            while (scanner.hasNextLine())
            {
                loadedSettings.parseLine(scanner.nextLine());
            }
            return true;
        }
        catch (NumberFormatException e)
        {
            Log.error(Log.getStackTrace(e));
            return false;
        }
    }

    /**
     * The checks are independent and run in order, so when several hold, the later assignment to
     * recommendedLevel or recommendedTier wins. The logged byte count is GB times 1024³, for
     * example 2.0 GB gives 2147483648.
     */
    protected static void applyMemoryLimits()
    {
        float maxMemGb = getMaxMemoryGb();
        float warn = MemoryThreshold.HIGH.getGigabytes();
        String s = new DecimalFormat(strings[26]).format(maxMemGb);
        long maxMem = (long) (maxMemGb * 1024.0F * 1024.0F * 1024.0F);
        Log.LOGGER.info(strings[4] + s + strings[24] + maxMem + strings[15]);

        if (maxMemGb < warn)
        {
            Log.LOGGER.info(strings[27] + String.format(strings[9], MemoryThreshold.HIGH.getGigabytes()) + strings[32]);
            recommendedTier = QualityLevel.HIGH;
            Log.LOGGER.info(strings[33]);
            fallbackLevel = Level2.VERY_LOW;
        }

        if (maxMemGb < MemoryThreshold.MEDIUM.getGigabytes())
        {
            Log.LOGGER.info(strings[28]);
            recommendedTier = QualityLevel.MEDIUM;
            Log.LOGGER.info(strings[13]);
            shadowsEnabled = false;
            Log.LOGGER.info(strings[8]);
            postEnabled = false;
        }

        if (maxMemGb < MemoryThreshold.LOW.getGigabytes())
        {
            Log.LOGGER.info(strings[20]);
            recommendedLevel = Level2.LOW;
        }

        if (maxMemGb < MemoryThreshold.VERYLOW.getGigabytes())
        {
            Log.LOGGER.info(strings[2]);
            recommendedLevel = Level2.VERY_LOW;
        }

        // altMode is true exactly when memory is at least the HIGH threshold.
        RenderSettings.altMode = maxMemGb >= warn;
    }

    /**
     * Divides by 1024³ bytes per gigabyte, for example 4294967296 bytes gives 4.0.
     */
    public static float getMaxMemoryGb()
    {
        return Runtime.getRuntime().maxMemory() / 1.0737418E09F;
    }

    public static int getProcessorCount()
    {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getExternalFloat() {
        return ClContext.getInstance().getFloatMetric();
    }

    public static long getExternalPrimaryLong() {
        return ClContext.getInstance().getPrimaryLongMetric();
    }

    public static long getExternalSecondaryLong() {
        return ClContext.getInstance().getSecondaryLongMetric();
    }

    /**
     * The level is inferred from render flags. It is MEDIUM when all three flags and verticalSync
     * are set, LOW when the three are set without verticalSync, and VERY_LOW otherwise. This
     * mirrors apply(), so a detect() after apply() returns the applied level.
     */
    public static GraphicsSettings detect()
    {
        QualityLevel qualityLevel = RenderSettings.getQuality();

        OptionsDialog2.getStrings();
        Level2 level = Level2.VERY_LOW;
        if (RenderSettings.orbitEnabled && RenderSettings.recording && RenderSettings.safeBounds)
        {
            if (RenderSettings.verticalSync)
            {
                level = Level2.MEDIUM;
            }
            else
            {
                level = Level2.LOW;
            }
        }

        int primaryCount = ResolutionSource.getCount(false), secondaryCount = ResolutionSource.getCount(true);
        boolean extraFlag = CaptureSource.enabled;

        return new GraphicsSettings(qualityLevel, level, extraFlag, primaryCount, secondaryCount);
    }

    /**
     * keepDetected refreshes loadedSettings from the state just written, which requires
     * loadedSettings to be non-null.
     */
    public void apply(boolean keepDetected)
    {
        OptionsDialog2.getStrings();
        if (isWarned())
        {
            Log.LOGGER.warn(strings[5]);
        }
        else
        {
            Level2 level1 = getLevel();

            // LOW and above turns on safeBounds and recording. MEDIUM and above also turns on
            // orbit and verticalSync.
            RenderSettings.safeBounds = RenderSettings.recording = level1.isAtLeast(Level2.LOW);
            RenderSettings.orbitEnabled = RenderSettings.verticalSync = level1.isAtLeast(Level2.MEDIUM);

            RenderSettings.setQuality(getTier());
            ResolutionSource.setCount(false, primaryCount);
            ResolutionSource.setCount(true, secondaryCount);
        }

        if (keepDetected)
        {
            loadedSettings.copyFrom(detect());
        }
    }

    /**
     * Lines that do not split into exactly two parts are ignored, as are unknown keys.
     */
    void parseLine(String line)
    {
        OptionsDialog2.getStrings();
        String[] args = line.split(strings[7]);
        if (args.length != 2)
        {
            return;
        }

        String val = args[1];

        // The key is trimmed and upper-cased, so matching ignores case and spaces. The value is
        // used untrimmed.
        String key = args[0].trim().toUpperCase();
        if (key.equals(strings[21]))
        {
            // parseBoolean yields false for anything other than "true" in any case.
            extraFlag = Boolean.parseBoolean(val);
        }
        else if (key.equals(strings[12]))
        {
            // parseInt throws NumberFormatException on bad input, which readLines catches.
            primaryCount = Integer.parseInt(val);
        }
        else if (key.equals(strings[34]))
        {
            secondaryCount = Integer.parseInt(val);
        }
        else if (key.equals(strings[22]))
        {
            // An unparseable enum value falls back to the given default rather than failing.
            tier = CollectionUtil.parseEnum(QualityLevel.class, val, defaultTier);
        }
        else if (key.equals(strings[6]))
        {
            level = CollectionUtil.parseEnum(Level2.class, val, Level2.VERY_LOW);
        }
    }

    /**
     * Writes a dated header, then only the fields that differ from previousSettings, or every
     * field when no snapshot exists. A blank line separates the counts from the other fields.
     */
    public void dump(@NonNull PrintWriter out)
    {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String date = sdf.format(new Date());

        out.println(strings[10] + date);

        boolean firstTime = previousSettings == null;

        if (firstTime || previousSettings.tier != this.tier)
        {
            // The tier is written by name(), while the level below uses its string form.
            out.println(strings[30] + this.tier.name());
        }

        if (firstTime || previousSettings.level != this.level)
        {
            out.println(strings[16] + this.level);
        }

        if (firstTime || previousSettings.extraFlag != this.extraFlag)
        {
            out.println(strings[0] + this.extraFlag);
        }

        out.println("");

        if (firstTime || previousSettings.primaryCount != this.primaryCount)
        {
            out.println(strings[31] + this.primaryCount);
        }

        if (firstTime || previousSettings.secondaryCount != this.secondaryCount)
        {
            out.println(strings[1] + this.secondaryCount);
        }
    }

    /**
     * This flag is shared by all instances, and only setWarned and clearWarned change it.
     */
    public static boolean isWarned()
    {
        return warnedFlag.get();
    }

    public static void clearWarned()
    {
        warnedFlag.set(false);
    }

    public static void setWarned()
    {
        warnedFlag.set(true);
    }
}
