/*
 * Holds a control key, a Messages base and an ordered list of ItemPart entries, and converts these
 * to and from a config line: toConfigString writes the name followed by each part's text, and read
 * takes a name/text pair and hands one text segment to each part by index. hasConflict, isValid
 * and matches judge parts through ItemPart.hasConflict and equals. The static context string is
 * shared by every instance and changes how the loops start. The static initializer fills the
 * messages table used for null-check, log and format text.
 */
package app.shortcut;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import unnamed.CollectionUtil;
import unnamed.ControlKey;
import unnamed.Log;
import unnamed.Messages;
import unnamed.Token;

public class KeyCombo {
    /**
     * Message table from the static initializer: entries 0 and 2 are the constructor's null-check
     * texts, 1 and 4 are read's error logs, 3 follows the name in toConfigString, and 5 is the
     * toString format.
     */
    private static final String[] messages;
    @NonNull
    private final Messages base;
    @NonNull
    protected List<ItemPart> parts;
    private ControlKey key;
    /**
     * Shared by all instances; while non-null, the loops below skip their first bound check.
     */
    private static String context;

    /**
     * Pools the parts of every combo into one list and asks ItemPart.hasConflict once, so a clash
     * between parts of different combos counts too; two combos of two parts each give one list of
     * four.
     */
    public static boolean hasConflict(final KeyCombo... array) {
        final String context = getContext();
        final List<ItemPart> parts = new ArrayList<>();
        final int length = array.length;
        int i = 0;
        // While a context is set, the bound check of the first pass is skipped
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= length) {
                return ItemPart.hasConflict(parts);
            }
            parts.addAll(array[i].getParts());
            i++;
            checkBounds = true;
        }
    }

    /**
     * The varargs Modifiers become the initial parts; key and base must be non-null.
     */
    public KeyCombo(@NonNull final ControlKey presetKey, @NonNull final Messages base, final Modifiers... array) {
        this.key = Objects.requireNonNull(presetKey, KeyCombo.messages[0]);
        this.base = Objects.requireNonNull(base, KeyCombo.messages[2]);
        this.parts = CollectionUtil.toList(array);
    }

    @NonNull
    public String getName() {
        return this.key.name();
    }

    public ControlKey getKey() {
        return this.key;
    }

    @NonNull
    public List<ItemPart> getParts() {
        return this.parts;
    }

    @Override
    public String toString() {
        final String context = getContext();
        // Starts with a header formatted from the base and its default, then adds one line per
        // part.
        final StringBuilder sb = new StringBuilder(String.format(KeyCombo.messages[5], this.getBase().toString(), this.getDefault().toString()));
        final Iterator<ItemPart> iterator = this.getParts().iterator();
        boolean checkNext = true;
        if (context != null) {
            // With a context set, Token.check gets an array of five null slots and the first
            // hasNext check is skipped.
            Token.check(new Token[5]);
            checkNext = false;
        }
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                sb.append("");
                return sb.toString();
            }
            sb.append(iterator.next().toString() + "\n");
            checkNext = true;
        }
    }

    @Deprecated
    public KeyCombo(@NonNull final KeyCombo keyCombo) {
        // No modifiers are passed, then the other combo's parts are appended by reference, so both
        // combos share the same part objects.
        this(keyCombo.getKey(), keyCombo.getBase());
        this.parts.addAll(keyCombo.getParts());
    }

    @NonNull
    public Messages getBase() {
        return this.base;
    }

    @NonNull
    public Messages getDefault() {
        return this.base.getDefault();
    }

    @NonNull
    public boolean isValid() {
        final List<ItemPart> parts = this.getParts();
        // An empty combo is never valid, even though it has nothing to conflict.
        if (parts.isEmpty()) {
            return false;
        }
        return !ItemPart.hasConflict(parts);
    }

    /**
     * Expects at least two entries: the name, then the part text. It returns false only on a name
     * mismatch; bad segments are just logged and the result stays true.
     */
    public boolean read(final List<String> list) {
        final String context = getContext();
        if (!Objects.equals(this.getName(), list.get(0))) {
            return false;
        }
        final String[] split = list.get(1).split("");
        int i = 0;
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= split.length) {
                return true;
            }
            final String s = split[i];
            // Extra segments are logged and, without a context, skipped; three segments against
            // two parts log once for the third.
            final boolean outOfRange = i >= this.getParts().size();
            if (outOfRange) {
                Log.LOGGER.error(KeyCombo.messages[4]);
            }
            if (!outOfRange || context != null) {
                // A part that rejects its segment is logged and reading goes on with the next one.
                if (!this.getParts().get(i).read(s)) {
                    Log.LOGGER.error(KeyCombo.messages[1]);
                }
            }
            i++;
            checkBounds = true;
        }
    }

    /**
     * Turns each segment of the string into a Modifiers through Modifiers.parse, keeping their
     * order.
     */
    public static List<Modifiers> parseAll(final String s) {
        final String context = getContext();
        final List<Modifiers> list = new ArrayList<>();
        final String[] split = s.split("");
        int i = 0;
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= split.length) {
                return list;
            }
            list.add(Modifiers.parse(split[i]));
            i++;
            checkBounds = true;
        }
    }

    public String toConfigString() {
        final String context = getContext();
        final StringBuilder sb = new StringBuilder(this.getName() + KeyCombo.messages[3]);
        int i = 0;
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= this.getParts().size()) {
                final String s = sb.toString();
                // When no token is current, the context becomes non-null after the string is
                // built, which changes the loops of every later call.
                if (Token.current() == null) {
                    setContext("");
                }
                return s;
            }
            // The separator goes only between parts, not before the first.
            if (i > 0) {
                sb.append("");
            }
            sb.append(this.getParts().get(i).getText());
            i++;
            checkBounds = true;
        }
    }

    public boolean matches(final KeyCombo keyCombo) {
        final String context = getContext();
        // Sizes must match first, so partAt stays in range in the loop and each pair is compared
        // with equals.
        if (this.getParts().size() != keyCombo.getParts().size()) {
            return false;
        }
        int i = 0;
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= this.getParts().size()) {
                return true;
            }
            final ItemPart partAt = keyCombo.partAt(i);
            if (partAt != null && !partAt.equals(this.partAt(i))) {
                return false;
            }
            i++;
            checkBounds = true;
        }
    }

    private ItemPart partAt(final int n) {
        // Returns null past the end instead of throwing.
        return (n >= this.getParts().size()) ? null : this.parts.get(n);
    }

    public void reset() {
        final String context = getContext();
        final Iterator<ItemPart> iterator = this.getParts().iterator();
        boolean checkNext = context == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            // Each part clears its own state, and the list keeps its length.
            iterator.next().reset();
            checkNext = true;
        }
    }

    public static void setContext(final String context) {
        KeyCombo.context = context;
    }

    public static String getContext() {
        return KeyCombo.context;
    }

    static {
        // Every slot is pre-filled with an empty string, so slots the decoder does not reach stay
        // non-null. The setContext call here clears the shared context when the class loads.
        final String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '"';
        setContext(null);
        int position = -1;
        int key = 118;
        boolean lastBlock = false;
        java.util.Arrays.fill(decoded, "");
        // Decodes the length-prefixed chunks of both encoded blocks
        while (true) {
            if (dataLength == 0) { break; }
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int salt;
                switch (index % 7) {
                    case 0:
                        salt = 2;
                        break;
                    case 1:
                        salt = 72;
                        break;
                    case 2:
                        salt = 72;
                        break;
                    case 3:
                        salt = 80;
                        break;
                    case 4:
                        salt = 62;
                        break;
                    case 5:
                        salt = 109;
                        break;
                    default:
                        salt = 31;
                        break;
                }
                // Each char is XORed with the block key mixed with a salt picked by position mod
                // 7.
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The char right after a chunk gives the next chunk's length.
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, the second block is set up with its own key, and lastBlock
            // ends the loop once it is done.
            data = "";
            dataLength = "".length();
            chunkLength = '&';
            position = -1;
            key = 99;
            lastBlock = true;
        }
        messages = decoded;
    }
}
