package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Small helpers over texts and arrays. */
public final class Utils {
    private Utils() {
    }

    public static boolean isEmpty(CharSequence text) {
        // Null counts as empty; a text of blanks doesn't.
        return text == null || text.length() == 0;
    }

    /** A new modifiable list of the given values. */
    @SafeVarargs
    public static <T> List<T> toList(T... values) {
        // Copied into an ArrayList, so adding and removing work, unlike Arrays.asList alone.
        return new ArrayList<>(Arrays.asList(values));
    }

    /** The icon {@code folder/name} at {@code size} pixels. */
    public static javax.swing.ImageIcon load(String folder, String name, int size) {
        return IconLoader.load(folder, name, size);
    }

    /** Whether the text is null or, with {@code trim}, only blanks. */
    public static boolean isBlank(Messages text, boolean trim) {
        if (text == null) {
            return true;
        }
        String s = text.getText();
        // A null getText() counts as blank; without trim, a text of blanks doesn't.
        return s == null || (trim ? s.trim().isEmpty() : s.isEmpty());
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls count as equal; one null and one value don't.
        return java.util.Objects.equals(a, b);
    }
}
