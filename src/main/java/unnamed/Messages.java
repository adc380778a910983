/*
 * Resolves message keys to text through the messages resource bundle, which is loaded once when
 * the class loads. When the bundle is absent or lacks a key, the key itself is the text.
 * MessageFormat fills in arguments only when there are some. Each instance pairs a key with its
 * arguments and resolves them in getText. Every static lookup method calls format.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts: a message key with its arguments, and the lookup of keys in the {@code messages} bundle.
 * A key that the bundle lacks stands for itself.
 */
public class Messages
{
    public static final String DEFAULT_MESSAGE = "";
    /**
     * All the constants and the three mutable fields below refer to this one instance, whose key
     * is DEFAULT_MESSAGE.
     */
    public static final Messages DEFAULT = new Messages(DEFAULT_MESSAGE);
    public static final Messages EMPTY = DEFAULT;
    public static final Messages NONE = DEFAULT;
    public static final Messages BUNDLE = DEFAULT;
    public static final Messages DEFAULT_GROUP = DEFAULT;
    public static final Messages TITLE = DEFAULT;
    public static Messages group = DEFAULT;
    public static Messages instance = DEFAULT;
    public static Messages defaultText = DEFAULT;

    /**
     * This is null when no messages bundle is found, and hasKey then answers false for every key.
     */
    private static final ResourceBundle bundle = loadBundle();

    private final String key;
    private final Object[] args;

    public Messages(String key, Object... args)
    {
        this.key = key;
        this.args = args;
    }

    public String getKey()
    {
        return key;
    }

    public String getText()
    {
        return format(key, args);
    }

    /** This message resolved to its text. */
    public Messages getDefault()
    {
        // Resolving happens at once, so the new message's key is the formatted text, and a later
        // lookup of it falls back to that text itself.
        return new Messages(getText());
    }

    @Override
    public String toString()
    {
        return getText();
    }

    private static ResourceBundle loadBundle()
    {
        try
        {
            return ResourceBundle.getBundle("messages");
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }

    public static boolean hasKey(String key)
    {
        return bundle != null && key != null && bundle.containsKey(key);
    }

    /** The text of a key, with its arguments put in. */
    public static String format(String key, Object... args)
    {
        String text = hasKey(key) ? bundle.getString(key) : key;
        // With no arguments, the text is returned untouched, so quotes and braces stay literal;
        // with arguments, "{0} files" and 3 give "3 files".
        return args == null || args.length == 0 || text == null ? text : MessageFormat.format(text, args);
    }

    public static String get(String key, Object... args)
    {
        return format(key, args);
    }

    public static String getString(String key)
    {
        return format(key);
    }

    public static String getMessage(String key)
    {
        return format(key);
    }

    public static String text(String key, Object... args)
    {
        return format(key, args);
    }

    public static Locale locale()
    {
        return Locale.getDefault();
    }

    public static Locale current()
    {
        return locale();
    }

    public static String getString(String key, Object... args)
    {
        return format(key, args);
    }
}
