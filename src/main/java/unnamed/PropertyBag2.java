package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PropertyBag2
{
    protected PropertyBag store;
    
    public PropertyBag2() {
        this.store = new PropertyBag();
    }
    
    public PropertyBag2(@Nullable final PropertyBag2 rProps) {
        if (rProps == null) {
            this.store = null;
        }
        else {
            this.store = new PropertyBag(rProps.store);
        }
    }
    
    public void put(final String key, final Object value) {
        this.store.put(key, value);
    }
    
    public void putKey(final String key) {
        this.store.addKey(key);
    }
    
    public void clear() {
        this.store.clear();
    }
    
    public void putAll(@Nullable final PropertyBag2 that) {
        if (that != null) {
            this.store.putAll(that.store);
        }
    }
    
    public void putAll(@Nullable final NameRegistry that) {
        if (that != null) {
            this.store.putAll(that);
        }
    }
    
    @NonNull
    public String getString(final String key) {
        return this.getOrDefault(key, "");
    }
    
    public String getOrDefault(final String key, final String dflt) {
        if (key != null && this.store != null && this.store.containsKey(key)) {
            final Object value = this.store.get(key);
            if (value != null) {
                return value.toString();
            }
        }
        return dflt;
    }
    
    public Set<Map.Entry<String, Object>> entrySet() {
        return this.store.entrySet();
    }
    
    @Nullable
    public Object get(@Nullable final String key) {
        if (!this.store.containsKey(key)) {
            return null;
        }
        return this.store.get(key);
    }
    
    public boolean isEmpty() {
        return this.store.size() <= 0;
    }
    
    public void loadXml(final Element item) {
        this.store = new PropertyBag();
        final NodeList nodeItems = item.getElementsByTagName(PropertyBag2.strings[11]);
        if (nodeItems != null && nodeItems.getLength() > 0) {
            for (int i = 0; i < nodeItems.getLength(); ++i) {
                final Element elt = (Element)nodeItems.item(i);
                if (elt.getFirstChild() != null) {
                    final String text = elt.getFirstChild().getNodeValue();
                    if (!text.contains(PropertyBag2.strings[12])) {
                        continue;
                    }
                    final String[] split = text.split(PropertyBag2.strings[12]);
                    String value = "";
                    if (split.length > 1 && split[1] != null) {
                        value = split[1].trim();
                    }
                    this.put(split[0].trim(), value);
                }
            }
        }
    }
    
    public Element toXml(final Document doc) {
        if (this.isEmpty()) {
            return null;
        }
        final Element node = doc.createElement(PropertyBag2.strings[2]);
        for (int i = 0; i < this.store.size(); ++i) {
            final String key = this.store.keyAt(i);
            final String value = this.getString(key);
            final Element inode = doc.createElement(PropertyBag2.strings[7]);
            inode.appendChild(doc.createTextNode(key + PropertyBag2.strings[9] + value));
            node.appendChild(inode);
        }
        return node;
    }
    
    public void dump(final PrintWriter out) {
        if (this.isEmpty()) {
            return;
        }
        out.println(PropertyBag2.strings[10]);
        out.println(this.toString());
        out.println(PropertyBag2.strings[4]);
    }
    
    @Override
    @NonNull
    public String toString() {
        return this.formatLines();
    }
    
    @NonNull
    public String toInlineString() {
        return this.formatWith(new FormatOptions().withSeparator(PropertyBag2.strings[8]));
    }
    
    @NonNull
    public String formatLines() {
        return this.formatWith(new FormatOptions().withSeparator("\n"));
    }
    
    @NonNull
    public String formatWith(@Nullable final FormatOptions formatter) {
        final List<String> parts = new ArrayList<String>();
        for (final Map.Entry<String, Object> e : this.store.entrySet()) {
            parts.add(this.formatEntry(e.getKey(), (e.getValue() != null) ? e.getValue().toString() : ""));
        }
        this.collectParts(formatter, parts);
        return String.join(formatter.getSeparator(), parts);
    }
    
    private String formatEntry(@NonNull final String key, @Nullable String value) {
        if (value == null) {
            value = "";
        }
        value = value.replace("\n", PropertyBag2.strings[3]);
        return key + PropertyBag2.strings[12] + value;
    }
    
    protected boolean collectParts(@NonNull final FormatOptions formatter, @NonNull final List<String> parts) {
        final NodeRegistry rRegistry = formatter.getRegistry();
        final Context2 rLCtx = formatter.getContext();
        if (rRegistry != null && rLCtx != null) {
            final List<String> l1 = new ArrayList<String>();
            final List<String> l2 = new ArrayList<String>();
            rRegistry.forEachNode(don -> this.collectEntries(rLCtx, l1, l2, don), rLCtx);
            parts.add(this.formatEntry(PropertyBag2.strings[6], String.join(PropertyBag2.strings[0], l1)));
            parts.add(this.formatEntry(PropertyBag2.strings[5], String.join(PropertyBag2.strings[3], l2)));
            return true;
        }
        return false;
    }
    
    private void collectEntries(final Context2 rLCtx, final List<String> values, final List<String> keys, final WrapperNode don) {
        this.addValues(rLCtx, values, NodeRegistry.resolve((RegistryMember)don, rLCtx));
        this.addValues(rLCtx, keys, NodeRegistry.resolve((RegistryMember)don, rLCtx, LoggingProgress.INSTANCE));
    }
    
    protected void addValues(final Context2 rLCtx, final List<String> target, final ResolvedAction action) {
        if (action == null) {
            return;
        }
        if (action.kind == BindingKey.ALL) {
            ConfigOption.getStrings().forEach(cfg -> target.add(cfg.describe(rLCtx)));
        }
        else {
            target.add(action.getText());
        }
    }
    
    public void loadText(final String text) {
        this.store = new PropertyBag();
        this.parse(text);
    }
    
    public void parse(final String text) {
        if (CollectionUtil.isEmpty(text)) {
            return;
        }
        if (this.store == null) {
            this.store = new PropertyBag();
        }
        final String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; ++i) {
            String currLine = lines[i].trim();
            if (currLine.contains(PropertyBag2.strings[12])) {
                final int split = currLine.indexOf(PropertyBag2.strings[12]);
                final String newKey = currLine.substring(0, split);
                String newValue = "";
                if (currLine.length() > newKey.length() + PropertyBag2.strings[12].length()) {
                    newValue = currLine.substring(split + PropertyBag2.strings[12].length());
                }
                this.store.putEntry(newKey, newValue.trim().replace(PropertyBag2.strings[3], "\n"));
            }
        }
    }
    
    public void loadProperties(final Reader reader) throws IOException {
        final BufferedReader readr = new BufferedReader(reader);
        String inputLine;
        while ((inputLine = readr.readLine()) != null) {
            final String[] parts = inputLine.split(PropertyBag2.strings[12]);
            if (parts.length < 2) {
                continue;
            }
            final String key = parts[0].trim();
            final String value = String.join(PropertyBag2.strings[12], Arrays.copyOfRange(parts, 1, parts.length)).trim();
            this.put(key, value.replace(PropertyBag2.strings[3], "\n"));
        }
    }
    
    public void merge(final PropertyBag2 that) {
        this.store.merge(that.store);
    }
    
    public void merge(final NameRegistry that) {
        this.store.putAll(that);
    }
    
    public Object[] values() {
        return this.store.toArray();
    }
    
    public void reset() {
        this.store.clear();
    }
    
    public void forEach2(@NonNull final BiConsumer<Object, Object> cons) {
        this.store.map.forEach(cons);
    }
    
    public static final String ENTRY_SEP;
    public static final String KEY_SEP;
    private static final String[] strings;
    
    // Decodes the string table: two chunked parts, each chunk XOR-ed with a seed and a rotating key.
    static {
        final String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0002';
        int pos = -1;
        int seed = 36;
        boolean lastPart = false;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) break;
            pos++;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            boolean checkEnd = chars.length > 1;
            int index = 0;
            while (!checkEnd || index < chars.length) {
                final int key;
                switch (index % 7) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 127;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 100;
                        break;
                    case 4:
                        key = 87;
                        break;
                    case 5:
                        key = 9;
                        break;
                    default:
                        key = 100;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
                checkEnd = true;
            }
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0004';
            pos = -1;
            seed = 85;
            lastPart = true;
        }
        strings = decoded;
        KEY_SEP = strings[12];
        ENTRY_SEP = strings[1];
    }
}
