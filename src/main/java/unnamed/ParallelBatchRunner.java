/*
 * Hands jobs out to worker tasks on the executor; each worker takes jobs from a shared deque until
 * the deque is empty. A worker fills pages taken from the free list with the points that pass the
 * settings' predicate. When a page is full, it moves from the buffer of pages in progress to the
 * ready queue, and a fresh page takes its place. The last page of each job is marked finished and
 * queued as well. The read counter against the total gives the progress.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Deque;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Reads the jobs' point files on several threads into free pages and queues the filled pages for loading.
 * Reading pauses while the runner is idle.
 */
public class ParallelBatchRunner {
    /** Set while memory is short: reading waits. */
    public volatile boolean idle;
    private final ExecutorService executor;
    private final Queue<ByteChunk> ready;
    private final List<ByteChunk> free;
    private final PipelineSettings settings;
    private final Source root;
    private final Queue<ByteChunk> buffer = new ConcurrentLinkedQueue<>();
    private final AtomicLong read = new AtomicLong();
    private volatile boolean started;
    private volatile Exception error;
    private long total;
    private ProgressSink progress;
    private Consumer<String> status;

    public ParallelBatchRunner(ExecutorService executor, int pageSize, Queue<ByteChunk> ready, List<ByteChunk> free,
            PipelineSettings settings, Source root) {
        this.executor = executor;
        this.ready = ready;
        this.free = free;
        this.settings = settings;
        this.root = root;
    }

    public void setReporting(ProgressSink progress, Consumer<String> status) {
        this.progress = progress;
        this.status = status;
    }

    public boolean isStarted() {
        return started;
    }

    /** Share of the points read, 0 to 1. */
    public float getProgress() {
        // With a total of 0 the progress is 1; otherwise, for example, 250 points read of 1000
        // gives 0.25.
        return total == 0 ? 1f : (float) read.get() / total;
    }

    /** Points of the whole load. */
    public long getRemainingSize() {
        return total;
    }

    /** Pages being filled. */
    public Queue<ByteChunk> getBuffer() {
        return buffer;
    }

    public boolean hasError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }

    /** Reads the jobs on up to the given number of threads; completes when all are read. */
    public CompletableFuture<Void> startProcessing(Deque<Job> jobs, long totalPoints, int pageLimit, int threadCount) {
        this.total = totalPoints;
        this.started = true;
        // One worker per job up to threadCount, and at least one even with no jobs or a
        // threadCount of 0; for example, 8 threads over 3 jobs give 3 workers.
        CompletableFuture<?>[] workers = new CompletableFuture<?>[Math.max(1, Math.min(threadCount, jobs.size()))];
        for (int i = 0; i < workers.length; i++) {
            workers[i] = CompletableFuture.runAsync(() -> {
                Job job;
                // Each worker keeps polling until the deque is empty; poll takes the deque's lock,
                // so two workers do not race on the same deque.
                while ((job = poll(jobs)) != null) {
                    readJob(job);
                }
            }, executor);
        }
        // If a worker throws, for example the UncheckedIOException from readJob, allOf completes
        // with a CompletionException holding it. That throwable is kept in error for hasError and
        // getError, and the returned future still completes exceptionally.
        return CompletableFuture.allOf(workers).whenComplete((v, e) -> {
            if (e != null) {
                error = e instanceof Exception ? (Exception) e : new Exception(e);
            }
        });
    }

    private static Job poll(Deque<Job> jobs) {
        synchronized (jobs) {
            return jobs.poll();
        }
    }

    private void readJob(Job job) {
        String name = job.getFile().getName();
        // A one-element array lets the lambda below replace the page when it fills, since a
        // captured local must be effectively final.
        ByteChunk[] page = {takePage(name)};
        page[0].started = true;
        if (status != null) {
            status.accept(name);
        }
        try {
            job.read(sample -> {
                // Points the predicate rejects are not counted toward progress and take no room in
                // a page.
                if (settings.pointPredicate != null && !settings.pointPredicate.test(sample)) {
                    return;
                }
                read.incrementAndGet();
                // A false from add hands the page over: it leaves the buffer, goes to ready, and a
                // new page is taken, which may block in takePage.
                if (!page[0].add(sample)) {
                    buffer.remove(page[0]);
                    ready.add(page[0]);
                    page[0] = takePage(name);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The job's last page goes to ready, marked finished, whether it is full or not.
        page[0].finished = true;
        buffer.remove(page[0]);
        ready.add(page[0]);
        if (progress != null) {
            progress.accept(getProgress(), progress.getWriteProgress());
        }
    }

    /** A free page for the file, waiting while none is free or the runner is idle. */
    private ByteChunk takePage(String name) {
        ByteChunk page;
        // Waits in 1 ms sleeps. idle is tested first, so no page is taken from free while idle is
        // set.
        while (idle || (page = OctreeLoader.pollPage(free)) == null) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing, so code further up the thread can
                // still see it.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
        // The page is prepared for the file and listed in the buffer before it is handed to the
        // reader.
        page.prepare(name, root, settings.hashFunction);
        buffer.add(page);
        return page;
    }
}
