package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.JComponent;

abstract class ValueBinding<T> implements Consumer<T>, Supplier<T> {
    private AtomicBoolean busy = new AtomicBoolean(false);

    protected boolean isBusy() {
        return busy.get();
    }

    protected void setBusy(boolean busy) {
        this.busy.set(busy);
    }

    public final ValueStore getStore() {
        return context.getStore();
    }

    protected ComponentContext getContext() {
        return context;
    }

    private JComponent lazyComponent;

    protected JComponent component;

    protected @NonNull final ComponentContext context;

    public static final String NAME_KEY, TITLE_KEY;

    private static final String[] STRINGS;

    protected ValueBinding(@NonNull ComponentContext context) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[2]);
        }
        this.context = context;
    }

    final Observer observer = this::onObserved;

    @Deprecated
    protected void refresh(RefreshEvent context) {
        String text = getText();
        JComponent ui = getComponent();
        if (Utils.isEmpty(text)) {
            text = null;
        }
        ui.setToolTipText(text);
        getComponent().setEnabled(getEnabledState() == EditState.ENABLED);
    }

    public JComponent getComponent() {
        if (lazyComponent == null) {
            lazyComponent = createComponent();
            {
                var watcher = new ComponentWatcher(this);
                lazyComponent.addAncestorListener(watcher);
                lazyComponent.addComponentListener(watcher);
            }
            refresh(null);
        }
        return lazyComponent;
    }

    protected abstract JComponent createComponent();

    String messageFor(int index) {
        return STRINGS[11] + index;
    }

    protected LayoutSpec createConstraints() {
        return new MigLayoutSpec();
    }

    protected final BindingMode getMode() {
        return context.getMode();
    }

    protected final ActionId getKey() {
        return context.getKey();
    }

    protected @NonNull Messages getValue() {
        final var df = getContext().getLabel();
        if (Utils.isBlank(df, true)) {
            return new NamedKey(getKey().name());
        }
        return df;
    }

    protected String getText() {
        final var df = getContext().getTooltip();
        if (!Utils.isBlank(df, true)) {
            return df.toString();
        }
        String mxv = "";
        final var key = getKey();
        if (key instanceof ConfigOption) {
            final var o = (ConfigOption) key;
            mxv = o.getMaxValue().asString();
            if (Utils.isEmpty(mxv)) {
                final var stored = context.getStore().get(o);
                if (stored == null || stored.toString().isEmpty()) {
                    return o.getKey().toString();
                }
                mxv = context.getStore().get(o).toString();
            }
        }
        return Utils.isEmpty(mxv) ? getKey().name() : mxv;
    }

    protected abstract void applyValue(T value);

    @Override
    public final void accept(T value) {
        update(value);
    }

    public final synchronized void update(T value) {
        if (isBusy()) {
            return;
        }
        try {
            setBusy(true);
            applyValue(convert(value));
        } finally {
            setBusy(false);
        }
    }

    @Override
    public final T get() {
        return fetch();
    }

    protected abstract T fetch();

    public abstract T getCurrent();

    protected final Object readValue() {
        return getStore().get(getKey());
    }

    T convert(T value) {
        return value;
    }

    Object toStoredValue(T value) {
        return value;
    }

    protected final void pushCurrent() {
        writeValue(getCurrent());
    }

    protected final synchronized void writeValue(T value) {
        if (isBusy()) {
            return;
        }
        try {
            setBusy(true);
            if (getMode().accepts(value)) {
                final var key = getKey();
                final var st = getStore();
                if (Utils.equal(st.get(key), value)) {
                    return;
                }
                final var v = toStoredValue(value);
                st.set(getKey(), v, true);
            } else {
                if (getMode() == BindingMode.HYPERPATH) {
                    return;
                }
                var s1 = context.getKey();
                var s2 = getMode();
                var s3 = String.valueOf(value);
                Log.logger.error(STRINGS[10] + s1 + STRINGS[5] + s2 + STRINGS[6] + s3);
            }
        } catch (Exception|Error ex) {
            var s1 = context.getKey();
            Log.logger.error(Log.describe(ex, STRINGS[4] + s1 + STRINGS[0]));
        } finally {
            setBusy(false);
        }

    }

    protected EditState getEnabledState() {
        return context.getEnabledState();
    }

    protected final MouseListener mouseListener = new MouseHandler(this);

    protected void attachListener(Component component) {
        component.removeMouseListener(mouseListener);
        component.addMouseListener(mouseListener);
    }

    protected final boolean applyToChildren(ParentNode node) {
        Log.logger.debug(STRINGS[3]);
        var children = node.getChildren();
        final var items = new ArrayList<MenuEntry>();
        for (var child: children) {
            var c = ((ValueBinding<?>)child).getChildItems();
            if (c != null) {
                items.addAll(c);
            }
        }
        if (items.isEmpty()) {
            return false;
        }
        new ActionContext(Joiner.join(items), node).execute();
        return true;
    }

    public List<MenuEntry> getChildItems() {
        return new ArrayList<>(0);
    }

    protected void copyValue(int selectedRow) {
        var data = getStore().get(getKey());
        var sel = new StringSelection(String.format(STRINGS[8], data));
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, null);
    }

    protected boolean pasteValue() {
        String data = (String) ClipboardHelper.getData(DataFlavor.stringFlavor);
        boolean b = getStore().set(getKey(), data, true);
        if (!b) {
            Log.logger.error(STRINGS[7]);
        }
        return b;
    }

    private void onObserved(Observable o, Object arg) {
        refresh(null);
    }

    // Decodes the class's string table from two encoded segments.
    static {
        String[] table = new String[12];
        int count = 0;
        String data = "";
        int length = data.length();
        char partLength = '\u0003';
        int pos = -1;
        int key = 31;
        boolean secondPart = false;
        java.util.Arrays.fill(table, "");
        while (true) {
            if (length == 0) break;
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0:
                        mask = 86;
                        break;
                    case 1:
                        mask = 16;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 84;
                        break;
                    case 4:
                        mask = 20;
                        break;
                    case 5:
                        mask = 62;
                        break;
                    default:
                        mask = 89;
                        break;
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                n++;
            } while (n < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < length) {
                partLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            length = data.length();
            partLength = '\u0012';
            pos = -1;
            key = 119;
            secondPart = true;
        }
        STRINGS = table;
        NAME_KEY = STRINGS[1];
        TITLE_KEY = STRINGS[9];
    }
}
