/*
 * Wraps an optional FunctionCall as a read-only tree node, exposing the call's header and its
 * argument list. Instances come from create, which needs both a parent and a source, or from
 * empty, which has neither and serves newInstance. Child creation and editing are refused, and the
 * text for the refusal and for toString comes from a decoded message table.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;

public class WrapperNode extends BaseNode {
/**
 * Null for instances made by empty; getItems and toString check for that.
 */
@Nullable
private FunctionCall source;
private static final String[] messages;

    // decodes the message table
    static {
        // Decodes one string chunk by chunk, each chunk after the first preceded by its length
        // char, XORing each char with 77 combined with one of seven constants chosen by index
        // modulo 7; decoding stops once the position reaches the end.
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '"';
        int pos = -1;
        java.util.Arrays.fill(decoded, "");
        while (true) {
            if (dataLength == 0) break;
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int u = index % 7;
                chars[index] = (char) (chars[index] ^ (77 ^ (u == 0 ? 54 : (u == 1 ? 78 : (u == 2 ? 75 : (u == 3 ? 61 : (u == 4 ? 80 : (u == 5 ? 48 : 58))))))));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        messages = decoded;
    }

    @Override
    public ActionResult createChild(@NonNull BaseNode parent, int level) {
        // Always refused, whatever the parent or level.
        throw new UnsupportedOperationException(messages[0]);
    }

    public @NonNull HeaderBlock getHeaderBlock() {
        // Casts the call's header to HeaderBlock.
        return (HeaderBlock) source.getHeader();
    }

    public @Nullable FunctionCall getSource() {
        return source;
    }

    public @Nullable List<ItemRef> getItems() {
        return null == source ? null : source.getArguments();
    }

    protected WrapperNode(BaseNode parent, @Nullable FunctionCall source) {
        super(parent);
        this.source = source;
    }

    @Override
    protected boolean canEdit(@Nullable Context context) {
        // Never editable, whatever the context.
        return false;
    }

    public static @Nullable BaseNode create(@NonNull BaseNode parent, @Nullable FunctionCall source) {
        // Returns null unless both parent and source are given.
        return (parent != null && source != null) ? new WrapperNode(parent, source) : null;
    }

    @Override
    public String toString() {
        // Formats the source and its header count, using 0 for the count when there is no source.
        return String.format(messages[1], source, null == source ? 0 : getHeaderBlock().getCount());
    }

    @Override
    public WrapperNode newInstance() {
        return empty();
    }

    public static WrapperNode empty() {
        return new WrapperNode(null, null);
    }
}
