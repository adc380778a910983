/*
 * Drives one point-cloud conversion from start to finish, and also names the output file of each
 * source this Material2 subclass creates. convertFile checks the input file and maps the export
 * option to a unit. It fills a PipelineSettings and hands it to runConversion, which starts an
 * asynchronous OctreeLoader and polls it once a second to report progress. When the load succeeds,
 * runConversion reads the loader's output folder back as a Dataset, exports it in chunks through
 * ChunkExporter and runs its target. When the load fails or is interrupted, it logs the error and
 * shows an ErrorReporter. All fixed texts come from the strings table, which is unpacked when the
 * class loads.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class SceneConverter extends Material2 {

    private final PipelineSettings options;
    /**
     * Counts the sources created by this instance; it is atomic so that concurrent createSource
     * calls each get a distinct number.
     */
    private final AtomicInteger fileCounter;

    /**
     * Copies batchSize, hasher and unit from the options. A failure in configure is only logged,
     * so construction still completes.
     */
    public SceneConverter(Metadata filter, PipelineSettings options) {
        super(Source.createDefault());
        this.batchSize = options.batchSize;
        this.options = options;
        this.fileCounter = new AtomicInteger(0);
        this.hasher = options.hashFunction.createDefault();
        this.unit = options.unit;
        try {
            configure(filter);
        } catch (Exception e) {
           Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Only options and the counter are set here; batchSize, hasher and unit keep whatever
     * Material2 gives them.
     */
    public SceneConverter() {
        super(Source.createDefault());
        this.options = new PipelineSettings();
        this.fileCounter = new AtomicInteger(0);
    }

    @Override
    public Source createSource(Metadata filter) {
        Source detector = super.createSource(filter);

        Path baseFolder = options.outputPath;
        // The counter is incremented before it is read, so the first source gets 1. With a
        // chunkSize of 100, sources 1 to 99 land in chunk 0 and sources 100 to 199 in chunk 1. A
        // chunkSize of 0 throws ArithmeticException.
        int sourceCounter = this.fileCounter.incrementAndGet();
        int fileChunkID = sourceCounter / options.chunkSize;

        // Sources with the same chunk id share one output file under outputPath, named by a fixed
        // prefix followed by the id.
        Path outputFile = baseFolder.resolve(strings[2] + fileChunkID);

        detector.setOutputFile(outputFile);

        return detector;
    }

    public void writeBody(StringBuilder builder, String prefix, int offset, int length, Octant octant, int depth, HashMap<String,
            Set<PointCloudOctreeNode>> nodes, String suffix) throws IOException {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns false when the input file is missing, when no unit can be chosen, or when the
     * conversion throws one of the caught exceptions; otherwise it returns runConversion's result.
     */
    public static boolean convertFile(Path inFile, ExportOptions outTypBdbFile, Path quatPth, Path exportPath,
                                      Metadata metadata, BackgroundTask jobTask,
                                      int progressEnd, ProgressListener msgTask) {
        boolean status;

        if (!inFile.toFile().exists()) {
            return false;
        }

        PipelineSettings pipelineOptions = PipelineSettings.createDefault();

        // PTS, XYZ and PTX all map to UnitType.PTS. E57 also sets the source list from the input
        // path. Any other option keeps the default unit, and the next check rejects it if that
        // unit is UNDEFINED.
        switch (outTypBdbFile) {
            case PTS:
                pipelineOptions.unit = UnitType.PTS;
                break;
            case E57:
                pipelineOptions.unit = UnitType.E57;
                pipelineOptions.sources = CollectionUtil.toList(MathUtil.fromPath(inFile, false));
                break;
            case XYZ:
            case PTX:
                pipelineOptions.unit = UnitType.PTS;
                break;
            // additional formats can be added here
        }

        if (pipelineOptions.unit == UnitType.UNDEFINED) {
            Log.logger.error(strings[3] + outTypBdbFile);
            msgTask.logMessage(outTypBdbFile.getDisplayName() + strings[4]);
            msgTask.setProgress(0f);

            return false;
        }

        pipelineOptions.tempPath = inFile;
        pipelineOptions.voxelSize = 0.001f;
        pipelineOptions.useColor = false;

        // quatPth becomes the loader's output folder, and runConversion later reads it back as the
        // Dataset to export.
        pipelineOptions.outputPath = quatPth;
        pipelineOptions.filter = metadata;

        status = false;
        try {
            status = runConversion(pipelineOptions, exportPath, jobTask, progressEnd, msgTask);
        } catch (InterruptedException e) {
            Log.logger.error(strings[5]);
            Log.logger.error(Log.stackTrace(e));
            // Restores the interrupt flag cleared by the caught exception, so callers up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException | IOException e) {
            Log.logger.error(strings[1]);
            Log.logger.error(Log.stackTrace(e));
        }
        return status;
    }

    public static boolean runConversion(PipelineSettings options, Path exportPath, BackgroundTask jobTask, int progressEnd,
                                        ProgressListener msgTask)
            throws InterruptedException, ExecutionException, IOException {
        Path outputPath = options.outputPath;
        OctreeLoader loader = new OctreeLoader(options);

        // Each message ends with a carriage return, so the next one overwrites the same console
        // line.
        Consumer<String> eventRouter = s -> System.out.print(s + "\r");
        ProgressSink progress = new ProgressSink();

        // The base is read once, and all later progress values are mapped into the range from
        // baseProgress to progressEnd.
        float baseProgress = (jobTask != null) ? jobTask.getProgress() : 0;
        Consumer<Float> progressMapper = (v) -> {
            // The load phase fills up to 80% of the range. With base 20, end 100, read 0.5 and
            // write 0.25, the value is 20 + 0.4 * 0.75 * 80 = 44. With both parts at 1, it reaches
            // the 80% point where export progress starts.
            float value = baseProgress + 0.4f * (progress.getReadProgress() + progress.getWriteProgress()) * (progressEnd - baseProgress);
            if (jobTask != null) {
                jobTask.getProgressTracker().setPercent((int) value);
            }
            if (msgTask != null) {
                msgTask.setProgress(value);
            }
        };

        // exceptionally turns a failed load into a normal result that holds the error, so get()
        // below returns it instead of throwing. A null result means the load succeeded.
        CompletableFuture<Exception> loading = loader.startLoad(progress, eventRouter).exceptionally(e -> {
            Log.logger.error("");
            Log.logger.error(Log.stackTrace(e));
            return new Exception(e);
        });

        Exception interrupted = null;
        boolean init = false;
        // The first pass only sets init without sleeping, so a load that has already finished
        // exits at once. Each later pass sleeps one second and updates progress before it checks
        // isDone.
        while (true) {
            if (init) {
                try {
                    Thread.sleep(1000);
                    progressMapper.accept(0.5f * (loader.getProgress() + loader.getLoadedPercent()));
                } catch (InterruptedException e) {
                    // On interrupt, the load is cancelled, the flag is restored, and the error is
                    // recorded, so the failure path below runs instead of get().
                    interrupted = new InterruptedException(strings[6]);
                    loading.cancel(true);
                    Thread.currentThread().interrupt();
                    break;
                }
                init = false;
            }
            if (loading.isDone()) {
                break;
            }
            init = true;
        }

        if (interrupted == null) {
            // Reached only after isDone, so get() does not block here.
            interrupted = loading.get();
        }

        if (interrupted == null) {
            // Reopens the loader's output folder as a Dataset typed by this class.
            Dataset<SceneConverter> inputDetector = new Dataset<>(SceneConverter.class, outputPath);
            inputDetector.init();

            ChunkExporter chunkExporter = new ChunkExporter(inputDetector, exportPath);

            chunkExporter.execute((v2) -> {
                // Export fills the last 20% of the range. With base 20 and end 100, a v2 of 0.5
                // gives 20 + 0.9 * 80 = 92.
                float value = baseProgress + (0.8f+ 0.2f*v2) * (progressEnd - baseProgress);
                if (jobTask != null) {
                    jobTask.getProgressTracker().setPercent((int) value);
                }
                if (msgTask != null) {
                    msgTask.setProgress(value);
                }
            }, eventRouter);

            inputDetector.getTarget().run();

            return true;
        }

        // Failure path: the error is logged, then shown to the user through an ErrorReporter
        // attached to msgTask, and false is returned.
        Throwable t = interrupted;
        Log.logger.error(strings[7] + Log.stackTrace(t));

        Document2 document = Document2.getInstance();

        WidgetFactory rootPanel = document.getWidgetFactory();
        ErrorReporter reporter = rootPanel.create(Messages.format(strings[0], t.getMessage()));
        rootPanel.attach(msgTask, reporter);
        rootPanel.show(reporter);
        return false;
    }

    /**
     * Shared by the static and instance code; slots 0 to 7 are used.
     */
    private static final String[] strings;

    // the texts are stored XOR-masked and unpacked once when the class loads
    static {
        // The packed texts are read as chunks. The first chunk's length is given here, and each
        // later chunk is preceded by one char whose code is its length; position++ skips that
        // char. After the first packed text runs out, a second one is read with its own first
        // length and key. The array is filled first so that slots left unset are never null.
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 28;
        int position = -1;
        int key = 59;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 35;
            position = -1;
            key = 112;
        }
        strings = decoded;
    }

    /**
     * Precondition: the chunk must not be empty, because the do-while writes index 0 before it
     * checks the length. It uses the same XOR scheme as the other files, with its own seven masks.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 36;
                    break;
                case 1:
                    mask = 19;
                    break;
                case 2:
                    mask = 78;
                    break;
                case 3:
                    mask = 22;
                    break;
                case 4:
                    mask = 42;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
