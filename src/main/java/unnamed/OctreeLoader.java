/*
 * Builds an octree from point sources by moving data through a fixed pool of direct-buffer pages.
 * runLoad plans the jobs, sizes the executors, allocates the free page pool, computes the bounding
 * cube and writes the tree file on a background executor. It then starts a ParallelBatchRunner
 * that takes pages from the free pool and fills the ready queue. loadLoop drains that queue into
 * per-source pending pages, returns each page to the pool, and evicts pending pages past a byte
 * limit. When the runner reports it is done and the queue is empty, finishLoad writes the header
 * and data file. The static counters are shared by every instance and thread in the JVM.
 */
package unnamed;

import annotations.NonNull;

import config.startup.Bootstrap;
import geometry.Angles2;
import geometry.Point32;
import octree.OctreeDefaults;
import octree.PointFormat;
import resources.ResourceLoaders;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

/**
 * Loads point sources into pages and writes the octree tree, index and data files.
 */
public class OctreeLoader {

    /**
     * Free pages available for loading.
     */
    private ArrayList<ByteChunk> pendingPages = new ArrayList<>();
    /**
     * Pages filled by the loader and waiting to be consumed.
     */
    private Queue<ByteChunk> readyPages = new ConcurrentLinkedDeque<>();
    /**
     * Built from the same settings in both constructors; after the tree file is written it is
     * reloaded from the output folder and its count is reported.
     */
    private final PageIndex pageIndex;
    /**
     * Built lazily on the first prepareExecutors call and then reused; holds the job list, the
     * total point count and the root path used to pick disk executors.
     */
    private Plan pathPlan;
    /**
     * Created by runLoad only once the scene root exists, so the getters that read it return null
     * or fail before a load starts.
     */
    private ParallelBatchRunner pageLoader;
    /**
     * Set by prepareExecutors to the processor count minus one minus the disk count, clamped
     * between 1 and the configured thread count.
     */
    private int threadCount;
    /**
     * These counters are static, so they sum over every load in the JVM; the static initializer
     * resets them only once, when the class is loaded.
     */
    private static long totalLoaded;
    private static long totalEvicted;
    private static long totalSize;
    /**
     * Created together on the first prepareExecutors call; the write and scan executors are bound
     * to the plan's root and the read executor to the output path's root.
     */
    private ExecutorService writeExecutor, readExecutor, singleExecutor, scanExecutor;
    private SceneConverter tree = null;
    private long startTime;

    private String label = "";
    /**
     * sourceSize keeps the plan's point count, while totalPoints is later replaced by the runner's
     * remaining size and used as the denominator of the loaded ratio.
     */
    private long sourceSize, totalPoints;
    /**
     * Stored as fractions; getProgress and getLoadedPercent multiply by 100 for display.
     */
    private float progress = 0, loadedRatio = 0;
    /**
     * active is set only after the page pool is allocated and cleared on every failure path and at
     * the end; both monitor threads loop while it holds.
     */
    private boolean running, active = false;
    /**
     * Caps the free page pool as well as depth: runLoad allocates this many pages, offerPage drops
     * returned pages once the pool reaches it, and adjustLimit moves pool and limit together.
     */
    private int depthLimit = 500;
    protected Octree<SceneConverter> octree;
    /**
     * Byte limit of pending pages held in memory before they are evicted.
     */
    private static final int maxSourceBytes = 10 * 1_024 * 1_024,
            maxPoints = 10_000;
    public static final long timeoutMillis = 3_000;
    /**
     * Points per page; a page buffer takes bufferSize * bytesPerPoint bytes, e.g. 1,600,000 bytes
     * for a format of 16 bytes per point.
     */
    static final int bufferSize = 100_000;


    public static final int defaultLimit = 500;
    private static final float threshold = .6f;
    /**
     * Filled once in the static initializer with three fixed pairs followed by pairs (f, f + 2).
     */
    static private final List<Point2f> samplePoints;
    /**
     * Filled once by the static initializer and indexed by fixed positions for every log, status
     * and console message.
     */
    private static final String[] messages;
    private static ArrayUtils[] guardArray;

    static {
        // Installs a two-slot guard array before the message table is built.
        setGuard(new ArrayUtils[2]);
        // decode the message table
        String[] decoded = new String[97];
        java.util.Arrays.fill(decoded, "");
        // The first call starts at slot 0 and returns the next free slot, where the second call
        // continues, so the two blobs fill one table in order.
        int count = decodeStrings(decoded, 0, "", ')', 121);
        decodeStrings(decoded, count, "", '\u0011', 60);
        messages = decoded;
        samplePoints = new ArrayList<>();
        samplePoints.add(new Point2f(1, 3));
        samplePoints.add(new Point2f(0, 1));
        samplePoints.add(new Point2f(3, 5));
        // bufferSize / 2000 is integer division giving 50, so f runs 5, 7, ..., 49 and adds 23
        // pairs, 26 points in all.
        for (float f = 5f; f < bufferSize / 2000; f += 2f) {
            samplePoints.add(new Point2f(f, f + 2f));
        }
        totalEvicted = 0;
        totalLoaded = 0;
        totalSize = 0;
    }

    /**
     * Decodes length-prefixed chunks of the blob into the table, starting at the given slot.
     * @return the next free slot
     */
    private static int decodeStrings(String[] out, int count, String blob, int chunkLength, int seed) {
        // Walks the blob chunk by chunk: the first chunk's length is the chunkLength argument, and
        // every later chunk is preceded by one char that gives its length. Each decoded chunk is
        // interned into the next slot of out, and the method returns the slot after the last one
        // written.
        int pos = 0;
        while (true) {
            if (blob.length() == 0) { return count; }
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask is picked by the char's position in its chunk modulo 7, so the cycle
                // restarts at position 0 for every chunk.
                switch (j % 7) {
                    case 0:
                        mask = 109;
                        break;
                    case 1:
                        mask = 58;
                        break;
                    case 2:
                        mask = 9;
                        break;
                    case 3:
                        mask = 80;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                // XOR with seed ^ mask; applying the same XOR again gives back the input char.
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            // Ends when the position reaches the blob's end; otherwise the char at pos is read as
            // the next chunk's length and skipped.
            if (pos >= blob.length()) {
                return count;
            }
            chunkLength = blob.charAt(pos);
            pos++;
        }
    }

    public ArrayList<ByteChunk> getPendingPages() {
        return pendingPages;
    }
    public Queue<ByteChunk> getReadyPages() {
        return readyPages;
    }
    /**
     * Pages currently buffered by the loader
     */
    public Queue<ByteChunk> getLoadedPages() {
        // Returns null until runLoad has created the runner.
        return pageLoader != null? pageLoader.getBuffer() : null;
    }

    private UnitType currentMode() {
        return this.getConfig().unit;
    }
    public ParallelBatchRunner getLoader() {
        return pageLoader;
    }
    public long getStartTime() {
        return startTime;
    }
    public SceneConverter getTree() {
        return tree;
    }
    /**
     * @return Index build progress in percent
     */
    public float getProgress() {
        return 100f * progress;
    }
    public float getLoadedPercent() {
        return 100f * loadedRatio;
    }
    public Octree<SceneConverter> getOctree() {
        return octree;
    }
    public PipelineSettings getConfig() {
        // Null when no octree is set, so callers that dereference the config need an octree first.
        return octree == null? null : octree.settings;
    }
    public int getDepthLimit() {
        return depthLimit;
    }
    public boolean isActive() {
        return active;
    }
    /**
     * Shrinks (up == 0) or grows the pending page pool and the depth limit by the given level.
     */
    public void adjustLimit(int level, int up) {
        // Each step removes the head page or appends a new direct-buffer page, and depthLimit
        // moves by the same amount. For example, level 3 with up 1 adds three pages of bufferSize
        // * bytesPerPoint bytes and raises the limit by 3.
        for (int i = 0; i < level; i++) {
            if (up == 0) {
                clearPages(pendingPages);
            } else {
                fillPage(pendingPages, getConfig().hashFunction);
            }
        }
        // Any non-zero up counts as growing.
        if (up == 0)
            depthLimit -= level;
        else depthLimit += level;
    }
    int lookupId(String name) {
        // Registers the name first so that indexOf has an entry to find.
        pageIndex.register(name);
        return pageIndex.indexOf(name);
    }

    public OctreeLoader(Octree<SceneConverter> temp) {
        this.octree = temp;
        this.pageIndex = new PageIndex(octree.settings, false);
    }

    public OctreeLoader(@NonNull PipelineSettings settings) {
        this.octree = new Octree<>(SceneConverter.class, null, settings);
        this.pageIndex = new PageIndex(settings, false);
    }
    // ---------------------
    // Pending Pages methods
    // ---------------------
    public static void offerPage(List<ByteChunk> list, int maxSize, ByteChunk page) {
        // Pages are reset before they rejoin the pool; once the pool holds maxSize pages the
        // returned page is dropped, which is how a lowered limit shrinks the pool.
        synchronized (list) {
            if (list == null || list.size() >= maxSize) return;
            page.reset();
            list.add(page);
        }
    }
    /**
     * FIFO: takes the oldest free page, or null when the pool is empty.
     */
    public static ByteChunk pollPage(List<ByteChunk> list) {
        synchronized (list) {
            if (list == null || list.isEmpty()) return null;
            return list.remove(0);
        }
    }

    /**
     * Allocates a direct buffer sized for bufferSize points of the given format and appends it to
     * the pool.
     */
    public static void fillPage(List<ByteChunk> list, PointFormat kind) {
        synchronized (list) {
            if (list == null) return;
            list.add(new ByteChunk(
                    "",
                    ByteBuffer.allocateDirect(bufferSize * kind.bytesPerPoint()),
                    bufferSize));
        }
    }
    /**
     * Removes the oldest free page; its direct buffer stays allocated until the garbage collector
     * reclaims it.
     */
    public static void clearPages(List<ByteChunk> list) {
        synchronized (list) {
            if (list == null || list.isEmpty()) return ;
            ByteChunk page = list.remove(0);
            page = null;
        }
    }
    // ---------------------
    // Loading methods
    // ---------------------
    public CompletableFuture<Exception> startLoad(ProgressSink progress, Consumer<String> logger) {
        // Pairs two already-completed futures so that runLoad runs on the default async executor.
        // Errors that runLoad catches come back as the future's value, not as an exceptional
        // completion.
        return CompletableFuture.completedFuture(progress)
                .thenCombineAsync(CompletableFuture.completedFuture(logger), this::runLoad);
    }

    public Exception runLoad(ProgressSink f1, Consumer<String> status) {
        // A null sink or status is replaced by a default one and the call is repeated, so the rest
        // of the method can rely on both being present.
        if (f1 == null) return runLoad(new ProgressSink(), status);
        if (status == null) return runLoad(f1, System.out::println);
        this.getConfig().logger = status;
        this.octree.setCreated(this.getConfig().createdAt.getTime());
        long afterMs = System.currentTimeMillis();

        status.accept(messages[95]);
        status.accept(messages[87]);
        startTime = System.currentTimeMillis();

        // Builds the plan and executors once; an empty job list returns an
        // IllegalArgumentException before the octree is opened or any page is allocated.
        List<Job> jobSetup = prepareExecutors();
        if (CollectionUtil.isEmpty(jobSetup)) {
            return new IllegalArgumentException(messages[80]);
        }
        sourceSize = pathPlan.pointCount;
        totalPoints = sourceSize;

        String modeString = currentMode().name();

        status.accept(messages[30] + modeString);
        status.accept(messages[12] + totalPoints);
        status.accept(messages[74] + jobSetup.size());
        AtomicBoolean outOfData = new AtomicBoolean(false);
        octree.open();
        // The maximum heap size is taken once and used by the memory monitor as the base for its
        // 5% and 30% thresholds.
        long memSize = Runtime.getRuntime().maxMemory();
        depthLimit = defaultLimit;
        // Allocates depthLimit pages up front; at 100,000 points of 16 bytes each, 500 pages would
        // take 800,000,000 bytes of direct memory. An allocation failure that arrives as an
        // Exception clears active and is returned.
        try {
            for (int i = 0; i < depthLimit; i++) {
                (pendingPages).add(new ByteChunk("", ByteBuffer.allocateDirect(bufferSize * (this.getConfig().hashFunction.bytesPerPoint())), bufferSize));
            }
        } catch (Exception e) {
            active = false;
            Log.logger.debug(Log.stackTrace(e));
            status.accept(messages[55] + e.getMessage());
            return e;
        }

        active = true;
        status.accept(messages[93]);
        Metadata fragment;

        // Bounds are computed from the jobs for multi-source runs or when the configured bounds
        // are invalid; otherwise the configured bounds are used as they are.
        if (currentMode().equals(UnitType.MULTI_SOURCE) || !Metadata.isValid(octree.settings.bounds)) {
            fragment = Metadata.of(
                    currentMode()
                            .computeBounds(
                                    jobSetup
                                    , this.getConfig()));

        } else {
            fragment = Metadata.of(octree.settings.bounds);
        }
        // Turns the bounds into a cube whose side is a power-of-two multiple of batchSize *
        // voxelSize, as createResult shows.
        Metadata fn2 = createResult(fragment.getPosition(), fragment.getSize(), this.getConfig().batchSize, this.getConfig().voxelSize);
        status.accept(messages[33] + fn2);
        octree.metadata = fn2;

        // writes the flat tree file and reloads the page index
        Future<?> treeJob = readExecutor.submit(() -> {
            try {
                HeaderFields fields = new HeaderFields();
                fields.put(messages[64], this.getConfig().tempPath.getFileName());
                TreeWriter.write(fn2, new FileOutputStream(octree.getTreeFile()), this.getConfig().batchSize, Layout.FLAT, this.getConfig(), fields);
                pageIndex.loadFrom(this.getConfig().outputPath);
                int count = pageIndex.count();
                status.accept(messages[21] + count + messages[17]);
            } catch (IOException e) {
                active = false;
                Log.logger.error(messages[83]);
                Log.logger.error(Log.stackTrace(e));
                status.accept(messages[0]);
            }
        });
        status.accept("");
        status.accept(messages[53]);
        try {
            this.tree = new SceneConverter(fn2, this.getConfig());
        } catch (Throwable e) {
            Log.logger.debug(Log.stackTrace(e));
            status.accept(messages[3] + e.getMessage());
            active = false;
            return new Exception(e);
        }

        // counted down by the write job and the load loop
        CountDownLatch latch = new CountDownLatch(2);

        Source s = this.tree.getRoot();
        try {
            // s is declared as a Source, so this check fails only when the root is null; that case
            // returns an IllegalArgumentException.
            if (s instanceof Source) {
                // The runner takes free pages from pendingPages and puts filled ones into
                // readyPages, the same collections that loadLoop drains and refills.
                pageLoader = new ParallelBatchRunner(
                        this.writeExecutor
                        , bufferSize
                        , readyPages
                        , pendingPages
                        , this.getConfig()
                        , s);
                pageLoader.setReporting(
                        f1
                        , status);

                // reports progress once per second until the load stops or fails
                new Thread(() -> {

                    Exception nonFatal = null;

                    // Until the runner reports it has started, the loop re-checks without
                    // sleeping; after that it reports once per iteration with a one-second sleep.
                    while (nonFatal == null && isActive()) {
                        if (!pageLoader.isStarted())
                            continue;
                        System.out.printf(messages[38]);
                        progress = pageLoader.getProgress();
                        totalPoints = pageLoader.getRemainingSize();
                        // The ratio of loaded plus evicted totals to totalPoints * bytesPerPoint;
                        // with 1,000,000 points at 16 bytes, a total of 4,000,000 gives 0.25,
                        // shown as 25.
                        loadedRatio = (float) (totalEvicted + totalLoaded)
                                / (float) (totalPoints * this.getConfig().hashFunction.bytesPerPoint());
                        f1.accept(progress, loadedRatio);
                        int idle = pendingPages.size();
                        int scanned = pageLoader.getBuffer().size();
                        int loaded = readyPages.size();
                        String duration = DateUtils.formatRoundedDuration(startTime);
                        status.accept(messages[67] + idle + messages[58] + scanned + messages[51] + loaded + messages[1] + duration + "\r");
                        System.out.printf(String.format(messages[39], progress * 100, loadedRatio * 100) + messages[85]);
                        try {
                            // The error is checked before sleeping; a recorded error ends the loop
                            // and is reported once after it.
                            if (pageLoader.hasError()) {
                                nonFatal = pageLoader.getError();
                                continue;
                            }
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            nonFatal = e;
                        }
                    }

                    if (nonFatal != null)
                        status.accept(messages[3] + nonFatal.getMessage());
                }).start();

                // flags the loader idle when free memory falls under 5% and clears it above 30%
                Runtime runtime = Runtime.getRuntime();
                // Free headroom is freeMemory + maxMemory - totalMemory. The runner is flagged
                // idle below 5% and released above 30%, so the flag does not toggle back and
                // forth; with a 4 GiB heap it goes idle under about 205 MiB and resumes above
                // about 1229 MiB.
                new Thread(() -> {
                    boolean keepGoing = true;
                    while (keepGoing) {
                        // keepGoing is computed at the top of each pass, so one more pass runs
                        // after the load stops or fails.
                        keepGoing = isActive() && !pageLoader.hasError();
                        long available = runtime.freeMemory() + memSize - runtime.totalMemory();
                        String timeElapsed = DateUtils.formatRoundedSeconds(getStartTime());
                        if (available < (memSize * .05)
                                && !pageLoader.idle) {
                            String msg = String.format(messages[37], available);
                            Log.logger.debug(msg + timeElapsed);
                            appendLog(this.getConfig().outputPath.toString(), messages[35], msg + timeElapsed + "\n");
                            status.accept(messages[14] + msg);
                            pageLoader.idle = true;
                        }
                        if (pageLoader.idle && available > memSize * .3) {
                            String msg = String.format(messages[69], available);
                            appendLog(this.getConfig().outputPath.toString(), messages[26], msg + timeElapsed + "\n");
                            Log.logger.debug(msg + timeElapsed + "\n");
                            status.accept(messages[48] + msg);
                            pageLoader.idle = false;
                        }
                    }
                }).start();

                // Starts filling pages from a copy of the job list. Success maps to true, and a
                // failure is logged and mapped to false. Either way the last stage sets outOfData
                // and counts down the latch, which lets loadLoop finish once the queue is empty.
                Future<Boolean> writeJob = pageLoader.startProcessing(new ArrayDeque<Job>(jobSetup), totalPoints, depthLimit, threadCount)
                        .thenApplyAsync(v -> {
                            Log.logger.info(messages[70]);
                            return true;
                        })
                        .exceptionally(ex -> {
                            Log.logger.error(messages[61]);
                            Log.logger.error(Log.stackTrace(ex));
                            Log.logger.error(messages[65]);
                            String strack = Log.stackTrace(ex);
                            status.accept(messages[3] + strack);
                            return false;
                        })
                        .thenApplyAsync(v -> {
                            outOfData.set(true);
                            latch.countDown();
                            return v;
                        });

                Consumer<Long> reader = avg -> {
                    float ratio = (1.0f * avg) / (totalPoints * this.getConfig().hashFunction.bytesPerPoint());
                };
                // The consumer runs on the read executor and shares readyPages and pendingPages
                // with the runner.
                Future<Boolean> loadJob = readExecutor.submit(() -> loadLoop(latch, readyPages, pendingPages, this, outOfData, this.getConfig(), octree, f1, status));
                // After the latch releases, each future's get rethrows as an ExecutionException
                // anything its job threw, and those are handled by the catch below.
                latch.await();
                treeJob.get();
                boolean written = writeJob.get();
                boolean loaded = loadJob.get();
                // A false result from either job is only reported; the method still finishes the
                // octree and returns the runner's error.
                if (!written) {
                    String msg = messages[6];
                    Log.logger.error(msg);
                    status.accept(messages[3] + msg);
                }
                if (!loaded) {
                    String msg = messages[72];
                    Log.logger.error(msg);
                    status.accept(messages[3] + msg);
                }
            } else {
                String msg = messages[82];
                Log.logger.error(msg);
                status.accept(messages[3] + msg);
                active = false;
                return new IllegalArgumentException(msg);
            }
        } catch (InterruptedException e) {
            active = false;
            Log.logger.error(messages[40]);
            // Restores the interrupt flag so the calling thread can still see it.
            Thread.currentThread().interrupt();
            return e;
        } catch (ExecutionException e) {
            active = false;
            Log.logger.error(messages[44]);
            Log.logger.error(Log.stackTrace(e));
            return e;
        } catch (Throwable e) {
            active = false;
            Log.logger.error(messages[76]);
            Log.logger.error(Log.stackTrace(e));
            return new Exception(e);
        }

        // Takes final values after the jobs finish, because the monitor thread may have stopped
        // before the last pages were counted.
        progress = pageLoader.getProgress();
        loadedRatio = (float) (totalEvicted + totalLoaded) / (float) (totalPoints * this.getConfig().hashFunction.bytesPerPoint());

        System.out.println(messages[42]);
        Log.logger.debug(String.format(messages[11], (System.currentTimeMillis() - afterMs) / 1_000.));
        status.accept(String.format(messages[62], (System.currentTimeMillis() - afterMs) / 1_000.));
        Log.logger.debug(String.format(messages[28], totalPoints));
        status.accept(String.format(messages[96], totalPoints));
        // Writes the tree after the data, then finishes and releases the octree; active is cleared
        // only after that.
        writeTree(tree, octree.getTreeFile());
        octree.finish();
        octree.release();
        active = false;
        String timeElapsed = DateUtils.formatRoundedSeconds(startTime);
        Log.logger.info(messages[81] + timeElapsed);
        System.out.println(messages[10]);
        System.out.println(messages[75]);

        // Returns whatever error the runner recorded; this value becomes the result of the future
        // returned by startLoad.
        return pageLoader.getError();
    }

    private Metadata createResult(Point32 position, double dimensions, int fillCount, double unitSize) {
        // The side is unitSize * fillCount * 2^k, with k the smallest exponent that reaches
        // dimensions. For example, dimensions 10, fillCount 200 and unitSize 0.003 give ratio
        // 16.67 and k 5, so the side is 0.003 * 200 * 32 = 19.2 and the scale is 9.6.
        double normalizationFactor = Math.pow(2,
                log2Ceil(dimensions
                                , fillCount
                                , unitSize));
        double dim = unitSize * fillCount * normalizationFactor;

        Metadata fgroup = new Metadata();
        fgroup.setPosition(position);
        fgroup.setScale(dim / 2);
        return fgroup;
    }

    private static int log2Ceil(double normalizedSize, int maxMapSize, double resolution) {
        // Ceiling of log2(normalizedSize / maxMapSize / resolution); an exact power of two such as
        // 16 gives 4, and 16.67 gives 5.
        return (int)Math.ceil(Math.log(normalizedSize / maxMapSize / resolution) / Math.log(2));
    }

    private void writeTree(SceneConverter tr, File source) {
        // Opens the file in append mode so the header written by the tree job is kept, then walks
        // the nodes breadth first; failures are logged, not thrown.
        try (PrintWriter tWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(source, true)))) {
            tr.getRoot().traverse(Strategy.BREADTH_FIRST, node -> {
                PointCloudOctreeNode n = node;
                n.getKey();
                long start = n.getSize();
                return true;
            });
        } catch (IOException e) {
            Log.logger.error(messages[68]);
            Log.logger.error(Log.stackTrace(e));
        } catch (Throwable e) {
            Log.logger.error(messages[86]);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    private synchronized List<Job> prepareExecutors() {
        // The method is synchronized so the plan and executors are created once even under
        // concurrent calls; later calls reuse them and only return the job list.
        if (pathPlan == null) {
            pathPlan = buildPlan();
        }
        Plan plan = pathPlan;
        List<Job> sources = plan.jobs;

        if (this.writeExecutor == null) {
            Path root = this.getConfig().outputPath.getRoot();
            writeExecutor = ResourceLoaders.forDisk(plan.root);
            readExecutor = ResourceLoaders.forDisk(root);
            scanExecutor = ResourceLoaders.forDisk(plan.root);
            singleExecutor = Executors.newSingleThreadExecutor();
            int diskCount = ResourceLoaders.diskCount();
            // With 8 processors and 2 disks this gives 8 - 3 = 5, which is then limited by the
            // configured count, e.g. to 4, with a warning.
            int threadCount = Runtime.getRuntime().availableProcessors() - (1 + diskCount);
            if (threadCount < 1) {
                Log.logger.warn(messages[8]);
                threadCount = 1;
            }
            if (threadCount > this.getConfig().threadCount) {
                Log.logger.warn(String.format(messages[88]
                        , threadCount
                        , (1 + diskCount)
                        , this.getConfig().threadCount
                        , 1 + diskCount));
                threadCount = this.getConfig().threadCount;
            }
            this.threadCount = threadCount;
        }
        return sources;
    }

    public static void appendLog(String logPath, String fileName, String entry) {
        try {
            // The path is logPath, fileName and a suffix joined with no separator, opened for
            // appending; any failure is logged at debug level and otherwise ignored.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(logPath + "" + fileName + messages[47], true));
            bufferedWriter.append(entry);
            bufferedWriter.close();
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
    }

    /**
     * Consumes ready pages until the writer is done and the queue is drained, then writes the data file.
     */
    private static boolean loadLoop(CountDownLatch latch
            , Queue<ByteChunk> queue
            , ArrayList<ByteChunk> list
            , OctreeLoader loader
            , AtomicBoolean outOfData
            , PipelineSettings hd
            , Octree<SceneConverter> hf
            , ProgressSink progress
            , Consumer<String> status) {
        // The loop runs until the runner has finished and the queue is empty. The latch is counted
        // down in finally on every exit, and an escaping Throwable makes the result false.
        try {
            // Maps each source to its pending page; page.load adds to this map, and the eviction
            // pass and finishLoad read it.
            Map<Source, PendingPage> queueEvicted = new HashMap<>();
            String indexLog = hd.outputPath.toString();
            long st = System.currentTimeMillis();

            long fillSize = 0, cost = 0, lb = 0;
            int loadCount = 0;
            // One scratch array sized for a full page, reused by every load call.
            byte[] points = new byte[bufferSize * hd.hashFunction.bytesPerPoint()];

            while (true) {
                // The exit check comes before polling, so pages queued before outOfData was set
                // are still drained.
                if (outOfData.get() && queue.isEmpty()) {
                    finishLoad(queue, hd, hf, status, queueEvicted);
                    return true;
                }
                try {
                    long start = System.nanoTime();
                    ByteChunk page = queue.poll();
                    // An empty poll loops straight back without waiting.
                    if (page == null)
                        continue;
                    if (page.started) {
                        String tmsg = messages[73] + page.name;
                        appendLog(indexLog, messages[91], tmsg + "\n");
                        Log.logger.debug(tmsg + "\n");
                        status.accept(tmsg);
                        progress.fileStarted(page.name);
                    }
                    cost += System.nanoTime() - start;
                    long start1 = System.nanoTime();
                    int loadedBytes = page.load(queueEvicted, points);
                    if (loadedBytes + page.loadedCount() != page.totalCount())
                        System.out.println();
                    lb += System.nanoTime() - start1;
                    fillSize += loadedBytes;
                    loadCount++;
                    // Adds per-page counts to the static totals that the monitor thread uses for
                    // the loaded ratio.
                    totalLoaded += page.loadedCount();
                    totalSize += page.totalCount();
                    if (page.finished) {
                        String logName = messages[16];
                        appendLog(indexLog, logName, messages[63] + page.name + "\n");
                        Log.logger.debug(messages[29] + page.name + "\n");
                        status.accept(messages[29] + page.name);
                    }
                    // Returns the page to the free pool for the runner, limited by the current
                    // depth limit.
                    offerPage(list, loader.getDepthLimit(), page);

                    long now = System.currentTimeMillis();
                    // The eviction pass runs only when the queue is empty or 10 seconds have
                    // passed since the last pass; the throughput counters reset at that point.
                    if (!queue.isEmpty() && now <= st + 10_000)
                        continue;
                    double t = (now - st) / 1_000.;
                    int filledMb = (int) (fillSize / 1_048_576L);
                    loadCount = 0;
                    fillSize = 0;
                    st = now;
                    // Takes a snapshot of the pending pages in their natural order; eviction
                    // removes from the head of this order.
                    List<PendingPage> pages = queueEvicted.values().stream().collect(Collectors.toList());
                    Collections.sort(pages);
                    Deque<PendingPage> pending = new ArrayDeque<>(pages);

                    long queueByteSize = pages.stream()
                            .mapToLong(PendingPage::byteSize)
                            .sum();
                    int pl = 0;
                    long tRem = 0;

                    // evict pending pages in sorted order until they fit the memory limit
                    while (queueByteSize > maxSourceBytes) {
                        // Each eviction subtracts that page's bytes until the total fits; for
                        // example, 12 MiB with 1.5 MiB head pages evicts two and stops at 9 MiB.
                        PendingPage data = pending.remove();
                        int l3 = data.byteSize();
                        fillSize += l3;
                        totalEvicted += l3;
                        queueByteSize -= l3;
                        ByteChunk.evict(data.getSource(), null, data);
                        // Two-argument remove drops the entry only if the source still maps to
                        // this same page.
                        queueEvicted.remove(data.getSource(), data);
                        pl++;
                        tRem += l3;
                    }
                } catch (IOException e) {
                    // Failures within one iteration are logged and the loop goes on with the next
                    // page.
                    Log.logger.error(messages[92]);
                    Log.logger.error(Log.stackTrace(e));
                } catch (Exception e) {
                    Log.logger.error(messages[13]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
        } catch (Throwable e) {
            Log.logger.error(messages[90]);
            Log.logger.error(Log.stackTrace(e));
            return false;
        } finally {
            latch.countDown();
        }
    }
    /**
     * Write data to the point data buffer file
     *
     * @param hd    : loading options
     * @param hf    : octree receiving the data file layout
     * @param queue : ready pages, only reported
     * @throws IOException
     * @throws FileNotFoundException
     */
    private static void finishLoad(Queue<ByteChunk> queue, PipelineSettings hd, Octree<SceneConverter> hf, Consumer<String> status, Map<Source, PendingPage> queueEvicted) throws IOException, FileNotFoundException {
        // Totals the bytes still pending, writes them through writeData, then reports the elapsed
        // time, the eviction total and the size of the remaining queue.
        long st = System.currentTimeMillis();
        List<PendingPage> pages = queueEvicted.values().stream().collect(Collectors.toList());
        long queueByteSize = pages.stream()
                .mapToLong(PendingPage::byteSize)
                .sum();
        Log.logger.debug(String.format(messages[94], queueByteSize, pages.size()));
        writeData(hd, hf, pages);
        Duration timeElapsed = Duration.ofMillis(System.currentTimeMillis() - st);
        Log.logger.debug(String.format(messages[41], timeElapsed.toString()));
        status.accept(String.format(messages[52], timeElapsed.toString()));
        Log.logger.debug(String.format(messages[4], totalEvicted));
        status.accept(String.format(messages[50], totalEvicted));
        Log.logger.debug(String.format(messages[77], totalEvicted / 20));
        status.accept(String.format(messages[78], totalEvicted / 20));
        Log.logger.debug(String.format(messages[60], queue.size()));
        status.accept(String.format(messages[54], queue.size()));
    }

    private static void writeIndex(PipelineSettings hd, List<PendingPage> pages) throws IOException, FileNotFoundException {
        // Both output files are deleted first so each run rewrites them from scratch.
        File idxFile1 = hd.outputPath.resolve(messages[9]).toFile();
        File iFile = hd.outputPath.resolve(messages[20]).toFile();
        PathUtils.deleteIfExists(iFile);
        PathUtils.deleteIfExists(idxFile1);

        try (PrintWriter tWriter = new PrintWriter(new BufferedOutputStream(new FileOutputStream(idxFile1)));
             BufferedOutputStream iWriter = new BufferedOutputStream(new FileOutputStream(iFile))) {
            long lastStart = 0;
            // Every page adds to totalEvicted. Pages whose source file exists or whose size
            // exceeds queueLimit are evicted and skipped without moving the offset; each kept page
            // writes a text line of key, start and length, followed by its bytes. Sizes 100 and
            // 200 give starts 0 and 100.
            for (PendingPage page : pages) {

                int l3 = page.byteSize();
                totalEvicted += l3;

                Source sf = page.getSource();
                long pSize = sf.getSize();
                if (sf.getFile().exists()
                        || pSize > hd.queueLimit) {
                    ByteChunk.evict(sf, null, page);
                    continue;
                }
                tWriter.printf(messages[31], sf.getKey(), lastStart, l3);
                page.writeTo(iWriter);
                lastStart += l3;
            }

            iWriter.flush();
        }
    }

    private static void writeData(PipelineSettings hd, Octree<SceneConverter> hf, List<PendingPage> pages) throws IOException, FileNotFoundException {

        // The data file name comes from the point format, and any old file there is deleted first.
        File idxFile1 = hd.outputPath.resolve(hd.hashFunction.getFormat().getFileName()).toFile();
        PathUtils.deleteIfExists(idxFile1);
        Log.logger.info(messages[46] + idxFile1);
        long size;
        try (DataOutputStream iFile = new DataOutputStream(new FileOutputStream(idxFile1))) {

            ByteArrayOutputStream offsets = new ByteArrayOutputStream();
            // The header is built in memory first, so the entry count and the data length are
            // known before anything is written to the file.
            hf.format = Octree.RAW_FORMAT;
            OffsetResult offset = writeHeaders(pages, hd.queueLimit, offsets);
            long offs = offset.length;
            hf.entryCount = (int) offset.count;
            hf.headerBytes = offsets;
            hf.dataLength = offs;
            // writes the pages kept in the header, in the same order
            hf.dataWriter = () -> {

                long lb = 0;
                try {
                    for (PendingPage page : pages) {

                        int l3 = page.byteSize();

                        Source sf = page.getSource();
                        long pSize = sf.getSize();
                        if (sf.getFile().exists()
                                || pSize > hd.queueLimit) {
                            continue;
                        }
                        page.writeTo(iFile);
                        lb += l3;
                    }
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTrace(ex));
                }

                return lb;
            };
            hf.writeHeader();
            // The header is prepared before the write; the returned size is later compared with
            // the file's length.
            size = hf.write(iFile,  v -> {});
            Log.logger.info(messages[66] + size + messages[2]);
        }
        // Read after the try block has closed the stream, so the length includes every buffered
        // byte.
        long length = idxFile1.length();
        if (size != length) {
            if (length > hf.settings.maxDataSize)
                Log.logger.error(messages[57] + size
                        + messages[56] + length + messages[45]);
            else
                Log.logger.error(messages[34] + size + messages[19] + length + messages[24]);
        }
    }

    private static OffsetResult writeHeaders(List<PendingPage> pages, long maxSize, ByteArrayOutputStream data) throws IOException {
        // Each kept page adds a 16-byte entry: long id, int offset and int length. Pages of 300
        // and 500 bytes give (id, 0, 300) and (id, 300, 500), and the method returns length 800
        // with count 2.
        int size = 0;
        long offs = 0;
        DataOutputStream iFile = new DataOutputStream(data);
        for (PendingPage page : pages) {

            int l3 = page.byteSize();
            // Counted for every page, including pages kept in the header.
            totalEvicted += l3;

            Source sf = page.getSource();
            long pSize = sf.getSize();
            if (sf.getFile().exists()
                    || pSize > maxSize) {
                ByteChunk.evict(sf, null, page);
                continue;
            }
            iFile.writeLong(sf.getId());
            iFile.writeInt((int)offs);

            iFile.writeInt(l3);

            offs += l3;
            size ++;
        }
        return new OffsetResult(offs, size);
    }

    public java.util.concurrent.CompletableFuture<Plan> planAsync() {
        // Runs buildPlan on the common pool; the result is not stored in pathPlan.
        return java.util.concurrent.CompletableFuture.supplyAsync(this::buildPlan);
    }

    private Plan buildPlan() {
        // An empty job list returns a plan with no jobs and no root. Otherwise the root is the
        // temp path's root for PTS, LOCATORS and MULTI_SOURCE, the first source file's root for
        // E57, and null for any other mode.
        PipelineSettings options = this.getConfig();
        UnitType mode = currentMode();
        List<Job> sources = mode.listJobs(this, options);
        if (sources.isEmpty()) {
            return new Plan(null, null);
        }
        Path root;

        switch (mode) {
            case PTS:
            case LOCATORS:
            case MULTI_SOURCE:
                root = this.getConfig().tempPath.getRoot();
                break;
            case E57:
                root = this.getConfig().sources.get(0).getSourceFile().toPath().getRoot();
                break;
            default:
                root = null;
                break;
        }

        return new Plan(
                sources
                , root);
    }

    /** Runs a load from the console. */

    public static void main(String[] args) {
        double when = System.currentTimeMillis();

        Bootstrap.init();

        InputStreamReader in = new InputStreamReader(System.in);
        BufferedReader reader = new BufferedReader(in);
        Path path = null;
        // Prompts until an existing path is entered; an invalid path prints a message and asks
        // again.
        while (path == null) {
            System.out.println(messages[7]);
            try {
                path = Paths.get(reader.readLine());
                if (!path.toFile().exists()) {
                    System.out.println(messages[59]);
                    path = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(messages[18]);
                path = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        Path path1 = null;
        // Prompts for the output folder with the same retry behaviour as the input prompt.
        while (path1 == null) {
            System.out.println(messages[84]);
            try {
                path1 = Paths.get(reader.readLine());
                // the output folder must be missing or empty
                if (path1.toFile().exists()
                        && path1.toFile().listFiles().length > 0) {
                    System.out.println(messages[27]);
                    path1 = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(messages[23]);
                path1 = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
        // Builds default settings for a console run, with the entered input path as the temp path;
        // parseArgs can override some of them later.
        PipelineSettings lightOct = new PipelineSettings();
        lightOct.sources = null;
        lightOct.outputPath = path1;
        lightOct.label = "";
        lightOct.tempPath = path;
        lightOct.origin = new Angles2(0, 0);
        lightOct.setIndex(50);
        lightOct.scale = 0;

        lightOct.pointFormat = PointFormat.DEFAULT;
        lightOct.pointQuality = OctreeDefaults.octreeFilterPointQuality;


        lightOct.voxelSize = 0.003f;
        lightOct.resolution = 0.001f;

        lightOct.depth = 4;

        lightOct.minPoints = 2;
        lightOct.maxDepth = 1;

        lightOct.useColor = true;
        lightOct.queueLimit = 200;
        lightOct.batchSize = 200;

        lightOct.enabled = true;

        // Leaves two processors free, with a minimum of one thread.
        lightOct.threadCount = Math.max(1, Runtime.getRuntime().availableProcessors() - 2);
        lightOct.pointPredicate = quality -> {
            return quality.getCode() != -1;
        };

        lightOct.unit = UnitType.LOCATORS;


        lightOct.createdAt = new Date();
        parseArgs(lightOct, args);
        OctreeLoader loader = new OctreeLoader(lightOct);
        ProgressSink m = new ProgressSink();
        Runnable opSend = () -> {
        };

        // Schedules a no-op task every 100 ms after 10 seconds; it is cancelled once the load
        // completes.
        ScheduledFuture<?> statusSendHandle = Executors.newSingleThreadScheduledExecutor()
                .scheduleAtFixedRate(opSend, 10_000, 100, TimeUnit.MILLISECONDS);
        final CountDownLatch latch = new CountDownLatch(1);

        // The latch is counted down whatever the outcome, and the Exception the load returns is
        // not examined here.
        loader.startLoad(m, System.out::println).whenComplete((e, failure) -> {
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e1) {
            Thread.currentThread().interrupt();
        }

        String timel = DateUtils.formatRoundedSeconds(Log.startedAt);

        statusSendHandle.cancel(false);
        System.out.println(messages[36]);

        Log.logger.info(messages[25] + timel);
        // Waits for one character of input, then calls System.exit, which also ends any executor
        // threads still running.
        System.out.printf(messages[79]);
        try {
            reader.read();
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        System.exit(0);
    }

    private static void parseArgs(PipelineSettings settings, String[] args) {
        // Flags are matched against message entries. The value flags consume the next argument
        // through ++s, and an unparsable value prints a message and keeps the default; the other
        // two flags flip their boolean each time they appear.
        for (int s = 0; s < args.length; s++) {
            String arg = args[s];
            if (arg.equals(messages[5])) {
                try {
                    settings.setIndex(Integer.parseInt(args[++s]));
                } catch (NumberFormatException e) {
                    System.out.println(messages[22] + args[s]);
                }
            } else if (arg.equals(messages[43])) {
                settings.useColor = !settings.useColor;
            } else if (arg.equals(messages[71])) {
                try {
                    settings.batchSize = Integer.parseInt(args[++s]);
                } catch (NumberFormatException e) {
                    System.out.println(messages[89] + args[s]);
                }
            } else if (arg.equals(messages[49])) {
                try {
                    settings.voxelSize = Float.parseFloat(args[++s]);
                } catch (NumberFormatException e) {
                    System.out.println(messages[32] + args[s]);
                }
            } else if (arg.equals(messages[15])) {
                settings.enabled = !settings.enabled;
            }
        }
    }

    /**
     * Replaces the static guard array that getGuard returns.
     */
    public static void setGuard(ArrayUtils[] guard) {
        guardArray = guard;
    }

    public static ArrayUtils[] getGuard() {
        return guardArray;
    }
}
