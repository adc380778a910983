/*
 * Carries a newly chosen path to path-change listeners, with the object that raised the change as
 * the event source.
 */
package unnamed;

import java.nio.file.Path;
import java.util.EventObject;

/** A path chosen by the user changed. */
public class PathChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Path path;

    public PathChangeEvent(Object source, Path path) {
        super(source);
        this.path = path;
    }

    public Path getPath() {
        return path;
    }
}
