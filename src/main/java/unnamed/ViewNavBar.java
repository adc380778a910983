/*
 * Builds a translucent panel of icon buttons that drive a CaptureSource view: movement and
 * look-direction groups, projection and display toggles, station stepping, screenshots and
 * localization. create builds the bar and hands the requested ActionType2 list to addItems.
 * addItems sends each type to an add* helper. Each helper loads icons from ICON_DIR, wraps them in
 * a ButtonItem or ToggleItem, attaches an action lambda and appends the item. Movement groups get
 * a hidden child bar, made by withActions and buildItems, plus a toggle that shows or hides it.
 * Stateful buttons go through bindVisibility so their icon follows a live predicate. Icon file
 * names, tooltips and log messages all come from STRINGS by index, which the static initializer
 * fills before ICON_DIR is set.
 */
package unnamed;

import annotations.NonNull;

import ui.ButtonItem;
import ui.Group2;
import ui.Panel;
import ui.ToggleItem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class ViewNavBar extends Panel {
    /**
     * Size passed to every IconLoader.load call and to the size-only ButtonItem constructor, so
     * all buttons share one icon size.
     */
    private static final int ICON_SIZE = 30;
    /**
     * Set at the end of the static block from two STRINGS entries; every icon file name is
     * resolved against it.
     */
    private static final Path ICON_DIR;
    /**
     * RGBA colours: background and hover are nearly opaque (alpha 250), the border is more
     * see-through (alpha 150), and hover is a lighter grey than the background.
     */
    private static final Paint BACKGROUND_PAINT = new Color(160, 160, 160, 250);
    private static final Paint BORDER_PAINT = new Color(160, 160, 160, 150);
    private static final Paint HOVER_PAINT = new Color(180, 180, 180, 250);
    /**
     * Multiplier on the vertical centering offset in getBubbleShape; at its default 0 a centered
     * bar sits at y = 0, and create sets it to 1 while the copy constructor leaves it at 0.
     */
    private float scale = 0.0F;
    /**
     * Only CENTER makes getBubbleShape compute y; any other value keeps the fixed offset of 5.
     */
    private Alignment alignment = Alignment.CENTER;
    /**
     * Holds 64 looked-up texts; slots the decoder never reaches stay "" from Arrays.fill, so an
     * index lookup never returns null.
     */
    private static final String[] STRINGS;

    static {
        // Each chunk holds XOR-encoded segments; every segment after the first is preceded by its length
        final String[] chunks = {"", ""};
        // The first segment of a chunk has no length prefix, so its length comes from here; later
        // segments carry their own.
        final int[] firstLengths = {16, 12};
        // Each character is XORed with chunkKeys[chunk] ^ charKeys[j % 7], so the key repeats
        // every 7 characters and differs per chunk.
        final int[] chunkKeys = {117, 120};
        final int[] charKeys = {40, 40, 79, 81, 69, 125, 49};
        // Capacity 64 covers the highest index read elsewhere in the class, 63.
        final String[] decoded = new String[64];
        int count = 0;
        // Pre-filling avoids null entries in the slots that decoding does not write.
        java.util.Arrays.fill(decoded, "");
        for (int chunk = 0; chunk < chunks.length; chunk++) {
            final String data = chunks[chunk];
            int segmentLength = firstLengths[chunk];
            int pos = 0;
            while (true) {
                // An empty chunk decodes to nothing; without this check substring would be called
                // past the end.
                if (data.length() == 0) { break; }
                // If a length prefix points beyond the data, substring throws and class
                // initialization fails.
                final char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    // j restarts at 0 for each segment, so the 7-step key cycle begins again per
                    // segment; for example j = 9 uses charKeys[2].
                    chars[j] = (char) (chars[j] ^ (chunkKeys[chunk] ^ charKeys[j % 7]));
                }
                // count is not reset between chunks, so chunk 1's segments are stored right after
                // chunk 0's.
                decoded[count++] = new String(chars).intern();
                pos += segmentLength;
                // The last segment has no trailing length character, so reaching the end of data
                // ends the chunk.
                if (pos >= data.length()) {
                    break;
                }
                // The character right after a segment is taken as the numeric length of the next
                // segment, then skipped by pos++.
                segmentLength = data.charAt(pos);
                pos++;
            }
        }
        STRINGS = decoded;
        // Must follow the STRINGS assignment because it reads two of its entries.
        ICON_DIR = Paths.get(STRINGS[56], STRINGS[51]);
    }

    /**
     * Copies the class paints into the inherited Panel fields; scale stays 0 until create sets it.
     */
    ViewNavBar(CaptureSource view, final Alignment alignment) {
        super(view);
        this.backgroundPaint = BACKGROUND_PAINT;
        this.hoverPaint = HOVER_PAINT;
        this.borderPaint = BORDER_PAINT;
        this.alignment = alignment;
    }

    /**
     * Used by withActions for child bars: shares the source's view, paints and style, while
     * alignment keeps its field default CENTER and scale stays 0.
     */
    ViewNavBar(final ViewNavBar copy) {
        super(copy.view);
        this.backgroundPaint = copy.backgroundPaint;
        this.hoverPaint = copy.hoverPaint;
        this.borderPaint = copy.borderPaint;
        this.style = copy.style;
    }

    @Override
    protected boolean isOpaque() {
        return false;
    }

    @Override
    protected int getToggleEvent() {
        // Toggle items react to a combined mask of press and release events.
        return EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getHeight() {
        return super.getHeight();
    }

    /**
     * Returns the width of the widest item, or 0 when the bar is empty, via CollectionUtil.maxOf.
     */
    private Integer getOrderIndex() {
        return CollectionUtil.maxOf(this.items, ui.Item::getWidth, 0);
    }

    @Override
    public RoundRectangle2D getBubbleShape(final Dimension size) {
        final int itemHeight = this.getHeight();
        final int itemWidth = this.getWidth();
        final int x = this.getOrderIndex() + 1;
        int y = 5;
        if (this.alignment == Alignment.CENTER) {
            y = (int) (this.scale * (size.height - itemHeight) / 2.0F);
        }
        return new RoundRectangle2D.Double(x, y, itemWidth, itemHeight, 10.0, 10.0);
    }

    /**
     * Creates a hidden copy of the parent bar and fills it with buildItems for the parent's view;
     * the caller toggles its visibility.
     */
    private static ViewNavBar withActions(final ViewNavBar navBar, final ActionType2 type) {
        final ViewNavBar actionbar = new ViewNavBar(navBar);
        actionbar.setVisible(false);
        for (final ButtonItem action : buildItems(navBar.getView(), type)) {
            actionbar.addButtonItem(action);
        }
        return actionbar;
    }

    /**
     * ZOOM yields 2 items (forward, backward), MOVE_LEGACY 6 (four directions plus those two),
     * MOVE_AROUND 8 look directions, and any other type an empty list.
     */
    private static List<ButtonItem> buildItems(final CaptureSource view, final ActionType2 actionTypeName) {
        final List<ButtonItem> actions = new ArrayList<ButtonItem>();
        switch (actionTypeName) {
            case MOVE_LEGACY: {
                actions.add(createMoveItem(view, MoveDirection.MOVE_RIGHT, STRINGS[23]));
                actions.add(createMoveItem(view, MoveDirection.MOVE_LEFT, STRINGS[43]));
                actions.add(createMoveItem(view, MoveDirection.MOVE_UP, STRINGS[32]));
                actions.add(createMoveItem(view, MoveDirection.MOVE_DOWN, STRINGS[9]));
            }
            // MOVE_LEGACY falls through to also get the forward/backward items
            case ZOOM: {
                actions.add(createMoveItem(view, MoveDirection.MOVE_FORWARD, STRINGS[61]));
                actions.add(createMoveItem(view, MoveDirection.MOVE_BACKWARD, STRINGS[12]));
                return actions;
            }
            case MOVE_AROUND: {
                actions.add(createViewItem(view, ViewDirection.FRONT, STRINGS[45]));
                actions.add(createViewItem(view, ViewDirection.RIGHT, STRINGS[63]));
                actions.add(createViewItem(view, ViewDirection.BACK, STRINGS[60]));
                actions.add(createViewItem(view, ViewDirection.LEFT, STRINGS[1]));
                actions.add(createViewItem(view, ViewDirection.UP, STRINGS[38]));
                actions.add(createViewItem(view, ViewDirection.DOWN, STRINGS[41]));
                actions.add(createViewItem(view, ViewDirection.LEFT_45, STRINGS[40]));
                actions.add(createViewItem(view, ViewDirection.RIGHT_45, STRINGS[7]));
                return actions;
            }
            default: {
                return actions;
            }
        }
    }

    /**
     * Normal and hover icons are the same; the tooltip is a STRINGS prefix plus the enum
     * constant's name, and a click calls view.lookAt with that direction.
     */
    private static ButtonItem createViewItem(final CaptureSource view, final ViewDirection dir, final String iconName) {
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(iconName), ICON_SIZE, view);
        final ButtonItem item = new ButtonItem(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[24].concat(dir.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> {
            view.lookAt(dir);
            return;
        });
        return item;
    }

    /**
     * Like createViewItem but with its own tooltip prefix, and the click delegates the movement to
     * dir.apply(view).
     */
    private static ButtonItem createMoveItem(final CaptureSource view, final MoveDirection dir, final String iconName) {
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(iconName), ICON_SIZE, view);
        final ButtonItem item = new ButtonItem(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[18].concat(dir.name())), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> dir.apply(view));
        return item;
    }

    /**
     * Sets scale to 1 so vertical centering takes effect. A null actions list gives a bar with no
     * items, as addButtonWithParent relies on.
     */
    public static ViewNavBar create(@NonNull final CaptureSource view, final List<ActionType2> actions, final Alignment alignment) {
        final ViewNavBar navBar = new ViewNavBar(view, alignment);
        navBar.scale = 1.0f;
        addItems(navBar, actions);
        return navBar;
    }

    /**
     * Items appear in list order, and a repeated type adds its items again. The switch alone
     * decides which helper a type gets, for example SEPARATOR goes to addBackground and SCREENSHOT
     * to addStationItems. Types without a case add nothing.
     */
    private static void addItems(final ViewNavBar navBar, final List<ActionType2> actions) {
        if (navBar == null || actions == null) {
            return;
        }
        for (final ActionType2 type : actions) {
            switch (type) {
                case MOVE_AROUND: {
                    addMoveAroundItem(navBar);
                    continue;
                }
                case MOVE_LEGACY: {
                    addMoveLegacyItem(navBar);
                    continue;
                }
                case FLY_WALK: {
                    addPointCloudItem(navBar);
                    continue;
                }
                case HUMAN_HEIGHT: {
                    addCloudItem(navBar);
                    continue;
                }
                case PROJECTION_CAMERA: {
                    addPerspectiveItem(navBar);
                    continue;
                }
                case RESET_VIEW: {
                    addLegendItem(navBar);
                    continue;
                }
                case DISPLAY_POINT_CLOUD: {
                    addViewModeItem(navBar);
                    continue;
                }
                case DISPLAY_STATIONS: {
                    addDataItem(navBar);
                    continue;
                }
                case DISPLAY_AUTOLOAD: {
                    addAutoloadItem(navBar);
                    continue;
                }
                case SEPARATOR: {
                    addBackground(navBar);
                    continue;
                }
                case LOCALIZE_ON_2D: {
                    addSelectionItems(navBar);
                    continue;
                }
                case SCREENSHOT: {
                    addStationItems(navBar);
                    continue;
                }
                case SWITCH_STATIONS: {
                    addCameraItems(navBar);
                    continue;
                }
                case ZOOM: {
                    addZoomItems(navBar);
                    continue;
                }
                case FOREIGN_STATIONS: {
                    // Checked once while building; if foreign stations appear later, the toggle is
                    // not added.
                    if (AppContext5.hasForeignStations()) {
                        addLoadToggle(navBar);
                    }
                    continue;
                }
            }
        }
    }

    /**
     * Adds forward/backward buttons straight onto the bar, with no child bar or toggle.
     */
    private static void addZoomItems(final ViewNavBar navBar) {
        for (final ButtonItem item : buildItems(navBar.getView(), ActionType2.ZOOM)) {
            navBar.addButtonItem(item);
        }
    }

    /**
     * Previous and next station buttons; the view is fetched and null-checked on each click, not
     * at build time.
     */
    private static void addCameraItems(@NonNull final ViewNavBar navBar) {
        addButton(navBar, STRINGS[42], STRINGS[62], STRINGS[47], event3 -> {
            final CaptureSource view2 = navBar.getView();
            if (view2 != null) {
                view2.previousStation();
            }
            return;
        });
        addButton(navBar, STRINGS[36], STRINGS[4], STRINGS[33], event2 -> {
            final CaptureSource view = navBar.getView();
            if (view != null) {
                view.nextStation();
            }
            return;
        });
    }

    private static void addStationItems(final ViewNavBar navBar) {
        // Screenshots whatever view the bar holds at click time through the Document2 singleton.
        addButton(navBar, STRINGS[10], STRINGS[5], STRINGS[25], event -> Document2.getInstance().takeScreenshot(navBar.getView()));
    }

    private static void addSelectionItems(final ViewNavBar navBar) {
        // Localization runs only when both the view and its Config are present at click time;
        // otherwise the click does nothing.
        addButton(navBar, STRINGS[29], STRINGS[0], STRINGS[46], event -> {
            final CaptureSource view = navBar.getView();
            final Config conn = (view != null) ? view.getConfig() : null;
            if (conn != null) {
                Document2.getInstance().localizeOn2D(conn, true, true);
            }
            return;
        });
    }

    /**
     * Creates a centered, empty bar when none is passed, then appends the button; returning the
     * bar lets callers keep it for further calls.
     */
    public static ViewNavBar addButtonWithParent(ViewNavBar navBar, final CaptureSource view, final String tip, final String iconFileName, final String hoverIconFile, final Consumer<EventContext> callback) {
        if (navBar == null) {
            navBar = create(view, null, Alignment.CENTER);
        }
        addButton(navBar, tip, iconFileName, hoverIconFile, callback);
        return navBar;
    }

    private static void addLegendItem(final ViewNavBar navBar) {
        // Same shape as addButton but with fixed STRINGS entries; the click resets the view with
        // no null check on getView().
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[22]), ICON_SIZE, navBar);
        final ui.Icon2 hoverIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[34]), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, hoverIcon, Color.DARK_GRAY, new Messages(STRINGS[20]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> navBar.getView().resetView());
        navBar.addButtonItem(item);
    }

    /**
     * Shared path for plain buttons: loads normal and hover icons from ICON_DIR, and the callback
     * runs on the press/release event pair.
     */
    public static void addButton(final ViewNavBar navBar, final String tip, final String iconFileName, final String hoverIconFile, final Consumer<EventContext> callback) {
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(iconFileName), ICON_SIZE, navBar);
        final ui.Icon2 hoverIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(hoverIconFile), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, hoverIcon, Color.DARK_GRAY, new Messages(tip), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(callback);
        navBar.addButtonItem(item);
    }

    /**
     * Appends an empty Group2 coloured black as a plain item between the others.
     */
    private static void addBackground(final Panel navBar) {
        final Group2 bg = new Group2();
        ui.IconLoader.applyColor(bg, Color.BLACK);
        navBar.addItem(bg);
    }

    private static void addPerspectiveItem(final ViewNavBar navBar) {
        // The size-only constructor gives no icons; bindVisibility supplies them. A click switches
        // PERSPECTIVE to ORTHOGRAPHIC, and any other mode to PERSPECTIVE.
        final ButtonItem item = new ButtonItem(ICON_SIZE, new Messages(STRINGS[57]));
        bindVisibility(item, ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[54]), ICON_SIZE, navBar), ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[13]), ICON_SIZE, navBar), () -> navBar.getView().getProjection() == ProjectionMode.PERSPECTIVE);
        item.setAction(event -> {
            final CaptureSource view = navBar.getView();
            if (view.getProjection() == ProjectionMode.PERSPECTIVE) {
                view.setProjection(ProjectionMode.ORTHOGRAPHIC);
            } else {
                view.setProjection(ProjectionMode.PERSPECTIVE);
            }
            return;
        });
        navBar.addButtonItem(item);
    }

    private static void addAutoloadItem(final ViewNavBar navBar) {
        // With the flag off nothing is added.
        if (!FeatureFlag.ImportAutoload.isEnabled()) {
            return;
        }
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[44]), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, icon, Color.DARK_GRAY, new Messages(STRINGS[8]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        // The button is always added when the flag is on, but it gets an action, a second tooltip
        // and bound icons only when the active item has an enabled autoload data set and the view
        // is a Preferences or Scene2.
        final ItemKey pid = AppContext5.getInstance().getActiveItem();
        if (pid != null) {
            final DataSet dataSet = pid.getElements().get(ElementType.AutoloadFiles);
            final CaptureSource view = navBar.getView();
            if (dataSet != null && dataSet.isEnabled()) {
                item.setTooltip(new Messages(STRINGS[53]));
                final ui.Icon2 vEnabled = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[14]), ICON_SIZE, navBar);
                if (view instanceof Preferences) {
                    bindVisibility(item, vEnabled, icon, dataSet::isDrawnIn3D);
                    item.setAction(event -> {
                        // Flips the 3D drawing property to the opposite of the data set's current
                        // state for this view.
                        dataSet.setProperty(DisplayProperty.DRAWN_IN_3D, !dataSet.isDrawnIn(view), true);
                        return;
                    });
                } else if (view instanceof Scene2) {
                    bindVisibility(item, vEnabled, icon, dataSet::isDrawnInMap);
                    item.setAction(event -> {
                        dataSet.setProperty(DisplayProperty.DRAWN_IN_MAP, !dataSet.isDrawnIn(view), true);
                        return;
                    });
                }
            }
        }
        navBar.addButtonItem(item);
    }

    private static void addLoadToggle(final ViewNavBar navBar) {
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[11]), ICON_SIZE, navBar);
        final ui.Icon2 hoverIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[28]), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, hoverIcon, Color.DARK_GRAY, new Messages(STRINGS[30]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        // Flips the document-wide foreign-stations flag; the bound predicate reads the same flag,
        // so the icons swap after each click.
        item.setAction(event -> Document2.getInstance().setForeignStationsShown(!Document2.getInstance().isForeignStationsShown(), true));
        bindVisibility(item, icon, hoverIcon, () -> Document2.getInstance().isForeignStationsShown());
        navBar.addButtonItem(item);
    }

    private static void addDataItem(final ViewNavBar navBar) {
        // Skipped when the document is read-only, or when neither AppContext5 nor Document2 has
        // any stations.
        if (Document2.getInstance().isReadOnly() || (AppContext5.getInstance().getStations(true).isEmpty() && !Document2.getInstance().hasStations())) {
            return;
        }
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[48]), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[17]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> {
            final CaptureSource view = navBar.getView();
            view.setStationsShown(!view.isStationsShown(), true);
            return;
        });
        // The method reference takes navBar.getView() once, here, so the icon keeps following that
        // view even if the bar's view changes later.
        bindVisibility(item, icon, ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[59]), ICON_SIZE, navBar), navBar.getView()::isStationsShown);
        navBar.addButtonItem(item);
    }

    private static void addViewModeItem(final ViewNavBar navBar) {
        final Document2 app = Document2.getInstance();
        // Without a Document2 instance the error is logged and no item is added.
        if (app == null) {
            Log.LOGGER.error(STRINGS[37]);
            return;
        }
        // Decided once at build time: true when any scan holder has a point cloud, choosing the
        // label and icon pair.
        final boolean has3d = AppContext5.getInstance().getScans(true).stream().anyMatch(holder -> holder.getPointCloud() != null);
        final Messages label = has3d ? new Messages(STRINGS[58]) : new Messages(STRINGS[49]);
        final ButtonItem item = new ButtonItem(ICON_SIZE, label);
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[3]), ICON_SIZE, navBar);
        // The current state is read from this bar's view, but the new state is applied through the
        // document for VIEW3D.
        item.setAction(event -> app.setPointCloudShown(!navBar.getView().isPointCloudShown(), ViewType.VIEW3D));
        if (has3d) {
            bindVisibility(item, ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[52]), ICON_SIZE, navBar), icon, navBar.getView()::isPointCloudShown);
        } else {
            // Without a point cloud both states show the same icon, so only the action changes
            // anything.
            bindVisibility(item, icon, icon, navBar.getView()::isPointCloudShown);
        }
        navBar.addButtonItem(item);
    }

    private static void addPointCloudItem(final ViewNavBar navBar) {
        // Fly/walk works only on a Preferences view; for other views the error is logged and no
        // item is added.
        if (!(navBar.getView() instanceof Preferences)) {
            Log.LOGGER.error(STRINGS[2]);
            return;
        }
        final Preferences view = (Preferences) navBar.getView();
        final ButtonItem item = new ButtonItem(ICON_SIZE, new Messages(STRINGS[15]));
        final ui.Icon2 onIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[21]), ICON_SIZE, navBar);
        bindVisibility(item, ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[27]), ICON_SIZE, navBar), onIcon, view::isFlying);
        item.setAction(event -> view.toggleFlyWalk());
        navBar.addButtonItem(item);
    }

    private static void addCloudItem(final ViewNavBar navBar) {
        // Same Preferences requirement as addPointCloudItem, logged under a different message.
        if (!(navBar.getView() instanceof Preferences)) {
            Log.LOGGER.error(STRINGS[55]);
            return;
        }
        final Preferences view = (Preferences) navBar.getView();
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[39]), ICON_SIZE, navBar);
        final ButtonItem item = new ButtonItem(icon, icon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[50]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> view.toggleHumanHeight());
        navBar.addButtonItem(item);
    }

    /**
     * The normal icon is iconVisible while the predicate is true, otherwise iconHidden; the hover
     * icon uses the reverse pairing, so hovering shows the other state's icon.
     */
    private static void bindVisibility(@NonNull final ButtonItem item, @NonNull final Paint iconVisible, @NonNull final Paint iconHidden, @NonNull final BooleanSupplier predicate) {
        ui.IconLoader.setIcon(item, ui.IconLoader.conditional(iconVisible, iconHidden, predicate));
        ui.IconLoader.setHoverIcon(item, ui.IconLoader.conditional(iconHidden, iconVisible, predicate));
    }

    private static void addMoveAroundItem(final ViewNavBar navBar) {
        // The child bar is added before its toggle item and starts hidden (withActions); each
        // click flips its visibility.
        final ViewNavBar subbar = withActions(navBar, ActionType2.MOVE_AROUND);
        navBar.addItem(subbar);
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[35]), ICON_SIZE, navBar);
        final ui.Icon2 hoverIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[6]), ICON_SIZE, navBar);
        final ToggleItem item = new ToggleItem(icon, icon, hoverIcon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[19]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> subbar.setVisible(!subbar.isVisible()));
        navBar.addItem(item);
    }

    private static void addMoveLegacyItem(final ViewNavBar navBar) {
        // Same pattern as addMoveAroundItem, using the six-item MOVE_LEGACY set and its own icons
        // and tooltip.
        final ViewNavBar subbar = withActions(navBar, ActionType2.MOVE_LEGACY);
        navBar.addItem(subbar);
        final ui.Icon2 icon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[16]), ICON_SIZE, navBar);
        final ui.Icon2 hoverIcon = ui.IconLoader.load(ViewNavBar.ICON_DIR.resolve(STRINGS[31]), ICON_SIZE, navBar);
        final ToggleItem item = new ToggleItem(icon, icon, hoverIcon, Color.DARK_GRAY.brighter(), new Messages(STRINGS[26]), EventType.EVT_TYPE_MOUSE_PRESSED, EventType.EVT_TYPE_MOUSE_RELEASED);
        item.setAction(event -> subbar.setVisible(!subbar.isVisible()));
        navBar.addItem(item);
    }
}
