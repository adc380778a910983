package unnamed;

import java.util.Collection;
import java.util.Map;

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

    public static boolean isEmpty(Object[] values)
    {
        return values == null || values.length == 0;
    }
}
