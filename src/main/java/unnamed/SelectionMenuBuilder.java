/*
 * Adds selection entries to viewport context menus. addSetOperationItems puts isolate, exclude
 * and, for a Shell tool, swap entries directly into the caller's list as indented entries.
 * addSelectionItems gathers a union/intersection toggle, a segment-at-cursor action, a cloud
 * segmentation entry and a reset entry into one submenu. Every action works through Stage and the
 * shared SelectionState, and its runnable runs only when the entry is chosen, so values captured
 * at build time may be stale by then. Menu texts are read from a string table filled once by the
 * static block.
 */
package unnamed;

import annotations.NonNull;

import selection.ExcludeMode;
import selection.SelectionState;
import filter.Shell;

import geometry.Vector3;
import geometry.Point32;


import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Assembles context menu items for Item selection operations in the viewport.
 * Provides set operation controls (union/intersection, isolate, exclude) and a
 * cloud segmentation tool for creating segments.
 */
public class SelectionMenuBuilder {

    /**
     * Returns true only when entries were added. It requires a selectable item and a ready
     * AppContext5, and then a tool for the item that is either absent or a Shell.
     */
    public static boolean addSetOperationItems(@NonNull Item item, List<MenuEntry> list) {
        if (item.isSelectable() && AppContext5.getInstance().isReady(true)) {

            final SelectionState ss = Stage.getSelectionState();
            final AbstractTool tool = ss.findTool(item);

            final Shell c3d = tool instanceof Shell ? (Shell) tool : null;
            final boolean isC3d = c3d != null;
            // toShow is false only when a tool exists and is not a Shell.
            final boolean toShow = !(!isC3d && tool != null);

            if (toShow) {
                final List<MenuEntry> subitems = new ArrayList<>();
                // c3d is null when no Shell was found, which makes the isolate and exclude methods
                // read the current mode as NONE.
                addIsolateItem(item, subitems, ss, c3d);
                addExcludeItem(item, subitems, ss, c3d);
                if (isC3d) {
                    addSwapItem(subitems, ss);
                }

                // Each add method can skip a SegmentItem, so an empty result is checked before
                // anything reaches the caller's list.
                if (subitems.isEmpty()) {
                    return false;
                }

                for (MenuEntry mi : subitems) {
                    mi.setIndented(true);
                }

                // The entries are indented before populate adds them, so the flag is already set
                // when they enter the list.
                MenuFactory.populate(list, subitems);
                return true;
            }
        }

        return false;
    }

    private static final String[] strings;

    // Menu texts are stored XOR-masked and unpacked once at class load.
    static {
        // The table has 23 slots, and each is pre-filled with "" so that a slot the loops do not
        // reach is never null.
        String[] decoded = new String[23];
        int count = 0;
        // The packed layout is a run of segments: the first segment's length is given by
        // segmentLength, and every later segment is preceded by one char holding its length.
        String packed = "";
        int packedLength = packed.length();
        // '\r' is char value 13, so the first segment of this run is 13 chars long. The second run
        // starts with '!', which is 33.
        char segmentLength = '\r';
        int position = 0;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (packedLength == 0) { break; }
            // Each segment is unpacked with seed 45 into the next free slot.
            decoded[count++] = decode(packed.substring(position, position + segmentLength), 45);
            position += segmentLength;
            if (position >= packedLength) {
                break;
            }
            // The length char is read and skipped, so position then points at the next segment's
            // text.
            segmentLength = packed.charAt(position++);
        }
        // The second run continues at the current count and uses seed 16, so its texts fill the
        // slots after the first run's.
        packed = "";
        packedLength = packed.length();
        segmentLength = '!';
        position = 0;
        while (true) {
            if (packedLength == 0) { break; }
            decoded[count++] = decode(packed.substring(position, position + segmentLength), 16);
            position += segmentLength;
            if (position >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(position++);
        }
        strings = decoded;
    }

    /**
     * Each char is XORed with seed XOR a position key that cycles every seven characters, and the
     * result is interned.
     */
    private static String decode(String segment, int seed) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns without adding anything when there is no project, no material, or metadata that
     * fails Metadata.isValid. Otherwise it appends one submenu followed by a separator.
     */
    public static void addSelectionItems(@NonNull AppContext6 project, CaptureSource captureSource, Point point, List<MenuEntry> list, JFrame jFrame) {
        if (project.getProject() == null) {
            return;
        }
        Material2 material = project.getMaterial();
        if (material == null) {
            return;
        }

        Metadata metadata = material.describe(true);
        if (!Metadata.isValid(metadata)) {
            return;
        }

        final List<MenuEntry> subitems = new ArrayList<>();

        addUnionIntersectionItem(subitems);

        // The caller's point is used when given; otherwise the capture source's current mouse
        // position is taken.
        final Point mouse = point != null ? point :
                captureSource.getMousePosition();
        final CurveItem hit = captureSource.pick(mouse.x, mouse.y, PickContext.STANDARD,
                true, false, 0, true);
        // The segment-at-cursor entry is offered only when the pick hits something.
        Point32 p3_approx = hit != null ? hit.getPoint() : null;

        if (p3_approx != null) {
            // The hit point is transformed once, when the menu is built, and the lambda captures
            // that value.
            final Point32 p3_approx2 = Account2.transform(p3_approx, project);
            final double dr = 0.2;
            final Runnable runnable = () -> {
                SegmentItem segmentItem = Stage.createSegment(project,
                        metadata, p3_approx2, dr);
                // The dialog appears only when a frame was supplied and the segment came back null
                // or empty.
                if (jFrame != null && (segmentItem == null || !segmentItem.hasContent())) {
                    JOptionPane.showMessageDialog(jFrame, strings[0],
                            strings[21],
                            JOptionPane.INFORMATION_MESSAGE);
                }
            };
            subitems.add(new ActionMenuItem(new Messages(strings[6]),
                    strings[3], runnable));
        }
        subitems.add(new MenuSeparator());
        if (captureSource instanceof Preferences) {
            // Cloud segmentation applies only when the capture source is a Preferences, and it
            // uses the account current at build time.
            addSegmentationItem((Preferences) captureSource, subitems, AppContext5.getInstance().getCurrentAccount());
        }
        subitems.add(new MenuSeparator());
        addResetItem(subitems);

        if (CollectionUtil.isEmpty(subitems)) {
            return;
        }

        // The submenu takes its label and description from the string table, and the whole
        // subitems list becomes its contents.
        final MenuGroup submenu = MenuFactory.createGroup(
                new Messages(strings[22]),
                strings[18]);
        submenu.setItems(subitems);

        list.add(submenu);
        list.add(new MenuSeparator());
    }

    private static void addIsolateItem(Item item, List<MenuEntry> list,
            SelectionState state,
            Shell shell) {
        // An isolate entry is not offered for a segment that is already excluded.
        if (item instanceof SegmentItem) {
            if (((SegmentItem) item).getMode() == ExcludeMode.EXCLUDE) {
                return;
            }
        }
        final ExcludeMode mode = shell == null ? ExcludeMode.NONE : shell.getMode();
        // The entry toggles between modes: a current ISOLATE leads to NONE, and any other mode
        // leads to ISOLATE. The target is fixed when the menu is built.
        final ExcludeMode newMode = mode == ExcludeMode.ISOLATE ? ExcludeMode.NONE : ExcludeMode.ISOLATE;
        I18n.translate(strings[17]);
        final Messages label = new Messages(mode == ExcludeMode.ISOLATE ? strings[5] : strings[11]);
        final String des = mode == ExcludeMode.ISOLATE ? strings[9] : strings[2];
        final Runnable runnable = () -> Stage.setMode(item, newMode);
        list.add(new ActionMenuItem(label, des, runnable));
    }

    private static void addExcludeItem(Item item, List<MenuEntry> list,
            SelectionState state,
            Shell shell) {
        // Mirrors addIsolateItem: a segment that is already isolated gets no exclude entry.
        if (item instanceof SegmentItem) {
            if (((SegmentItem) item).getMode() == ExcludeMode.ISOLATE) {
                return;
            }
        }
        final ExcludeMode mode = shell == null ? ExcludeMode.NONE : shell.getMode();
        // A current EXCLUDE leads to NONE, and any other mode leads to EXCLUDE.
        final ExcludeMode newMode = mode == ExcludeMode.EXCLUDE ? ExcludeMode.NONE : ExcludeMode.EXCLUDE;
        final Messages label = new Messages(mode == ExcludeMode.EXCLUDE ? strings[15] : strings[20]);
        final String des = mode == ExcludeMode.EXCLUDE ? strings[7] : strings[4];
        final Runnable runnable = () -> Stage.setMode(item, newMode);
        list.add(new ActionMenuItem(label, des, runnable));
    }

    private static void addUnionIntersectionItem(List<MenuEntry> list) {

        final SelectionState state = Stage.getSelectionState();
        // The toggle maps true to UNION and false or null to INTERSECTION. The supplier reads the
        // live operation each time it is asked, so the toggle reflects the current state.
        final Consumer<Boolean> consumer = bool -> state.setOperation(Boolean.TRUE.equals(bool) ? SetOperation.UNION : SetOperation.INTERSECTION);
        final Supplier<Boolean> supplier = () -> state.getOperation() == SetOperation.UNION;
        list.add(ToggleBuilder.create(new NamedKey(Messages.format(strings[1], new Object[0]) + SetOperation.UNION + I18n.translate(strings[12]) + SetOperation.INTERSECTION),
                new NamedKey(Messages.format(strings[10], new Object[0]) + SetOperation.INTERSECTION + I18n.translate(strings[8]) + SetOperation.UNION), consumer, supplier)
                .withStyle(OperationStyle.NONE));
    }

    /**
     * The value from createSegmentationItem is added as is.
     */
    private static void addSegmentationItem(Preferences preferences, List<MenuEntry> list, Account2 item) {
        final ActionMenuItem amiSg = createSegmentationItem(preferences, item);
        list.add(amiSg);
    }

    private static void addResetItem(List<MenuEntry> list) {
        final Messages label = new Messages(strings[14]);
        // The SelectionState is fetched when the entry runs, not when the menu is built.
        final Runnable resetRunnable = () -> Stage.getSelectionState().reset();
        final ActionMenuItem amiReset = new ActionMenuItem(label, false, strings[18], resetRunnable);
        list.add(amiReset);
    }

    private static ActionMenuItem createSegmentationItem(Preferences preferences, Account2 item) {
        // Returns null when the CloudSegmentation feature flag is off.
        if (!FeatureFlag.CloudSegmentation.isEnabled()) {
            return null;
        }

        final SelectionState state = Stage.getSelectionState();
        final Runnable setRunnable = () -> {
            try {
                final Vector3 nn = new Vector3();
                final Point32 p3 = new Point32();
                // The camera writes the ray's direction into nn and a point into p3.
                preferences.getCamera().computeRay(nn, p3, null, item);
                // p3_2 is derived from p3 and nn with distance 10.0 before nn is negated, so the
                // Trajectory starts there and uses the reversed direction.
                final Point32 p3_2 = Distance.offset(p3, nn, 10.0);
                nn.negate();
                final Trajectory la = new Trajectory(p3_2, nn);
                state.setShell(new Shell(la, item));
            } catch (Exception ex) {
                Log.logger.error(Log.stackTrace(ex));
                Log.logger.error(strings[13]);
            }
        };
        return new ActionMenuItem(new Messages(strings[16]), strings[18], setRunnable);
    }

    private static void addSwapItem(List<MenuEntry> list, SelectionState state) {
        final SetOperation current = state.getOperation();
        // INTERSECTION swaps to UNION, and any other operation swaps to INTERSECTION. Both the
        // target and the label text are fixed when the menu is built.
        final SetOperation other = current == SetOperation.INTERSECTION ? SetOperation.UNION : SetOperation.INTERSECTION;
        final String text = current + I18n.translate(strings[19]) + other;
        final Runnable runnable = () -> state.setOperation(other);
        list.add(new ActionMenuItem(new Messages(text), "", runnable));
    }
}
