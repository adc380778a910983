package unnamed;

import annotations.Exposed;

import java.util.ArrayList;
import java.util.List;

@Exposed
public class NodeContextMenu implements MenuProvider, Joiner, Evaluator, ValueFormatter, Describable {

    public ViewHost getOwner() {
        return owner;
    }

    public BaseSurface getNode() {
        return node;
    }

    public boolean isAvailable() {
        return true;
    }

    @Exposed
    public Object getProperty(String key) {
        return node == null ? null : PropertyLookup.lookup(key, node);
    }

    public Object getPropertyText(String key) {
        Object prop = getProperty(key);
        return prop == null ? new String("") : prop.toString();
    }

    public Object lookup(String key) {
        if (node == null) return null;
        return node.getAttributes() == null ? null : node.getAttributes().get(key);
    }

    public String lookupText(String key) {
        if (node == null) return "";
        return node.getAttributes() == null ? "" : node.getAttributes().getString(key, "");
    }

    private ViewHost owner;
    private BaseSurface node;

    public NodeContextMenu(ViewHost owner, BaseSurface node) {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public List<MenuEntry> buildMenuItems(ActionContext ctx) {
        String ma = MainToolBar.getKey();

        PropertyLookup oracle = new PropertyLookup(s[11], owner.getTarget());
        if (oracle.getValue(owner.getTarget()) != null) {
            Object activeNote = oracle.call();
            if (activeNote != null) {
                oracle = new PropertyLookup(s[26], activeNote);
                if (oracle.resolve(activeNote, ctx) != null) {
                    return (List) oracle.callWith(ctx.bind(this));
                }
            }
        }

        List<MenuEntry> menu = new ArrayList<>();
        if (node == null) return menu;

        String action;
        Runnable runnable;
        Messages messages;
        Preferences currentPref;
        BaseSurface parentNode = Settings4.findSibling(node);
        Document2 root = node.getDocument();
        currentPref = root.getPreferences();

        action = s[20];
        String tips = s[3];
        new PropertyBag().put(s[15], node);
        runnable = () -> {
            root.apply(node, null, false, RenderSettings.legacyInput);
        };
        messages = new Messages(action);
        menu.add(new ActionMenuItem(messages, tips, runnable));
        MenuBuilder2.build(node, false, menu);
        if (root.isEditable() && currentPref != null) {
            action = s[29];
            tips = s[31];
            runnable = () -> {
                root.apply(node, currentPref, null);
            };
            messages = new Messages(action);
            menu.add(new ActionMenuItem(messages, tips, runnable));
            menu.add(new MenuSeparator());
        }

        if (parentNode != null) {
            action = s[22];
            tips = "";
            runnable = () -> {
                AppContext4.getInstance().focus(parentNode);
            };
            messages = new Messages(action, parentNode.getDisplayName());
            menu.add(new ActionMenuItem(messages, tips, runnable));

            action = s[9];
            tips = s[0];
            new PropertyBag().put(s[7], parentNode);
            runnable = () -> {
                root.apply(parentNode, null, false, RenderSettings.legacyInput);
            };
            messages = new Messages(action, parentNode.getDisplayName());
            menu.add(new ActionMenuItem(messages, tips, runnable));
            MenuBuilder2.build(parentNode, false, menu);
            if (root.isEditable() && currentPref != null) {
                action = s[12];
                tips = s[23];
                runnable = () -> {
                    root.apply(parentNode, currentPref, null);
                };
                messages = new Messages(action, parentNode.getDisplayName());
                menu.add(new ActionMenuItem(messages, tips, runnable));
            }
            menu.add(new MenuSeparator());
        }

        if (node.canRestore()) {
            menu.add(new ActionMenuItem(new Messages(s[2]), s[24],
                    () -> {
                        node.restore();
                    }
            ));
            menu.add(new MenuSeparator());
        }

        if (FeatureFlag.PLATINE_DETECTION.isEnabled()) {

            menu.add(new ActionMenuItem(new Messages(s[21]),
                    null,
                    () -> {
                        NodeInspector inspector = new NodeInspector(node);
                        inspector.init();
                        AppContext4.getInstance().show(inspector, null);
                    }
            ));

            List<BaseSurface> nodes = new ArrayList<>();
            nodes.add(node);
            ActionMenuItem nodeAttachItem = new ActionMenuItem(new Messages(s[4]),
                    s[19],
                    () -> {
                        owner.getNodeManager().attachAll(nodes);
                    }
            );
            nodeAttachItem.setEnabled(node.hasFlag((byte) 2));
            menu.add(nodeAttachItem);

            if (node.canRestore()) {
                nodeAttachItem = new ActionMenuItem(new Messages(s[25]),
                        s[17],
                        () -> {
                            owner.getNodeManager().attach(node);
                        }
                );
                nodeAttachItem.setEnabled(node.hasFlag((byte) 2));
                menu.add(nodeAttachItem);
            }

            menu.add(new MenuSeparator());
            addRecentItems(menu);
            menu.add(new MenuSeparator());
            boolean isPersistent = node.isPersistent();
            menu.add(new ActionMenuItem((isPersistent && ma == null ? new Messages(s[27]) : new Messages(s[13])),
                    null,
                    () -> {
                        node.setPersistent(!isPersistent, true);
                    }
            ));
        } else
            addPathItem(menu);

        return menu;
    }

    private void addPathItem(List<MenuEntry> menu) {
        if (node != null && !CollectionUtil.isEmpty(node.getPath())) {
            String path = node.getPath().trim();
            Messages label = new Messages(s[14] + path);
            menu.add(new ActionMenuItem(label,
                    true,
                    s[5],
                    null
            ));
        }
    }

    private void addRecentItems(List<MenuEntry> menu) {
        String ma = MainToolBar.getKey();

        String[] preset = BaseSurface.presetPaths;
        if (preset != null) {
            int k = 0, k1 = preset.length;
            boolean k2 = ma == null;
            while (k2 ? k < k1 : true) {
                String item0 = preset[k];
                if (ma != null || !item0.equals("")) {
                    item0 = item0.trim();
                    String uri = s[8] + item0;
                    final Messages label = new Messages(uri);
                    String desc = s[6];
                    boolean enabled = false;

                    if (label.toString().equals(node.getPath())) {
                        Log.logger.debug(s[10], node.getPath());
                        if (!item0.equals("")) {
                            desc = s[28];
                            enabled = true;
                        }
                    }

                    ActionMenuItem item = new ActionMenuItem(label,
                            enabled,
                            desc,
                            () -> {
                                node.setPath(label.toString());
                            }
                    );
                    item.setEnabled(node.hasFlag((byte) 2));
                    menu.add(item);
                }
                k++;
                k2 = true;
            }
        }
    }

    @Override
    public void onDeactivate(ActionEvent2 event) {
        BackgroundTask task = (BackgroundTask) event.getContext().get(s[18]);
        if (task == null) return;
        PropertyBag params = task.getParams();
        if (params == null) return;
        BaseSurface registry = (BaseSurface) params.get(s[30]);
        if (registry != node) return;
        owner.refresh(node);
    }

    @Override
    public void onActivate(ActionEvent2 event) {
        BackgroundTask task = (BackgroundTask) event.getContext().get(s[18]);
        if (task == null) return;
        PropertyBag params = task.getParams();
        if (params == null) return;
        BaseSurface registry = (BaseSurface) params.get(s[30]);
        if (registry != node) return;
        owner.refresh(node);
    }

    @Override
    public void onRename(ActionEvent2 event) {
        BackgroundTask task = (BackgroundTask) event.getContext().get(s[16]);
        if (task == null) return;
        PropertyBag params = task.getParams();
        if (params == null) return;
        BaseSurface registry = (BaseSurface) params.get(s[1]);
        if (registry != node) return;
        owner.refresh(node);
    }

    @Override
    public void onOpen(ActionEvent2 event) {

    }

    @Override
    public void onSave(ActionEvent2 event) {

    }

    @Override
    public void onFocus(ActionEvent2 event) {

    }

    @Override
    public void onBlur(ActionEvent2 event) {

    }

    @Override
    public Object evaluate(String fmt, String... params) {
        return node == null ? "" :
                node.getOption(fmt, params);
    }

    @Override
    public boolean equals(Object _other) {
        if (_other instanceof BaseSurface) return node == (BaseSurface) _other;
        else return super.equals(_other);
    }

    private static final String EMPTY = "";

    private static final String[] s;

    // Decodes the string table; it is stored in two blocks, each with its own mask.
    static {
        String[] array0 = new String[32];
        int index = 0;
        String key = "";
        int keyLength = key.length();
        int chunkLength = '\u001e';
        int pos = -1;
        int mask = 95;
        boolean lastBlock = false;
        java.util.Arrays.fill(array0, "");
        while (true) {
            if (keyLength == 0) { break; }
            pos++;
            String slice = key.substring(pos, pos + chunkLength);
            char[] chars = slice.toCharArray();
            int i = 0;
            do {
                int salt;
                switch (i % 7) {
                    case 0:
                        salt = 45;
                        break;
                    case 1:
                        salt = 102;
                        break;
                    case 2:
                        salt = 45;
                        break;
                    case 3:
                        salt = 29;
                        break;
                    case 4:
                        salt = 19;
                        break;
                    case 5:
                        salt = 122;
                        break;
                    default:
                        salt = 86;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ salt));
                i++;
            } while (i < chars.length);
            array0[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < keyLength) {
                chunkLength = key.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            key = "";
            keyLength = key.length();
            chunkLength = '\u0006';
            pos = -1;
            mask = 92;
            lastBlock = true;
        }
        s = array0;
    }
}
