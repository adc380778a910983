package unnamed;

/** Something that runs its listeners when it notifies. */
public interface Notifier {
    void addListener(Runnable callback);

    void removeListener(Runnable callback);
}
