/*
 * Builds one item per pending (point, context) pair in the background and records each successful
 * item as a sequentially named RenderedItem in results. A single RenderSettings is reused, with
 * its target switched before each PathRenderer.buildGroup call. With mirrored set, every built
 * item also yields an enlarged copy, wrapped in an excluding Shell and appended to extras, and
 * later pairs whose point falls inside that copy are marked done and never built. Because extras
 * is passed to later builds and intersection lookups, earlier shells shape later items. Progress
 * goes to the progress panel, the tracker, publish and a session status entry, and onCancel closes
 * the panel and the status entry.
 */
package unnamed;

import selection.ExcludeMode;
import filter.Shell;

import geometry.Point32;

import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

@Deprecated
public class BatchRenderTask
extends BackgroundTask {
    /**
     * Taken from the current Document2 at construction and left null when there is none; every
     * status call below checks it first.
     */
    private WidgetFactory session;
    /**
     * Status entry opened at the start of doInBackground, then updated and closed there or closed
     * in onCancel.
     */
    private ErrorReporter handle;
    private AppContext6 document;
    /**
     * Private copy of the constructor list; its indexes are shared by done and failed.
     */
    private List<Pair<Point32, AppContext6>> pairs;
    /**
     * Set once a pair has been built or tried, or when its point lies inside an enlarged shape
     * from an earlier pair, so the scan for the next pair skips it.
     */
    private boolean[] done;
    /**
     * True when buildGroup returned null for the pair, and also after a successful build when the
     * base-class mode is non-zero.
     */
    private boolean[] failed;
    private boolean mirrored;
    private boolean clipped;
    private boolean fitted;
    private boolean keepAspect;
    private boolean cumulative;
    private int depth;
    private List<AbstractTool> results;
    /**
     * Starts as a copy of the constructor argument, or empty when that is null, and grows by one
     * exclusion shell per built item in mirrored mode.
     */
    private List<AbstractTool> extras;
    private static final String[] strings;

    /**
     * Returns the working list itself, so after a run it also holds the shells added during it.
     */
    public List<AbstractTool> getExtras() {
        return this.extras;
    }

    /**
     * The pair and extras lists are copied, so later changes to the caller's lists do not reach
     * the task; done and failed are sized to the pair count.
     */
    public BatchRenderTask(AppContext6 document, List<Pair<Point32, AppContext6>> list, List<AbstractTool> extras, boolean cumulative, int depth, boolean mirrored, boolean clipped, boolean fitted, boolean keepAspect, PanelModel panelModel) {
        super(panelModel);
        this.document = document;
        if (Document2.getCurrent() != null) {
            this.session = Document2.getCurrent().getWidgetFactory();
        }
        this.pairs = new ArrayList<Pair<Point32, AppContext6>>();
        this.pairs.addAll(list);
        this.extras = new ArrayList<AbstractTool>();
        if (extras != null) {
            this.extras.addAll(extras);
        }
        this.done = new boolean[this.pairs.size()];
        this.failed = new boolean[this.pairs.size()];
        this.results = new ArrayList<AbstractTool>();
        this.cumulative = cumulative;
        this.depth = depth;
        this.mirrored = mirrored;
        this.clipped = clipped;
        this.fitted = fitted;
        this.keepAspect = keepAspect;
    }

    /**
     * Returns null on every path; results and extras carry the output.
     */
    @Override
    public Integer doInBackground() {
        super.doInBackground();
        // Mode value from the base class; a non-zero value changes how the loops below step.
        int mode = BackgroundTask.getMode();
        this.setProgress(0);
        if (this.session != null) {
            this.handle = this.session.showStatus(new Object[]{strings[6], 0});
        }
        if (this.progress != null) {
            this.progress.start(true, true, true, Messages.format(strings[7], new Object[0]), 0);
            BatchTaskAction action = new BatchTaskAction(this, "");
            this.progress.setListener(action);
        }
        // The model source is looked up once from the scene's active view and passed to every
        // build.
        Document3 view = this.document.getScene().getActiveView(true);
        ModelSource modelSource = this.document.getModels().findSource(view.getId());
        boolean aborted = false;
        if (aborted) {
            Log.logger.error(strings[5]);
            int percent = 100;
            this.getProgressTracker().setPercent(Math.min(percent, 100));
            this.publish(new Integer[]{Math.min(percent, 100)});
            if (this.progress != null) {
                this.progress.close(false);
            }
            return null;
        }
        // Only a successful build advances the counter, so names stay consecutive: if the second
        // pair fails, the third item gets suffix 2.
        int counter = 1;
        int size = this.pairs.size();
        // One settings object serves the whole run; only its target changes per pair.
        RenderSettings renderSettings = new RenderSettings(null, true, 0.0, 0.5);
        renderSettings.setContext(AppContext5.getContext());
        renderSettings.outputDir = Paths.get(this.document.getDirectory());
        renderSettings.overlay = null;
        renderSettings.preview = false;
        renderSettings.overlay = null;
        renderSettings.clipped = this.clipped;
        renderSettings.fitted = this.fitted;
        int index = 0;
        boolean finished = size == 0;
        while (!finished) {
            // The stop request is read only here, between pairs; returning leaves the task
            // interruptible.
            if (this.isStopRequested()) {
                this.setInterruptible(true);
                return null;
            }
            // Interruption is disabled while one pair is built and re-enabled after that pair is
            // marked done.
            this.setInterruptible(false);
            String name = strings[3] + counter;
            Pair<Point32, AppContext6> pair = this.pairs.get(index);
            renderSettings.setTarget(pair.getKey(), pair.getValue());
            // The current extras, including any shells added for earlier items, take part in this
            // build.
            Item item = PathRenderer.buildGroup(renderSettings, this.extras, this.cumulative, this.depth, modelSource, null, this.keepAspect, true, true, true, false, "");
            if (item != null) {
                // When an intersection is found, its text is stored as a property of the item.
                Intersection intersection = item.findIntersection(renderSettings.getContext(), this.extras, this.cumulative, this.depth);
                if (intersection != null) {
                    item.setProperty(strings[8], (Object) intersection.toString(), false);
                }
                item.setName(name, true);
                this.results.add(new RenderedItem(item, item.getFrame()));
                if (this.mirrored) {
                    Item expanded;
                    if (item instanceof ArcShape) {
                        ArcShape arcShape = (ArcShape) item;
                        // The copy's radius is the original scaled by 1 + MARGIN, for example 2.2
                        // for a radius of 2.0 when MARGIN is 0.1.
                        double radius = (1.0 + Constants.MARGIN) * arcShape.getRadius(false);
                        ArcShape grown = new ArcShape(null, this.document);
                        grown.setCircle(arcShape.getCenter(false), radius);
                        expanded = grown;
                    } else {
                        Analysis analysis = (Analysis) item;
                        // Half of the width scaled by 1 + MARGIN: a width of 4.0 with MARGIN 0.1
                        // gives 2.2.
                        double halfWidth = (1.0 + Constants.MARGIN) * analysis.getWidth(false) / 2.0;
                        Analysis grown = new Analysis(null, this.document);
                        grown.setSegment(analysis.getPoint(0, false), analysis.getPoint(1, false), halfWidth);
                        expanded = grown;
                    }
                    if (expanded != null) {
                        expanded.update();
                        // The copy keeps a property pointing back at the item it was grown from.
                        expanded.setProperty(strings[4], item, false);
                        // Added in EXCLUDE mode so that every later buildGroup and
                        // findIntersection call receives it through extras.
                        this.extras.add(new Shell(expanded, ExcludeMode.EXCLUDE));
                        // Pairs whose point lies inside the expanded shape count as handled.
                        int other = index + 1;
                        boolean skipBoundsCheck = mode != 0;
                        // With mode zero this tests each later pair not yet done, from index + 1
                        // to the end of the list.
                        while (skipBoundsCheck || other < size) {
                            skipBoundsCheck = false;
                            if (!this.done[other]) {
                                Pair<Point32, AppContext6> otherPair = this.pairs.get(other);
                                // The pair's point is converted into the copy's frame before the
                                // containment test.
                                Point32 point = AppContext5.toLocal(otherPair.getKey(), otherPair.getValue(), expanded.getFrame());
                                if (expanded.contains(point.getX(), point.getY(), point.getZ())) {
                                    this.done[other] = true;
                                }
                            }
                            ++other;
                        }
                    }
                }
                // Success clears the flag, but a non-zero mode sets it again.
                this.failed[index] = false;
                ++counter;
                if (mode != 0) {
                    this.failed[index] = true;
                }
            } else {
                this.failed[index] = true;
            }
            // Marked done whatever the outcome, so a failed pair is not tried again.
            this.done[index] = true;
            this.setInterruptible(true);
            ++index;
            // Move on to the next pair that has not been handled yet.
            boolean noneLeft = true;
            int next = index;
            boolean skipBoundsCheck = mode != 0;
            // With mode zero the scan stops at the first pair not yet done; for example, size 5,
            // index 3 and done = [T, T, T, T, F] select index 4. If none is found, the outer loop
            // ends below.
            while (skipBoundsCheck || next < size) {
                skipBoundsCheck = false;
                if (!this.done[next]) {
                    index = next;
                    noneLeft = false;
                    if (mode == 0) {
                        break;
                    }
                }
                ++next;
            }
            if (noneLeft) {
                finished = true;
                if (mode == 0) {
                    break;
                }
            }
            // The percentage reflects the next pair's index: index 4 of 5 gives 80.
            int percent = (int) (100.0F * index / size);
            if (percent % 1 == 0 && percent != 0) {
                this.getProgressTracker().setPercent(Math.min(percent, 100));
                this.publish(new Integer[]{Math.min(percent, 100)});
            }
            this.getProgressTracker().setPercent(Math.min(percent, 100));
            Log.logger.debug(strings[1] + index);
            if (index >= size) {
                finished = true;
            }
        }
        // Completion: full progress and a closed panel, then the status entry is set to 100 and
        // closed before a final action is shown with a listener that does nothing.
        this.setProgress(Math.min(100, 100));
        if (this.progress != null) {
            this.progress.close(false);
        }
        ActionListener actionListener = actionEvent -> {};
        if (this.session != null) {
            this.session.updateStatus(this.handle, new Object[]{strings[0], 100});
            this.session.closeStatus(this.handle);
            this.session.showAction(strings[2], actionListener);
        }
        return null;
    }

    /**
     * Closes the panel and the status entry opened by doInBackground, then shows a separate status
     * message.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        if (this.progress != null) {
            this.progress.close(false);
        }
        if (this.session != null) {
            this.session.closeStatus(this.handle);
            this.session.showStatus(new Object[]{strings[9]});
        }
    }

    static {
        // Decodes the string table of this class; the data is stored in two parts.
        String[] decoded = new String[10];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 20;
        int offset = -1;
        int mask = 6;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) {
                break;
            }
            offset++;
            // The char at the current offset gives the next chunk's length, so each chunk begins
            // one position after it.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int keyPart;
                switch (index % 7) {
                    case 0: {
                        keyPart = 21;
                        break;
                    }
                    case 1: {
                        keyPart = 116;
                        break;
                    }
                    case 2: {
                        keyPart = 21;
                        break;
                    }
                    case 3: {
                        keyPart = 55;
                        break;
                    }
                    case 4: {
                        keyPart = 85;
                        break;
                    }
                    case 5: {
                        keyPart = 45;
                        break;
                    }
                    default: {
                        keyPart = 78;
                        break;
                    }
                }
                // Each char is XORed with the part's mask combined with a key chosen by its
                // position modulo 7.
                chars[index] = (char) (chars[index] ^ (mask ^ keyPart));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // After the first part runs out, the second part is loaded with its own starting
            // length and mask; running out of that one ends the loop.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                data = "";
                dataLength = "".length();
                chunkLength = '\u0017';
                offset = -1;
                mask = 48;
                lastPart = true;
            }
        }
        strings = decoded;
    }
}
