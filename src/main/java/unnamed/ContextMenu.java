package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geometry.Point32;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jogamp.vecmath.Tuple3f;

/**
 * Builds the entries of the view-specific context menu. Each instance
 * combines a view type, a menu action and the UI data needed to add the
 * matching entry.
 */
public record ContextMenu(ViewType view, MenuAction action, List<MenuEntry> entries, List<Container2> elements, Component component, boolean applicable, @Nullable AppContext7 core) {

  private static final String DEFAULT_HINT;

  /** Menu texts, decoded once when the class is loaded. */
  private static final String[] labels;

  static {
    String[] decoded = new String[37];
    int count = 0;
    // Texts are stored encrypted in two blobs of length-prefixed parts;
    // the first blob is decoded with key 21, the second with key 19.
    String blob = "";
    int blobLength = blob.length();
    char partLength = '%';
    int pos = -1;
    int key = 21;
    boolean inSecondBlob = false;
    java.util.Arrays.fill(decoded, "");
    while (true) {
      if (blobLength == 0) { break; }
      pos++;
      decoded[count++] = decode(blob.substring(pos, pos + partLength), key);
      pos += partLength;
      if (pos < blobLength) {
        partLength = blob.charAt(pos);
        continue;
      }
      if (inSecondBlob) break;
      blob = "";
      blobLength = blob.length();
      partLength = '%';
      pos = -1;
      key = 19;
      inSecondBlob = true;
    }
    labels = decoded;
    DEFAULT_HINT = labels[4];
  }

  private static String decode(String part, int key) {
    char[] chars = part.toCharArray();
    int index = 0;
    do {
      int mask = switch (index % 7) {
        case 0 -> 73;
        case 1 -> 82;
        case 2 -> 95;
        case 3 -> 111;
        case 4 -> 49;
        case 5 -> 37;
        default -> 10;
      };
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Default compact constructor validating required fields.
   */
  public ContextMenu {
    Objects.requireNonNull(view);
    Objects.requireNonNull(action);
    Objects.requireNonNull(entries);
    Objects.requireNonNull(elements);
  }

  /**
   * Constructs a context menu descriptor with explicit applicability
   * derived from the current menu action and relative view configuration.
   */
  public ContextMenu(ViewType view, MenuAction action, List<MenuEntry> entries, List<Container2> elements, Component component, ViewType fromView, AppContext7 core) {
    this(view, action, entries, elements, component, isApplicable(action, view, fromView), core);
  }

  public boolean perform() {
    return switch (action) {
      case LOCATE -> performForView();
      case SHOW -> performDisplay();
      case HIDE -> performEdit();
      case ISOLATE -> performFrame();
      default -> {
        AppLog.logger.debug(labels[33], action);
        yield false;
      }
    };
  }

  private boolean performForView() {
    return switch (view) {
      case VIEW3D -> performOperation();
      case TOP_VIEW -> performBatch();
      case POV -> addFallbackEntry();
      case GROUP_BROWSER -> performRefresh();
      case EXPLORE -> openParentFolder();
      case ALL -> performLocate();
      default -> false;
    };
  }

  private boolean performBatch() {
    if (elements.size() > 1) return MenuBuilder2.build(applicable, entries, () -> updateElements(elements));
    return MenuBuilder2.build(elements.get(0), applicable, entries);
  }

  /// Updates the provided containers in-place and navigates the camera
  /// to their combined spatial bounds.
  public void updateElements(List<Container2> list) {
    if (CollectionUtil.isNullOrEmpty(list)) return;
    var metadata = new Metadata();
    for (Container2 container : list) {
      container.toggleOne(true, true);
      Metadata metadata1 = container.getMetadata();
      if (!Metadata.isValid(metadata1)) continue;
      metadata.add(Account2.create(metadata1.getPosition(), container.getAccount()));
    }
    Point32 bounds = metadata.getPosition();
    var app = Document2.current();
    var manager = app.getSceneManager();
    Scene2 navigator = manager.getNavigator();
    navigator.focusOn(bounds, (Account2) null, -1.0);
    if (Document2.current() instanceof AppContext3 context) {
      context.getModel().getSelection().update();
    }
  }

  private boolean performDisplay() {
    String[] words = labels;
    return switch (view) {
      case POV -> addEntry(words[22], words[13], () -> this.elements().forEach(element -> element.toggleThree(true, true)));
      case VIEW3D -> getApp().isActive() && addEntry(words[19], words[21], () -> this.elements().forEach(element -> element.toggleTwo(true, true)));
      case TOP_VIEW -> addEntry(words[3], words[18], () -> this.elements().forEach(element -> element.toggleOne(true, true)));
      case ALL -> addEntry(words[25], words[32], () -> this.elements().forEach(element -> element.toggleFour(true, true)));
      default -> false;
    };
  }

  private boolean performEdit() {
    String[] words = labels;
    return switch (view) {
      case POV -> addEntry(words[35], words[11], () -> this.elements().forEach(element -> element.toggleThree(false, true)));
      case VIEW3D -> getApp().isActive() && addEntry(words[36], words[7], () -> this.elements().forEach(element -> element.toggleTwo(false, true)));
      case TOP_VIEW -> addEntry(words[9], words[5], () -> this.elements().forEach(element -> element.toggleOne(false, true)));
      case ALL -> addEntry(words[23], words[28], () -> this.elements().forEach(element -> element.toggleFour(false, true)));
      default -> false;
    };
  }

  private boolean performFrame() {
    String[] words = labels;
    var active = AppContext4.getInstance().getDocument().getView().getActive();
    return switch (view) {
      case ALL -> addEntry(words[14], words[32], () -> {
        active.getModels().forEach(model -> {
          model.getContainer().toggleThree(false, true);
          model.getContainer().toggleOne(false, true);
          model.getContainer().toggleTwo(false, true);
        });
        this.elements().forEach(element -> {
          element.toggleThree(true, true);
          element.toggleOne(true, true);
          element.toggleTwo(true, true);
        });
      });
      case TOP_VIEW -> addEntry(words[2], words[32], () -> {
        active.getModels().forEach(model -> model.getContainer().toggleOne(false, true));
        this.elements().forEach(element -> element.toggleOne(true, true));
      });
      case POV -> addEntry(words[6], words[32], () -> {
        active.getModels().forEach(model -> model.getContainer().toggleThree(false, true));
        this.elements().forEach(element -> element.toggleThree(true, true));
      });
      case VIEW3D -> getApp().isActive() && addEntry(words[20], words[32], () -> {
        active.getModels().forEach(model -> model.getContainer().toggleTwo(false, true));
        this.elements().forEach(element -> element.toggleTwo(true, true));
      });
      default -> false;
    };
  }

  private boolean performOperation() {
    Preferences prefs = getApp().getPreferences();
    if (prefs == null || !getApp().isActive()) return false;
    String[] words = labels;
    var text = words[8];
    var description = words[12];
    if (elements.size() == 1 && elements.get(0) instanceof Item item) return addSingleEntry(item, entries, description, text, applicable);
    return addEntry(text, description, () -> {
      if (elements.size() > 1) {
        getApp().apply(prefs, elements);
        return;
      }
      getApp().apply(elements.get(0), prefs, null);
    });
  }

  private boolean performRefresh() {
    Canvas surface = getApp().getViewSurface();
    if (surface == null || surface == component) return false;
    String[] words = labels;
    return addEntry(words[29], words[34], () -> {
      surface.refresh();
      if (core != null) core.refresh();
    });
  }

  private boolean performLocate() {
    return addEntry(labels[26], labels[4], () -> {
      Preferences prefs = getApp().getPreferences();
      if (elements.size() > 1) {
        if (prefs != null && getApp().isActive()) getApp().apply(prefs, elements);
        getApp().apply(elements, elements.get(0).getAccount());
        updateElements(elements);
        return;
      }
      if (prefs != null && getApp().isActive()) getApp().apply(elements.get(0), prefs, null);
      getApp().apply(elements.get(0), null, false, RenderSettings.legacyInput);
      elements.get(0).focus();
    });
  }

  private boolean openParentFolder() {
    Path path = null;
    if (elements.get(0) instanceof Document3 value && value.getLocation() != null) {
      path = value.getLocation().toPath();
    }
    if (path == null) return false;
    String[] words = labels;
    final Path path1 = path;
    return addEntry(words[16], words[4], () -> FileActions.open(path1, true, words[16], component));
  }

  /**
   * Provides access to the current application context.
   *
   * @return the singleton {@code Document2} instance
   */
  @Deprecated
  private static Document2 getApp() {
    return Document2.current();
  }

  /**
   * Adds a single action entry with label, hint, and action behavior.
   *
   * @param text    the label text displayed in the menu
   * @param hint    secondary descriptive hint or group title
   * @param runnable the action to perform when the item is selected
   * @return {@code true} after adding to the entry list
   */
  private boolean addEntry(@NonNull String text, @Nullable String hint, @Nullable Runnable runnable) {
    ActionMenuItem item = new ActionMenuItem(new Messages(text), applicable, hint, runnable);
    entries().add(item);
    return true;
  }

  /**
   * Lets the given descriptor add its entry.
   *
   * @param menu the context menu configuration for the action
   * @return the result of {@link #perform()}
   */
  static boolean runAction(@NonNull ContextMenu menu) {
    return menu.perform();
  }

  /**
   * Builds the {@link MenuEntry} groups for all menu actions, based on the
   * view the menu was requested from.
   *
   * @param entries  target list to populate with menu entries
   * @param elements the elements the menu acts on
   * @param context  the context providing the invoking component
   * @param core     the app context passed to each descriptor
   * @return true if at least one group was added
   */
  public static boolean buildEntries(@NonNull List<MenuEntry> entries, @NonNull List<Container2> elements, @Nullable ActionContext context, @Nullable AppContext7 core) {
    Component component = context != null ? context.getComponent() : null;
    var view = MenuHelper.viewOf(component != null ? component : getApp().getComponent());
    boolean ok = false;
    for (MenuAction action : MenuAction.values()) {
      if (action == MenuAction.UNKNOWN) continue;
      MenuGroup group = MenuFactory.createGroup(action.getLabel(), action.getDescription());
      List<MenuEntry> children = new ArrayList<>();
      if (!getApp().isLocked()) {
        if (!SessionManager.getInstance().collect(true).isEmpty()) {
          runAction(new ContextMenu(ViewType.POV, action, children, elements, component, view, core));
        }
        runAction(new ContextMenu(ViewType.TOP_VIEW, action, children, elements, component, view, core));
        runAction(new ContextMenu(ViewType.ALL, action, children, elements, component, view, core));
      }
      runAction(new ContextMenu(ViewType.VIEW3D, action, children, elements, component, view, core));
      if (elements.size() == 1) {
        runAction(new ContextMenu(ViewType.GROUP_BROWSER, action, children, elements, component, view, core));
      }
      runAction(new ContextMenu(ViewType.EXPLORE, action, children, elements, component, view, core));
      if (action == MenuAction.LOCATE && elements.size() == 1) {
        ((ExpandableMenuGroup) group).setExpanded(true);
        if (!getApp().isLocked()) {
          MenuGroup file = MenuHelper.findGroup(elements, component);
          if (file != null) MenuFactory.populate(children, file.getChildren());
        }
      }
      if (children.isEmpty()) continue;
      group.setItems(children);
      entries.add(group);
      ok = true;
    }
    entries.add(new MenuSeparator());
    return ok;
  }

  /**
   * Determines whether a context menu item of a given type should be
   * enabled, based on the {@link MenuAction} and the {@link ViewType} of both
   * the target {@code view} and {@code fromView}.
   *
   * @param action   the type of context menu action (e.g., LOCATE, SHOW)
   * @param view     the target view type in which the menu is displayed
   * @param fromView the originating view from which the menu was requested
   * @return {@code true} if the menu item should be enabled, {@code false} otherwise
   */
  public static boolean isApplicable(MenuAction action, ViewType view, ViewType fromView) {
    boolean stock = action == MenuAction.LOCATE;
    boolean grouped = !stock && (fromView == ViewType.GROUP_BROWSER || fromView == ViewType.UNKNOWN);
    boolean registered = stock || !grouped && fromView == ViewType.POV;
    return switch (view) {
      case POV -> registered;
      case TOP_VIEW -> fromView == view && !registered && !grouped;
      case VIEW3D -> {
        if (fromView == view && !registered && !grouped) yield true;
        else if (!getApp().isLocked() && !SessionManager.getInstance().collect(true).isEmpty()) yield false;
        yield true;
      }
      case GROUP_BROWSER -> false;
      case ALL -> grouped;
      default -> false;
    };
  }

  /**
   * Adds a menu entry for an {@link Item} to the given list of menu entries.
   *
   * <p>If the {@link Item} is an unlocked shape, a submenu is created via
   * {@code addPointEntries(...)}; otherwise a simple {@link ActionMenuItem}
   * is added that calls {@link Document2#apply(Item, Preferences, Point32)}.</p>
   *
   * @param item       the target {@link Item} represented by this menu
   * @param entries    the list to which the new {@link MenuEntry} will be added
   * @param hint       hint text of the entry
   * @param text       label text of the entry
   * @param applicable whether the entry is marked applicable
   * @return {@code false} if no preferences are available, else {@code true}
   */
  protected static boolean addSingleEntry(@NonNull Item item, @NonNull List<MenuEntry> entries, String hint, String text, boolean applicable) {
    Document2 app = getApp();
    Preferences prefs = app.getPreferences();
    if (prefs == null) return false;
    if (item instanceof ShapeBase value && !value.isLocked()) {
      MenuGroup group = MenuFactory.createGroup(new Messages(text), hint);
      addPointEntries(value, prefs, group);
      if (group.isEmpty()) return true;
      entries.add(group);
      return true;
    }
    var runnable = (Runnable) () -> app.apply(item, prefs, null);
    entries.add(new ActionMenuItem(new Messages(text), applicable, hint, runnable));
    return true;
  }

  /**
   * Fills the given group with entries for a {@link ShapeBase} if it has at
   * least two points: one for the entire shape (applicable), one for its
   * first point and one for its last point.
   */
  protected static void addPointEntries(@NonNull ShapeBase shape, @Nullable Preferences prefs, @NonNull MenuGroup group) {
    List<? extends Tuple3f> points = shape.getPoints(false);
    if (CollectionUtil.isNullOrEmpty(points) || points.size() < 2) return;
    List<MenuEntry> list = new ArrayList<>();
    var app = getApp();
    String hint = labels[30];
    list.add(new ActionMenuItem(new Messages(labels[27]), true, hint, () -> app.apply(shape, prefs, null)));
    Point32 start = new Point32(points.get(0));
    list.add(new ActionMenuItem(new Messages(labels[24]), false, hint, () -> app.apply(shape, prefs, start)));
    Point32 end = new Point32(points.get(points.size() - 1));
    list.add(new ActionMenuItem(new Messages(labels[0]), false, hint, () -> app.apply(shape, prefs, end)));
    group.setItems(list);
  }

  /**
   * Adds the entry that applies the elements to the current document:
   * for several elements by key, for a single {@link Item} via
   * {@link #addEntryFor(Item, List, String, String, boolean)}, otherwise directly.
   */
  protected boolean addFallbackEntry() {
    var text = labels[15];
    if (elements.size() > 1) return addEntry(text, labels[4], () -> getApp().apply(elements, elements.get(0).getAccount()));
    var container = elements.get(0);
    if (container instanceof Item item) return addEntryFor(item, entries, text, labels[4], applicable);
    return addEntry(text, labels[4], () -> getApp().apply(elements.get(0), null, false, RenderSettings.legacyInput));
  }

  /**
   * Adds menu entries for a specific {@link Item} based on its type.
   *
   * <p>An unlocked {@link ShapeBase} gets a submenu with point-based entries via
   * {@link #addPointEntriesTo(ShapeBase, List, MenuGroup)}; any other item gets
   * a single {@link ActionMenuItem}.</p>
   */
  protected static boolean addEntryFor(@NonNull Item item, @NonNull List<MenuEntry> entries, String text, String hint, boolean applicable) {
    var app = getApp();
    if (item instanceof ShapeBase value && !value.isLocked()) return addPointEntriesTo(value, entries, MenuFactory.createGroup(new Messages(text), hint));
    var runnable = (Runnable) () -> app.apply(item, null, false, RenderSettings.legacyInput);
    entries.add(new ActionMenuItem(new Messages(text), applicable, hint, runnable));
    return true;
  }

  /**
   * Adds an expanded group to the given list with entries based on the
   * geometric points of a specified {@link ShapeBase}:
   *
   * <ul>
   *   <li>the entire shape,</li>
   *   <li>the first point of the shape,</li>
   *   <li>the last point of the shape.</li>
   * </ul>
   *
   * <p>If fewer than two points are available, nothing is added and
   * {@code false} is returned.</p>
   */
  protected static boolean addPointEntriesTo(@NonNull ShapeBase shape, @NonNull List<MenuEntry> entries, @NonNull MenuGroup group) {
    List<? extends Tuple3f> points = shape.getPoints(false);
    if (CollectionUtil.isNullOrEmpty(points) || points.size() < 2) return false;
    var app = getApp();
    List<MenuEntry> list = new ArrayList<>();
    ((ExpandableMenuGroup) group).setExpanded(true);
    String hint = labels[17];
    list.add(new ActionMenuItem(new Messages(labels[31]), true, hint, () -> app.apply(shape, null, false, RenderSettings.legacyInput)));
    Point32 start = new Point32(points.get(0));
    list.add(new ActionMenuItem(new Messages(labels[1]), false, hint, () -> app.apply(shape, start, false, RenderSettings.legacyInput)));
    Point32 end = new Point32(points.get(points.size() - 1));
    list.add(new ActionMenuItem(new Messages(labels[10]), false, hint, () -> app.apply(shape, end, false, RenderSettings.legacyInput)));
    group.setItems(list);
    entries.add(group);
    return true;
  }

  /**
   * Returns the app context associated with this menu. Can be {@code null}
   * if the menu was built without an {@link AppContext7}.
   */
  @Nullable
  public AppContext7 core() {
    return core;
  }
}
