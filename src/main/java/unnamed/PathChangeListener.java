package unnamed;

/** Told when a chosen path changes. */
public interface PathChangeListener extends java.util.EventListener {

    /**
     * Called with an event that carries the chosen path once it has changed.
     */
    void onChange(PathChangeEvent e);
}
