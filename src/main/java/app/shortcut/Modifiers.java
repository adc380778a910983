package app.shortcut;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CollectionUtil;

public class Modifiers implements ItemPart {
    public static final String label6;
    protected int bits;
    public static final String label8;
    public static final String label0;
    public static final String label9;
    public static final String label7;
    public static final int buttonMask;
    private static final String[] labels;

    public Modifiers(final int bits) {
        this();
        this.bits = bits;
    }

    public boolean hasAnyOf(@Nullable final Integer... array) {
        if (array == null) {
            return false;
        }
        if (array.length == 0) {
            return this.hasAnyButton();
        }
        for (final Integer value : array) {
            if (value != null && this.hasBit(value)) {
                return true;
            }
        }
        return false;
    }

    public Modifiers(@NonNull final Modifiers modifiers) {
        this();
        this.bits = modifiers.bits;
    }

    public Modifiers() {
        this.reset();
    }

    public boolean hasAnyButton() {
        return (this.bits & Modifiers.buttonMask) != 0x0;
    }

    public void clearButtons() {
        this.bits &= ~Modifiers.buttonMask;
    }

    public boolean hasAll(@Nullable final Integer... array) {
        final String context = KeyCombo.getContext();
        if (array == null) {
            return false;
        }
        final int length = array.length;
        int i = 0;
        // While a context is set, the bound check of the first pass is skipped
        boolean checkBounds = context == null;
        while (true) {
            if (checkBounds && i >= length) {
                return true;
            }
            final Integer value = array[i];
            if (value == null || !this.hasBit(value)) {
                return false;
            }
            i++;
            checkBounds = true;
        }
    }

    public void setButton(final int n, final boolean b, final boolean b2) {
        if (b2 || n == 0) {
            this.clearButtons();
            if (n != 0) {
                this.setBits(InputEvent.getMaskForButton(n), b);
            }
        }
        else {
            this.setBits(InputEvent.getMaskForButton(n), b);
        }
    }

    public void setBits(final int bits, final boolean b) {
        this.bits = CollectionUtil.setFlag(this.bits, bits, b);
    }

    public boolean hasBit(final int n) {
        return (InputEvent.getMaskForButton(n) & this.bits) != 0x0;
    }

    @Override
    public void setShift(final boolean b) {
        this.setBits(64, b);
    }

    @Override
    public void setCtrl(final boolean b) {
        this.setBits(128, b);
    }

    @Override
    public void setMeta(final boolean b) {
        this.setBits(256, b);
    }

    @Override
    public boolean isShift() {
        return (this.bits & 0x40) != 0x0;
    }

    @Override
    public boolean isCtrl() {
        return (this.bits & 0x80) != 0x0;
    }

    @Override
    public boolean isMeta() {
        return (this.bits & 0x100) != 0x0;
    }

    @Override
    public boolean isAlt() {
        return (this.bits & 0x200) != 0x0;
    }

    @Override
    public void setAlt(final boolean b) {
        this.setBits(512, b);
    }

    @Override
    public boolean isAltGraph() {
        return (this.bits & 0x2000) != 0x0;
    }

    @Override
    public void setAltGraph(final boolean b) {
        this.setBits(8192, b);
    }

    @Override
    public final void reset() {
        this.bits = 0;
    }

    @Override
    @NonNull
    public String getText() {
        return InputEvent.getModifiersExText(this.bits);
    }

    @Override
    public boolean read(final String s) {
        this.bits = parse(s).bits;
        return this.isSet();
    }

    @Override
    public boolean hasModifiers() {
        return (this.bits & ~Modifiers.buttonMask) != 0x0;
    }

    public boolean isSet() {
        return this.bits > 0;
    }

    protected static final int combine() {
        final int[] array = {};
        int n = 0;
        for (int i = 0; i < array.length; ++i) {
            n |= array[i];
        }
        return n;
    }

    @Override
    @NonNull
    public String toString() {
        return Modifiers.labels[11] + this.getText();
    }

    public int firstBit() {
        for (int i = 1; i < 21; i++) {
            if (this.hasBit(i)) {
                return i;
            }
        }
        return 0;
    }

    public boolean equalsModifiers(final Object o) {
        return o instanceof Modifiers && this.bits == ((Modifiers) o).bits;
    }

    @NonNull
    public static Modifiers parse(final String s) {
        final String context = KeyCombo.getContext();
        final Modifiers modifiers = new Modifiers();
        if (CollectionUtil.isEmpty(s)) {
            return modifiers;
        }
        final List<String> list = new ArrayList<String>(Arrays.asList(s.split(Modifiers.labels[5])));
        modifiers.setMeta(list.remove(Modifiers.labels[4]));
        modifiers.setCtrl(list.remove(Modifiers.labels[2]));
        modifiers.setShift(list.remove(Modifiers.labels[10]));
        modifiers.setAlt(list.remove(Modifiers.labels[1]));
        final Pattern pattern = Pattern.compile(Modifiers.labels[12]);
        final Iterator<String> iterator = list.iterator();
        boolean checkNext = context == null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return modifiers;
            }
            checkNext = true;
            final Matcher matcher = pattern.matcher(iterator.next());
            if (!matcher.find() && context == null) {
                continue;
            }
            modifiers.setButton(Integer.parseInt(matcher.group(0).replaceAll(Modifiers.labels[3], "")), true, false);
        }
    }

    static {
        final String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0004';
        int position = -1;
        int key = 5;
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
                        salt = 39;
                        break;
                    case 1:
                        salt = 26;
                        break;
                    case 2:
                        salt = 79;
                        break;
                    case 3:
                        salt = 30;
                        break;
                    case 4:
                        salt = 102;
                        break;
                    case 5:
                        salt = 97;
                        break;
                    default:
                        salt = 10;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 115;
            lastBlock = true;
        }
        labels = decoded;
        label0 = labels[0];
        label7 = labels[7];
        label6 = labels[6];
        label8 = labels[8];
        label9 = labels[9];
        buttonMask = combine();
    }
}
