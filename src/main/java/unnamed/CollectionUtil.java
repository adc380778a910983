package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Small helpers over collections, arrays, texts and values. */
public final class CollectionUtil
{
    private CollectionUtil()
    {
    }

    public static boolean isEmpty(Collection<?> values)
    {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> values)
    {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(CharSequence text)
    {
        return text == null || text.length() == 0;
    }

    @SafeVarargs
    public static <T> java.util.List<T> listOf(T... values)
    {
        // Copied into an ArrayList so the list can grow, unlike Arrays.asList; a null array
        // throws.
        return new java.util.ArrayList<>(java.util.Arrays.asList(values));
    }

    public static boolean isEmptyText(String text)
    {
        // Trims first, so text of only white space counts as empty; isEmpty(CharSequence) does not
        // trim.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(Object[] values)
    {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(float[] values)
    {
        return values == null || values.length == 0;
    }

    public static void check()
    {
    }

    /**
     * Taken once from the default locale; parseNumber follows a later locale change only after
     * refreshFormats runs.
     */
    private static java.text.NumberFormat numberFormat = java.text.NumberFormat.getInstance();

    /** Whether the text is null or only white space. */
    public static boolean isBlank(CharSequence text)
    {
        // String.trim removes only characters up to U+0020, so text of non-breaking spaces is not
        // blank.
        return text == null || text.toString().trim().isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> values)
    {
        return values == null || values.isEmpty();
    }

    public static boolean isNullOrEmpty(String text)
    {
        return text == null || text.isEmpty();
    }

    /** Whether there is a path that is not empty. */
    public static boolean isPresent(Path path)
    {
        return !isEmpty(path);
    }

    /** Whether there is no path or an empty one. */
    public static boolean isEmpty(Path path)
    {
        // A path made from "" has empty text and counts as empty.
        return path == null || path.toString().isEmpty();
    }

    /** Takes the number format of the current default locale. */
    public static void refreshFormats()
    {
        numberFormat = java.text.NumberFormat.getInstance();
    }

    /** The pattern with its {0}, {1}... replaced by the values. */
    public static String format(String pattern, Object... values)
    {
        return java.text.MessageFormat.format(pattern, values);
    }

    /** Whether the two values differ by at most epsilon. */
    public static boolean approxEquals(double a, double b, double epsilon)
    {
        return Math.abs(a - b) <= epsilon;
    }

    /** Reads a number written in the current locale. */
    /** The number as text. */
    public static String format(Number value)
    {
        // String.valueOf uses no locale, and a null value gives "null".
        return String.valueOf(value);
    }

    /**
     * Trims the text, then reads it in the shared locale format. NumberFormat.parse stops at the
     * first character it can't read, so "12abc" gives 12. Unreadable text throws
     * NumberFormatException with the text; null text throws on trim.
     */
    public static double parseNumber(String text)
    {
        try
        {
            return numberFormat.parse(text.trim()).doubleValue();
        }
        catch (java.text.ParseException e)
        {
            throw new NumberFormatException(text);
        }
    }

    /** The value rounded to the given number of decimals. */
    public static double round(double value, int decimals)
    {
        // BigDecimal.valueOf starts from the double's shortest decimal text, so round(2.675, 2)
        // gives 2.68. Negative decimals round to tens: round(1234, -2) gives 1200.
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** The holder as the given type, or the first element of that type when it is a collection; else null. */
    public static <T> T findInstance(Object holder, Class<T> type)
    {
        if (type.isInstance(holder))
            return type.cast(holder);
        if (holder instanceof Collection<?>)
            for (Object value : (Collection<?>) holder)
                if (type.isInstance(value))
                    return type.cast(value);
        return null;
    }

    /** The value with the bits of the mask set or cleared. */
    public static int setFlag(int value, int mask, boolean set)
    {
        // For example, setFlag(0b1010, 0b0011, true) gives 0b1011, and with false gives 0b1000.
        return set ? value | mask : value & ~mask;
    }

    /** A modifiable list of the values (empty for null). */
    public static <T> List<T> toList(T[] values)
    {
        // A copy, so changing the list never writes through to the array.
        return values == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(java.util.Arrays.asList(values));
    }

    /**
     * A reader of the coordinates of the list's points (Tuple3d, Tuple3f or double[]) into a holder; it returns
     * false for an element it can't read. Null when the list is empty or its first element is none of these.
     */
    public static BiPredicate<Object, double[]> getPredicate(List<?> points)
    {
        // Only the first element decides whether a reader is made; a later element of another type
        // makes the reader return false.
        if (isEmpty(points))
            return null;
        Object first = points.get(0);
        if (!(first instanceof Tuple3d || first instanceof Tuple3f || first instanceof double[]))
            return null;
        return (point, out) -> {
            if (point instanceof Tuple3d t) {
                out[0] = t.x; out[1] = t.y; out[2] = t.z;
            } else if (point instanceof Tuple3f t) {
                out[0] = t.x; out[1] = t.y; out[2] = t.z;
            } else if (point instanceof double[] d) {
                // Copies only as many values as both arrays hold; a shorter point leaves the rest
                // of the holder unchanged. Tuples need a holder of at least three.
                System.arraycopy(d, 0, out, 0, Math.min(d.length, out.length));
            } else {
                return false;
            }
            return true;
        };
    }

    /** The value, or the default when it is null. */
    public static <T> T valueOrDefault(T value, T defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    /** Whether there is no path or no file at it. */
    public static boolean isMissing(Path path)
    {
        // Files.exists also gives false when the file's existence can't be determined, so such a
        // path counts as missing.
        return path == null || !Files.exists(path);
    }

    /** The constant of the given name, or the default when the name is none of them. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E defaultValue)
    {
        if (name == null)
            return defaultValue;
        try
        {
            // The name is trimmed but matched case-sensitively, so " SHOW " finds SHOW and "show"
            // gives the default.
            return Enum.valueOf(type, name.trim());
        }
        catch (IllegalArgumentException e)
        {
            return defaultValue;
        }
    }

    /** The constant of the given name, or null. */
    public static <E extends Enum<E>> E findEnum(Class<E> type, String name)
    {
        return parseEnum(type, name, null);
    }

    public static <T> List<T> asList(T[] values)
    {
        return toList(values);
    }

    public static boolean isEmptyArray(Object[] values)
    {
        return isEmpty(values);
    }

    public static boolean equal(Object a, Object b)
    {
        return Objects.equals(a, b);
    }

    /** The colour as {@code #rrggbb}. */
    public static String toHexString(java.awt.Color color)
    {
        // The mask drops alpha: new Color(255, 0, 0, 128) gives "#ff0000", in lower case.
        return String.format("#%06x", color.getRGB() & 0xFFFFFF);
    }

    /** The text with its runs of white space made single spaces, trimmed. */
    public static String normalize(String text)
    {
        // For example, "  a \t b " gives "a b"; null text throws.
        return text.trim().replaceAll("\\s+", " ");
    }

    /** The text without control characters. */
    public static String sanitize(String text)
    {
        return text.replaceAll("\\p{Cntrl}", "");
    }

    public static String join(String separator, List<String> values)
    {
        return String.join(separator, values);
    }

    /** Whether the value is null or its text is empty. */
    public static boolean isNull(Object value)
    {
        // A value whose text is empty, such as "" or an empty StringBuilder, counts as null here.
        return value == null || value.toString().isEmpty();
    }

    /** Whether the file is a root of the file system. */
    public static boolean isRoot(java.io.File file)
    {
        // A relative path of one name, such as "a.txt", has no parent and also counts as a root.
        return file.toPath().getParent() == null;
    }

    /** The value read from the holder, or the default when the holder or the value is null. */
    public static <H, T> T getOrDefault(H holder, java.util.function.Function<H, T> getter, T defaultValue)
    {
        // The getter runs only when there is a holder.
        T value = holder == null ? null : getter.apply(holder);
        return value != null ? value : defaultValue;
    }

    /** Whether the texts are equal, ignoring case when asked; null equals only null. */
    public static boolean areEqual(String a, String b, boolean ignoreCase)
    {
        // When either text is null, only two nulls are equal.
        if (a == null || b == null)
            return a == b;
        return ignoreCase ? a.equalsIgnoreCase(b) : a.equals(b);
    }

    /** The value at the index, or null when the list is null or shorter. */
    public static <T> T get(List<T> values, int index) {
        return values == null || index < 0 || index >= values.size() ? null : values.get(index);
    }

    /** The values of the collection as text, separated by commas. */
    public static String join(Collection<?> values)
    {
        // String.valueOf gives the collection's own text, for a list "[a, b]" with brackets, and
        // "null" for null.
        return String.valueOf(values);
    }

    /** The value, but at least the minimum and at most the maximum. */
    public static float clamp(float value, float min, float max)
    {
        // When min is above max the result is always min.
        return Math.max(min, Math.min(max, value));
    }

    /** The largest value of the function over the values, or {@code empty} when there are none. */
    public static <T> Integer maxOf(java.util.Collection<? extends T> values, java.util.function.Function<? super T, Integer> function, int empty)
    {
        return values.stream().map(function).max(Integer::compare).orElse(empty);
    }

    /** The items of the first array, then those of the second that the first lacks. */
    public static <T> T[] merge(T[] first, T[] second) {
        // Keeps the first array's order and its own duplicates, then appends second's items in
        // order. Equality is by equals, so a repeat within second is added once.
        java.util.List<T> all = new java.util.ArrayList<>(java.util.Arrays.asList(first));
        for (T item : second) {
            if (!all.contains(item)) {
                all.add(item);
            }
        }
        // The result has the runtime element type of the first array.
        return all.toArray(java.util.Arrays.copyOf(first, 0));
    }

    /** The first of the values, or null when there are none. */
    public static <T> T first(Collection<T> values)
    {
        // For an unordered collection the first value follows its iteration order.
        return isEmpty(values) ? null : values.iterator().next();
    }

    public static <T> T defaultIfNull(T value, T defaultValue)
    {
        return value != null ? value : defaultValue;
    }

    /** The first value of the collection, null when it is empty. */
    public static <T> T getFirst(Collection<T> values)
    {
        return values == null || values.isEmpty() ? null : values.iterator().next();
    }

    /** The number with at most {@code maxDecimals} and at least {@code minDecimals} decimals, in the default locale's form. */
    public static String formatNumber(double value, int maxDecimals, int minDecimals)
    {
        return NumericFormatter.format(value, maxDecimals, minDecimals, java.util.Locale.getDefault());
    }

    /** The parts of the value joined by the separator: the coordinates of a tuple, the elements of a list or array, or the value itself. */
    public static String join(Object value, String separator)
    {
        if (value instanceof org.jogamp.vecmath.Tuple3d t)
            return t.x + separator + t.y + separator + t.z;
        if (value instanceof org.jogamp.vecmath.Tuple3f t)
            return t.x + separator + t.y + separator + t.z;
        // Object arrays are joined as lists; primitive arrays fall through to String.valueOf.
        if (value instanceof Object[] array)
            value = java.util.Arrays.asList(array);
        if (value instanceof Collection<?> values)
        {
            StringBuilder text = new StringBuilder();
            // Nested collections and tuples are flattened with the same separator: [[1, 2], 3]
            // with "," gives "1,2,3". Arrays inside a collection are not flattened.
            for (Object v : values)
                text.append(text.length() == 0 ? "" : separator).append(v instanceof Collection || v instanceof org.jogamp.vecmath.Tuple3d
                        || v instanceof org.jogamp.vecmath.Tuple3f ? join(v, separator) : String.valueOf(v));
            return text.toString();
        }
        return String.valueOf(value);
    }

    /** The number with the given number of decimals. */
    public static String formatFixed(Double value, int decimals)
    {
        // Locale.ROOT always writes a dot: formatFixed(2.5, 2) gives "2.50" in any locale.
        return String.format(java.util.Locale.ROOT, "%." + decimals + "f", value);
    }

    /** Makes the folder and, with {@code create}, its sub-folder of the name; false when that fails. */
    public static boolean ensureFile(Path folder, String name, boolean create)
    {
        // Without create only the folder itself is made, and the name is unused.
        return PathUtils.ensureDirectory(create ? folder.resolve(name) : folder);
    }
}
