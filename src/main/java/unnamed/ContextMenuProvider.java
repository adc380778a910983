/*
 * Supplies context-menu entries and value lookups for one target and the model it holds.
 * buildMenuItems starts with a mode-toggle entry and an open entry, then appends copies of the
 * model's own entries that pass a label whitelist. getChildItems gets those entries according to
 * whether the model is a Document3 or an Item. The resolve methods and evaluate delegate to the
 * target and fall back to null or empty text when there is no target.
 */
package unnamed;

import annotations.Exposed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Exposed
public class ContextMenuProvider implements Joiner, Evaluator, ValueFormatter, Lookup {

    private ItemModel host;
    /**
     * Every lookup and menu build reads through this; when it is null they return empty results.
     */
    private ObfuscationOptions target;

    public ContextMenuProvider(ItemModel src, ObfuscationOptions target) {
        this.host = src;
        this.target = target;
    }

    public ObfuscationOptions getTarget() {
        return target;
    }

    public boolean isAvailable() {
        return true;
    }

    public Container2 getModel() {
        return (target != null) ? target.getTarget() : null;
    }

    /**
     * Delegates path resolution to PropertyLookup with the target; gives null without a target.
     */
    @Exposed
    public Object resolveValue(String path) {
        if (target == null) return null;
        return PropertyLookup.lookup(path, target);
    }

    /**
     * Text form of resolveValue: null becomes "" and anything else becomes its toString().
     */
    public Object resolveText(String path) {
        final Object v = resolveValue(path);
        return (v == null) ? "" : v.toString();
    }

    /**
     * Null when there is no target or model, while resolveName returns "" in the same case.
     */
    public Object resolveProperty(String id) {
        if (target == null || target.getTarget() == null) return null;
        final Container2 c = target.getTarget();
        return c.getProperty(id);
    }

    public String resolveName(String id) {
        if (target == null || target.getTarget() == null) return "";
        final Container2 c = target.getTarget();
        return c.getName(id);
    }

    /**
     * Entries come in a fixed order: toggle, open, then the filtered model entries. A null target
     * yields an empty list without even the first two.
     */
    @Override
    public List<MenuEntry> buildMenuItems(ActionContext kq) {
        // A nonzero flag lets every non-null entry through the filter and logs a warning with its
        // index for each one kept.
        int flag = ObfuscationOptions.resolveLimit();
        final List<MenuEntry> items = new ArrayList<>();
        if (target == null) return items;

        addRefreshItem(items);
        addActionItem(items, kq);

        final List<MenuEntry> modelItems = getChildItems(kq);
        final List<String> allowed = new ArrayList<>();
        // Allowed labels go through Messages, so they are compared against the same localized text
        // the entries carry.
        allowed.add(Messages.get(strings[10]));
        allowed.add(Messages.get(strings[1]));
        allowed.add(Messages.get(strings[4]));
        allowed.add(Messages.get(strings[6]));
        allowed.add(Messages.get(strings[9]));

        // Keep only the entries whose label is one of the allowed ones.
        final List<MenuEntry> filtered = new ArrayList<>();
        // Kept entries are added as copy(false) copies rather than the model's own objects. Null
        // entries are skipped with a warning that names their index.
        for (int i = 0; (flag != 0 && i == 0) || i < modelItems.size(); i++) {
            final MenuEntry md = modelItems.get(i);
            if (md != null) {
                if (allowed.contains(md.getLabel()) || flag != 0) {
                    filtered.add(md.copy(false));
                    if (flag != 0) Log.LOGGER.warn(strings[3], i);
                }
            } else {
                Log.LOGGER.warn(strings[3], i);
            }
        }

        items.addAll(filtered);
        return items;
    }

    /**
     * Narrows the action context to the model's concrete type before asking it for entries. Any
     * other type, or a null model, logs an error with its class and returns an immutable empty
     * list.
     */
    protected List<MenuEntry> getChildItems(ActionContext kq) {
        final Container2 model = target.getTarget();
        if (model instanceof Document3 d) {
            return d.getMenuEntries(kq.forDocument(d));
        }
        if (model instanceof Item it) {
            return it.getMenuEntries(kq.forItem(it));
        }
        Log.LOGGER.error(strings[11], model == null ? null : model.getClass());
        return Collections.emptyList();
    }

    /**
     * Label and action id are chosen from the mode at build time, while the toggle runs later. The
     * entry therefore describes the mode as it was when the menu was built.
     */
    protected void addRefreshItem(List<MenuEntry> items) {
        int phase = ObfuscationOptions.getPhase();

        boolean en = (target.getMode() == ClashMode.CLASH);
        String label = en ? strings[5] : strings[12];
        String action = en ? strings[0] : strings[8];

        Runnable toggle = () -> target.toggleMode();
        MenuEntry toggleItem = new ActionMenuItem(new Messages(label), action, toggle);
        items.add(toggleItem);
        
        // When getPhase() returns 0, a new five-slot array is passed to ArrayUtils.setArrays.
        if (phase == 0) {
        	ArrayUtils.setArrays(new ArrayUtils[5]);
        }
    }

    protected void addActionItem(List<MenuEntry> items, ActionContext kq) {
        String actionId = strings[2];
        // getModel() is called when the entry is triggered, not when it is built, so it opens
        // whatever the target holds at click time.
        Runnable action = () -> AppContext.getInstance().open(getModel());
        MenuEntry item = new ActionMenuItem(new Messages(strings[7]), actionId, action);
        items.add(item);
    }

    @Override
    public Object evaluate(String key, String... params) {
        // Without a target every option evaluates to the empty string.
        if (target == null) return "";
        return target.getOption(key, params);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares by identity against the wrapped target, so a provider equals the exact options
        // instance it holds. Any other object falls back to Object identity.
        if (obj instanceof ObfuscationOptions o) {
            return o == target;
        }
        return super.equals(obj);
    }
    /**
     * Labels, action ids and log messages used above, filled once by the static block below.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[13];
        String encoded = "";
        int k = 0;
        int len = encoded.length();
        char c = 18;
        int key = 29;
        boolean secondPart = false;
        int i = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (len == 0) break;
            i++;
            char[] chars = encoded.substring(i, i + c).toCharArray();
            int idx = 0;
            do {
                chars[idx] = (char) (chars[idx] ^ (key ^ switch (idx % 7) {
                    case 0 -> 14;
                    case 1 -> 104;
                    case 2 -> 29;
                    case 3 -> 91;
                    case 4 -> 79;
                    case 5 -> 52;
                    default -> 42;
                }));
                idx++;
            } while (idx < chars.length);
            decoded[k++] = new String(chars).intern();
            if ((i += c) < len) {
                c = encoded.charAt(i);
                continue;
            }
            // Stops once the second packed string has also been consumed.
            if (secondPart) {
                break;
            }
            // The rest of the table comes from a second packed string with its own key.
            secondPart = true;
            encoded = "";
            len = encoded.length();
            c = 53;
            key = 21;
            i = -1;
        }
        strings = decoded;
    }
}
