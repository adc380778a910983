package app.stitch;

import java.io.StringWriter;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import annotations.NonNull;
import annotations.Nullable;
import core.ClQueue;
import unnamed.AppContext;
import unnamed.CommandRunner;
import unnamed.Config;
import unnamed.DebugFlags;
import unnamed.ErrorReporter;
import unnamed.ImageFormat;
import unnamed.LoggingProgress;
import unnamed.MetaKeys;
import unnamed.Messages;
import unnamed.PathUtils;
import unnamed.ProgressListener;

/**
 * Runs an external stitching tool on a set of images.
 */
public class PanoramaExporter {
    private static final String[] strings;

    /**
     * When true, only the paths and the layout are passed to the tool.
     */
    private static final Boolean legacyMode;

    private static final Path toolDir;

    static {
        final String[] decoded = new String[35];
        java.util.Arrays.fill(decoded, "");
        final int count = decodeStrings("", 4, 2, decoded, 0);
        decodeStrings("", 25, 97, decoded, count);
        strings = decoded;
        legacyMode = true;
        toolDir = Paths.get(strings[18], strings[28], strings[3], strings[25], strings[27]);
    }

    /**
     * Decodes one block of the packed string table into {@code out}, starting at {@code count}.
     *
     * @return The number of strings in {@code out} afterwards.
     */
    private static int decodeStrings(final String data, final int firstLength, final int key, final String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        while(true) {
            if(data.length() == 0) return count;
            final char[] chars = data.substring(pos, pos + length).toCharArray();
            for(int i = 0; i < chars.length; i++) {
                final int mask;
                switch(i % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 50;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 86;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if(pos >= data.length()) {
                return count;
            }
            // Each following entry is prefixed by its length
            length = data.charAt(pos);
            pos++;
        }
    }

    public static Path resolveToolPath() {
        final String tag = ImageUtils.getCacheTag();
        if(DebugFlags.isEnabled()) {
            Path tool;
            if(isLegacyMode()) {
                if(tag != null) {
                    tool = Paths.get(strings[21], strings[31], strings[22], strings[0], strings[17]);
                } else {
                    tool = Paths.get(strings[15], strings[16], strings[5], strings[19], strings[32]);
                }
            } else {
                tool = Paths.get(strings[15], strings[16], strings[5], strings[19], strings[32]);
            }
            return toolDir.resolve(tool);
        }

        return Paths.get(AppContext.getInstance().getInstallDir());
    }

    /**
     * @return True when only the basic arguments are passed to the tool.
     */
    private static boolean isLegacyMode() {
        return legacyMode;
    }

    /**
     * Extra argument appended to the command line when not empty.
     */
    @NonNull public String extraArgs = "";

    public boolean blendEnabled = true;

    /**
     * Only passed to the tool when different from 1.
     */
    public int projectionType = 1;

    /**
     * Controls output images layout.
     */
    @NonNull public final OutputLayout layout;

    public int maxFeatures = 16;

    public int minMatches = 8;

    public int threshold = 0;

    public float confidence = 0.5F;

    public boolean waveCorrection = true;

    public int bandSize = 2;

    /**
     * Only passed to the tool when different from 1.
     */
    public int exposureMode = 1;

    public int threadCount = 1;

    /**
     * Path to the input images.
     */
    @NonNull public final Path inputPath;

    /**
     * Path to the output.
     */
    @NonNull public final Path outputPath;

    /**
     * The error/progress listener. Receives all the output from the underlying tool.
     */
    @NonNull public final ErrorReporter listener;

    /**
     * Global method to stitch a panorama. Instantiates a listener.
     *
     * @return True on success.
     */
    public static boolean stitch(@NonNull final Config config) {
        final ClQueue clQueue = ClQueue.getInstance();
        final ProgressListener listener = clQueue.startProgress(Messages.format(strings[30]) + strings[9] + config.getName());
        listener.setTitle(Messages.format(strings[13])); // task title
        final boolean ret = doStitch(config, listener);
        listener.flush();

        return ret;
    }

    /**
     * Runs the main loop.
     */
    public static boolean doStitch(@NonNull final Config config, @Nullable final ProgressListener listener) {
        if(config.isEmpty()) {
            listener.logError(strings[4]);
            return false;
        }

        final Path outImage;
        try {
            outImage = PathUtils.resize(config.getSourcePath(), 100F);
        } catch(final FileAlreadyExistsException e) {
            listener.logException(e);
            return false;
        }

        final Path outFolder = config.getOutputDir();

        OutputLayout layout = null;
        Path outPath = outFolder; // 2 scenarios: single file or files in folder
        if(!config.isFolderOutput()) {
            final String fileName = config.getMetadata().getProperty(MetaKeys.OUTPUT_NAME);
            outPath = outFolder.resolve(ImageFormat.JPG.toFileName(fileName, false));

            layout = OutputLayout.SINGLE_IMAGE;
        } else {
            layout = OutputLayout.STITCHED_UHD_FOLDER;
        }

        final PanoramaExporter pe = new PanoramaExporter(outImage, outPath, layout, listener);
        pe.blendEnabled = true;

        final int exitCode = pe.runStitcher();
        if(exitCode != 0) {
            listener.logError(strings[2]);
            return false;
        }

        return true;
    }

    /**
     * Main constructor with a listener.
     */
    public PanoramaExporter(@NonNull final Path src, @NonNull final Path dst, @Nullable final OutputLayout layout, @Nullable final ErrorReporter listener) {
        this.inputPath = Objects.requireNonNull(src);
        this.outputPath = Objects.requireNonNull(dst);
        this.layout = Optional.ofNullable(layout)
                .orElse(OutputLayout.FOLDER);
        this.listener = Optional.ofNullable(listener)
                .orElse(LoggingProgress.INSTANCE);
    }

    /**
     * Instantiates a default progress reporter (to append log).
     */
    public PanoramaExporter(@NonNull final Path src, @NonNull final Path dst, @Nullable final OutputLayout layout) {
        this(src, dst, layout, null);
    }

    /**
     * Defaults to the folder layout and the default progress reporter.
     */
    public PanoramaExporter(@NonNull final Path src, @NonNull final Path dst) {
        this(src, dst, null);
    }

    /**
     * Relies on {@link #isValid()} check.
     *
     * @return The exit code, 0 is success.
     */
    public int runStitcher() {
        if(!isValid()) {
            listener.logError(strings[33]);
            return -1;
        }

        final List<String> args = new ArrayList<>();
        args.add(resolveToolPath().toString());
        args.add(inputPath.toString());
        args.add(outputPath.toString());
        args.add(layout.name().toLowerCase());
        if(!isLegacyMode()) {
            args.add(strings[20]);
            args.add(Boolean.toString(blendEnabled));

            args.add(strings[7]);
            args.add(Integer.toString(maxFeatures));
            args.add(strings[34]);
            args.add(Integer.toString(minMatches));
            args.add(strings[24]);
            args.add(Integer.toString(threshold));
            args.add(strings[29]);
            args.add(Integer.toString(threadCount));

            args.add(strings[8]);
            args.add(Integer.toString(bandSize));
            args.add(strings[11]);
            args.add(Float.toString(confidence));
            args.add(strings[14]);
            args.add(Boolean.toString(waveCorrection));

            // Only pass values that differ from the default
            if(projectionType != 1) {
                args.add(strings[12]);
                args.add(Integer.toString(projectionType));
            }
            if(exposureMode != 1) {
                args.add(strings[26]);
                args.add(Integer.toString(exposureMode));
            }
            if(!extraArgs.isEmpty()) {
                args.add(strings[23]);
                args.add(extraArgs);
            }
        }

        final StringWriter stdout = new StringWriter(1000);
        final int exitCode = CommandRunner.execInDirectory(
                stdout, resolveToolPath().getParent().toFile(), // CWD
                args.toArray(new String[0]));

        // Log the tool output and exit code
        listener.logStatus(stdout.toString());
        listener.logStatus(strings[1] + exitCode);
        listener.flush();

        return exitCode;
    }

    /**
     * @return True if it seems all paths and arguments are valid.
     */
    public boolean isValid() {
        // First, check external tool
        final Path toolPath = resolveToolPath();
        if(!toolPath.toFile().exists()) {
            listener.logError(toolPath + strings[10]);
            return false;
        }
        if(!inputPath.toFile().exists()) {
            listener.logError(inputPath + strings[6]);
            return false;
        }
        if(!outputPath.toFile().exists()) {
            listener.logError(outputPath + strings[6]);
            return false;
        }

        if(layout == null) {
            return false;
        }
        if(maxFeatures < 1) {
            return false;
        }
        if(minMatches < 1) {
            return false;
        }
        if(threshold < 0) {
            return false;
        }
        if(bandSize < 1) {
            return false;
        }
        if(confidence < 0.05F) {
            return false;
        }
        return threadCount >= 1;
    }
}
