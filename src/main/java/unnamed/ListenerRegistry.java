/*
 * Keeps a list of Runnable callbacks and runs them in order on demand, alongside a static array
 * cache that the static initializer, the constructor and notifyListeners each fill when they find
 * it null. The listeners sit in a CopyOnWriteArrayList, so notifyListeners walks a snapshot.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collection of listeners that can be run
 */
public class ListenerRegistry implements Notifier{
  /**
   * Default constructor
   */
  public ListenerRegistry()
  {
    this.listeners = new CopyOnWriteArrayList<>();
    if (ArrayUtils.getCache() == null) ListenerRegistry.setCache(new ArrayUtils[2]);
  }

  @Override
  public void addListener(final Runnable callback)
  {
    this.listeners.add(callback);
  }

  @Override
  public void removeListener(final Runnable callback)
  {
    this.listeners.remove(callback);
  }

  /**
   * Runs all listeners
   */
  public void notifyListeners()
  {
    ArrayUtils[] cached = ListenerRegistry.getCache();
    if (cached == null) {
      ArrayUtils.setCache(new ArrayUtils[1]);
    }
    // A listener added or removed while this loop runs takes effect only on the next call, and an
    // exception from one listener stops the rest from running.
    for (final Runnable r : this.listeners) {
      r.run();
    }
  }

  private final List<Runnable> listeners;
  private static ArrayUtils[] cache;

  static
  {
    if (ListenerRegistry.getCache() == null) ListenerRegistry.setCache(new ArrayUtils[3]);
  }

  /**
   * @param cache the cache to set
   */
  public static void setCache(ArrayUtils[] cache)
  {
    ListenerRegistry.cache = cache;
  }

  /**
   * @return the cache
   */
  public static ArrayUtils[] getCache()
  {
    return cache;
  }
}
