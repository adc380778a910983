package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Objects;

import resources.InputKind;
import resources.ResourceLoaders;
import resources.ResourceLocator;

/**
 * Handles image processing and report generation.
 */
public class ReportGenerator {

    // Default paths
    public Path inputPath = Paths.get(STRINGS[28]);
    public Path templatePath = Paths.get(STRINGS[20]);
    public Path outputName = Paths.get(STRINGS[25]);

    /** Main label */
    public String label;
    public Path imagesDir;
    public Path thumbsDir;
    public Path previewDir;

    public String authorName;
    public String authorTitle;

    public static final String TITLE_PREFIX;
    public static final String FOOTER_PREFIX;
    public static final Messages messages;
    private static final String[] STRINGS;

    // Decodes the string table
    static {
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0011';
        int pos = -1;
        int key = 122;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) { break; }
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 42;
                        break;
                    case 4:
                        mask = 95;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 102;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0003';
            pos = -1;
            key = 102;
            lastPart = true;
        }
        STRINGS = decoded;
        TITLE_PREFIX = STRINGS[30] + ReportExporter.format.getSuffix();
        FOOTER_PREFIX = STRINGS[14] + ReportExporter.format.getSuffix();
        messages = new Messages(STRINGS[8]);
    }

    @NonNull
    protected final AppContext6 context;
    private Path baseDir;
    private Path workDir;

    public ReportGenerator(@NonNull AppContext6 context) {
        this.context = Objects.requireNonNull(context);
        baseDir = context.getDataDir().resolve(STRINGS[24]);
        workDir = baseDir.resolve(STRINGS[18]);
        initFields();
    }

    private void initFields() {
        label = messages.toString();
        imagesDir = getImagesDir();
        thumbsDir = getThumbsDir();
        previewDir = getOutputPath();
        authorName = context.getAuthorName();
        authorTitle = context.getAuthorTitle();
    }

    protected boolean generate() {
        return generate(false);
    }

    /**
     * Processes all images (scaling them if needed) and writes the report.
     * @return the generation success result
     */
    protected boolean generate(boolean cancel) {
        final ProgressListener progress = ProgressMonitors.create(STRINGS[15] + context.getTitle());
        final String[] allValues = AppContext6.getValues();
        // Basic report layout
        Path layoutPath = Paths.get(TITLE_PREFIX);
        ResourceLocator layoutResource = ResourceLocator.of(InputKind.APP_PACKAGE, layoutPath);
        String layout = ResourceLoaders.defaultLoader.load(layoutResource).getContent();
        if (layout == null) {
            Log.logger.error(STRINGS[10] + layoutPath);
            return false;
        }

        // Insert the first image
        layout = processImage(progress, layout, imagesDir, 0, new Dimension(0, 70));
        layout = layout.replace(STRINGS[19], authorName + STRINGS[17] + authorTitle);
        if (!cancel && (authorName.isEmpty() || authorTitle.isEmpty())) {
            progress.warning(STRINGS[9]);
        }
        // Read the configured date
        String date = context.formatDate(new SimpleDateFormat(STRINGS[11]));
        date = date.substring(0, 1).toUpperCase() + date.substring(1);
        if (!cancel && (label.isEmpty() || date.isEmpty())) {
            progress.warning(STRINGS[2]);
        }

        layout = layout.replace(STRINGS[16], label + STRINGS[29] + date);
        // Insert the remaining images
        layout = processImage(progress, layout, thumbsDir, 3, new Dimension(0, 70));
        layout = processImage(progress, layout, previewDir, 4, new Dimension(1200, 728));
        if (layout.contains("") || layout.contains("")) {
            progress.alert(STRINGS[21]);
            return false;
        }

        // Write layout
        final Path path = baseDir.resolve(FOOTER_PREFIX);
        try (PrintStream dst = new PrintStream(new FileOutputStream(path.toFile()), false, STRINGS[22])) {
            dst.print(layout);
        } catch (Exception error) {
            Log.logger.error(Log.getStackTrace(error));
            progress.error(STRINGS[3] + path);
            return false;
        }
        progress.accept(100f, null);
        progress.done();
        // Refresh the current document view
        if (!cancel) {
            refreshRuntime();
        }
        return true;
    }

    private void refreshRuntime() {
        Document2 doc = Document2.current();
        if (doc != null) {
            doc.refresh(null);
        }
    }

    public String processImage(ProgressListener progress, String dst, Object resource, int n, @Nullable Dimension size) {
        final String[] allValues = AppContext6.getValues();

        if (resource instanceof Path) {
            Dimension dim;
            File image = ((Path) resource).toFile();
            String imageName = image.getName();
            if (image.exists()) {
                BufferedImage imageData = ImageUtil.read(image);
                if (size != null) {
                    // Override target size!
                    imageData = ImageUtil.scale(imageData, size);
                }
                File dstFile = workDir.resolve(imageName).toFile();
                ImageUtil.write(imageData, dstFile);
                progress.info(String.format(STRINGS[13], image, dstFile.toString()));
                dim = new Dimension(imageData.getWidth(), imageData.getHeight());
            } else {
                progress.warning(STRINGS[4] + image);
                dim = new Dimension(70, 70);
            }
            dst = dst.replace(String.format(STRINGS[7], n), imageName);
            if (n == 4) {
                dst = dst.replace(STRINGS[23], Integer.toString(dim.width));
                dst = dst.replace(STRINGS[27], Integer.toString(dim.height));
            }
        }
        return dst;
    }

    public Path getOutputPath() {
        return workDir.resolve(outputName);
    }

    public Path getImagesDir() {
        return Path.of(STRINGS[12], STRINGS[5], STRINGS[26], STRINGS[0]);
    }

    public Path getThumbsDir() {
        return Path.of(STRINGS[1], STRINGS[5], STRINGS[26], STRINGS[6]);
    }

    public Path getCacheDir() {
        return baseDir.resolve(FOOTER_PREFIX);
    }

    public Path getWorkDir() {
        return workDir;
    }
}
