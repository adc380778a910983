package unnamed;

import java.awt.Window;
import java.util.Locale;

/** Spreads program-wide changes, such as the language, to the open windows. */
public final class EventBus {

    /**
     * Starts as the JVM's default locale; setLocale changes only this field, not the windows.
     */
    private static Locale locale = Locale.getDefault();

    private EventBus() {
    }

    public static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    public static Locale getLocale() {
        return locale;
    }

    /** Gives every open window the new locale. */
    public static void notifyLocale(Locale newLocale) {
        // Window.getWindows gives every window the program made, hidden ones included.
        for (Window window : Window.getWindows())
            window.setLocale(newLocale);
    }

    /**
     * A listener that registers another while a change runs causes no error; the new one runs from
     * the next change on.
     */
    private static final java.util.List<Runnable> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a listener run after each program-wide change. */
    public static void register(Runnable listener) {
        listeners.add(listener);
    }

    /** Makes the locale the program's and tells the open windows and the listeners. */
    public static void localeChanged(Locale newLocale) {
        // Locale and windows are updated first, so the listeners already see the new locale
        // through getLocale.
        publish(newLocale);
        listeners.forEach(Runnable::run);
    }

    /** Makes the locale the program's and gives it to the open windows. */
    public static void publish(Locale newLocale) {
        setLocale(newLocale);
        notifyLocale(newLocale);
    }

    private static final java.util.Map<String, java.util.List<java.util.Observer>> observers = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds an observer told of each change sent under the key. */
    @SuppressWarnings("deprecation")
    public static void subscribe(java.util.Observer observer, String key) {
        // The list is made once for each key; an observer subscribed twice is told twice.
        observers.computeIfAbsent(key, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(observer);
    }

    /** Tells the observers of the key of a change. */
    @SuppressWarnings("deprecation")
    public static void post(String key, Object data) {
        for (java.util.Observer observer : observers.getOrDefault(key, java.util.List.of()))
            observer.update(null, data);
    }
}
